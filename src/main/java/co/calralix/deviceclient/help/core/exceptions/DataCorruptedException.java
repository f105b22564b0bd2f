package co.calralix.deviceclient.help.core.exceptions;

/**
 * Thrown when a 2xx answer of the backend can not be parsed (bad JSON or XML); the parser's
 * failure is kept as the cause.
 */
public class DataCorruptedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message becomes the cause's toString, so the parser's text shows in logs.
	 */
	public DataCorruptedException(Throwable cause) {
		super(cause);
	}

}
