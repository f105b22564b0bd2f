/*
 * Shows one help article: onCreate binds the views and calls startLoadingPage. That method reads
 * the article from the application-wide exchangeBundle and runs a loading task. handleResult
 * displays a String result as HTML in the WebView and, for any type other than String or Guide,
 * shows an error dialog whose buttons can retry, open the troubleshooter or close the screen. On
 * every resume the like/dislike panel is rebuilt from the feedback helper, keyed by itemName. Each
 * link tapped in the WebView is passed to another activity instead of loading in place.
 */
package co.calralix.telkom.deviceclient.help.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.calralix.deviceclient.help.core.helpers.ArticleFeedbackHelper;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.logging.LogItemAction;
import co.calralix.deviceclient.help.core.remoting.dtos.Guide;
import co.calralix.deviceclient.help.core.view.TypefacedTextView;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.base.BaseMenuActivity;
import co.calralix.telkom.deviceclient.help.activities.helpers.HideHelper;
import co.calralix.telkom.deviceclient.help.activities.utils.NotificationUtils;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.tasks.impl.ItemDetailsLoadingAsyncTask;
import co.calralix.telkom.deviceclient.help.tasks.impl.ItemDetailsLoadingHowToSetupGuideAsyncTask;
import co.calralix.telkom.deviceclient.help.view.dialog.impl.CustomStyleDialogBuilder;

public class ArticleDetailsActivity extends BaseMenuActivity implements View.OnClickListener {

	/**
	 * onCreateDialog builds a dialog only for this id and returns null for any other.
	 */
	private static final int DIALOG_CONTACT_US = 100;
	private static final String DOCTYPE_ONDEVICE_GUIDE = "OnDeviceGuide";
	private static final String DOCTYPE_HOW_TO_SETUP_GUIDE = "HowToSetupGuide";
	/**
	 * Links with this prefix have it stripped, and the rest of the URL is used as an Intent action
	 * string.
	 */
	private static final String INTENT_MARKER = "intent://";
	public static final int SHOW_ARTICLES_PREFER_HTML = 1;
	public static final int SHOW_ARTICLES_PREFER_JSON = 2;
	public static final int SHOW_ARTICLES_AS_DOCTYPE = 3;

	private WebView webView;
	private RelativeLayout rlTextPanel;

	private TypefacedTextView feedbackQuestionTextView;
	private LinearLayout feedback_linear_layout;
	private Button btnLike;
	private Button btnDislike;

	private LinearLayout feedbackThankPanel;
	private TextView txtThanksMsg;
	private ImageButton btnContactSupport;
	private String itemName;
	private String articleId;
	private TypefacedTextView articleDetailTitle;
	/**
	 * Nothing in this class assigns this field again, so tasks are always requested with the HTML
	 * preference.
	 */
	private int mPreferredArticlesType = SHOW_ARTICLES_PREFER_HTML;
	private Bundle extras;
	private LinearLayout buttonPanel;
	private Bundle metaData;

	private ScrollView acticle_detail_scrollview;
	private ImageView hideImageView; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail_without_html_h3_title);

		webView = (WebView) findViewById(R.id.webView);
		// The client is set before any content loads, so link taps from the first page on go
		// through IntentWebViewClient.
		webView.setWebViewClient(intentWebViewClient);
		rlTextPanel = (RelativeLayout) findViewById(R.id.rlTextPanel);

		//feedback panel
		feedbackQuestionTextView = (TypefacedTextView) findViewById(R.id.feedbackQuestion);
		feedback_linear_layout = (LinearLayout)findViewById(R.id.feedback_linear_layout);
		btnLike = (Button) findViewById(R.id.btnLike);
		btnDislike = (Button) findViewById(R.id.btnDislike);
		feedbackThankPanel = (LinearLayout) findViewById(R.id.feedbackThankPanel);
		txtThanksMsg = (TextView) findViewById(R.id.txtThanksMsg);
		btnContactSupport = (ImageButton) findViewById(R.id.btnContactSupport);

		articleDetailTitle = (TypefacedTextView) findViewById(R.id.articleDetailsTitle);
		buttonPanel = (LinearLayout) findViewById(R.id.buttonPanel);
		acticle_detail_scrollview = (ScrollView)findViewById(R.id.acticle_detail_scrollview);

		hideImageView = (ImageView) findViewById(R.id.hide_img);
		// The public methods below that take a View have the signature that layout onClick
		// attributes require.
		hideImageView.setVisibility(View.VISIBLE);
		
		btnLike.setOnClickListener(this);
		btnDislike.setOnClickListener(this);
		btnContactSupport.setOnClickListener(this);

		startLoadingPage();

	}

	private void startLoadingPage() {


		// Loading only starts when the shared bundle holds item_name; otherwise itemName stays
		// null and the feedback lookup in onResume runs with null.
		if(!(DeviceClientApplication.getInstance().exchangeBundle.isEmpty()) && DeviceClientApplication.getInstance().exchangeBundle.containsKey("item_name")) {
			extras = DeviceClientApplication.getInstance().exchangeBundle;
			itemName = extras.getString("item_name");
			// articleId must be present whenever item_name is, because trim() is called on it
			// directly.
			articleId = extras.getString("articleId").trim();
			metaData = extras.getBundle("metadata");

			articleDetailTitle.setText(itemName);
			// The WebView stays hidden until handleResult receives HTML.
			webView.setVisibility(View.GONE);

			ItemDetailsLoadingAsyncTask detailsLoadingAsyncTask = getDetailsLoadingAsyncTask(extras, mPreferredArticlesType);
			detailsLoadingAsyncTask.execute();
		}
	}

	@SuppressWarnings("unused")
	private ItemDetailsLoadingAsyncTask getDetailsLoadingAsyncTask(
			Bundle extras, int preferType) {
		ItemDetailsLoadingHowToSetupGuideAsyncTask task = null;

		String docType = extras.getString("docType");
		String url = extras.getString("item_url");
		String jsonUrl = extras.getString("json_url");

		// A null json_url, an empty one and the literal text "null" are handled the same way; for
		// example json_url "null" gives an HTML task built from item_url.
		if(jsonUrl == null || jsonUrl.equals("") || jsonUrl.equals("null")){
			task = new ItemDetailsLoadingHowToSetupGuideAsyncTask(this, rlTextPanel, url, webView, extras);
		}else {
			// When json_url is set, only SHOW_ARTICLES_PREFER_HTML creates a task, and it builds
			// the same kind of task as the branch above.
			switch (preferType) {
			case SHOW_ARTICLES_PREFER_HTML:
				task = new ItemDetailsLoadingHowToSetupGuideAsyncTask(this, rlTextPanel, url, webView, extras);
				break;
			}
		}

		return task;
	}


	@Override
	protected void onResume() {
		super.onResume();
		NotificationUtils.hideNotification(this);

		// Called on every resume so the panel matches the feedback stored in the helper, for
		// example after coming back from contact support.
		adjustFeedbackControls();
	}

	private void adjustFeedbackControls() {
		updateFeedbackState();
	}

	/**
	 * Positive is checked first, so if the helper reports both kinds of feedback, the positive
	 * layout wins.
	 */
	private void updateFeedbackState() {
		ArticleFeedbackHelper afhelper = DeviceClientApplication.getInstance().getFeedbackHelper();
		if (afhelper.isPositiveFeedback(itemName)) {
			updateButtonsAccordingToFeedbackPresentPositive();
		} else if (afhelper.isNegativeFeedback(itemName)) {
			updateButtonsAccordingToFeedbackPresentNegative();
		} else {
			updateButtonsAccordingToFeedbackAbsent();
		}
	}

	/**
	 * The UI changes before the feedback is stored, then a log entry is written with the text
	 * "<itemName> - Negative" and the metadata bundle, which may be null.
	 */
	private void processNegativeFeedback() {
		updateButtonsAccordingToFeedbackPresentNegative();
		DeviceClientApplication.getInstance().getFeedbackHelper().addFeedback(itemName, false);
		LogHelper.writeLogItemToDb(this, LogItemAction.Details, itemName + " - Negative", createDeviceHubDataBundle());
	}

	private void processPositiveFeedback() {
		updateButtonsAccordingToFeedbackPresentPositive();
		DeviceClientApplication.getInstance().getFeedbackHelper().addFeedback(itemName, true);
		LogHelper.writeLogItemToDb(this, LogItemAction.Details, itemName + " - Positive", createDeviceHubDataBundle());
	}

	private void processContactSupport() {
		startActivity(new Intent(this, ContactSupportActivity.class));
	}

	/**
	 * Positive state: the thanks panel shows, and the question, the like/dislike buttons and
	 * contact support are hidden.
	 */
	private void updateButtonsAccordingToFeedbackPresentPositive() {
		txtThanksMsg.setText(getString(R.string.feedback_text_positive));
		feedbackThankPanel.setVisibility(View.VISIBLE);
		btnContactSupport.setVisibility(View.GONE);
		feedbackQuestionTextView.setVisibility(View.GONE);
		feedback_linear_layout.setVisibility(View.GONE);
	}

	/**
	 * Same as the positive state except that the contact support button is shown next to the
	 * negative thanks text.
	 */
	private void updateButtonsAccordingToFeedbackPresentNegative() {
		txtThanksMsg.setText(getString(R.string.feedback_text_negative));
		feedbackThankPanel.setVisibility(View.VISIBLE);
		btnContactSupport.setVisibility(View.VISIBLE);
		feedbackQuestionTextView.setVisibility(View.GONE);
		feedback_linear_layout.setVisibility(View.GONE);
	}

	/**
	 * No-feedback state: the question and buttons show again. txtThanksMsg keeps its old text, but
	 * its panel is hidden.
	 */
	private void updateButtonsAccordingToFeedbackAbsent() {
		feedbackThankPanel.setVisibility(View.GONE);
		btnContactSupport.setVisibility(View.GONE);
		feedbackQuestionTextView.setVisibility(View.VISIBLE);
		feedback_linear_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns null when no metadata arrived with the article. Otherwise it returns a new bundle
	 * holding the metadata plus articleId, which replaces any articleId key already in it, and
	 * metaData itself is left unchanged.
	 */
	private Bundle createDeviceHubDataBundle() {
		Bundle bundle = null;
		if (metaData != null) {
			bundle = new Bundle();
			bundle.putAll(metaData);
			bundle.putString("articleId", articleId);
		}

		return bundle;
	}

	@Override
	public String getName() {
		return ArticleDetailsActivity.class.getSimpleName();
	}

	@Override
	public void onCreatePostAuth() {

	}

	@Override
	public void handleResult(Object result) {
		if (result instanceof String) {
			String htmlContent = (String) result;
			acticle_detail_scrollview.setVisibility(View.VISIBLE);
			rlTextPanel.setVisibility(View.GONE);
			articleDetailTitle.setVisibility(View.VISIBLE);
			// With the asset base URL, relative references in the HTML resolve to files in the
			// app's assets; about:blank is used as the history URL.
			webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "about:blank");
			webView.setBackgroundColor(Color.WHITE);
			webView.setVisibility(View.VISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
		} else if (!(result instanceof Guide)) {
			buttonPanel.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			articleDetailTitle.setVisibility(View.GONE);
			acticle_detail_scrollview.setVisibility(View.GONE);
			new CustomStyleDialogBuilder(this).setTitle(R.string.dialog_error_loading_content_title)
											 .setMessage(R.string.dialog_error_loading_content_message)
											 .setPrimaryButton(R.string.dialog_error_loading_content_button_retry,  new CustomStyleDialogBuilder.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which, View view) {
													// Retry runs the whole load again from the
													// exchangeBundle, with its current contents.
													startLoadingPage();
												}
											})
											.setSecondaryButton(R.string.dialog_error_loading_content_button_troubleshoot, 
													new CustomStyleDialogBuilder.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which, View view) {
													startActivity(new Intent(ArticleDetailsActivity.this, ConnectivityTroubleshooterActivity.class));
													// finish() closes this screen, so pressing back in
													// the troubleshooter does not return to the failed
													// article.
													finish();
												}
											})
											 .setFullWidth(true)
											 .setOnCancelListener(new DialogInterface.OnCancelListener() {
												
												@Override
												public void onCancel(DialogInterface dialog) {
													// Cancelling the dialog, for example with back,
													// closes the article screen.
													finish();
												}
											})
											 .create()
											 .show();
		}
	}

	public void reloadArticleContent(View view) {
		startLoadingPage();
	}

	public void runConnectionChecker(View view) {
		startActivity(new Intent(this, ConnectivityTroubleshooterActivity.class));
	}

	public void actionBack(View view) {
		ArticleDetailsActivity.this.onBackPressed();
	}

	public void actionContactSupport(View view) {
		startContactSupportActivity();
	}

	private void startContactSupportActivity() {
		startActivity(new Intent(ArticleDetailsActivity.this, ContactSupportActivity.class));
	}

	// Implementing click listeners
	@Override
	public void onClick(View v) {
		// Dispatches the three listeners registered in onCreate by view id; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.btnLike:
			processPositiveFeedback();
			break;
		case R.id.btnDislike:
			processNegativeFeedback();
			break;
		case R.id.btnContactSupport:
			processContactSupport();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;
		switch (id) {
		// Not cancelable: the user must choose Yes, which opens contact support, or No, which only
		// dismisses the dialog.
		case DIALOG_CONTACT_US:
            /* Creating the AlertDialog !!! */
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.dialog_text_contact_us)).setTitle(getString(R.string.dialog_title_contact_us)).
			setCancelable(false).setPositiveButton(getString(R.string.button_text_yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					startContactSupportActivity();
				}
			}).setNegativeButton(getString(R.string.button_text_no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});

			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	public void actionHide(View view){
		  HideHelper.actionHideAndShowNotification(this);
	}

	private class IntentWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(INTENT_MARKER)) {
				String intentString = url.substring(INTENT_MARKER.length());
				try { 
					startActivity(new Intent(intentString));
				} catch (Exception e) {
					Toast.makeText(ArticleDetailsActivity.this, getString(R.string.activity_not_found_message), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			} else {
				// Any other URL goes to an external app through ACTION_VIEW; only
				// ActivityNotFoundException is caught here.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ArticleDetailsActivity.this, getString(R.string.activity_not_found_message), Toast.LENGTH_LONG).show();
				}
			} 
			// Returning true stops the WebView from navigating itself, so the article page stays
			// loaded after any link tap.
			return true;
		}
	};
	
	/**
	 * Field initializers run when the activity is constructed, so this client already exists when
	 * onCreate calls setWebViewClient.
	 */
	private IntentWebViewClient intentWebViewClient = new IntentWebViewClient();
}
