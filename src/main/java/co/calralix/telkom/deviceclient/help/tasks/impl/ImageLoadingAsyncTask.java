/*
 * Fetches a bitmap through the cached image loader in the background and hands it, on the UI
 * thread, to the optional callback.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import co.calralix.deviceclient.help.core.helpers.CachedImageLoader;

import java.net.URL;

public class ImageLoadingAsyncTask extends AsyncTask<Void, Integer, Void> {

	private final URL url;
	private final CachedImageLoader cachedImageLoader;
	/**
	 * Holds the fetched image from doInBackground until onPostExecute reads it.
	 */
	private Bitmap bitmap;
	ImageLoadingCompleteCallback callback;

	public ImageLoadingAsyncTask(URL url, CachedImageLoader cachedImageLoader, ImageLoadingCompleteCallback callback){
	super();
		
		this.url = url;
		this.cachedImageLoader = cachedImageLoader;
		this.callback = callback;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		bitmap = cachedImageLoader.cachedFetchImage(url);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		
		// With no callback the fetched bitmap is simply discarded.
		if(callback != null){
			callback.onImageLoaded(bitmap);
		}
	}



}
