/*
 * Turns a downloaded setup-guide page into the HTML given to the calling activity. It inserts a
 * note about hiding the guide, puts a stylesheet link in front and removes the item title and H3
 * tags. It then strips every img tag when the page carries the content-trust meta tag and extras
 * do not set trustImages to true. Because the note is added first, its own image is removed too in
 * that case. The web view is cleared before the download starts, and a null download goes to the
 * activity unchanged.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import co.calralix.deviceclient.help.core.activities.BaseActivity;

public class ItemDetailsLoadingHowToSetupGuideAsyncTask extends ItemDetailsLoadingAsyncTask {
	
	private static final String TAG = ItemDetailsLoadingHowToSetupGuideAsyncTask.class.getSimpleName();

	/**
	 * Found by exact substring match, so the meta tag must appear with exactly this spacing and
	 * quoting.
	 */
	private static final String ODG_TYPE_HEADER = "<meta name=\"content-custom-type\" content=\"OnDeviceGuide\"/>";
	private static final String CONTENT_TRUST_HEADER = "<meta name=\"content-trust\" content=\"true\"/>";
	/**
	 * The note carries its own img tag, which the image stripping in onPostExecute also removes.
	 */
	private static final String HIDE_ITEM_CONTENT = "To follow the steps of this guide, tap <strong>Hide</strong> <img src=\"http://images.example/public/1326476483170-248.png\" /> This will hide this guide in the notification bar for you to access later.";
	
	private static final String itemOpenTagH3 = "<H3>";
	private static final String itemCloseTagH3 = "</H3>";
	
	private WebView webView;

	public ItemDetailsLoadingHowToSetupGuideAsyncTask(BaseActivity callingActivity,
			RelativeLayout rlTextPanel, String itemUrl,
			WebView webView, Bundle extras) {
			super(callingActivity,rlTextPanel,itemUrl,extras);
			
		this.webView = webView;
	}
	
	/* Appends the local stylesheet
	 * @param The html to process
	 * @return The processed html 
	 */
	protected String appendCSS(String htmlContent) {
		// The link is placed before the whole content, ahead of any html or head tag.
		StringBuilder returnString = new StringBuilder();
		
		StringBuilder cssTag = new StringBuilder();
		cssTag.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"default_no_h3_title.css\" />");
		
		returnString.append(cssTag).append(htmlContent);
		
		return returnString.toString();
	}

	/* Appends notice about hiding an item, unless the content is an on-device guide
	 * @param The string to process
	 * @return The processed string 
	 */
	protected String appendHideItem(String htmlContent) {
		String returnString = htmlContent;
		
		int indexOfList = htmlContent.indexOf("<ol>");
	
		boolean isOnDeviceGuide = htmlContent.contains(ODG_TYPE_HEADER);
		
		if(!isOnDeviceGuide) {
			if( indexOfList != -1)
			{
				// The search starts at the first "<ol>", so the note becomes the first item of
				// that list: "<ol><li>A</li></ol>" becomes "<ol><li>note</li><li>A</li></ol>".
				int indexOfListItem = htmlContent.indexOf("<li", indexOfList );
				
				if(indexOfListItem!=-1)
				{
					String firstHalf = htmlContent.substring(0, indexOfListItem);
					String lastHalf = htmlContent.substring(indexOfListItem);						
					returnString = firstHalf + "<li>" +  HIDE_ITEM_CONTENT + "</li>" + lastHalf;	
				}
				else
					Log.w(TAG, "No <li> items in ordered list. Unable to add hide notice" );
			}
			else
			{
				//Find the first /body, or the first /div when there is none
				int indexFirstBody = htmlContent.indexOf("</body");
				// Lists take priority; the body or div fallback is only used when no "<ol>" is
				// present.
				if(indexFirstBody==-1)
					indexFirstBody = htmlContent.indexOf("</div");
				
				if(indexFirstBody != -1)
				{
					String firstHalf = htmlContent.substring(0, indexFirstBody);
					String lastHalf = htmlContent.substring(indexFirstBody);	
					// The note goes just before the closing tag found, after two line breaks, so
					// it appears at the end of that element.
					returnString = firstHalf + "<span><br/><br/>Note:&nbsp;"  +  HIDE_ITEM_CONTENT + "</span>" +lastHalf;
				}
				else
					Log.w(TAG, "No suitable elements found. Unable to add hide notice" );
				
			}
		}
		
		return returnString;
	}
	
	private String removeH3Title(String html)
	{
		//Get the current  item title 
		String title = extras.getString("item_name");

		// Every occurrence of the item name is removed, not only the one inside the heading;
		// "item_name" must be present in extras, and only uppercase H3 tags are stripped.
		return html.replace(title, "").replace(itemOpenTagH3, "").replace(itemCloseTagH3, "");
	}
	
	@Override
	protected void onPostExecute(String html) {
		if(html != null)
		{
			html = appendHideItem(html);
			html = appendCSS(html);
			html = removeH3Title(html);
			
			// Images are removed only if the trust meta tag is present and extras do not hold
			// trustImages set to true.
			boolean replacePictures = html.contains(CONTENT_TRUST_HEADER) && ! (extras.containsKey("trustImages") 
					&& extras.getBoolean("trustImages"));
			
			if(replacePictures)
			{
				//Remove all <img> elements
				html = html.replaceAll("<img[^>]+>", "");
			}
		}
		
		// The activity gets the processed HTML, or null when the download failed.
		callingActivity.handleResult(html);
		
		// The parent call dismisses the progress dialog after the activity has the result.
		super.onPostExecute(html);
		
	}

	@Override
	public void onPreExecute() {
		// Clears the old page before the parent shows the progress dialog.
		webView.clearView();

		super.onPreExecute();
	}
	
	
}
