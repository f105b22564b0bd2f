/*
 * Receives speed test events: each direction's start, its progress in elapsed whole seconds, its
 * final speed, then one overall finish.
 */
package co.calralix.telkom.deviceclient.help.speedtest;

import co.calralix.telkom.deviceclient.help.speedtest.base.SpeedEntity;

public interface SpeedTestResultsListener {
	
	void onSpeedTestFinish();
	void onDownloadFinish(SpeedEntity speedEntity);
	void onUploadFinish(SpeedEntity speedEntity);
	void onDownloadProgress(int tickValue);
	void onUploadProgress(int tickValue);
	void onUploadStarted();
	void onDownloadStarted();

}
