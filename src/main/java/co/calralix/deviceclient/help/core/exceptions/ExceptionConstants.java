/*
 * Gathers the message texts the client uses for its errors, as constants of an interface, so the
 * fields are implicitly public, static and final and any class can read them. Entries holding %s
 * are format patterns that need one value filled in, such as a class or service name. The two
 * 'Context' null messages have identical text, so the message alone cannot tell them apart.
 */
package co.calralix.deviceclient.help.core.exceptions;

public interface ExceptionConstants {

	public static final String REMOTE_EXCEPTION = "HttpHostConnectException: Connection to";
	public static final String REMOTE_EXCEPTION_UNKNOWN_HOST = "UnknownHostException: Unable to resolve host";

	public static final String APPLICATION_NOT_INITIALIZED = "DeviceClientApplication object is not intialized";
	public static final String WRONG_DEVICE_CLIENT_CONTEXT_CLASS_SPECIFICATION = "Device Client Context class '%s' is not valid";
	public static final String RESOURCE_HELPER_NOT_INITIALIZED = "Resource Helper should be properly initialized before usage";
	public static final String APPLICATION_SERVICE_NOT_SPECIFIED = "Application service '%s' is not specified";
	public static final String WRITING_TO_LOCAL_DB_FAILED = "Saving data to local database has failed";
	public static final String DEVICE_LOOKUP_FAILED = "The device id was not found";
	public static final String EXCEPTIONAL_SITUATION = "Unexpected exceptional situation";
	public static final String INCOMING_PARAMETER_IS_NOT_VALID = "Incoming parameter is not valid";
	public static final String WRONG_DEVICE_CLIENT_CONTEXT_INITIALIZATION = "Incoming parameter 'Context' can not be null";
	public static final String WRONG_RESOURCE_HELPER_INITIALIZATION = "Incoming parameter 'Context' can not be null";
	public static final String REMOTE_EXCEPTION_BAD_RESPONSE = "Remote service returned bad response";

}
