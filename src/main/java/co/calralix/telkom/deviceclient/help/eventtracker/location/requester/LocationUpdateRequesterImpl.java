package co.calralix.telkom.deviceclient.help.eventtracker.location.requester;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Implementation of location update requester. Gets the most fresh value between GPS and network providers.
 */
public class LocationUpdateRequesterImpl implements ILocationUpdateRequester {

    /** The location manager. */
    private final LocationManager locationManager;

    /**
     * Instantiates a new location update requester impl.
     *
     * @param context the context
     */
    public LocationUpdateRequesterImpl(final Context context) {
        // The location manager is fetched once here and reused for every lookup.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Picks the location with the later fix time and returns the other one when either is null. If
     * both are null it returns null. On equal times the right-hand value wins.
     */
    private Location fresh(final Location left, final Location right) {
        Location location = null;
        if (left == null) {
            location = right;
        } else {
            if (right == null) {
                location = left;
            } else {
                if (left.getTime() > right.getTime()) {
                    location = left;
                } else {
                    location = right;
                }
            }
        }
        return location;
    }

    private Location getLastKnownLocation(final String provider) {
        return locationManager.getLastKnownLocation(provider);
    }

    /*
     * (non-Javadoc)
     * @see co.calralix.telkom.deviceclient.help.eventtracker.location.requester.ILocationUpdateRequester#getLastKnownLocation()
     */
    @Override
    public Location getLastKnownLocation() {
        // GPS is passed as the left argument, so when the two fix times are equal the network
        // location is returned.
        return fresh(getLastKnownLocation(LocationManager.GPS_PROVIDER),
                getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
    }

}
