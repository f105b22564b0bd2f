/*
 * Reports device conditions beyond telephony: login Wi-Fi, Android version and airplane mode.
 */
package co.calralix.deviceclient.help.core.connectivity;

public interface AdditionalService {

	boolean isWifiWithLogin();

	double getAndroidVersion();

	boolean isAirplaneModeOn();

}
