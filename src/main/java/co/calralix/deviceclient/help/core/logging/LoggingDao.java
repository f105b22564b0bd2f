/*
 * Declares storage for LogItem records, with open and close around adding, counting, reading all
 * and clearing; every operation may throw PersistenceException.
 */
package co.calralix.deviceclient.help.core.logging;

import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.logging.interaction.LogItem;

import java.util.List;

public interface LoggingDao {
	void open() throws PersistenceException;
	long addLogItem(LogItem log) throws PersistenceException;
	long getLogItemsCount() throws PersistenceException;
	List<LogItem> selectAllLogItems() throws PersistenceException;
	long clearLogItems() throws PersistenceException;
	void close() throws PersistenceException;
}
