package co.calralix.deviceclient.help.core.exceptions;

/**
 * Thrown when a call to the backend fails: the transport failed (the I/O or protocol error is the
 * cause, and its text starts the message), the service answered with a status outside 2xx, or a
 * log upload was refused.
 */
public class RemoteException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * HTTP status of the refused answer; 0 when there was none.
	 */
	private final int httpCode;

	/**
	 * No status and no cause: the message and cause are null and httpCode is 0.
	 */
	public RemoteException() {
		super();
		this.httpCode = 0;
	}

	/**
	 * @param httpCode
	 *            - status code the service answered with
	 * @param message
	 *            - one of the ExceptionConstants texts, e.g. DEVICE_LOOKUP_FAILED
	 */
	public RemoteException(int httpCode, String message) {
		super(message);
		this.httpCode = httpCode;
	}

	/**
	 * The message is the cause's toString, which begins with its text. httpCode stays 0.
	 */
	public RemoteException(Throwable cause) {
		super(cause);
		this.httpCode = 0;
	}

}
