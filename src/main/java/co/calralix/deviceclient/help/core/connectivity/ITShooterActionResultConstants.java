/*
 * Supplies the description text for each troubleshooter outcome, a resource string lookup and the
 * log-string wrapper, so checks obtain display text through one object.
 */
package co.calralix.deviceclient.help.core.connectivity;

public interface ITShooterActionResultConstants {

	/*ConnectivityTroubleshooter action results*/
	String getAirplaneModeOnTextDesc();
	String getNoSim();
	String getNoRoamingDataTextDesc();
	String getAdviseDataRoamingOffTextDesc();
	String getOkRoamingDataTextDesc();
	String getDataNotConnectedTextDesc();
	String getDataIsConnectedTextDesc();
	String getWeakSignalStrengthTextDesc();
	String getNoSignalTextDesc();
	String getWifiConnectedWithoutLoginTextDesc();
	String getFreeWifiConnectedTextDesc();
	String getWifiConnectedWithLoginTextDesc();
	String getRoamingDataExceptionTextDesc();
	String getUnknownExceptionTextDesc();
	String getNetworkBlockedTextDesc();
	/**
	 * Resolves an Android string resource id to its text.
	 */
	String getStringFromResource(int resource);
	
	AbstractTShooterLogWrapper getLogs();
}
