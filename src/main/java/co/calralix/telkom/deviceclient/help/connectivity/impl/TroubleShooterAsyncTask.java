/*
 * Runs the connectivity troubleshooter off the UI thread as a fixed decision tree of states.
 * onPreExecute runs on the UI thread: it shows the progress dialog, clears the view model and
 * hides the result layout. doInBackground then builds the tree from its leaves upward and starts
 * it at the airplane-mode check. onPostExecute shows the layout whose id the view model holds and
 * dismisses the dialog. The one activity is the target of all three phases and of the checks
 * themselves.
 */
package co.calralix.telkom.deviceclient.help.connectivity.impl;

import android.os.AsyncTask;

import co.calralix.deviceclient.help.core.connectivity.IConnectivityTroubleshooterActivity;
import co.calralix.deviceclient.help.core.connectivity.ITShooterActionResultConstants;
import co.calralix.deviceclient.help.core.connectivity.TShooterViewModel;
import co.calralix.deviceclient.help.core.connectivity.impl.BasicState;
import co.calralix.deviceclient.help.core.connectivity.impl.ChooseState;
import co.calralix.deviceclient.help.core.connectivity.utils.ConnectivityTroubleshooterUtils;
import co.calralix.telkom.deviceclient.help.connectivity.utils.ConnectivityTroubleshootChooserUtils;

/**
 * TroubleShooterAsyncTask
 */
public class TroubleShooterAsyncTask extends AsyncTask<Void, Void, Void> {

	private final IConnectivityTroubleshooterActivity connectivityTroubleshooterActivity;
	private TShooterViewModel viewModel;
	private ITShooterActionResultConstants actionResultConstants;

	public TroubleShooterAsyncTask(IConnectivityTroubleshooterActivity connectivityTroubleshooterActivity, TShooterViewModel viewModel,
			ITShooterActionResultConstants actionResultConstants) {
		this.connectivityTroubleshooterActivity = connectivityTroubleshooterActivity;
		this.viewModel = viewModel;
		this.actionResultConstants = actionResultConstants;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ConnectivityTroubleshootChooserUtils chooserUtils = new ConnectivityTroubleshootChooserUtils();

		// Leaf states: each ChooseState gets null for both follow-up states and for the check
		// action, plus a result description and a chooser action, so no further check follows from
		// it.
		BasicState airplaneModeOn = new ChooseState(null, null, null, actionResultConstants, actionResultConstants.getAirplaneModeOnTextDesc(),
				chooserUtils.getAirplaneModeChooserAction());

		BasicState noSim = new ChooseState(null, null, null, actionResultConstants, actionResultConstants.getNoSim(),
				chooserUtils.getNoSimChooserAction());

		// The no-signal leaf shows the weak-signal description text.
		BasicState noSignal = new ChooseState(null, null, null, actionResultConstants, actionResultConstants.getWeakSignalStrengthTextDesc(),
				chooserUtils.getNoSignalChooserAction());
		BasicState wifiWithLoginNonConnected = new ChooseState(null, null, null, actionResultConstants,
				actionResultConstants.getWifiConnectedWithoutLoginTextDesc(), chooserUtils.getWifiWithoutInternetChooserAction());
		BasicState wifiWithLoginIsConnected = new ChooseState(null, null, null, actionResultConstants,
				actionResultConstants.getWifiConnectedWithLoginTextDesc(), chooserUtils.getLoginWifiChooserAction());

		BasicState noRoamingData = new ChooseState(null, null, null, actionResultConstants, actionResultConstants.getNoRoamingDataTextDesc(),
				chooserUtils.getDataRoamingIsOffChooserAction());
		BasicState okRoamingData = new ChooseState(null, null, null, actionResultConstants, actionResultConstants.getOkRoamingDataTextDesc(),
				chooserUtils.getDataRoamingIsOnChooserAction());

		BasicState dataNotEnabled = new ChooseState(null, null, null, actionResultConstants, actionResultConstants.getDataNotConnectedTextDesc(),
				chooserUtils.getDataNotEnabledChooserAction());
		BasicState dataIsEnabled = new ChooseState(null, null, null, actionResultConstants, actionResultConstants.getDataIsConnectedTextDesc(),
				chooserUtils.getDataIsEnabledChooserAction());

		ConnectivityTroubleshooterUtils troubleshooterUtils = new ConnectivityTroubleshooterUtils(actionResultConstants);

		BasicState freeWifiConnected = new ChooseState(null, null, null, actionResultConstants, actionResultConstants.getFreeWifiConnectedTextDesc(),
				chooserUtils.getFreeWifiChooserAction());

		// Inner states are built after the leaves and before their parents, because each
		// BasicState receives its two follow-up states in its constructor. Moving a line above the
		// states it refers to would use a variable that is not yet assigned, which Java does not
		// allow.
		BasicState checkDataState = new BasicState(dataIsEnabled, dataNotEnabled, troubleshooterUtils.getDataConnectionAction(), actionResultConstants);
		BasicState checkRoamingData = new BasicState(okRoamingData, noRoamingData, troubleshooterUtils.getIsRoamingDataCheckAction(), actionResultConstants);
		// The data-connection action appears again here, under the roaming branch, with
		// checkRoamingData and the shared dataNotEnabled leaf as follow-ups, so one leaf instance
		// serves both data checks.
		BasicState checkDataInRoaming = new BasicState(checkRoamingData, dataNotEnabled, troubleshooterUtils.getDataConnectionAction(), actionResultConstants);
		BasicState checkRoaming = new BasicState(checkDataInRoaming, checkDataState, troubleshooterUtils.getIsRoamingCheckAction(), actionResultConstants);
		BasicState checkSignal = new BasicState(checkRoaming, noSignal, troubleshooterUtils.getSignalStrengthCheckAction(), actionResultConstants);
		BasicState checkSim = new BasicState(checkSignal, noSim, troubleshooterUtils.getSimCardPresentCheckAction(), actionResultConstants);
		// checkSignal is a follow-up of both checkGsmPhone and checkSim, so the signal check can
		// be reached with or without the SIM check in between.
		BasicState checkGsmPhone = new BasicState(checkSim, checkSignal, troubleshooterUtils.getIsGsmPhoneCheckAction(), actionResultConstants);
		BasicState checkWifiWithHttpLoginConnected = new BasicState(wifiWithLoginIsConnected, wifiWithLoginNonConnected,
				troubleshooterUtils.getIsWifiLoginCheckAction(), actionResultConstants);
		BasicState checkFreeWifiConnected = new BasicState(freeWifiConnected, checkWifiWithHttpLoginConnected,
				troubleshooterUtils.getIsFreeWifiConnectedCheckAction(), actionResultConstants);
		BasicState checkWifiConnected = new BasicState(checkFreeWifiConnected, checkGsmPhone, troubleshooterUtils.getIsWifiConnectedCheckAction(),
				actionResultConstants);

		BasicState checkAirplaneMode = new BasicState(airplaneModeOn, checkWifiConnected, troubleshooterUtils.getIsAirplaneModeCheckAction(),
				actionResultConstants);

		// checkAirplaneMode is the root, and only it is started; the walk runs synchronously on
		// the background thread against the activity before onPostExecute runs.
		checkAirplaneMode.doCheck(connectivityTroubleshooterActivity);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// Reads the layout id the view model holds after the walk; it stays 0 from onPreExecute if
		// nothing set it.
		connectivityTroubleshooterActivity.setConnectionLayoutVisibility(viewModel.getLayoutId());
		connectivityTroubleshooterActivity.dismissProgressDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		connectivityTroubleshooterActivity.showTroubleShootingProgressDialog();

		// Resetting before each run keeps the description, logs and layout of an earlier run out
		// of this result.
		viewModel.setDescribe("");
		viewModel.setLogs("");
		viewModel.setLayoutId(0);
		connectivityTroubleshooterActivity.setGoneConnectionLayoutVisibility();
	}

}
