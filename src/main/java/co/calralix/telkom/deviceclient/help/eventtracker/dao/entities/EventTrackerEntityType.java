/*
 * Enumerates the six event kinds; EventTrackerEntityDto switches on each.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.dao.entities;

public enum EventTrackerEntityType {
    CRASH_LOG,
    SPEED_TEST,
    DEVICE_STATUS,
    DEVICE_DEFAULT,
    HELPTOPICSBACKFILL,
    DEVICE_CONTEXT
}
