/*
 * Downloads the text at the item URL with an Apache HttpClient GET, using connect and read
 * timeouts taken from string resources. The body is returned as one string, or null for a non-200
 * status, an empty entity or any exception. onPreExecute shows a progress dialog from the
 * application's DialogManager, and onPostExecute dismisses it. Subclasses override onPostExecute
 * to interpret the text and then call this one so the dialog is closed.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RelativeLayout;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ItemDetailsLoadingAsyncTask extends AsyncTask<Object, Object, String> {
	
	private static final String TAG = ItemDetailsLoadingAsyncTask.class.getSimpleName();
	protected BaseActivity callingActivity;
	protected String mItemUrl ;
	protected RelativeLayout rlTextPanel;
	/**
	 * Set in onPreExecute and dismissed in onPostExecute; it may stay null if the manager gives no
	 * dialog.
	 */
	protected Dialog progressDialog;
	/**
	 * Kept for subclasses, which read keys such as "item_name" and "trustImages" from it.
	 */
	protected Bundle extras;
	
	public ItemDetailsLoadingAsyncTask(BaseActivity callingActivity, RelativeLayout rlTextPanel, String  itemUrl, Bundle extras){
	
		this.callingActivity = callingActivity;
		this.rlTextPanel = rlTextPanel;
		this.extras = extras;
		this.mItemUrl = itemUrl;
	}
	
	
	@Override
	protected String doInBackground(Object... p) {
		String htmlContent = null;
		LogHelper.writeLogI(TAG, "=========== Downloading data ... ============" );
		
		//Download the data
		HttpGet httpGet = new HttpGet(mItemUrl);
		InputStream inputStream = null;
		DefaultHttpClient httpClient = null;
		try {
			
			HttpParams httpParameters = new BasicHttpParams();
			// Both timeout strings are parsed as integer milliseconds; a non-numeric value throws
			// NumberFormatException, which the catch below turns into a null result.
			int timeoutConnection = Integer.parseInt(callingActivity.getString(R.string.connection_timeout));
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int  timeoutSocket = Integer.parseInt(callingActivity.getString(R.string.socket_timeout));
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	        
	        httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			
			int response = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200 gives null without a log entry.
			if (response == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					inputStream = httpEntity.getContent(); 
					htmlContent = this.convertToString(inputStream);
				}
			}
		} catch (Exception e) {
			LogHelper.writeLogE(TAG, "Exception DoInBackground " +e.getMessage()+"htmlcontent: " + htmlContent,e);
		}
		
		finally{
			// Closing happens in finally, so the stream is released on success and on failure
			// alike.
			if(inputStream !=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					LogHelper.writeLogE(TAG, "Exception Closing inputStream"+e.getMessage()+"htmlcontent: " + htmlContent,e);
				}
			}
			// The per-download client is shut down, which also releases an answer not read.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		
		return htmlContent ;
	}
	
	@Override
	protected void onPostExecute(String itemDescription) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	 /**
	  * Reads line by line and adds "\n" after each line, so "a\r\nb" becomes "a\nb\n"; bytes are
	  * decoded with the platform default charset.
	  */
	 public String convertToString(InputStream is) {
	        StringBuilder sb = new StringBuilder();
	        BufferedReader r = new BufferedReader(new InputStreamReader(is));
	        String line = null;
	        try {
				while ((line = r.readLine()) != null) {
				    sb.append(line + "\n");
				}
			} catch (IOException e) {
				LogHelper.writeLogE(TAG, "Exception convertToString "+e.getMessage(), e);
				// A read error discards any text already read, so callers see null rather than a
				// partial page.
				return null;
			}
	        return sb.toString();
	    }
	 
	@Override
	public void onPreExecute() {
		
		// The dialog manager comes from the application's system-service lookup, keyed by the enum
		// constant's name.
		DialogManager dialogManager = (DialogManager) DeviceClientApplication.getInstance().
				getSystemService(DeviceClientServices.DIALOG_MANAGER.name());
		
		progressDialog = dialogManager.createProgressDialog(callingActivity, callingActivity.getString(R.string.main_wait_message));
		
		// A null dialog is tolerated here and in onPostExecute, so the download runs with no
		// progress shown.
		if(progressDialog != null)
			progressDialog.show();
	}
	
	
	
}
