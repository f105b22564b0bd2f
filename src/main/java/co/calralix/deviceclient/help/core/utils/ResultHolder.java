/*
 * Immutable holder for an operation's outcome: a data value, a success flag and an exception. The
 * one-argument factories fill in the other two fields for the usual success or failure case.
 */
package co.calralix.deviceclient.help.core.utils;

public class ResultHolder<T> {

	private final T data;
	private final boolean successful;
	private final Exception exception;
	
	public ResultHolder(T data, boolean successful, Exception exception) {
		super();
		this.data = data;
		this.successful = successful;
		this.exception = exception;
	}

	public boolean successful() {
		return successful;
	}

	public T getData() {
		return data;
	}
	
	public Exception getException() {
		return exception;
	}

	@Override
	public String toString() {
		return "Holder [data=" + data + ", successful=" + successful
				+ ", exception=" + exception + "]";
	}
	
	/**
	 * Does not check that the three values agree, so a caller can pass successful as true together
	 * with an exception.
	 */
	public static <T> ResultHolder<T> hold(T data, boolean successful, Exception exception) {
	    return new ResultHolder<T>(data, successful, exception);
	}
	
	public static <T> ResultHolder<T> hold(T data) {
	    return hold(data, true, null);
	}
	
	/**
	 * Failure form: data is null and successful is false.
	 */
	public static <T> ResultHolder<T> hold(Exception exception) {
	    return hold(null, false, exception);
	}
	
}
