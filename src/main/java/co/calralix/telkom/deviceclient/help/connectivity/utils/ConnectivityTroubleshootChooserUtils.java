/*
 * Hands out one ChooseAction for each connectivity condition the troubleshooter can land on. When
 * an action is shown, it records its ChooseStatesReason on itself and then points the activity's
 * model view at the matching layout id. Each action is built on the first request for it and kept
 * in a static field. After that, every instance of this class returns that same object for that
 * condition.
 */
package co.calralix.telkom.deviceclient.help.connectivity.utils;

import co.calralix.deviceclient.help.core.connectivity.ChooseAction;
import co.calralix.deviceclient.help.core.connectivity.ChooseStatesReason;
import co.calralix.deviceclient.help.core.connectivity.IConnectivityTroubleshooterActivity;
import co.calralix.telkom.deviceclient.help.R;

public class ConnectivityTroubleshootChooserUtils {

	/**
	 * Cached actions, one per condition. Each stays null until its getter first runs and then
	 * lives as long as the class stays loaded, shared by all instances of this class.
	 */
	private static ChooseAction airplaneModeChooserAction = null;
	private static ChooseAction dataIsEnabledChooserAction = null;
	private static ChooseAction dataNotEnabledChooserAction = null;
	private static ChooseAction dataRoamingIsOffChooserAction = null;
	private static ChooseAction dataRoamingIsOnChooserAction = null;
	private static ChooseAction freeWifiChooserAction = null;
	private static ChooseAction loginWifiChooserAction = null;
	private static ChooseAction noSignalChooserAction = null;
	private static ChooseAction noSimChooserAction = null;
	private static ChooseAction roamingDataIsntRecogniseExceptionChooserAction = null;
	private static ChooseAction wifiWithoutInternetChooserAction = null;

	/**
	 * Lazily builds and caches the airplane-mode action. A first call creates the action and a
	 * second call returns the identical object, so any state the action holds (its reason) carries
	 * over between uses.
	 */
	public ChooseAction getAirplaneModeChooserAction() {
		if (airplaneModeChooserAction == null) {
			// The anonymous action captures the utils instance that first built it, and its
			// setLayout calls go through that instance; this class holds no instance state, so
			// which instance that is makes no difference.
			airplaneModeChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					// setChooseStatesReason is called on the action itself, so the reason is kept
					// on the cached action object and not on the activity.
					setChooseStatesReason(ChooseStatesReason.AIRPLANE_MODE_IS_ON);
					setLayout(activity, R.id.layout_tshooter_airplane_mode_on);
				}
			};
		}
		return airplaneModeChooserAction;
	}

	public ChooseAction getDataIsEnabledChooserAction() {
		if (dataIsEnabledChooserAction == null) {
			dataIsEnabledChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					// The getters below all follow the airplane-mode pattern; only the reason
					// constant and the layout id differ.
					setChooseStatesReason(ChooseStatesReason.DATA_IS_ENABLED);
					setLayout(activity, R.id.layout_tshooter_data_is_enabled);
				}
			};
		}
		return dataIsEnabledChooserAction;
	}

	public ChooseAction getDataNotEnabledChooserAction() {
		if (dataNotEnabledChooserAction == null) {
			dataNotEnabledChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					setChooseStatesReason(ChooseStatesReason.NO_DATA_ENABLED);
					setLayout(activity, R.id.layout_tshooter_data_not_enabled);
				}
			};
		}
		return dataNotEnabledChooserAction;
	}

	public ChooseAction getDataRoamingIsOffChooserAction() {
		if (dataRoamingIsOffChooserAction == null) {
			dataRoamingIsOffChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					setChooseStatesReason(ChooseStatesReason.ROAMING_DATA_IS_OFF);
					setLayout(activity,
							R.id.layout_tshooter_data_roaming_is_off);
				}
			};
		}
		return dataRoamingIsOffChooserAction;
	}

	public ChooseAction getDataRoamingIsOnChooserAction() {
		if (dataRoamingIsOnChooserAction == null) {
			dataRoamingIsOnChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					setChooseStatesReason(ChooseStatesReason.ROAMING_DATA_IS_ON);
					setLayout(activity,
							R.id.layout_tshooter_data_roaming_is_on);
				}
			};
		}
		return dataRoamingIsOnChooserAction;
	}

	public ChooseAction getFreeWifiChooserAction() {
		if (freeWifiChooserAction == null) {
			freeWifiChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					setChooseStatesReason(ChooseStatesReason.FREE_PUBLIC_WIFI);
					setLayout(activity, R.id.layout_tshooter_free_wifi);
				}
			};
		}
		return freeWifiChooserAction;
	}

	public ChooseAction getLoginWifiChooserAction() {
		if (loginWifiChooserAction == null) {
			loginWifiChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					// Wi-Fi that needs an HTTP login gets its own reason and layout, separate from
					// Wi-Fi without internet further down.
					setChooseStatesReason(ChooseStatesReason.WIFI_IS_CONNECTED_WITH_HTTP_LOGIN);
					setLayout(activity, R.id.layout_tshooter_wifi_login);
				}
			};
		}
		return loginWifiChooserAction;
	}

	public ChooseAction getNoSignalChooserAction() {
		if (noSignalChooserAction == null) {
			noSignalChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					setChooseStatesReason(ChooseStatesReason.NO_SIGNAL);
					setLayout(activity, R.id.layout_tshooter_no_signal);
				}
			};
		}
		return noSignalChooserAction;
	}

	public ChooseAction getNoSimChooserAction() {
		if (noSimChooserAction == null) {
			noSimChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					setChooseStatesReason(ChooseStatesReason.NO_SIM);
					setLayout(activity, R.id.layout_tshooter_no_sim);
				}
			};
		}
		return noSimChooserAction;
	}

	public ChooseAction getWifiWithoutInternetChooserAction() {
		if (wifiWithoutInternetChooserAction == null) {
			wifiWithoutInternetChooserAction = new ChooseAction() {
				@Override
				public void show(IConnectivityTroubleshooterActivity activity) {
					setChooseStatesReason(ChooseStatesReason.WIFI_IS_CONNECTED_WITHOUT_INTERNET);
					setLayout(activity,
							R.id.layout_tshooter_wifi_without_internet);
				}
			};
		}
		return wifiWithoutInternetChooserAction;
	}

	/**
	 * Only changes the layout id held by the activity's model view; it does not touch the
	 * activity's views directly. The activity must return a non-null model view.
	 */
	private void setLayout(final IConnectivityTroubleshooterActivity activity,
			int layoutId) {
		activity.getModelView().setLayoutId(layoutId);
	}
}
