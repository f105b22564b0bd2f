/*
 * Accepts one item of type T for recording; may throw PersistenceException.
 */
package co.calralix.deviceclient.help.core.logging;

import co.calralix.deviceclient.help.core.exceptions.PersistenceException;

public interface LoggingManager<T> {
	void recordLogItem(T item) throws PersistenceException;
}
