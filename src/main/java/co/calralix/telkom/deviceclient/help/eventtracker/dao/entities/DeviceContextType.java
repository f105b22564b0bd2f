/*
 * Enumerates two device context kinds: recent articles and recent apps.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.dao.entities;

public enum DeviceContextType {
    MOST_RECENT_ARTICLES,
    MOST_RECENT_APPS
}
