/*
 * Wi-Fi queries and actions for the checks: Wi-Fi on or connected, free public network detection,
 * and disconnecting or removing networks.
 */
package co.calralix.deviceclient.help.core.connectivity;

public interface WifiService {
	public static final String freeWifi1 = "free public wifi";
	public static final String freeWifi2 = "Free Public Wi-Fi";
	
	boolean isFreeWifiConnected();

	boolean isWifiConnected();

	boolean isWifiOn();

	boolean disconnectCurrentWifi();

	boolean removeFreeWifi();

}
