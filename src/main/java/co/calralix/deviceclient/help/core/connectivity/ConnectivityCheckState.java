/*
 * One step of the troubleshooting flow, run against the troubleshooter activity.
 */
package co.calralix.deviceclient.help.core.connectivity;

public interface ConnectivityCheckState {

	void doCheck(IConnectivityTroubleshooterActivity activity);

}
