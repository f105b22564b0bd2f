package co.calralix.deviceclient.help.core.exceptions;

/**
 * Thrown when an application service is asked for by a key that has no service behind it.
 * <br/>
 * Unchecked, and deliberately not an IllegalArgumentException: DeviceClientApplication's
 * getSystemService swallows those, and a missing service must not pass unnoticed.
 */
public class ServiceNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers need not declare it, and it ends the thread when nothing catches it.
	 */
	public ServiceNotFoundException(String message) {
		super(message);
	}

}
