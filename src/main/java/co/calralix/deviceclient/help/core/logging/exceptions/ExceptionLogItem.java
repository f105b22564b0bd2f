/*
 * One captured exception as six strings: date, application, device brand and model, message and
 * stack trace.
 */
package co.calralix.deviceclient.help.core.logging.exceptions;

public class ExceptionLogItem {
	private String logDate;
	private String application;
	private String deviceBrand;
	private String deviceModel;	
	private String message;
	private String stackTrace;
	
	/**
	 * Parameter order matches the column order used by the DAO's createContentValues and
	 * getLogItem; the values are fixed after construction because there are no setters.
	 */
	public ExceptionLogItem(String logDate, String application,
			String deviceBrand, String deviceModel, String message,
			String stackTrace) {
		super();
		this.logDate = logDate;
		this.application = application;
		this.deviceBrand = deviceBrand;
		this.deviceModel = deviceModel;
		this.message = message;
		this.stackTrace = stackTrace;
	}
	
	public String getApplication() {
		return application;
	}	
	public String getDeviceBrand() {
		return deviceBrand;
	}	
	public String getDeviceModel() {
		return deviceModel;
	}
	
	public String getLogDate() {
		return logDate;
	}
	public String getMessage() {
		return message;
	}
	public String getStackTrace() {
		return stackTrace;
	}	
	
		
}
