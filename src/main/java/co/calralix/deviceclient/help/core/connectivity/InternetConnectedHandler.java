/*
 * Single-method callback base; subclasses put their work in handle().
 */
package co.calralix.deviceclient.help.core.connectivity;

public abstract class InternetConnectedHandler {
	public abstract void handle();
}
