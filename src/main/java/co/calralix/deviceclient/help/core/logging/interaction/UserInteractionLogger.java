package co.calralix.deviceclient.help.core.logging.interaction;

import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.exceptions.RemoteException;
import co.calralix.deviceclient.help.core.logging.LoggingDao;
import co.calralix.deviceclient.help.core.logging.LoggingManager;
import co.calralix.deviceclient.help.core.remoting.http.RemoteServiceClient;
import co.calralix.deviceclient.help.core.utils.ParsingUtils;

import java.util.List;

/**
 * Buffers items in SQLite and uploads the whole table once the row count reaches
 * recordsBufferLimit.
 */
public class UserInteractionLogger implements LoggingManager<LogItem>{
	
	private static final String TAG = UserInteractionLogger.class.getSimpleName();
	
	private LoggingDao loggingDao;
	
	private RemoteServiceClient remoteServiceClient;
	
	private int recordsBufferLimit;
	
	private int recordsMaximumLimit;

	
	/**
	 * Create an {@link UserInteractionLogger} instance.
	 * 
	 * @param loggingDao the dao for accessing sqlite 
	 * @param remoteServiceClient the remoting service
	 * @param recordsBufferLimit the number of record in DB before sending records to server
	 * @param recordsMaximumLimit the maximum number of records to keep in DB
	 */
	public UserInteractionLogger(LoggingDao loggingDao, RemoteServiceClient remoteServiceClient, 
			int recordsBufferLimit, int recordsMaximumLimit) {
		this.loggingDao = loggingDao;
		this.remoteServiceClient = remoteServiceClient;
		this.recordsBufferLimit = recordsBufferLimit;
		this.recordsMaximumLimit = recordsMaximumLimit;
	}

	@Override
	public synchronized void recordLogItem(LogItem logData) throws PersistenceException {

		loggingDao.open();
		
		// Once recordsMaximumLimit rows are stored, new items are dropped until an upload clears
		// the table.
		if (loggingDao.getLogItemsCount() < recordsMaximumLimit) {
			loggingDao.addLogItem(logData);
		}
		
		// The count is read again after the insert so that the item just added can trigger the
		// upload. With a buffer limit of 10, the tenth stored row sends all ten.
		if (loggingDao.getLogItemsCount() >= recordsBufferLimit) {
			List<LogItem> logItems = loggingDao.selectAllLogItems();
			
			String jsonLogData = ParsingUtils.serializeLogItems(logItems);
			
			try {

				Integer responseCode = remoteServiceClient.sendLogData(jsonLogData);
				
				// Only a status code whose text starts with "2" counts as success; a null code
				// throws here and is treated as a failure too.
				if (!responseCode.toString().startsWith("2")) {
					throw new RemoteException();
				}
				
			} catch (Exception e) {
				// keep the stored items for the next attempt
				loggingDao.close();
				return;
			}
			
			// Rows are cleared only after a successful send, so a failed upload leaves them for
			// the next call. The dao is left open when no upload is due.
			loggingDao.clearLogItems();
			loggingDao.close();
		}
	}

}
