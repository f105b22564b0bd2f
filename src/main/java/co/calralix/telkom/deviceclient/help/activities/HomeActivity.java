/*
 * Runs the home screen of the help client: one layout holds a top-five article list, a paged
 * search-result list and a server-down panel, and a sliding side menu adds a second search box.
 * Loading goes through the task manager with LOADING_CONTENT or SEARCH, and handleResult receives
 * either an Exception or a Results object. A Results object is routed by its type to
 * handleTop5Results or handleSearchResults. An Exception starts a connectivity check that leads
 * either to the server-down panel or to the troubleshooter. Search paging shares searchResults,
 * searchArticleListAdapter and searchItemsOnScreen: handleSearchResults resets them before
 * showMoreSearchResults appends rows. Every article row uses articlesListener, which fills the
 * application's exchange bundle before opening the details screen.
 */
package co.calralix.telkom.deviceclient.help.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.calralix.deviceclient.help.core.connectivity.impl.ConnectionCheckerTask;
import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.logging.LogItemAction;
import co.calralix.deviceclient.help.core.remoting.dtos.Item;
import co.calralix.deviceclient.help.core.remoting.dtos.Results;
import co.calralix.deviceclient.help.core.tasks.TaskManager;
import co.calralix.deviceclient.help.core.tasks.TaskTypes;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.base.BaseMenuActivity;
import co.calralix.telkom.deviceclient.help.activities.helpers.ContactUsActionsInvoker;
import co.calralix.telkom.deviceclient.help.activities.helpers.HideHelper;
import co.calralix.telkom.deviceclient.help.activities.utils.NotificationUtils;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.eventtracker.controller.DeviceContextController;
import co.calralix.telkom.deviceclient.help.eventtracker.controller.EventTrackerDataHelperController;
import co.calralix.telkom.deviceclient.help.view.CustomControlButtonLayout;
import co.calralix.telkom.deviceclient.help.view.adapters.ArticleListAdapter;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;
import co.calralix.telkom.deviceclient.help.view.listeners.OnCustomClickListener;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles clicks on the search icons of both the home area and the side menu; other buttons reach
 * their action methods by name.
 */
public class HomeActivity extends BaseMenuActivity implements View.OnClickListener {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Request code matched in onActivityResult: a non-OK result marks the phone number dialog as
     * dismissed, an OK result reloads the top five silently.
     */
    private static final int START_LOGIN_DIALOG = 1;
    /**
     * Each show-more step appends at most this many rows to the search list.
     */
    private static final int SEARCH_RESULTS_SHOW_MORE_ITEMS_COUNT_STEP = 10;

    private SlidingMenu slidingMenu;
    private ImageView searchMenuClearButton;
    private EditText searchMenuEditText;
    private TaskManager taskManager;
    /**
     * Previous top-five result, kept for change detection; onResume reloads only while both this
     * and searchResults are null.
     */
    private Results top5Results = null;
    /**
     * Set while search results are on screen and cleared by actionHome; actionShowMore pages
     * through it.
     */
    private Results searchResults = null;
    private ImageView searchHomeClearButton;
    private EditText searchHomeEditText;
    private ContactUsActionsInvoker contactUsActionsInvoker;
    private ArticleListAdapter searchArticleListAdapter;
    /**
     * Query of the latest search, used for the result header and to refill the home search box
     * when results arrive.
     */
    private String searchTerm;

    /**
     * Number of search rows already added to searchArticleListAdapter; it is the start index of
     * the next page.
     */
    private int searchItemsOnScreen;

    private View searchHomeDeviceManufactureAndModelLayout;
    private TextView searchHomeDeviceManufactureAndModelTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs before the layout is built; a redirected intent opens the diagnostics screen, but
        // this activity still builds its own screen underneath.
        checkIntentToStartAnotherActivity(getIntent());

        setContentView(R.layout.activity_home);

        // The menu layout must be set and configured before attachToActivity wraps the content
        // view.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMenu(R.layout.fragment_menu);
        slidingMenu.setFadeEnabled(true);
        setUpSlidingMenu();
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // Opening and closing the menu both drop focus and hide the keyboard, so no box keeps the
        // keyboard up on a hidden view.
        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                clearFocusAndHideKeyboards();
            }
        });
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                clearFocusAndHideKeyboards();
            }
        });

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        ListView top5ListView = (ListView) findViewById(R.id.fragment_home_top5_view);
        ListView searchListView = (ListView) findViewById(R.id.fragment_home_search_results_view);
        // Headers and footers are added here, before the result handlers set any adapter, which
        // older ListView versions require.
        top5ListView.addHeaderView(layoutInflater.inflate(R.layout.control_run_diagnostic_tools,
                null, false));
        top5ListView.addFooterView(layoutInflater.inflate(R.layout.control_footer_top_five, null, 
        		false));
        searchListView.addHeaderView(layoutInflater.inflate(R.layout.control_search_list_header,
        		null, false));
        searchListView.addFooterView(layoutInflater.inflate(R.layout.control_footer_search, 
        		null, false));

        // Both fragments reuse icon ids such as icon_right, so each lookup is scoped to its own
        // fragment container.
        ImageView searchMenuButton = (ImageView) findViewById(R.id.fragment_menu)
                .findViewById(R.id.icon_left_menu);
        searchMenuButton.setOnClickListener(this);
        ImageView searchHomeButton = (ImageView) findViewById(R.id.fragment_home)
                .findViewById(R.id.icon_left);
        searchHomeButton.setOnClickListener(this);

        searchMenuClearButton = (ImageView) findViewById(R.id.fragment_menu)
                .findViewById(R.id.icon_right);
        searchHomeClearButton = (ImageView) findViewById(R.id.fragment_home)
                .findViewById(R.id.icon_right);
        searchMenuEditText = (EditText) findViewById(R.id.fragment_menu).findViewById(
                R.id.control_search_edit_text_menu);
        searchHomeEditText = (EditText) findViewById(R.id.fragment_home).findViewById(
                R.id.control_search_edit_text);
        // The same focus, text and editor listeners serve both search boxes; they tell the boxes
        // apart by view identity.
        searchHomeEditText.setOnFocusChangeListener(focusChangeListener);
        searchMenuEditText.setOnFocusChangeListener(focusChangeListener);

        searchMenuEditText.addTextChangedListener(textWatcher);
        searchHomeEditText.addTextChangedListener(textWatcher);

        searchMenuEditText.setOnEditorActionListener(onEditorActionListener);
        searchHomeEditText.setOnEditorActionListener(onEditorActionListener);

        searchHomeDeviceManufactureAndModelLayout = findViewById(R.id.fragment_home).
                findViewById(R.id.search_home_device_manufacture_and_model_layout);
        searchHomeDeviceManufactureAndModelTextView = (TextView) findViewById(R.id
                .fragment_home).findViewById(R.id.search_home_device_manufacture_and_model_tv);

        contactUsActionsInvoker = new ContactUsActionsInvoker(this);
        // The task manager is an application-level service looked up by its enum name.
        taskManager = (TaskManager) getApplication().getSystemService(DeviceClientServices
                .TASK_MANAGER.toString());

        updateContactSupportItem();
    }
    
    private void updateContactSupportItem(){
    	
    	// Without telephony, the support button's subtext is replaced with a message that includes
    	// the support phone number.
    	if(!DeviceClientApplication.isTelephonyServiceAvailable(this)){
	    	CustomControlButtonLayout supportButton = 
	    			(CustomControlButtonLayout)findViewById(R.id.contactSupportButton);
	    	supportButton.setSmallText(getString(R.string.contact_phone_subtext_telephony_not_support, getString(R.string.contact_us_phone)));
    	}
    	
    }

    public boolean isMenuShowing() {
        return slidingMenu.isMenuShowing();
    }

    public void closeMenu() {
        slidingMenu.showContent(true);
    }

    /**
     * Acts as a toggle: when the menu is already open, actionHome closes it and also resets the
     * screen to the top five.
     */
    public void showMenu(View v) {
        if (!isMenuShowing()) {
            clearFocusAndHideKeyboards();
            slidingMenu.showMenu(true);
        } else {
            actionHome(null);
        }
    }

    private void clearFocusAndHideKeyboards() {
        hideKeyboard(searchMenuEditText);
        hideKeyboard(searchHomeEditText);
        searchMenuEditText.clearFocus();
        searchHomeEditText.clearFocus();
    }

    private void checkIntentToStartAnotherActivity(Intent intent) {
        // On a match the same intent is retargeted to DiagnosticToolsActivity, so its action and
        // extras travel along unchanged.
        if(intent.getAction()!=null && intent.getAction().equals(DeviceClientApplication.
                getNotificationManagerUtils().getSendStatusUpdateAction())){
            intent.setClass(this, DiagnosticToolsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the redirect check runs here; the activity keeps the intent it was created with.
        LogHelper.writeLogI(TAG, "onNewIntent");
        checkIntentToStartAnotherActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both icons search; actionSearch picks the box from the id, so icon_left reads the home
        // box and icon_left_menu the menu box.
        switch (v.getId()) {
            case R.id.icon_left:
                actionSearch(v);
                break;

            case R.id.icon_left_menu:
                actionSearch(v);
                break;

            default:
                // nothing
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(top5Results == null && searchResults == null){
            //execute it only in case when there is no results, otherwise the contect (list with articles)
            //in activity will be replaced with top5articles
            loadTopFive(false);
        }
        // Shown once per process, after the top five's progress dialog, which it replaces
        if (DeviceClientApplication.isFirstLoad && !DeviceClientApplication.phoneNumberDialogDismissed
                && TextUtils.isEmpty(DeviceClientApplication.getInstance().getDeviceDataSharedPreferencesHelper().getDeviceMsisdn())) {
            ((DialogManager) getApplication().getSystemService(DeviceClientServices.DIALOG_MANAGER.toString()))
                    .createEnterPhoneNumberDialog(this).show();
        }
    }

    /**
     * The task manager is fetched again on each call; updateSilently is true only after a
     * successful login result.
     */
    private void loadTopFive(boolean updateSilently) {
        taskManager = (TaskManager) getApplication().getSystemService(DeviceClientServices
                .TASK_MANAGER.toString());
        LogHelper.writeLogItemToDb(this, LogItemAction.Start, "", null);
        LogHelper.writeLogI(TAG, "loadContent, updateSilently = " + updateSilently);
        LogHelper.writeLogItemToDb(this, LogItemAction.Search, "top5", null);
        taskManager.execute(TaskTypes.LOADING_CONTENT, this, null, updateSilently);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open menu first instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isMenuShowing()) {
            closeMenu();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void actionBack(View view) {
        onBackPressed();
    }

    public void actionRetryConnection(View view) {
        hideMenu();
        loadTopFive(false);
    }

    @Override
    public void onBackPressed() {

        // The top-five header is visible in both the top-five and the server-down states; in those
        // states back leaves the activity, while from search results it returns to the top five.
        if (findViewById(R.id.control_header_top5).getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else { // show top 5
            actionHome(null);
        }
    }

    public void actionContactSupport(View view) {
        startActivity(new Intent(this, ContactSupportActivity.class));
        hideMenu();
    }

    public void actionRunDiagnosticTools(View view) {
        startActivity(new Intent(this, DiagnosticToolsActivity.class));
        hideMenu();
    }

    public void actionCallSupport(View view) {
        contactUsActionsInvoker.actionCallSupport();
    }

    public void actionEmailSupport(View view) {
        contactUsActionsInvoker.actionEmailSupport();
    }

    public void actionChatSupport(View view) {
        contactUsActionsInvoker.actionChatSupport();
    }

    public void actionFacebook(View view) {
        contactUsActionsInvoker.actionFacebook();
    }

    public void actionTwitter(View view) {
        contactUsActionsInvoker.actionTwitter();
    }

    private void hideMenu() {
        if (isMenuShowing()) {
            closeMenu();
        }
    }

    /**
     * Returns to the top-five state; since top5Results is kept, the next onResume does not reload.
     * The final focus clearing undoes the focus request made while clearing the box.
     */
    public void actionHome(View view) {
        hideMenu();
        showTop5HideSearch();
        searchResults = null;
        actionClearSearchEditText(null);
        scrollingHomeToTop();
        clearFocusAndHideKeyboards();
    }

    private void scrollingHomeToTop() {
        ListView home = (ListView) findViewById(R.id.fragment_home_top5_view);
        home.setSelection(0);
    }

    /**
     * Clears the box that is currently visible: the menu's when the menu is open, otherwise the
     * home one.
     */
    public void actionClearSearchEditText(View view) {
        if(isMenuShowing()){
            searchMenuEditText.getText().clear();
            searchMenuEditText.requestFocus();
        }else{
            searchHomeEditText.getText().clear();
            searchHomeEditText.requestFocus();
        }
    }

    public void actionDiagnosticTools(View view) {

        startActivity(new Intent(this, DiagnosticToolsActivity.class));
        // The menu closes 300 ms after the diagnostics screen is started, through menuHideHandler
        // on the UI thread.
        menuHideHandler.sendEmptyMessageDelayed(0, 300);
    }

    public void actionSearch(View view) {
        String searchQuery;
        // A null view or a home id reads the home box and resets its background; any other view
        // reads the menu box, which is then emptied.
        if (isSearchHomeControl(view)) {
            searchHomeEditText = (EditText) findViewById(R.id.fragment_home).findViewById(
                    R.id.control_search_edit_text);
            searchQuery = searchHomeEditText.getText().toString();
            ((ViewGroup) findViewById(R.id.fragment_home).findViewById(R.id.search_home))
                    .setBackgroundResource(R.drawable.searchbar_box_normal);
        } else {
            searchQuery = searchMenuEditText.getText().toString();
            searchMenuEditText.setText("");
        }

        hideMenu();
        
        //request focus for searchHome edit text
        searchHomeEditText.requestFocus();
        
        searchTerm = searchQuery;

        Bundle params = new Bundle();
        // The query goes to the task as "searchData", unchecked, so an empty query is sent as is.
        params.putString("searchData", searchQuery);

        taskManager.execute(TaskTypes.SEARCH, this, params, false);
        clearFocusAndHideKeyboards();
    }//end - actionSearch()-method

    private boolean isSearchHomeControl(View view) {
        // The IME action passes the edit text itself: control_search_edit_text counts as home, the
        // menu box's own id does not.
        return view == null || view.getId() == R.id.control_search_edit_text ||
                view.getId() == R.id.icon_left;
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void actionShowMore(View view) {
        LogHelper.writeLogD(TAG, "actionShowMore");
        // Appends the next page of the search results held from the last search.
        showMoreSearchResults(searchResults);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Removes the app's notification whenever the screen becomes visible.
        NotificationUtils.hideNotification(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void handleResult(Object result) {
        LogHelper.writeLogD(TAG, "handleResult");
        // A failure is checked against connectivity: a true check result shows the server-down
        // panel, false opens the troubleshooter with its closing-if-ok extra set.
        if (result instanceof  Exception) {
            new ConnectionCheckerTask() {

                @Override
                protected void onPostExecute(Boolean result) {

                    if (result) {
                        showServerIsDownMessage();
                    } else {
                        launchTroubleShooterActivityAutoClosingIfOk();
                    }
                }

                ;
            }.execute();
        } else {
            // Types other than top five and search are not displayed, but the device label is
            // still updated from them.
            Results results = (Results) result;

            switch (results.getResultsType()) {
                case Results.RESULTS_TYPE_TOP5:
                    handleTop5Results(results);
                    break;
                case Results.RESULTS_TYPE_SEARCH:
                    handleSearchResults(results);
                    break;
            }
            setDeviceManufactureAndModel(results.getManufacturer(), results.getDeviceModel());
        }

    }

    /**
     * Shown when either part is non-empty: ("Maker", "Z3") gives "Maker Z3", ("", "Z3") gives
     * "Z3", ("Maker", "") gives "Maker " with a trailing space. Once visible, the label is never
     * hidden here.
     */
    private void setDeviceManufactureAndModel(String deviceManufacture, String deviceModel) {
        if (!deviceManufacture.equals("") || !deviceModel.equals("")) {
            searchHomeDeviceManufactureAndModelLayout.setVisibility(View.VISIBLE);
            if (deviceManufacture.equals("")) {
                searchHomeDeviceManufactureAndModelTextView.setText(deviceModel);
            } else {
                searchHomeDeviceManufactureAndModelTextView.setText(new StringBuilder().append
                        (deviceManufacture)
                        .append(" ").append(deviceModel));
            }
        }
    }

    /**
     * The three state methods each set the same five views, so every state fully replaces the
     * previous one; this state keeps the top-five header, so back exits.
     */
    private void showServerIsDownMessage() {
        findViewById(R.id.fragment_home_top5_view).setVisibility(View.GONE);
        findViewById(R.id.fragment_home_search_results_view).setVisibility(View.GONE);
        findViewById(R.id.fragment_home_server_down_container).setVisibility(View.VISIBLE);
        findViewById(R.id.control_header_search).setVisibility(View.GONE);
        findViewById(R.id.control_header_top5).setVisibility(View.VISIBLE);
    }

    private void hideTop5ShowSearch() {
        findViewById(R.id.fragment_home_top5_view).setVisibility(View.GONE);
        findViewById(R.id.fragment_home_search_results_view).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_home_server_down_container).setVisibility(View.GONE);
        findViewById(R.id.control_header_search).setVisibility(View.VISIBLE);
        findViewById(R.id.control_header_top5).setVisibility(View.GONE);
    }

    private void showTop5HideSearch() {
        findViewById(R.id.fragment_home_top5_view).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_home_search_results_view).setVisibility(View.GONE);
        findViewById(R.id.fragment_home_server_down_container).setVisibility(View.GONE);
        findViewById(R.id.control_header_search).setVisibility(View.GONE);
        findViewById(R.id.control_header_top5).setVisibility(View.VISIBLE);
    }

    /**
     * Every new search rebuilds the adapter and restarts paging at zero before the first page is
     * added.
     */
    private void handleSearchResults(Results results) {
        LogHelper.writeLogD(TAG, "handleSearchResults");
        hideTop5ShowSearch();

        searchResults = results;
        searchItemsOnScreen = 0;
        searchArticleListAdapter = new ArticleListAdapter(HomeActivity.this);

        int items_total_size = results.getItems().size();
        if (items_total_size <= 0) {
            // With no items the list shows a single zero_items row with no listener, so it cannot
            // be clicked.
            searchArticleListAdapter.addItem(getString(R.string.zero_items), null, null, null);
        }

        TextView search_header = ((TextView) findViewById(R.id.search_list_header_text));
        // For example, three items for "wifi" give "3 results for 'wifi'".
        search_header.setText(new StringBuilder().append(results.getItems().size())
                .append(" results for '").append(searchTerm).append("'"));

        ((TextView) findViewById(R.id.fragment_home).findViewById(R.id.control_search_edit_text))
                .setText(searchTerm);

        ListView searchListView = (ListView) findViewById(R.id.fragment_home_search_results_view);
        searchListView.setAdapter(searchArticleListAdapter);

        // With zero items nothing is appended and the show-more button is hidden, because 10 >= 0
        // clamps the count to 0.
        showMoreSearchResults(results);
    }

    /**
     * The top five are listed all at once without paging; the previous set is compared before it
     * is overwritten.
     */
    private void handleTop5Results(Results results) {
        LogHelper.writeLogD(TAG, "handleTop5Results");
        showTop5HideSearch();

        searchItemsOnScreen = 0;
        ArticleListAdapter adapter = new ArticleListAdapter(HomeActivity.this);
        ListView top5ListView = (ListView) findViewById(R.id.fragment_home_top5_view);
        boolean resultsWereChanged = checkResultsWereChanged(top5Results, results);
        top5Results = results;
        int items_total_size = results.getItems().size();
        if (items_total_size > 0) {
            for (Item item : results.getItems()) {
                adapter.addItem(item.getName(), articlesListener, item, null);
            }
        } else {
            adapter.addItem(getString(R.string.zero_items), null, null, null);
        }
        top5ListView.setAdapter(adapter);
        // No toast on the first load, because checkResultsWereChanged returns false while there is
        // no previous result.
        if (resultsWereChanged) {
            Toast.makeText(this, getString(R.string.top5_updated_silently_message), Toast
                    .LENGTH_LONG).show();
        } //else: do nothing
    }

    /**
     * Returns true only when a previous result exists and the new one is null or holds a different
     * set of items. Order and duplicates are ignored: [A,B,B] and [B,A] count as equal under
     * Item's equals and hashCode.
     */
    private boolean checkResultsWereChanged(Results prevResults, Results newResults) {
        boolean result = false;
        if (prevResults != null) {
            if (newResults == null) {
                result = true;
            } else {
                Set<Item> setPrev = new HashSet<Item>(prevResults.getItems());
                Set<Item> setNew = new HashSet<Item>(newResults.getItems());
                if (!setPrev.equals(setNew)) {
                    result = true;
                }
            }
        } //else result = false;
        return result;
    }

    @Override
    public String getName() {
        return HomeActivity.class.getSimpleName();
    }

    // /////////////////////////////////////////////////////
    // listeners

    private TextView.OnEditorActionListener onEditorActionListener =
            new TextView.OnEditorActionListener() {
                // Only the keyboard's search action starts a search; returning false for other
                // actions leaves them to the default handling.
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        actionSearch(v);
                        handled = true;
                    }

                    return handled;
                }
            };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The hint is cleared while a box has focus and restored when focus leaves; only the
            // home box changes its background.
            if (hasFocus) {
                if (v == searchHomeEditText) {
                    ((ViewGroup) findViewById(R.id.fragment_home).findViewById(R.id.search_home))
                            .setBackgroundResource(R.drawable.searchbar_box_focus);
                }
                ((TextView) v).setHint("");
            } else {
                if (v == searchHomeEditText) {
                    ((ViewGroup) findViewById(R.id.fragment_home).findViewById(R.id.search_home))
                            .setBackgroundResource(R.drawable.searchbar_box_normal);
                    searchHomeEditText.setHint(R.string.search_home_hint);
                } else if (v == searchMenuEditText) {
                    searchMenuEditText.setHint(R.string.search_sidebar_hint);
                }
            }
        }
    };// end - onFocusChangeListener

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Both clear buttons are updated on every change in either box, each showing only
            // while its box holds text.
            searchMenuClearButton.setVisibility((searchMenuEditText.getText()
                    .length() > 0) ? View.VISIBLE : View.GONE);
            searchHomeClearButton.setVisibility((searchHomeEditText.getText()
                    .length() > 0) ? View.VISIBLE : View.GONE);
        }
    };

    private OnCustomClickListener articlesListener = new OnCustomClickListener() {

        // additionInfo is the Item given to addItem. The exchange bundle is a single
        // application-level bundle changed in place, so each click overwrites the previous
        // article's keys, and "metadata" may be null.
        public void onClick(View paramView, Object additionInfo) {

            hideMenu();
            Item item = (Item) additionInfo;
            Bundle bun = DeviceClientApplication.getInstance().exchangeBundle;
            String url = item.getUrl();
            String name = item.getName();
            String articleId = item.getArticleId();
            String urlForJson = item.getUrlForJson();
            String docType = item.getDocType();
            Bundle metaData = getMetadataAsBundle(item);
            bun.putString("item_url", url);
            bun.putString("item_name", name);
            bun.putString("articleId", articleId);
            bun.putString("docType", docType);

            bun.putString("json_url", urlForJson);
            bun.putBoolean("trustImages", true);
            bun.putBundle("metadata", metaData);

            // A separate bundle for logging, so articleId is not added to the metadata bundle
            // stored for the details screen.
            Bundle loggingBundle = new Bundle();
            if(metaData != null){
                loggingBundle.putAll(metaData);
            } //else: do nothing

            loggingBundle.putString("articleId", articleId);
            LogHelper.writeLogItemToDb(HomeActivity.this, LogItemAction.Details, name, loggingBundle);

            // The article is recorded as most recent and the device context is sent before the
            // details screen starts.
            DeviceContextController deviceContextController = new DeviceContextController();
            deviceContextController.addMostRecentArticle(articleId);
            new EventTrackerDataHelperController(HomeActivity.this).sendDeviceContextEntity();

            startActivity(new Intent(HomeActivity.this, ArticleDetailsActivity.class));
        }

		/*
         * Extracts metadata from an article item.
		 */
        private Bundle getMetadataAsBundle(Item item) {

            // Null when the item has no context parameters; otherwise four context values under
            // fixed keys.
            Bundle result;

            if (item.getContextParameters() == null) {
                result = null;
            } else {
                result = new Bundle();
                result.putString("networkId", item.getContextParameters().getNetworkId());
                result.putString("locale", item.getContextParameters().getLocale());
                result.putString("problemType", item.getContextParameters().getProblemTypeId());
                result.putString("problemSubType", item.getContextParameters().getProblemSubTypeId
                        ());
            }

            return result;
        }
    };

    /**
     * A true argument hides the button and false shows it.
     */
    private void showMoreButton(boolean hide) {
        findViewById(R.id.home_search_show_more_button).setVisibility((hide) ? View.GONE : View
                .VISIBLE);
    }

    /**
     * Example with 23 items: the first call adds rows 0-9, the second rows 10-19, and the third
     * reaches 30 >= 23, clamps to 23, adds rows 20-22 and hides the button.
     */
    private void showMoreSearchResults(Results results) {

        List<Item> items = results.getItems();

        int itemsSize = items.size();
        int oldSearchItemsOnScreen = searchItemsOnScreen;
        searchItemsOnScreen += SEARCH_RESULTS_SHOW_MORE_ITEMS_COUNT_STEP;
        boolean isLast = searchItemsOnScreen >= itemsSize;

        if (isLast) {
            searchItemsOnScreen = itemsSize;
        }
        showMoreButton(isLast);

        for (int i = oldSearchItemsOnScreen; i < searchItemsOnScreen; i++) {
            Item item = items.get(i);
            searchArticleListAdapter.addItem(item.getName(), articlesListener, item, null);
        }
    }


    // helper for 'ServerDown' state, allows to switch to trouble shooter automatically if
    // some problem was found).
    private void launchTroubleShooterActivityAutoClosingIfOk() {
        // The troubleshooter is told through the extra to close itself when its checks find no
        // problem.
        Intent intent = new Intent(this, ConnectivityTroubleshooterActivity.class);
        intent.putExtra(ConnectivityTroubleshooterActivity.EXTRA_CLOSING_IF_OK, true);
        startActivity(intent);
    }

    public void actionHide(View paramView) {
        HideHelper.actionHideAndShowNotification(this);
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages close the menu
     * on the UI thread.
     */
    private Handler menuHideHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeMenu();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == START_LOGIN_DIALOG) {
            if (resultCode != RESULT_OK) {
                // A non-OK result stops the phone number dialog from being shown again by onResume
                // in this process.
                DeviceClientApplication.phoneNumberDialogDismissed = true;
            } else {
                if (isMenuShowing()) {
                    closeMenu();
                }

                // After login the top five reload silently, and a toast appears if the set
                // changed.
                loadTopFive(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      // On large screens the menu width follows the new orientation before the normal
      // configuration handling runs.
      if(DeviceClientApplication.isLargeScreen(getBaseContext())){
          updateSlidingMenuForTablet();
      }
      super.onConfigurationChanged(newConfig);
    }

    private void setUpSlidingMenu(){
        // Large screens get an orientation-based menu width and no touch dragging behind; other
        // screens use a fixed offset and full-screen swiping.
        if(DeviceClientApplication.isLargeScreen(getBaseContext())){
            updateSlidingMenuForTablet();
            slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
        }else{
            slidingMenu.setBehindOffsetRes(R.dimen.side_menu_offset);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
    }

    private void updateSlidingMenuForTablet(){
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            slidingMenu.setBehindWidthRes(R.dimen.side_menu_left_offset_landscape);
        } else {
            slidingMenu.setBehindWidthRes(R.dimen.side_menu_left_offset_portrain);
        }
    }
}//end - class HomeActivity
