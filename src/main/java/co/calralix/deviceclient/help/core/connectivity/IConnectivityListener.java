package co.calralix.deviceclient.help.core.connectivity;

/**
 * Interface that intended to notify about changes in network connectivity.
 */
public interface IConnectivityListener {
	/**
	 * Fired when network connectivity changed.
	 */
	void changeState();
}
