/*
 * Mutable holder of what the troubleshooter shows: a layout id, a description and log text. Fields
 * stay 0 or null until set.
 */
package co.calralix.deviceclient.help.core.connectivity;

public class TShooterViewModel {
	
	private int layoutId;
	private String describe;
	private String logs;
	public String getDescribe() {
		return describe;
	}
	public int getLayoutId() {
		return layoutId;
	}
	public String getLogs() {
		return logs;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	public void setLogs(String logs) {
		this.logs = logs;
	}
	
	
}
