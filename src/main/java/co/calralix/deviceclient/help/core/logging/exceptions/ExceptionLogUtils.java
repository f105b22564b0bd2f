/*
 * Helpers that turn an exception into an ExceptionLogItem and render items as text.
 * buildExceptionLog stamps the item with the current time and device details, and
 * stackTraceToString produces the trace string it stores.
 */
package co.calralix.deviceclient.help.core.logging.exceptions;

import co.calralix.deviceclient.help.core.context.DCApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExceptionLogUtils {
	
	private static final String NEW_LINE_SPECIAL_CHAR = "[NEW_LINE]";
	 
	public static ExceptionLogItem buildExceptionLog(String message, String stackTrace){		
		// A missing manufacturer or model becomes an empty string, so the stored item never holds
		// null for either.
		String deviceBrand = DCApplication.getDeviceInfo().getManufacturer()==null? "":DCApplication.getDeviceInfo().getManufacturer();
		String deviceModel = DCApplication.getDeviceInfo().getDeviceModel()==null? "":DCApplication.getDeviceInfo().getDeviceModel();
		Date currDate = new Date(System.currentTimeMillis());
		// The date uses the device's default time zone, for example "2024-03-05 14:07:09", with
		// 24-hour hours.
		String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currDate);
		return new ExceptionLogItem( dateStr,"WDS",deviceBrand, deviceModel, message, stackTrace);
		
	}
	
	/**
	 * Each item starts with a newline and lists labelled fields; unlike the uploader's version,
	 * nothing is escaped, and an empty list gives "".
	 */
	public static String convertToText(List<ExceptionLogItem> logMessages){
		StringBuilder sb = new StringBuilder();
		for (ExceptionLogItem log : logMessages){
			String msg = "\n"+
			"date: " + log.getLogDate() + "\n" +
			"application: " + log.getApplication() + "\n" +
			"devicebrand: " + log.getDeviceBrand() + "\n" +
			"devicemodel: " + log.getDeviceModel() + "\n" +
			"message:\n" + log.getMessage() + "\n" +
			"stacktrace:\n" + log.getStackTrace() + "\n";
			sb.append(msg);
		}
		return sb.toString();
	}
	
	/**
	 * Each frame is followed by the marker, so frames a and b give "a[NEW_LINE]b[NEW_LINE]"; an
	 * exception with no frames gives "". The message is not included.
	 */
	public static String stackTraceToString(Throwable e) {
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement element : e.getStackTrace()) {
			sb.append(element.toString());
			sb.append(NEW_LINE_SPECIAL_CHAR);
		}
		return sb.toString();
	}
	
}
