package co.calralix.deviceclient.help.core.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.calralix.deviceclient.help.core.logging.LogHelper;

import com.nortetec.wds.cd.constants.HttpConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads images and keeps every decoded bitmap in memory, so each address is fetched once for
 * the life of the loader. A failed fetch is not kept and is tried again on the next call.
 */
public class CachedImageLoader {

	private static final String TAG = CachedImageLoader.class.getSimpleName();

	/**
	 * Keyed by the address text: URL.equals would resolve host names.
	 */
	private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

	/**
	 * Returns the image at the given address, downloading and decoding it on the first call.
	 * Blocks on the network, so it must run off the main thread; callers are serialized, so an
	 * address asked for twice at once is still downloaded once.
	 * 
	 * @param url
	 *            - address of the image
	 * @return the decoded bitmap, or null when it can not be downloaded or decoded
	 */
	public synchronized Bitmap cachedFetchImage(URL url) {
		// The text is the key, so two spellings of one address are fetched and kept twice.
		final String key = url.toString();
		Bitmap bitmap = images.get(key);
		if (bitmap == null) {
			bitmap = fetchImage(url);
			if (bitmap != null) {
				// Nothing evicts entries: memory grows with every distinct address loaded.
				images.put(key, bitmap);
			}
		}
		return bitmap;
	}

	private Bitmap fetchImage(URL url) {
		InputStream in = null;
		try {
			final URLConnection connection = url.openConnection();
			// Both timeouts apply to this connection only. With none set, a stalled server would
			// hold the lock of cachedFetchImage without limit.
			connection.setConnectTimeout(HttpConstants.TIMEOUT_CONNECTION);
			connection.setReadTimeout(HttpConstants.TIMEOUT_SOCKET);
			in = connection.getInputStream();
			// null when the data is not an image
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			return null;
		} finally {
			// in stays null when the connection failed before a stream was opened. A close error
			// is only logged, and the decoded bitmap is still returned.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogHelper.writeLogE(TAG, e.getMessage(), e);
				}
			}
		}
	}

}
