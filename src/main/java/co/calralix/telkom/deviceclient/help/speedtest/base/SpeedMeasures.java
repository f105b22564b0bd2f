/*
 * Lists the two speed units, each carrying the label printed after the number.
 */
package co.calralix.telkom.deviceclient.help.speedtest.base;

public enum SpeedMeasures {
	
	KBPS ("kbps"),
	MBPS ("Mbps");
	
	private final String measure;
	
	private SpeedMeasures(String measure) {
		this.measure = measure;
	}
	
	public String getMeasure() {
		return measure;
	}

}
