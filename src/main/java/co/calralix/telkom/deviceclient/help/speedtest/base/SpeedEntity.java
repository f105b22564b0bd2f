/*
 * Holds one speed value with its unit, defaulting to 0 kbps; SpeedTestPerformer fills it and
 * toString renders it.
 */
package co.calralix.telkom.deviceclient.help.speedtest.base;

import java.util.Formatter;

public class SpeedEntity {
	
	private double speed = 0;
	private SpeedMeasures measure = SpeedMeasures.KBPS;
	
	public SpeedMeasures getMeasure() {
		return measure;
	}
	
	public double getSpeed() {
		return speed;
	}
	
	public void setMeasure(SpeedMeasures measure) {
		this.measure = measure;
	}
	
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	
	@Override
	public String toString() {	
		Formatter formatter = new Formatter();
		try {
			// Rounds to a whole number in the default locale: 1.6 Mbps prints as "2 Mbps".
			return formatter.format("%.0f %s", speed, measure.getMeasure()).toString();
		} finally {
			formatter.close();
		}
	}

}
