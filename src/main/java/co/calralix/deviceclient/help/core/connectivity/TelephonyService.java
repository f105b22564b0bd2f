/*
 * Answers the telephony questions the checks ask: SIM, signal, operator, phone type, roaming and
 * data state.
 */
package co.calralix.deviceclient.help.core.connectivity;

public interface TelephonyService {

	boolean getSignalStrengthOk();

	boolean isSimPresent();

	String getNetworkOperator();

	boolean isGsmPhone();

	boolean isCdmaPhone();

	boolean isRoaming();

	boolean isDataRoaming();

	boolean isDataEnabled();

}
