/*
 * Tests the article details screen by going through the home screen the way a user would. `tap`
 * opens one HomeActivity per test and reuses it through the `home` field. It waits for the top
 * five, clicks a row, and builds the details activity from the intent the home screen started.
 * Each test calls `AppTestSupport.backend()` before any screen is built, and one test switches the
 * articles endpoint between failing and answering with `answerWith`. Page and error dialog results
 * arrive later, so `awaitPage` and `awaitErrorDialog` poll with `waitUntil` instead of asserting
 * at once.
 */
package co.calralix.telkom.deviceclient.help.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import co.calralix.deviceclient.help.core.logging.interaction.LogItem;

import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {

    /**
     * Set on the first `tap` and reused, so several articles in one test open from the same home
     * screen; JUnit makes a new test instance per test, so each test starts with null.
     */
    private Activity home;

    @Test
    public void showsTheTappedArticleReworkedAndOpensItsLinks() {
        // Started before `tap` builds the home screen, so the requests that screen sends on start
        // are answered.
        AppTestSupport.backend();
        ArticleDetailsActivity details = tap(0);
        // the home screen's progress and phone number dialogs, then this screen's
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // The latest shown dialog is the details screen's own loading progress, which must be a
        // ProgressDialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        ShadowWebView.LoadDataWithBaseURL page = awaitPage(details);
        // Loading the page dismisses that progress dialog.
        assertFalse(progress.isShowing());
        assertEquals("Set up mobile data", text(details, R.id.articleDetailsTitle));
        // Asset base URL, so the relative stylesheet link at the start of the data resolves inside
        // the app's assets.
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data, page.data.startsWith("<link rel=\"stylesheet\" type=\"text/css\" href=\"default_no_h3_title.css\" />"
                + "<html><body><div><p>Turn on mobile data in the network settings of your phone.</p>"
                + "<ol><li>To follow the steps of this guide, tap <strong>Hide</strong> <img src="));
        assertTrue(page.data.contains("notification bar for you to access later.</li><li>Open Settings</li>"));
        // The title goes to its own TextView, so the HTML keeps neither the title text nor any h3
        // tag.
        assertFalse(page.data.contains("Set up mobile data") || page.data.contains("H3>"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.buttonPanel).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.rlTextPanel).getVisibility());

        WebView webView = details.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://android.settings.WIFI_SETTINGS"));
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(details).getNextStartedActivity().getAction());
        // A web link is also consumed, but opens as an ACTION_VIEW intent carrying the full URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://help.example/more"));
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://help.example/more", view.getDataString());

        // Hide sends the task to the back and posts notification 1111; masking the flags checks
        // only that it is ongoing.
        details.findViewById(R.id.hide_img).performClick();
        assertTrue(shadowOf(details).isTaskMovedToBack());
        assertEquals(Notification.FLAG_ONGOING_EVENT, shadowOf(details.getSystemService(NotificationManager.class))
                .getNotification(1111).flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void aLinkNothingAnswersShowsTheToast() {
        AppTestSupport.backend();
        ArticleDetailsActivity details = tap(1);
        WebView webView = details.findViewById(R.id.webView);
        awaitPage(details);
        // Without this, Robolectric pretends every started intent resolves, and the "activity not
        // found" toast could never appear.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "intent://no.such.ACTION"));
        assertEquals(details.getString(R.string.activity_not_found_message), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion cannot pass on the toast left by the first link.
        ShadowToast.reset();
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "nosuch://help.example/page"));
        assertEquals(details.getString(R.string.activity_not_found_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackShowsItsThanksIsLoggedAndKeptForTheArticle() {
        AppTestSupport.backend();
        ArticleDetailsActivity liked = tap(0);
        awaitPage(liked);
        // A like shows the positive thanks and hides both the contact support button and the
        // feedback question.
        liked.findViewById(R.id.btnLike).performClick();
        assertEquals(liked.getString(R.string.feedback_text_positive), text(liked, R.id.txtThanksMsg));
        assertEquals(View.GONE, liked.findViewById(R.id.btnContactSupport).getVisibility());
        assertEquals(View.GONE, liked.findViewById(R.id.feedback_linear_layout).getVisibility());

        // Uses the second row of the same home screen, so feedback on one article can be checked
        // against the other.
        ArticleDetailsActivity disliked = tap(1);
        awaitPage(disliked);
        disliked.findViewById(R.id.btnDislike).performClick();
        assertEquals(disliked.getString(R.string.feedback_text_negative), text(disliked, R.id.txtThanksMsg));
        disliked.findViewById(R.id.btnContactSupport).performClick();
        assertEquals(ContactSupportActivity.class.getName(),
                shadowOf(disliked).getNextStartedActivity().getComponent().getClassName());

        List<String> details = new ArrayList<>();
        // The expected list holds each article's name and the name with its verdict, four Details
        // rows in all.
        for (LogItem item : ContactSupportActivityTest.awaitLogItems("Details", 4)) {
            details.add(item.getDetails());
        }
        // Sorted so the check does not depend on the order the rows come back in.
        Collections.sort(details);
        assertEquals(Arrays.asList("Set up mobile data", "Set up mobile data - Positive",
                "Set up your email account", "Set up your email account - Negative"), details);

        // Reopening the liked article shows the stored positive thanks instead of asking again, so
        // feedback is kept per article.
        ArticleDetailsActivity again = tap(0);
        awaitPage(again);
        assertEquals(View.VISIBLE, again.findViewById(R.id.feedbackThankPanel).getVisibility());
        assertEquals(again.getString(R.string.feedback_text_positive), text(again, R.id.txtThanksMsg));
        assertEquals(View.GONE, again.findViewById(R.id.feedbackQuestion).getVisibility());
    }

    @Test
    public void loadErrorOffersRetryTroubleshootAndCancelAndTheRetryPanelDoesTheSame() {
        Backend backend = AppTestSupport.backend();
        // Every article request now gets 503, so the third row fails to load.
        backend.answerWith(Backend.ARTICLES, 503);
        ArticleDetailsActivity details = tap(2);
        Dialog error = awaitErrorDialog();
        assertEquals(details.getString(R.string.dialog_error_loading_content_title),
                ((TextView) error.findViewById(R.id.dialog_title)).getText().toString());
        // On a load error the article content is hidden and the retry panel takes its place.
        assertEquals(View.GONE, details.findViewById(R.id.acticle_detail_scrollview).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.rlTextPanel).getVisibility());

        // The panel's troubleshoot button starts the troubleshooter but leaves this screen open;
        // the dialog's secondary button below finishes it.
        clickPanelButton(details, R.string.dialog_error_loading_content_button_troubleshoot);
        assertStarted(details, ConnectivityTroubleshooterActivity.class);
        assertFalse(details.isFinishing());
        details.findViewById(R.id.btnRetry).performClick();
        // Retry sends the request again and, since it fails again, shows a fresh error dialog.
        assertNotSame(error, awaitErrorDialog());

        // From here the articles endpoint no longer fails, so the dialog's primary button reloads
        // the page successfully.
        backend.answerWith(Backend.ARTICLES, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_primary).performClick();
        awaitPage(details);
        assertEquals(View.VISIBLE, details.findViewById(R.id.acticle_detail_scrollview).getVisibility());

        backend.answerWith(Backend.ARTICLES, 503);
        // Failing again and opened without an intent, so the dialog's secondary button can be
        // checked separately.
        ArticleDetailsActivity troubleshoot = openOnItsOwn();
        awaitErrorDialog().findViewById(R.id.btn_secondary).performClick();
        assertStarted(troubleshoot, ConnectivityTroubleshooterActivity.class);
        assertTrue(troubleshoot.isFinishing());

        ArticleDetailsActivity cancelled = openOnItsOwn();
        awaitErrorDialog().cancel();
        // Cancelling only posts the dismissal; draining the main looper runs it before
        // `isFinishing` is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void aPageThatIsNotThereGivesTheErrorDialogAndNoPage() {
        AppTestSupport.backend();
        // The screen reads its item from the application's exchange bundle, so an article id the
        // backend does not know is placed there directly.
        Bundle bundle = DeviceClientApplication.getInstance().exchangeBundle;
        bundle.putString("item_name", "Gone article");
        bundle.putString("articleId", "A999");
        bundle.putString("item_url", "http://localhost/articles/A999");
        ArticleDetailsActivity details = openOnItsOwn();

        awaitErrorDialog();
        WebView webView = details.findViewById(R.id.webView);
        // No HTML was ever loaded, and the web view and button panel stay hidden.
        assertNull(shadowOf(webView).getLastLoadDataWithBaseURL());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.buttonPanel).getVisibility());
    }

    /** Opens the home screen once, waits for the top five and taps the row at the index. */
    private ArticleDetailsActivity tap(int index) {
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        }
        ListView list = home.findViewById(R.id.fragment_home_top5_view);
        // Counts only data rows, leaving out list headers and footers, so a partly filled adapter
        // does not match.
        AppTestSupport.waitUntil("the top five", () -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5);
        // Header rows come first in the adapter, so the row index is offset by their count before
        // the row view is clicked.
        list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list).performClick();
        // Reads the intent the click started so the details screen is built with the same extras.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ArticleDetailsActivity.class, started).setup().get();
    }

    /** Starts the screen with whatever the exchange bundle holds. */
    private static ArticleDetailsActivity openOnItsOwn() {
        return Robolectric.buildActivity(ArticleDetailsActivity.class).setup().get();
    }

    private static ShadowWebView.LoadDataWithBaseURL awaitPage(ArticleDetailsActivity details) {
        WebView webView = details.findViewById(R.id.webView);
        // The web view is made visible only once the content has arrived.
        AppTestSupport.waitUntil("the page", () -> webView.getVisibility() == View.VISIBLE);
        // The last `loadDataWithBaseURL` call, or null if there was none.
        return shadowOf(webView).getLastLoadDataWithBaseURL();
    }

    private static Dialog awaitErrorDialog() {
        // The loading progress is also a dialog, so the wait skips it and wants a showing
        // non-progress dialog.
        AppTestSupport.waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void clickPanelButton(Activity activity, int text) {
        android.view.ViewGroup panel = activity.findViewById(R.id.rlTextPanel);
        // Searches only the panel's direct children and clicks every TextView whose text matches.
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child instanceof TextView && activity.getString(text).contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // `getNextStartedActivity` removes the intent it returns, so each call checks the next
        // start in order.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
