/*
 * Builds the CheckAction objects a troubleshooting screen runs to diagnose connectivity. When
 * checked, each action fetches a shared service wrapper from DCApplication and binds it to the
 * current activity. It then asks one yes-or-no question, appends a log line to the activity's
 * model view through showLogOnDevice and returns the answer. Most actions are cached in static
 * fields on first request and shared by every instance of this class. The airplane-mode, GSM and
 * Wi-Fi login actions are rebuilt on each request.
 */
package co.calralix.deviceclient.help.core.connectivity.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import co.calralix.deviceclient.help.core.connectivity.CheckAction;
import co.calralix.deviceclient.help.core.connectivity.IConnectivityTroubleshooterActivity;
import co.calralix.deviceclient.help.core.connectivity.ITShooterActionResultConstants;
import co.calralix.deviceclient.help.core.connectivity.TelephonyService;
import co.calralix.deviceclient.help.core.connectivity.WifiService;
import co.calralix.deviceclient.help.core.connectivity.impl.AdditionalServiceWrapper;
import co.calralix.deviceclient.help.core.connectivity.impl.TelephonyServiceWrapper;
import co.calralix.deviceclient.help.core.context.DCApplication;

public class ConnectivityTroubleshooterUtils {
	/**
	 * These static caches are shared across instances. A cached anonymous action keeps a reference
	 * to the instance that created it, so it uses that instance's actionResultConstants and
	 * serviceWrapperUtils even when a later instance hands it out.
	 */
	private static CheckAction isGsmPhoneCheckAction = null;
	private static CheckAction wifiOnCheckAction = null;
	private static CheckAction isWifiConnectedCheckAction = null;
	private static CheckAction isFreeWifiConnectionAction = null;
	private static CheckAction simCardPresentCheckAction = null;
	private static CheckAction signalStrengthCheckAction = null;
	private static CheckAction isRoamingCheckAction = null;
	private static CheckAction isRoamingDataAction = null;
	private static CheckAction isAirplaneModeCheckAction = null;
	private static CheckAction isWifiLoginCheckAction = null;
	private static CheckAction isDataConnectionAction = null;
	/**
	 * Static flag read by showLogOnDevice; when false, checks still run but add nothing to the
	 * model view logs.
	 */
	private static boolean logOnDevice = true;
	private ITShooterActionResultConstants actionResultConstants;
	WifiServiceWrapperUtils serviceWrapperUtils = new WifiServiceWrapperUtils();

	/**
	 * actionResultConstants supplies every log label and is read each time a check runs, so it
	 * must be non-null for the instance that built the action.
	 */
	public ConnectivityTroubleshooterUtils(
			ITShooterActionResultConstants actionResultConstants) {
		this.actionResultConstants = actionResultConstants;
	}
	
	/**
	 * Returns the application-wide wrapper after rebinding it to this activity, so the wrapper
	 * keeps a reference to whichever activity called last.
	 */
	public AdditionalServiceWrapper getAdditionalServiceWrapper(Activity activity) {
		AdditionalServiceWrapper additionalServiceWrapper = DCApplication.getAdditionalServiceWrapper();
		additionalServiceWrapper.setActivity(activity);
		return additionalServiceWrapper;
	}

	/**
	 * Shares the isDataConnectionAction cache with getDataConnectionAction, so whichever runs
	 * first builds the action and both return that same object.
	 */
	public CheckAction getDataStatAction() {
		if (isDataConnectionAction == null) {
			isDataConnectionAction = new CheckAction() {

				@Override
				public boolean check(
						IConnectivityTroubleshooterActivity currentActivity) {
					// The activity comes from currentActivity at check time, so a cached action
					// works for whichever screen runs it.
					TelephonyService telephonyServiceWrapper = getTelephonyServiceWrapper(currentActivity.getActivity());
					boolean result = telephonyServiceWrapper.isDataEnabled();

					// The log line is the configured label followed directly by "true" or "false";
					// no separator is added here.
					showLogOnDevice(
							currentActivity,
							new StringBuilder(
									String.valueOf(actionResultConstants
											.getLogs().getCheckDataConnectText()))
									.append(result).toString());

					return result;
				}
			};
		}
		return isDataConnectionAction;

	}

	public CheckAction getDataConnectionAction() {
		// Once either method has run, this returns the same object as getDataStatAction; both
		// report isDataEnabled.
		if (isDataConnectionAction == null) {
			isDataConnectionAction = new CheckAction() {

				@Override
				public boolean check(
						IConnectivityTroubleshooterActivity currentActivity) {
					TelephonyService telephonyServiceWrapper = getTelephonyServiceWrapper(currentActivity.getActivity());
					boolean result = telephonyServiceWrapper.isDataEnabled();

					showLogOnDevice(
							currentActivity,
							new StringBuilder(
									String.valueOf(actionResultConstants
											.getLogs().getCheckDataConnectText()))
									.append(result).toString());

					return result;
				}
			};
		}
		return isDataConnectionAction;

	}

	public CheckAction getIsAirplaneModeCheckAction() {

		// Not cached: each call builds a new action and overwrites the static field, while earlier
		// callers keep the object they already received.
		isAirplaneModeCheckAction = new CheckAction() {

			@Override
			public boolean check(
					IConnectivityTroubleshooterActivity currentActivity) {
				AdditionalServiceWrapper additionalServiceWrapper = getAdditionalServiceWrapper(currentActivity.getActivity());
				boolean result = additionalServiceWrapper.isAirplaneModeOn();

				showLogOnDevice(
						currentActivity,
						new StringBuilder(
								String.valueOf(actionResultConstants.getLogs()
										.getCheckAirplaneModeText()))
								.append(result).toString());

				return result;
			}
		};
		return isAirplaneModeCheckAction;
	}

	public CheckAction getIsFreeWifiConnectedCheckAction() {
		if (isFreeWifiConnectionAction == null) {
			isFreeWifiConnectionAction = new CheckAction() {

				@Override
				public boolean check(
						IConnectivityTroubleshooterActivity currentActivity) {

					// Wi-Fi checks reach the system services through serviceWrapperUtils, which
					// rebinds the shared Wi-Fi wrapper from the activity's application context.
					WifiService wifiServiceWrapper = serviceWrapperUtils.getWifiServiceWrapper(currentActivity.getActivity());
					boolean result = wifiServiceWrapper.isFreeWifiConnected();
					showLogOnDevice(
							currentActivity,
							new StringBuilder(String.valueOf(actionResultConstants
									.getLogs().getCheckFreeWifiText()))
									.append(result).toString());

					return result;
				}
			};
		}
		return isFreeWifiConnectionAction;
	}

	public CheckAction getIsGsmPhoneCheckAction() {
		// Rebuilt on every call, like the airplane-mode action, so the static field only ever
		// holds the latest one.
		isGsmPhoneCheckAction = new CheckAction() {

			@Override
			public boolean check(
					IConnectivityTroubleshooterActivity currentActivity) {
				TelephonyService telephonyServiceWrapper = getTelephonyServiceWrapper(currentActivity.getActivity());
				boolean result = telephonyServiceWrapper
						.isGsmPhone();

				showLogOnDevice(
						currentActivity,
						new StringBuilder(String.valueOf(actionResultConstants
								.getLogs().getCheckPhoneGsmText())).append(
								result).toString());

				return result;
			}
		};
		return isGsmPhoneCheckAction;
	}

	public CheckAction getIsRoamingCheckAction() {
		if (isRoamingCheckAction == null) {
			isRoamingCheckAction = new CheckAction() {

				@Override
				public boolean check(
						IConnectivityTroubleshooterActivity currentActivity) {
					TelephonyService telephonyServiceWrapper = getTelephonyServiceWrapper(currentActivity.getActivity());
					boolean result = telephonyServiceWrapper
							.isRoaming();

					showLogOnDevice(
							currentActivity,
							new StringBuilder(String.valueOf(actionResultConstants
									.getLogs().getCheckRoamingText())).append(
									result).toString());

					return result;
				}
			};
		}
		return isRoamingCheckAction;
	}

	public CheckAction getIsRoamingDataCheckAction() {
		if (isRoamingDataAction == null) {
			isRoamingDataAction = new CheckAction() {

				@Override
				public boolean check(
						IConnectivityTroubleshooterActivity currentActivity) {
					TelephonyService telephonyServiceWrapper = getTelephonyServiceWrapper(currentActivity.getActivity());

					// A NullPointerException from the telephony wrapper is logged to the model
					// view and replaced by a new NullPointerException. The caller still sees the
					// failure, but without the original message or stack trace.
					try {
						boolean result = telephonyServiceWrapper.isDataRoaming();
						showLogOnDevice(
								currentActivity,
								new StringBuilder(
										String.valueOf(actionResultConstants
												.getLogs()
												.getCheckRoamingDataText()))
										.append(result).toString());

						return result;
					} catch (NullPointerException e) {
						showLogOnDevice(currentActivity,
								"Unable to detect roaming data status.");
						throw new NullPointerException();
					}

				}
			};
		}
		return isRoamingDataAction;
	}

	public CheckAction getIsWifiConnectedCheckAction() {
		if (isWifiConnectedCheckAction == null) {
			isWifiConnectedCheckAction = new CheckAction() {

				@Override
				public boolean check(
						IConnectivityTroubleshooterActivity currentActivity) {
					WifiService wifiServiceWrapper = serviceWrapperUtils.getWifiServiceWrapper(currentActivity.getActivity());
					boolean result = wifiServiceWrapper.isWifiConnected();

					showLogOnDevice(
							currentActivity,
							new StringBuilder(String.valueOf(actionResultConstants
									.getLogs().getCheckWifiConnectText()))
									.append(result).toString());

					return result;
				}
			};
		}
		return isWifiConnectedCheckAction;
	}

	/**
	 * Asks the additional service wrapper for a login check and stores the result in
	 * isWifiLoginCheckAction; a new action is built on every call.
	 */
	public CheckAction getIsWifiLoginCheckAction() {
		isWifiLoginCheckAction = new CheckAction() {

			@Override
			public boolean check(
					IConnectivityTroubleshooterActivity currentActivity) {
				AdditionalServiceWrapper additionalServiceWrapper = getAdditionalServiceWrapper(currentActivity.getActivity());
				boolean result = additionalServiceWrapper.isWifiWithLogin();

				showLogOnDevice(
						currentActivity,
						new StringBuilder(String.valueOf(actionResultConstants
								.getLogs().getCheckWifiLoginText())).append(
								result).toString());

				return result;
			}
		};
		return isWifiLoginCheckAction;
	}

	public CheckAction getSignalStrengthCheckAction() {
		if (signalStrengthCheckAction == null) {
			signalStrengthCheckAction = new CheckAction() {

				@Override
				public boolean check(
						IConnectivityTroubleshooterActivity currentActivity) {
					TelephonyService telephonyServiceWrapper = getTelephonyServiceWrapper(currentActivity.getActivity());
					// Whether the signal counts as ok is decided inside the telephony wrapper;
					// this action only reports that answer.
					boolean result = telephonyServiceWrapper.getSignalStrengthOk();

					showLogOnDevice(
							currentActivity,
							new StringBuilder(String.valueOf(actionResultConstants.getLogs()
									.getCheckSignalStrengthText())).append(result)
									.toString());

					return result;
				}
			};
		}
		return signalStrengthCheckAction;
	}

	public CheckAction getSimCardPresentCheckAction() {
		if (simCardPresentCheckAction == null) {
			simCardPresentCheckAction = new CheckAction() {

				@Override
				public boolean check(
						IConnectivityTroubleshooterActivity currentActivity) {
					TelephonyService telephonyServiceWrapper = getTelephonyServiceWrapper(currentActivity.getActivity());
					boolean result = telephonyServiceWrapper.isSimPresent();

					showLogOnDevice(
							currentActivity,
							new StringBuilder(String.valueOf(actionResultConstants
									.getLogs().getCheckSimText())).append(result)
									.toString());

					return result;
				}
			};
		}
		return simCardPresentCheckAction;
	}

	public TelephonyService getTelephonyServiceWrapper(
			Activity activity) {
		// The same wrapper object serves every caller. Each call replaces its TelephonyManager and
		// context with those of the given activity, so a check reads from whichever activity bound
		// it last, and the activity must be non-null.
		TelephonyServiceWrapper telephonyServiceWrapper = DCApplication.getTelephonyServiceWrapper();
		telephonyServiceWrapper
				.setTelephonyManager((TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE));
		telephonyServiceWrapper.setContext(activity);
		return telephonyServiceWrapper;
	}

	public CheckAction getWifiOnCheckAction() {
		if (wifiOnCheckAction == null) {
			wifiOnCheckAction = new CheckAction() {
				@Override
				public boolean check(
						IConnectivityTroubleshooterActivity currentActivity) {
					WifiService wifiServiceWrapper = serviceWrapperUtils.getWifiServiceWrapper(currentActivity.getActivity());
					boolean result = wifiServiceWrapper
							.isWifiOn();
					showLogOnDevice(
							currentActivity,
							new StringBuilder(String.valueOf(actionResultConstants
									.getLogs().getCheckWifiText())).append(result)
									.toString());
					return result;
				}
			};
		}
		return wifiOnCheckAction;
	}
	
	/**
	 * Rebuilds the whole log string on each call, appending "\nLog: " and the text. With existing
	 * logs "A" and text "B" the result is "A\nLog: B". If getLogs returns null, String.valueOf
	 * puts "null" at the front.
	 */
	private void showLogOnDevice(IConnectivityTroubleshooterActivity activity, String logText) {
		if (logOnDevice) {
			String logPrefix = "\nLog: ";
			activity
					.getModelView()
					.setLogs(
							new StringBuilder(String.valueOf(activity
									.getModelView().getLogs())).append(
									logPrefix).append(logText)
									.toString());
		}
	}
}
