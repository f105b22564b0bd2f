package co.calralix.deviceclient.help.core.logging.exceptions;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.remoting.http.impl.HttpRemoteServiceClient;

import java.util.ArrayList;
import java.util.List;

public class ExceptionLogUploader {
	
	private static final String SPACE_SPECIAL_CHAR = "[SPACE]";
	private static final String NEW_LINE_SPECIAL_CHAR = "[NEW_LINE]";
	
	/**
	 * Sends a single item immediately and does not touch the database. A send that fails throws,
	 * so that the caller can keep the item.
	 */
	public static void uploadItemToServer(ExceptionLogItem log) throws Exception{
			List<ExceptionLogItem> logMessages = new ArrayList<ExceptionLogItem>();
			logMessages.add(log);
			String convertedLog = ExceptionLogUploader.convertToText(logMessages);
			new HttpRemoteServiceClient().submitValue("logmessage", convertedLog);
	}
	
	/**
	 * Does nothing when the read fails (null) or the table is empty. Only the rows sent are
	 * deleted, and only once the send went through.
	 */
	public static void uploadToServer(){
		List<ExceptionLogItem> logMessages = getLogsFromDB();
		if (logMessages!=null && logMessages.size()>0){
			// Only the 10 most recent entries are uploaded
			if (logMessages.size()>10)
				logMessages = logMessages.subList(logMessages.size()-10, logMessages.size());
			String convertedLog = ExceptionLogUploader.convertToText(logMessages);
			if (submitLogMessageToServer(convertedLog)) {
				clearLogs(logMessages.size());
			}
		}
	}		
	
	private static void clearLogs(int count){
		ExceptionLoggingSqlLiteDao dao = new ExceptionLoggingSqlLiteDao(DCApplication.getContext());
		try {
			dao.open();
			dao.clearLastLogItems(count);
		} catch (PersistenceException e) {
			e.printStackTrace();
		}finally{
			try {
				dao.close();
			} catch (PersistenceException e) {}
		}
	}
	
	private  static String convertToText(List<ExceptionLogItem> logMessages){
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
		String res = sb.toString();		
		// Spaces and newlines become bracketed markers, and braces and angle brackets become
		// underscores. For example, "a b\n" becomes "a[SPACE]b[NEW_LINE]".
		return res.replace(" ", SPACE_SPECIAL_CHAR).replace("\n", NEW_LINE_SPECIAL_CHAR).replace("{", "_").replace("}", "_").replace("<", "_").replace(">", "_");
	}
	
	/**
	 * Returns null rather than an empty list if opening or querying fails.
	 */
	private static List<ExceptionLogItem> getLogsFromDB(){
		List<ExceptionLogItem> logItems = null;
		ExceptionLoggingSqlLiteDao dao = new ExceptionLoggingSqlLiteDao(DCApplication.getContext());
		try {
			dao.open();
			logItems = dao.selectAllLogItems();
		} catch (PersistenceException e) {
			e.printStackTrace();	
		}finally{
			try {
				dao.close();
			} catch (PersistenceException e) {}
		}
		return logItems;		
	}
	
	/**
	 * Returns false when the send failed or the server refused it.
	 */
	private static boolean submitLogMessageToServer(String logMessage){
		try {
			HttpRemoteServiceClient httpClient = new HttpRemoteServiceClient();
			httpClient.submitValue("logmessage", logMessage);	
			return true;
		} catch (Exception e) {
			return false;
		}		
	}
}
