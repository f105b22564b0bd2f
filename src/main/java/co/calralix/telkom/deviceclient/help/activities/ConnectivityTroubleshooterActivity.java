/*
 * Checks whether the device has a working connection each time the screen resumes, and when it
 * does not, shows a panel describing the problem with buttons to fix it. If Wi-Fi is on the "free
 * public" network, that network is first disconnected and removed, and the check is deferred to
 * the progress handler's listener. Otherwise a background connection check runs at once and
 * reports to connectResult. On success, logs are uploaded and the connected frame is shown, or, if
 * the launching intent asked for it, a toast is shown and the screen closes. On failure, a
 * troubleshooter task drives this activity through its interface methods to pick one problem
 * panel. Button handlers log the user's choice through the shared controller, then open a settings
 * screen, re-run the check, or finish.
 */
package co.calralix.telkom.deviceclient.help.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.calralix.deviceclient.help.core.connectivity.ChooseAction;
import co.calralix.deviceclient.help.core.connectivity.IConnectivityListener;
import co.calralix.deviceclient.help.core.connectivity.IConnectivityTroubleshooterActivity;
import co.calralix.deviceclient.help.core.connectivity.ITShooterActionResultConstants;
import co.calralix.deviceclient.help.core.connectivity.TShooterController;
import co.calralix.deviceclient.help.core.connectivity.TShooterViewModel;
import co.calralix.deviceclient.help.core.connectivity.WifiService;
import co.calralix.deviceclient.help.core.connectivity.impl.ConnectionCheckerTask;
import co.calralix.deviceclient.help.core.connectivity.utils.WifiServiceWrapperUtils;
import co.calralix.deviceclient.help.core.helpers.EmbeddedProgressBarHandler;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.logging.LogsUploader;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.base.BaseMenuActivity;
import co.calralix.telkom.deviceclient.help.activities.helpers.HideHelper;
import co.calralix.telkom.deviceclient.help.activities.intents.IntentsOfPhoneSetting;
import co.calralix.telkom.deviceclient.help.activities.utils.NotificationUtils;
import co.calralix.telkom.deviceclient.help.connectivity.TShooterActionResultConstants;
import co.calralix.telkom.deviceclient.help.connectivity.impl.TroubleShooterAsyncTask;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;

public class ConnectivityTroubleshooterActivity extends BaseMenuActivity implements IConnectivityTroubleshooterActivity {

    /**
     * Used as the log tag and as the prefix of EXTRA_CLOSING_IF_OK.
     */
    private static final String TAG = ConnectivityTroubleshooterActivity.class.getSimpleName();

    public static final String RETURN_TO_INTENT_PARAM = "RETURN_TO_INTENT";

    public static final String NAPS_JSON_DATA = "NAPS_JSON_DATA";

    public static final String ACTION_COM_WDSTECHNOLOGY_ANDROID_HORTON_MAIN = "com.wdstechnology.android.horton.MAIN";

    /**
     * Boolean extra read in onCreate; the key resolves to
     * "ConnectivityTroubleshooterActivity.extra.closing.if.ok" because TAG is the simple class
     * name.
     */
    public static final String EXTRA_CLOSING_IF_OK = TAG + ".extra.closing.if.ok";

    /**
     * Singleton obtained in onCreate and used here only to record which troubleshooting button the
     * user pressed.
     */
    private TShooterController tShooterController;
    /**
     * Created once per activity instance, then passed to every troubleshooter task and returned by
     * getModelView, so all runs share it.
     */
    private TShooterViewModel viewModel;

    /**
     * Copied from the launching intent and false when the extra is absent; true makes a successful
     * check close the screen instead of showing the connected frame.
     */
    private boolean shouldAutoClosingIfOk = false;

    private TextView connection_status_message_type;

    /**
     * Wraps the embedded indeterminate progress view; shared by the connection checker and both
     * reconnect flows, which all start and dismiss the same indicator.
     */
    private EmbeddedProgressBarHandler progressBarHandler;

    private IntentsOfPhoneSetting intents;

    private ITShooterActionResultConstants actionResultConstants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectivity_troubleshooter);

        tShooterController = TShooterController.getInstance();
        intents = new IntentsOfPhoneSetting(this);
        actionResultConstants = new TShooterActionResultConstants(this);

        View progressView = findViewById(R.id.indeterminate_progress);
        progressBarHandler = new EmbeddedProgressBarHandler(progressView, R.id.progress_message);

        viewModel = new TShooterViewModel();
        shouldAutoClosingIfOk = getIntent().getBooleanExtra(EXTRA_CLOSING_IF_OK, false);
        connection_status_message_type = (TextView) findViewById(R.id.status_message);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	clearLayout();
    	NotificationUtils.hideNotification(this);
    	if(!DeviceClientApplication.isAppLaunchForTests()){
    		checkFreePublicWifi();
    	} else {
    		launchTroubleShooter();
    	}
    }

    /**
     * Called from the checker's onPostExecute, so it runs on the main thread; a failed check
     * starts a troubleshooter task instead of showing anything itself.
     */
    public void connectResult(boolean isConnect) {
        if (isConnect) {
            LogsUploader.uploadLogsToServer(this);
            showConnectionOkMessage();
        } else {
            launchTroubleShooter();
        }
    }

    /**
     * With auto-closing on, the screen finishes immediately after queuing the toast; the toast
     * remains visible after the activity has closed.
     */
    private void showConnectionOkMessage() {
        if (shouldAutoClosingIfOk) {
            Toast toast = Toast.makeText(ConnectivityTroubleshooterActivity.this, R.string.connection_ok_message, Toast.LENGTH_LONG);
            // The toast's default view is replaced by an inflated custom layout placed at the
            // bottom centre.
            toast.setView(LayoutInflater.from(ConnectivityTroubleshooterActivity.this).inflate(R.layout.control_toast_message, null));
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
            finish();
        } else {
            // The connected-message string is concatenated with the suffix built by
            // getConnectionType.
            connection_status_message_type.setText(getString(R.string.tshooter_frame_message_connected) + getConnectionType());
            findViewById(R.id.connection_ok_frame).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Builds the "connected over" suffix from the active network. Mobile networks report the
     * subtype name, such as "LTE", giving prefix + "LTE". Other networks report the type name,
     * such as "WIFI".
     */
    private String getConnectionType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
			return (getString(R.string.tshooter_frame_message_connected_over) + cm
					.getActiveNetworkInfo().getSubtypeName());
		}
		return (getString(R.string.tshooter_frame_message_connected_over) + cm.getActiveNetworkInfo().getTypeName());
		
    }

    /**
     * Re-runs the free-network check from the start, which removes that network again if still
     * connected before testing.
     */
    public void deleteFreePublicWifi(View view) {
        logTroubleshootData("ACTION_REMOVE_FREE_PUBLIC_WIFI");
        clearLayout();
        checkFreePublicWifi();
    }

    public void exitWifiWithoutInternet(View view) {
        logTroubleshootData("ACTION_EXIT_WIFI_WITHOUT_INTERNET");
        closeTroubleshooter();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public TShooterViewModel getModelView() {
        return viewModel;
    }

    @Override
    public String getName() {
        return ConnectivityTroubleshooterActivity.class.getSimpleName();
    }

    @Override
    public void handleResult(Object result) {
    }

    /**
     * Starts whichever app handles the implicit action. If none is installed,
     * ActivityNotFoundException is caught and a toast is shown, and showNotification is skipped
     * because the throw happens before it.
     */
    public void launchHorton(View view) {
        logTroubleshootData("ACTION_LAUNCH_HORTON");
        try {
        	Intent intent=new Intent(ACTION_COM_WDSTECHNOLOGY_ANDROID_HORTON_MAIN);
        	startActivity(intent);
        	showNotification();
		} catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.cant_start_horton_app), Toast.LENGTH_LONG).show();
		}
    }

    /**
     * Only this panel is hidden; the failure frame and any other state stay as they are.
     */
    public void leaveNetworkOperator(View view) {
        logTroubleshootData("ACTION_LEAVE_NETWORK_OPERATOR");
        ((LinearLayout) findViewById(R.id.layout_tshooter_data_roaming_is_on)).setVisibility(View.GONE);
    }

    public void leaveOffDataRoaming(View view) {
        logTroubleshootData("ACTION_LEAVE_OFF_DATA_ROAMING");
        ((LinearLayout) findViewById(R.id.layout_tshooter_data_roaming_is_off)).setVisibility(View.GONE);
    }

    /**
     * Opens the resource URL in whatever app handles ACTION_VIEW for it, then shows the
     * notification so the user can return.
     */
    public void loginWifi(View view) {
        logTroubleshootData("ACTION_LOGIN_WIFI");
        String url = getString(R.string.url_telkom);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
        showNotification();
    }

    @Override
    public void onBackPressed() {
        // The back action is logged only while ChooseAction reports a non-null state reason; the
        // screen closes either way.
        if (ChooseAction.getChooseStatesReason() != null) {
            logTroubleshootData("ACTION_USER_CLICK_BACK_BUTTON");
        }
        finish();
    }

    public void quitAirplaneMode(View view) {
        logTroubleshootData("ACTION_LEAVE_ON_AIRPLANE_MODE");
        closeTroubleshooter();
    }

    public void quitDataIsEnabled(View view) {
        logTroubleshootData("ACTION_DATA_IS_ENABLED_QUIT_APPLICATION");
        closeTroubleshooter();
    }

    public void quitDataNotEnabledMode(View view) {
        logTroubleshootData("ACTION_DATA_NOT_ENABLED_QUIT_APPLICATION");
        closeTroubleshooter();
    }

    public void quitFreeWifi(View view) {
        logTroubleshootData("ACTION_FREE_WIFI_QUIT_APPLICATION");
        closeTroubleshooter();
    }

    public void quitNoSignal(View view) {
        logTroubleshootData("ACTION_NO_SIGNAL_QUIT_APPLICATION");
        closeTroubleshooter();
    }

    public void quitNoSim(View view) {
        logTroubleshootData("ACTION_NO_SIM_QUIT_APPLICATION");
        closeTroubleshooter();
    }

    public void quitWifi(View view) {
        logTroubleshootData("ACTION_WIFI_QUIT_APPLICATION");
        closeTroubleshooter();
    }

    public void refuseSmsSending(View view) {
        logTroubleshootData("ACTION_REFUSE_SMS_SENDING");
        closeTroubleshooter();
    }

    @Override
    public void setConnectionLayoutVisibility(int id) {
        LinearLayout layoutWifiLogin = ((LinearLayout) findViewById(R.id.layout_tshooter_wifi_login));
        layoutWifiLogin.setVisibility(View.GONE);
        LinearLayout layoutWifiWithoutInternet = ((LinearLayout) findViewById(R.id.layout_tshooter_wifi_without_internet));
        layoutWifiWithoutInternet.setVisibility(View.GONE);
        LinearLayout layoutDataRoamingIsOff = ((LinearLayout) findViewById(R.id.layout_tshooter_data_roaming_is_off));
        layoutDataRoamingIsOff.setVisibility(View.GONE);
        LinearLayout layoutDataRoamingIsOn = ((LinearLayout) findViewById(R.id.layout_tshooter_data_roaming_is_on));
        layoutDataRoamingIsOn.setVisibility(View.GONE);
        LinearLayout layoutDataIsEnabled = ((LinearLayout) findViewById(R.id.layout_tshooter_data_is_enabled));
        layoutDataIsEnabled.setVisibility(View.GONE);
        LinearLayout layoutAirplaneModeOn = ((LinearLayout) findViewById(R.id.layout_tshooter_airplane_mode_on));
        layoutAirplaneModeOn.setVisibility(View.GONE);
        LinearLayout layoutNoSignal = ((LinearLayout) findViewById(R.id.layout_tshooter_no_signal));
        layoutNoSignal.setVisibility(View.GONE);
        LinearLayout layoutNoSim = ((LinearLayout) findViewById(R.id.layout_tshooter_no_sim));
        layoutNoSim.setVisibility(View.GONE);
        LinearLayout layoutDataNotEnabled = ((LinearLayout) findViewById(R.id.layout_tshooter_data_not_enabled));
        layoutDataNotEnabled.setVisibility(View.GONE);
        LinearLayout layoutFreeWifi = ((LinearLayout) findViewById(R.id.layout_tshooter_free_wifi));
        layoutFreeWifi.setVisibility(View.GONE);
        LinearLayout visibleLayout = ((LinearLayout) findViewById(id));
        visibleLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.connection_fail_frame).setVisibility(View.VISIBLE);
    }

    @Override
    public void setGoneConnectionLayoutVisibility() {
        LinearLayout layoutWifiLogin = ((LinearLayout) findViewById(R.id.layout_tshooter_wifi_login));
        layoutWifiLogin.setVisibility(View.GONE);
        LinearLayout layoutWifiWithoutInternet = ((LinearLayout) findViewById(R.id.layout_tshooter_wifi_without_internet));
        layoutWifiWithoutInternet.setVisibility(View.GONE);
        LinearLayout layoutDataRoamingIsOff = ((LinearLayout) findViewById(R.id.layout_tshooter_data_roaming_is_off));
        layoutDataRoamingIsOff.setVisibility(View.GONE);
        LinearLayout layoutDataRoamingIsOn = ((LinearLayout) findViewById(R.id.layout_tshooter_data_roaming_is_on));
        layoutDataRoamingIsOn.setVisibility(View.GONE);
        LinearLayout layoutDataIsEnabled = ((LinearLayout) findViewById(R.id.layout_tshooter_data_is_enabled));
        layoutDataIsEnabled.setVisibility(View.GONE);
        LinearLayout layoutAirplaneModeOn = ((LinearLayout) findViewById(R.id.layout_tshooter_airplane_mode_on));
        layoutAirplaneModeOn.setVisibility(View.GONE);
        LinearLayout layoutNoSignal = ((LinearLayout) findViewById(R.id.layout_tshooter_no_signal));
        layoutNoSignal.setVisibility(View.GONE);
        LinearLayout layoutNoSim = ((LinearLayout) findViewById(R.id.layout_tshooter_no_sim));
        layoutNoSim.setVisibility(View.GONE);
        LinearLayout layoutDataNotEnabled = ((LinearLayout) findViewById(R.id.layout_tshooter_data_not_enabled));
        layoutDataNotEnabled.setVisibility(View.GONE);
        LinearLayout layoutFreeWifi = ((LinearLayout) findViewById(R.id.layout_tshooter_free_wifi));
        layoutFreeWifi.setVisibility(View.GONE);
    }

    @Override
    public void showTroubleShootingProgressDialog() {
    	// Uses a fixed English message rather than a string resource.
    	progressBarHandler.startProgress("Troubleshooting...");
    }

    @Override
    public void dismissProgressDialog() {
    	progressBarHandler.dismissProgress();
    }

    /**
     * Like the other settings buttons, this opens a system screen from IntentsOfPhoneSetting and
     * shows the notification; the check repeats on return through onResume.
     */
    public void switchNetworkOperator(View view) {
        logTroubleshootData("ACTION_SWITCH_NETWORK_OPERATOR");
        startActivity(intents.getNetworkOperators());
        showNotification();
    }

    public void switchOnDataRoaming(View view) {
        logTroubleshootData("ACTION_SWITCH_ON_DATA_ROAMING");
        startActivity(intents.getDataRoaming());
        showNotification();
    }

    /**
     * Does the same as retryConnection but records the user action first; retryConnection logs
     * nothing.
     */
    public void testAgainOnDataEnabledMode(View view) {
        logTroubleshootData("ACTION_TEST_AGAIN_ON_DATA_IS_ENABLED_MODE");
        clearLayout();
        startDeviceClientConnectionChecker();
    }
    
    public void retryConnection(View view) {
        clearLayout();
        startDeviceClientConnectionChecker();
    }

    public void turnOffAirplaneMode(View view) {
        logTroubleshootData("ACTION_TURN_OFF_AIRPLANE_MODE");
        startActivity(intents.getAirplaneMode());
        showNotification();
    }

    public void turnOffWifi(View view) {
        // Forgets the current Wi-Fi network, turns Wi-Fi off, and re-checks once the progress
        // handler calls back.
        logTroubleshootData("ACTION_OFF_WIFI");
        clearLayout();
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The id of the network the device is currently joined to; that network is the one
        // disabled and removed below.
        int wifiNetworkId = wifiManager.getConnectionInfo().getNetworkId();

        // Forget the current network and switch Wi-Fi off, then re-check the connection
        wifiManager.disableNetwork(wifiNetworkId);
        wifiManager.removeNetwork(wifiNetworkId);
        wifiManager.saveConfiguration();
        wifiManager.setWifiEnabled(false);
        
        // The listener is registered before startProgress so that the handler's changeState
        // callback, not this method, starts the connection checker.
        progressBarHandler.setAutoClosing(0, new IConnectivityListener() {
			@Override
			public void changeState() {
				LogHelper.writeLogD(TAG, "turnOffWifi: changeState() called. Running connection checker");
				startDeviceClientConnectionChecker();
			}
		}, true);
        progressBarHandler.startProgress("Reconnecting Wifi...");
    }

    public void turnOnMobileData(View view) {
        logTroubleshootData("ACTION_TURN_ON_MOBILE_NETWORK");
        startActivity(intents.getMobileData());
        showNotification();
    }
    
    /**
     * If checkFreeWiFiSSID disconnected a free network, the network is removed and the check is
     * left to the progress handler's listener. If not, the check starts at once, so exactly one of
     * the two branches leads to startDeviceClientConnectionChecker.
     */
    private void checkFreePublicWifi(){
    	if(checkFreeWiFiSSID()){
    		progressBarHandler.setAutoClosing(0, new IConnectivityListener() {
    			@Override
    			public void changeState() {
    				LogHelper.writeLogD(TAG, "changeState() called. Running connection checker");
    				startDeviceClientConnectionChecker();
    			}
    		}, true);
    		progressBarHandler.startProgress("Was connected to \"Free Public Wi-Fi\" - removing and reconnecting");
    		new WifiServiceWrapperUtils().getWifiServiceWrapper().removeFreeWifi();
    		LogHelper.writeLogD(TAG, "Was connected to Free Wifi - making pause to reconnect");
    	} else {
    		LogHelper.writeLogD(TAG, "Wasn't reconnected - running checkConnection just now");
    		startDeviceClientConnectionChecker();
    	}
    }
    
    /**
     * Has a side effect as well as returning a result: when Wi-Fi is connected to the free
     * network, it disconnects and returns true. In every other case it returns false without
     * changing anything.
     */
    private boolean checkFreeWiFiSSID() {
    	boolean wasConnected=false;
    	LogHelper.writeLogD(TAG, "checkFreeWiFiSSID()");
		WifiService wifiService=new WifiServiceWrapperUtils().getWifiServiceWrapper();
    	if(wifiService.isWifiConnected()&&wifiService.isFreeWifiConnected()){
    		LogHelper.writeLogD(TAG, "Free Wifi Connected - trying to disconnect");
    		wifiService.disconnectCurrentWifi();
    		wasConnected=true;
    	}
    	LogHelper.writeLogD(TAG, "searching for configured \"free\" wifi");
    	return wasConnected;
    }

    /**
     * Resets the screen to neutral by hiding the ok frame, the failure frame and every problem
     * panel.
     */
    private void clearLayout() {
        findViewById(R.id.connection_ok_frame).setVisibility(View.GONE);
        findViewById(R.id.connection_fail_frame).setVisibility(View.GONE);
        setGoneConnectionLayoutVisibility();
    }

    private void closeTroubleshooter() {
        finish();
    }

    /**
     * Creates a new task on each call, because an AsyncTask instance can be executed only once.
     */
    private void launchTroubleShooter() {
        TroubleShooterAsyncTask asyncTask = new TroubleShooterAsyncTask(this, viewModel, actionResultConstants);
        asyncTask.execute();
    }

    private void logTroubleshootData(String userAction) {
        tShooterController.logTroubleshootData(userAction);
    }
    
    private void showNotification(){
    	HideHelper.actionHideAndShowNotification(this);
    }

    @SuppressLint("NewApi")
	private void startDeviceClientConnectionChecker() {
    	progressBarHandler.startProgress(getString(R.string.checking_connection));
        ConnectionCheckerTask checker = new ConnectionCheckerTask() {
            @Override
            protected void onPostExecute(Boolean result) {
        		progressBarHandler.dismissProgress();
                connectResult(result);
            }
        };
        checker.execute((Void) null);
    }

	/**
	 * Layout click handler; follows the same logging rule as the hardware back button.
	 */
	public void actionBack(View view) {
	    onBackPressed();
	}
	
	public void actionHide(View view) {
		HideHelper.actionHideAndShowNotification(this);
	}

	/**
	 * Opens the support screen on top of this one without closing it.
	 */
	public void actionContactSupport(View view) {
		startActivity(new Intent(this,ContactSupportActivity.class));
	}
    
}
