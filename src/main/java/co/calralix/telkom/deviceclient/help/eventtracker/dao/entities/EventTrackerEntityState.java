/*
 * Holds integer state codes for stored events; the private constructor prevents instances.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.dao.entities;

public class EventTrackerEntityState {
    public static final int READY_TO_SEND            = 0;
    public static final int PENDING_LOCATION         = 1;

    private EventTrackerEntityState() {}
}
