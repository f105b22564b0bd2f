package co.calralix.telkom.deviceclient.help.eventtracker.location.requester;

import android.location.Location;

/**
 * Callers get either a location or null, so a null return has to be handled.
 */
public interface ILocationUpdateRequester {

    /**
     * Gets the last known location.
     *
     * @return the last known location
     */
    Location getLastKnownLocation();

}
