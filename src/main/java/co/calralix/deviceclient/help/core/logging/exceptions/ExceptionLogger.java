package co.calralix.deviceclient.help.core.logging.exceptions;

import android.app.Activity;

import co.calralix.deviceclient.help.core.R;
import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.logging.interaction.LoggingSqlLiteDao;
import co.calralix.deviceclient.help.core.remoting.http.impl.HttpRemoteServiceClient;

public class ExceptionLogger {
	/**
	 * Tries an immediate upload first and stores the item locally only if that call throws. The
	 * record limits are read from the application's string resources (the activity may be null),
	 * so a non-numeric value throws NumberFormatException out of this method.
	 */
	public static void log(Throwable ex, Activity activity){
		String message = ex.getMessage();
		String stackTrace = ExceptionLogUtils.stackTraceToString(ex);
		
		ExceptionLogItem logItem = ExceptionLogUtils.buildExceptionLog(message, stackTrace);
		try {
			ExceptionLogUploader.uploadItemToServer(logItem);
		} catch (Exception e) {		
			try {
				int recordsBufferLimit = Integer.parseInt(DCApplication.getContext().getString(R.string.logging_max_buffer_records));
				int recordsLimit = Integer.parseInt(DCApplication.getContext().getString(R.string.logging_max_db_records));
				
				ExceptionSQLiteLogger exceptionLogger = new ExceptionSQLiteLogger(
						new LoggingSqlLiteDao(DCApplication.getContext()), new HttpRemoteServiceClient(),
						recordsBufferLimit, recordsLimit);	
				
				// Failures in local storage are silently dropped.
				exceptionLogger.recordLogItem(logItem);				
			} catch (PersistenceException e1) {

			}			
		}		
	}
}
