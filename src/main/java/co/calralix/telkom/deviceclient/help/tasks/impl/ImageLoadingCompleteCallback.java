/*
 * Receives the bitmap fetched by ImageLoadingAsyncTask once loading ends.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.graphics.Bitmap;

public interface ImageLoadingCompleteCallback {
	 void onImageLoaded (Bitmap bitmap);
}
