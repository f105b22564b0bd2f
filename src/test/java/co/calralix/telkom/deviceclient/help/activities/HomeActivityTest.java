/*
 * Drives the home screen with Robolectric against a backend whose answers the tests set and whose
 * received requests they inspect. The tests cover searching from the home box and from the side
 * menu, paging of results, back handling, the menu and its items, failure handling, the device
 * line and the top-five reload toast. setUp fetches the backend before any activity exists, and
 * each test then builds the screen through start() or startWithTopFive(). Loading happens off the
 * main thread, so assertions first wait on visible state, such as the result header or a list's
 * size. List contents are read from the adapters' model items, not from drawn rows.
 */
package co.calralix.telkom.deviceclient.help.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.models.StartPaneAdapterModel;
import standin.Backend;

/** The home screen as the app starts it, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * This field is set in setUp before the activity is built, so answers configured before
     * start() already apply to the first load.
     */
    private Backend backend;
    /**
     * Stays null until start() runs, so any helper that reads it needs the screen to be built
     * first.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    // ---------------------------------------------------------------------------------------
    // jobs

    @Test
    public void searchFromTheHomeBoxShowsTheResultsAndKeepsTheQuery() {
        startWithTopFive();
        // The lookup is scoped to fragment_home because fragment_menu has its own icon_right,
        // which is the menu box's clear icon.
        View clear = home.findViewById(R.id.fragment_home).findViewById(R.id.icon_right);
        assertEquals(View.GONE, clear.getVisibility());
        homeBox().setText("call settings");
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Sends the keyboard's search action, as pressing the search key would.
        homeBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults("call settings");

        // The top-five load sends the earlier LIST requests, so the last one received is the
        // search, and its query is checked here.
        String sent = backend.received(Backend.LIST).get(backend.received(Backend.LIST).size() - 1);
        assertTrue(sent, sent.contains("mode=search") && sent.contains("searchData=call settings"));
        assertEquals("3 results for 'call settings'", header());
        assertEquals(Arrays.asList("Block unknown callers", "Set up voicemail", "Forward your calls"),
                names(R.id.fragment_home_search_results_view));
        assertEquals(View.GONE, home.findViewById(R.id.fragment_home_top5_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.control_header_search).getVisibility());
        assertEquals("call settings", homeBox().getText().toString());

        clear.performClick();
        assertEquals("", homeBox().getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void aQueryWithoutMatchShowsTheZeroItemsRowWhichDoesNothing() {
        startWithTopFive();
        homeBox().setText("qwerty");
        // icon_left submits the box's text in the same way as the keyboard search action.
        home.findViewById(R.id.fragment_home).findViewById(R.id.icon_left).performClick();
        waitForResults("qwerty");

        assertEquals("0 results for 'qwerty'", header());
        // A search with no match still leaves one model item, the zero_items text, so the list is
        // never empty.
        assertEquals(Arrays.asList(home.getString(R.string.zero_items)),
                names(R.id.fragment_home_search_results_view));
        assertEquals(View.GONE, home.findViewById(R.id.home_search_show_more_button).getVisibility());
        // The row is built through the adapter past the header views. Clicking it must start no
        // activity.
        row(R.id.fragment_home_search_results_view, 0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void showMoreAddsTenAtATimeAndHidesAfterTheLastPage() {
        startWithTopFive();
        // "the" matches 23 articles. Paging by ten shows 10 and then 20 with Show more visible,
        // and then 23, with 3 on the last page, after which the button hides.
        search("the");
        View showMore = home.findViewById(R.id.home_search_show_more_button);
        assertEquals(10, names(R.id.fragment_home_search_results_view).size());
        assertEquals(View.VISIBLE, showMore.getVisibility());

        showMore.performClick();
        assertEquals(20, names(R.id.fragment_home_search_results_view).size());
        assertEquals(View.VISIBLE, showMore.getVisibility());

        showMore.performClick();
        List<String> names = names(R.id.fragment_home_search_results_view);
        assertEquals(23, names.size());
        // Earlier pages keep their place as pages are added, so the first article stays first and
        // the 23rd is last.
        assertEquals("Set up mobile data", names.get(0));
        assertEquals("Insert your SIM card", names.get(22));
        assertEquals(View.GONE, showMore.getVisibility());
    }

    @Test
    public void backFromResultsReturnsToTheTopFiveAndBackOnTheTopFiveLeaves() {
        startWithTopFive();
        search("network");

        ((ViewGroup) home.findViewById(R.id.control_header_search)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_home_top5_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragment_home_search_results_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.control_header_top5).getVisibility());
        assertEquals("", homeBox().getText().toString());
        assertFalse(home.isFinishing());

        // With the top five showing, back has nothing left to undo, so it finishes the activity.
        pressBack();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theMenuButtonOpensTheMenuWhichTogglesAndClosesOnBack() {
        startWithTopFive();
        // The first child of the top-five header is the menu button. Each press toggles the menu.
        View menuButton = ((ViewGroup) home.findViewById(R.id.control_header_top5)).getChildAt(0);

        menuButton.performClick();
        assertTrue(home.isMenuShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_menu).getVisibility());
        menuButton.performClick();
        assertFalse(home.isMenuShowing());

        // With the menu open, back only closes the menu and the activity keeps running.
        menuButton.performClick();
        pressBack();
        assertFalse(home.isMenuShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void whileTheMenuShowsTheContentStandsAsideAndATapOnItOnlyClosesTheMenu() {
        startWithTopFive();
        openMenu();
        // Idling lets the content's shift for the open menu be laid out before row positions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView top5 = home.findViewById(R.id.fragment_home_top5_view);
        // The first row after the header views is used. Its left edge equals the menu's width, so
        // the content is pushed right by exactly that width.
        View row = top5.getChildAt(top5.getHeaderViewsCount());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertEquals(home.findViewById(R.id.fragment_menu).getWidth(), at[0]);

        // a tap on the first article, in the strip of content that the menu leaves
        View window = home.getWindow().getDecorView();
        // A press and release 50 ms apart, 10 px inside the row, make a tap. The tap must close
        // the menu and must not open the article.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        assertFalse(home.isMenuShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theMenuSearchBoxSearchesAndIsCleared() {
        startWithTopFive();
        EditText menuBox = home.findViewById(R.id.control_search_edit_text_menu);
        // This is the menu box's own clear icon, separate from the home box's icon under
        // fragment_home.
        View menuClear = home.findViewById(R.id.fragment_menu).findViewById(R.id.icon_right);
        openMenu();
        menuBox.setText("network");
        assertEquals(View.VISIBLE, menuClear.getVisibility());

        // Submitting from the menu closes it, empties the menu box and hides its clear icon, and
        // moves the query into the home box, where the results are shown.
        home.findViewById(R.id.icon_left_menu).performClick();
        assertFalse(home.isMenuShowing());
        assertEquals("", menuBox.getText().toString());
        assertEquals(View.GONE, menuClear.getVisibility());
        waitForResults("network");
        assertEquals("network", homeBox().getText().toString());

        openMenu();
        menuBox.setText("call settings");
        menuBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults("call settings");
        assertEquals("", menuBox.getText().toString());
    }

    @Test
    public void theMenuItemsGoHomeToDiagnosticToolsAndToContactSupport() {
        startWithTopFive();
        search("network");
        // fragment_menu: search bar, Home, Diagnostic tools, Contact support, call, email, Facebook, Twitter
        ViewGroup menu = home.findViewById(R.id.fragment_menu);

        openMenu();
        // The Home item brings back the top five even from the results that the search above left
        // showing.
        menu.getChildAt(1).performClick();
        assertFalse(home.isMenuShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_home_top5_view).getVisibility());

        openMenu();
        menu.getChildAt(3).performClick();
        assertStarted(ContactSupportActivity.class);
        assertFalse(home.isMenuShowing());

        openMenu();
        menu.getChildAt(2).performClick();
        assertStarted(DiagnosticToolsActivity.class);
        // The menu stays open for 300 ms after the diagnostic tools screen starts. It is still
        // showing at 299 ms and closed after one more millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(home.isMenuShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(home.isMenuShowing());
    }

    @Test
    public void theMenuContactItemsRunTheirActionsAndTheCallItemNamesTheNumberWithoutSim() {
        Context context = RuntimeEnvironment.getApplication();
        // The SIM state is set before the activity is built, because the contact button's subtitle
        // is checked right after start().
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        startWithTopFive();
        ViewGroup menu = home.findViewById(R.id.fragment_menu);
        assertEquals("Call 0800 000 000 from another phone", ((TextView) home.findViewById(R.id.contactSupportButton)
                .findViewById(R.id.small_text)).getText().toString());

        openMenu();
        // Without a SIM the call item shows an explanatory dialog instead of dialling.
        menu.getChildAt(4).performClick();
        assertEquals("This device cannot make calls. Please call 0800 000 000 from another phone.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // The email item starts an ACTION_SENDTO intent, and the two social items start intents
        // whose data is the page address.
        menu.getChildAt(5).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).getNextStartedActivity().getAction());
        menu.getChildAt(6).performClick();
        assertEquals("https://www.facebook.com/devicehelp.example", shadowOf(home).getNextStartedActivity().getDataString());
        menu.getChildAt(7).performClick();
        assertEquals("https://twitter.com/devicehelp_example", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void whenLoadingFailsWhileOnlineTheServerDownPanelShowsAndRetryReloads() {
        // Only LIST fails, while ALIVE keeps its default answer, so the failure is handled as a
        // server problem and the panel replaces the top-five list.
        backend.answerWith(Backend.LIST, 500);
        start();
        View panel = home.findViewById(R.id.fragment_home_server_down_container);
        AppTestSupport.waitUntil("the server-down panel", () -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.fragment_home_top5_view).getVisibility());

        // After answerWith(LIST, 0) the retry is expected to load the five items again.
        backend.answerWith(Backend.LIST, 0);
        ((ViewGroup) panel).getChildAt(2).performClick();
        AppTestSupport.waitUntil("the top five", () -> names(R.id.fragment_home_top5_view).size() == 5);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_home_top5_view).getVisibility());
    }

    @Test
    public void whenLoadingFailsWhileOfflineTheTroubleshooterOpensClosingIfOk() {
        backend.answerWith(Backend.LIST, 500);
        // When ALIVE also fails, the screen opens the troubleshooter with EXTRA_CLOSING_IF_OK set,
        // instead of showing the server-down panel.
        backend.answerWith(Backend.ALIVE, 500);
        start();
        // peekNextStartedActivity does not remove the intent, so assertStarted can still read it
        // below.
        AppTestSupport.waitUntil("the troubleshooter", () -> shadowOf(home).peekNextStartedActivity() != null);

        Intent started = assertStarted(ConnectivityTroubleshooterActivity.class);
        assertTrue(started.getBooleanExtra(ConnectivityTroubleshooterActivity.EXTRA_CLOSING_IF_OK, false));
        assertEquals(View.GONE, home.findViewById(R.id.fragment_home_server_down_container).getVisibility());
    }

    @Test
    public void theDeviceLineShowsWhatTheBackendAnswered() {
        startWithTopFive();
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_home_device_manufacture_and_model_layout)
                .getVisibility());
        ViewGroup line = home.findViewById(R.id.search_home_device_manufacture_and_model_layout);
        // The two text views are joined with no separator, so any space in the expected text has
        // to come from the first view's own text.
        assertEquals("Your device: robolectric robolectric",
                ((TextView) line.getChildAt(0)).getText() + "" + ((TextView) line.getChildAt(1)).getText());
    }

    @Test
    public void aReloadWithAChangedTopFiveShowsTheToast() {
        startWithTopFive();
        // After addReads the reloaded list is expected to lead with "Recharge your airtime". That
        // makes it a changed set, which must raise the silent-update toast.
        backend.addReads("A024", 1000);
        retryAfterServerDown("Recharge your airtime");
        assertEquals(home.getString(R.string.top5_updated_silently_message), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------------------------------
    // rules

    @Test
    public void pagingHidesShowMoreAtExactlyTenAndAfterTheSecondPageOfTwenty() {
        startWithTopFive();
        // "network" has exactly 10 matches, so Show more stays hidden after one full page.
        // "settings" has 20, so the button shows after the first page and hides once the second
        // page completes it.
        search("network");
        View showMore = home.findViewById(R.id.home_search_show_more_button);
        assertEquals(10, names(R.id.fragment_home_search_results_view).size());
        assertEquals(View.GONE, showMore.getVisibility());

        search("settings");
        assertEquals(10, names(R.id.fragment_home_search_results_view).size());
        assertEquals(View.VISIBLE, showMore.getVisibility());
        showMore.performClick();
        assertEquals(20, names(R.id.fragment_home_search_results_view).size());
        assertEquals(View.GONE, showMore.getVisibility());
    }

    @Test
    public void noToastOnTheFirstLoadNorOnAReloadOfTheSameSetInAnotherOrder() {
        startWithTopFive();
        // The first load must raise no toast, even though it fills an empty list.
        assertNull(ShadowToast.getLatestToast());
        // The reload changes only the order, so its first item becomes "Turn off airplane mode",
        // which proves the reload happened. The set is the same, so no toast may appear.
        backend.addReads("A005", 500);
        retryAfterServerDown("Turn off airplane mode");
        assertNull(ShadowToast.getLatestToast());
    }

    // ---------------------------------------------------------------------------------------
    // helpers

    private void start() {
        // setup() returns without waiting for the top five, which is why the failure tests can
        // wait on other states.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void startWithTopFive() {
        start();
        // The top five arrives asynchronously, so this waits until the model holds five items.
        AppTestSupport.waitUntil("the top five", () -> names(R.id.fragment_home_top5_view).size() == 5);
    }

    private EditText homeBox() {
        // The box is looked up again on each call, inside fragment_home, so it is always the home
        // screen's own box.
        return home.findViewById(R.id.fragment_home).findViewById(R.id.control_search_edit_text);
    }

    private String header() {
        return ((TextView) home.findViewById(R.id.search_list_header_text)).getText().toString();
    }

    private void search(String query) {
        homeBox().setText(query);
        homeBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults(query);
    }

    private void waitForResults(String query) {
        // Only the header's suffix is matched, so any count passes. A header left over from an
        // earlier query does not satisfy the wait.
        AppTestSupport.waitUntil("the results for " + query, () -> header().endsWith(" results for '" + query + "'"));
    }

    /** Fails a search while online, then taps the server-down panel's retry once the top five is served again. */
    private void retryAfterServerDown(String newFirst) {
        // The search fails while ALIVE still answers, which brings up the panel. The list is
        // served again before retry, and the wait also checks the first name, so it ends only once
        // the reloaded list is showing, not merely when the panel hides.
        backend.answerWith(Backend.LIST, 500);
        homeBox().setText("network");
        homeBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewGroup panel = home.findViewById(R.id.fragment_home_server_down_container);
        AppTestSupport.waitUntil("the server-down panel", () -> panel.getVisibility() == View.VISIBLE);
        backend.answerWith(Backend.LIST, 0);
        panel.getChildAt(2).performClick();
        AppTestSupport.waitUntil("the reloaded top five", () -> panel.getVisibility() == View.GONE
                && names(R.id.fragment_home_top5_view).get(0).equals(newFirst));
    }

    private void openMenu() {
        // Calls the menu handler directly with a null view. The assertion makes sure that the menu
        // opened.
        home.showMenu(null);
        assertTrue(home.isMenuShowing());
    }

    private void pressBack() {
        // Sends a full key press, down and then up, as the hardware back key would.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private Intent assertStarted(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts in order.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private List<String> names(int listId) {
        ListView list = home.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        // The loop runs only when the adapter wraps header views. A list without headers therefore
        // reads as empty. The wrapped adapter's count excludes headers and footers.
        for (int i = 0; adapter instanceof HeaderViewListAdapter
                && i < ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount(); i++) {
            names.add(((StartPaneAdapterModel) ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                    .getItem(i)).getItemName());
        }
        return names;
    }

    private View row(int listId, int index) {
        ListView list = home.findViewById(listId);
        // The row view is created fresh through the adapter, offset past the headers, and is not
        // attached to the list.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }
}
