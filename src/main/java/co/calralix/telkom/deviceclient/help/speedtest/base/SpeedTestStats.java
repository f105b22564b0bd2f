/*
 * Names a transfer direction and reads its cumulative byte counter.
 */
package co.calralix.telkom.deviceclient.help.speedtest.base;

public interface SpeedTestStats {
	
	String getName ();
	long getTrafficStats ();
	
}
