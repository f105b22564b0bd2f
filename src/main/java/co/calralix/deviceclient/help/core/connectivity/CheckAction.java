/*
 * One troubleshooting test run against the activity, returning a boolean outcome.
 */
package co.calralix.deviceclient.help.core.connectivity;

public interface CheckAction {

	public boolean check(IConnectivityTroubleshooterActivity activity);

}
