package co.calralix.deviceclient.help.core.logging.troubleshooting;

import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.logging.LoggingManager;
import co.calralix.deviceclient.help.core.remoting.http.RemoteServiceClient;

/*
 * Records troubleshoot log items to the SQLite data-base, where they are kept
 * until uploaded to the remote server
 */
public class TroubleshootSQLiteLogger implements
		LoggingManager<TroubleshootLogItem> {
	/**
	 * Layered limit: this instance's maximum is checked before the dao's fixed 1000-row cap, so
	 * the smaller of the two wins.
	 */
	private TroubleshootLoggingSqlLiteDao loggingDao;
	private RemoteServiceClient remoteServiceClient;
	private int recordsBufferLimit;
	private int recordsMaximumLimit;

	public TroubleshootSQLiteLogger(
			TroubleshootLoggingSqlLiteDao loggingDao,
			RemoteServiceClient remoteServiceClient, int recordsBufferLimit,
			int recordsMaximumLimit) {
		this.loggingDao = loggingDao;
		this.remoteServiceClient = remoteServiceClient;
		this.recordsBufferLimit = recordsBufferLimit;
		this.recordsMaximumLimit = recordsMaximumLimit;
	}

	@Override
	public synchronized void recordLogItem(
			TroubleshootLogItem item) throws PersistenceException {
		// Opens and closes the database around each item so no connection is held between log
		// calls.
		loggingDao.open();
		try {
			// data limit reached
			if (loggingDao.getLogItemsCount() >= recordsMaximumLimit) {
				return;
			}
			// add log item to data-base
			loggingDao.addLogItem(item);
		} finally {
			loggingDao.close();
		}
	}
}
