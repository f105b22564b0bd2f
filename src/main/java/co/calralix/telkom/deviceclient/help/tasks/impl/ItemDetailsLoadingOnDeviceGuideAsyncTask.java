/*
 * Replaces only the post-download step of the item loader, parsing the text with Gson instead of
 * showing HTML.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.remoting.dtos.Guide;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads the downloaded text as guide JSON and passes the guide, or null if the download failed or
 * the text is no guide JSON, to the calling activity.
 */
public class ItemDetailsLoadingOnDeviceGuideAsyncTask extends ItemDetailsLoadingAsyncTask {
	
	private static final String TAG = ItemDetailsLoadingOnDeviceGuideAsyncTask.class.getSimpleName();

	private ListView lv;
	private View headerView;
	
	public ItemDetailsLoadingOnDeviceGuideAsyncTask(BaseActivity callingActivity,
			RelativeLayout rlTextPanel, String itemUrl, ListView lv,
			View headerView, Bundle extras) {
		super(callingActivity, rlTextPanel,itemUrl, extras);
		this.lv=lv;
		this.headerView=headerView;
	}
	
	
	@Override
	protected void onPostExecute(String jsonContent) {
		if(jsonContent!=null)
		{
				Gson gson = new Gson();
				Guide guide = null;
				try {
					// A JsonParseException, including malformed JSON, is logged and leaves guide
					// null, which the activity then receives.
					guide = gson.fromJson(jsonContent, Guide.class);
				} catch (JsonParseException e) {
					LogHelper.writeLogE(TAG, e.getMessage(), e);
				}
				callingActivity.handleResult(guide);
		}
		else
			callingActivity.handleResult(null);
		
		// The parent call closes the progress dialog once the activity has handled the guide.
		super.onPostExecute(jsonContent);
		
	}

}
