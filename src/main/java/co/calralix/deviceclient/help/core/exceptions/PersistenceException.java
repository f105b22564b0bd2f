package co.calralix.deviceclient.help.core.exceptions;

/**
 * Thrown by the logging DAOs and loggers when the local database can not be opened, read or
 * written; the SQLite failure is kept as the cause.
 */
public class PersistenceException extends Exception {

	/**
	 * Constant stream version; change it only when the serialized fields change.
	 */
	private static final long serialVersionUID = 1L;

	public PersistenceException(Throwable cause) {
		super(cause);
	}

}
