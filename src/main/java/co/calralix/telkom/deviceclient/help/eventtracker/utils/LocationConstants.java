package co.calralix.telkom.deviceclient.help.eventtracker.utils;

/**
 * Auxilary location constants.
 */
public class LocationConstants {

    /** The Constant NUMBER_FIVE. */
    private static final int NUMBER_FIVE = 5;

    /** The Constant NUMBER_TEN. */
    private static final int NUMBER_TEN = 10;

    /** The Constant NUMBER_ZERO. */
    private static final int NUMBER_ZERO = 0;

    /** The Constant TIME_SECONDS_IN_MINUTE. */
    private static final long TIME_SECONDS_IN_MINUTE = 60L;

    /** The Constant TIME_MINUTES_IN_HOUR. */
    private static final long TIME_MINUTES_IN_HOUR = 60L;

    /** The Constant TIME_MILLIS_IN_SECOND. */
    private static final long TIME_MILLIS_IN_SECOND = 1000L;

    /**
     * How much time after last known GPS location is considered expired (in milliseconds).
     */
    public static final long LOCATION_DATA_EXPIRED = TIME_SECONDS_IN_MINUTE * TIME_MILLIS_IN_SECOND * NUMBER_TEN;

    /** The Constant GPS_UPDATE_DISTANCE_MIN. */
    public static final int GPS_UPDATE_DISTANCE_MIN = NUMBER_ZERO;

    /** The Constant GPS_UPDATE_TIME_MIN. */
    public static final long GPS_UPDATE_TIME_MIN = NUMBER_ZERO;

    /** The Constant GPS_UPDATE_TIME_MAX. */
    public static final long GPS_UPDATE_TIME_MAX = TIME_SECONDS_IN_MINUTE * TIME_MILLIS_IN_SECOND * NUMBER_FIVE;

    /** The Constant GPS_PASSIVE_UPDATE_TIME_INTERVAL. */
    public static final long GPS_PASSIVE_UPDATE_TIME_INTERVAL = TIME_MINUTES_IN_HOUR * TIME_SECONDS_IN_MINUTE
            * TIME_MILLIS_IN_SECOND;

    /**
     * Instantiates a new location constants.
     */
    private LocationConstants() {
    }
}
