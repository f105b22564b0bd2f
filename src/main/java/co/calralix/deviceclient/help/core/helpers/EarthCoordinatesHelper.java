package co.calralix.deviceclient.help.core.helpers;

/**
 * Provides help related to Earth's coordinate system (latitude, longitude).
 */
public class EarthCoordinatesHelper {

	/**
	 * Earth radius used for the conversions.
	 */
	private static final double EARTHRADIUS = 6366198;
	/**
	 * Lower bound for the local radius, so that the division near the poles
	 * never divides by zero.
	 */
	private static final int MINIMUM_RADIUS = 100;

	/**
	 * Convert a distance to degrees of longitude at the given latitude.
	 * 
	 * @param distance
	 *            - distance in metres
	 * @param latitude
	 *            -Coordinate
	 * @return degrees of longitude
	 */
	public static double metersToLongitude(int distance, double latitude) {
		double r;
		double latArc;
		latArc = Math.toRadians(latitude);
		// The radius of the circle of latitude shrinks with cos(latitude). It is clamped to 100 so
		// the poles never divide by zero, e.g. about 3183099 at 60 degrees.
		r = Math.max(EARTHRADIUS * Math.cos(latArc), MINIMUM_RADIUS);
		// For example, 1000 at the equator gives about 0.009 degrees.
		double rad = distance / r;
		return Math.toDegrees(rad);
	}

	/**
	 * Convert a distance to degrees of latitude.
	 * 
	 * @param distance
	 *            - distance in metres
	 * @return degrees of latitude
	 */
	public static double metersToLatitude(int distance) {
		// 1000 gives about 0.009 degrees at any latitude.
		return Math.toDegrees(distance / EARTHRADIUS);
	}
}
