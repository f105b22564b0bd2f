/*
 * Receives the speed test callbacks from SpeedTestPerformer and forwards each one to
 * SpeedTestActivity. Start callbacks switch which bar later progress values fill. Per-direction
 * finish callbacks store the measured entity, turn it into a star level and show it.
 * onSpeedTestFinish rates the stored download speed, swaps to the results view and sends an event
 * record. The stored entities are shared state between the two kinds of finish callback, so the
 * per-direction ones must run first.
 */
package co.calralix.telkom.deviceclient.help.activities.handlers;

import android.os.Handler;

import co.calralix.telkom.deviceclient.help.activities.SpeedTestActivity;
import co.calralix.telkom.deviceclient.help.eventtracker.controller.EventTrackerDataHelperController;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.InvocationMethod;
import co.calralix.telkom.deviceclient.help.speedtest.SpeedTestPerformer;
import co.calralix.telkom.deviceclient.help.speedtest.SpeedTestResultsListener;
import co.calralix.telkom.deviceclient.help.speedtest.base.SpeedEntity;
import co.calralix.telkom.deviceclient.help.speedtest.contenttype.SpeedRate;
import co.calralix.telkom.deviceclient.help.speedtest.contenttype.StreamContentType;
import co.calralix.telkom.deviceclient.help.speedtest.contenttype.TrafficContentType;

public class SpeedTestActivityHandler extends Handler implements SpeedTestResultsListener {

    private final SpeedTestActivity activity;

    /**
     * Both speeds stay null until their finish callback runs. In that case String.valueOf sends
     * "null" in the event record.
     */
    private SpeedEntity downloadSpeed;
    private SpeedEntity uploadSpeed;

    public SpeedTestActivityHandler(SpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeedTestFinish(){
        // Rates first and then shows the results, so the content ratings are set before the
        // layouts become visible.
        rateDownloadSpeed();
        activity.changeVisibilityOfSpeedTestResults(false);
        // The speeds go out as strings, with the current wall-clock time and a user-initiated
        // marker.
        new EventTrackerDataHelperController(activity).sendSpeedTestEntity(String.valueOf(downloadSpeed),
                String.valueOf(uploadSpeed), System.currentTimeMillis(), InvocationMethod.USERINITIATED);
    }

    @Override
    public void onDownloadStarted() {
        activity.initDownloadOperation();
    }

    @Override
    public void onUploadStarted() {
        activity.initUploadOperation();
    }

    @Override
    public void onUploadFinish(SpeedEntity uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
        // Upload is scored against the same traffic and stream lists as download, using its
        // bits-per-second value.
        int uploadRate = SpeedRate.getStarsForGeneralDownloadContent(
                SpeedTestPerformer.getSpeedInBitsPerSecond(uploadSpeed),
                TrafficContentType.getGeneralDownloadRateLists(),
                StreamContentType.getGeneralDownloadRateLists());
        activity.showUploadSubResults(this.uploadSpeed, uploadRate);
    }

    @Override
    public void onDownloadFinish(SpeedEntity downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
        int downRate = SpeedRate.getStarsForGeneralDownloadContent(
                SpeedTestPerformer.getSpeedInBitsPerSecond(downloadSpeed),
                TrafficContentType.getGeneralDownloadRateLists(),
                StreamContentType.getGeneralDownloadRateLists());
        activity.showDownloadSubResults(this.downloadSpeed, downRate);
    }

    @Override
    public void onUploadProgress(int uploadProgressData) {
        activity.setProgressValue(uploadProgressData);
    }

    @Override
    public void onDownloadProgress(int downloadProgressData) {
        activity.setProgressValue(downloadProgressData);
    }

    /**
     * Converts the stored download entity to bits per second and passes it to the activity, which
     * rates every content type with that value.
     */
    public void rateDownloadSpeed(){
        double downloadSpeedInBitsPerSecond = SpeedTestPerformer.getSpeedInBitsPerSecond(downloadSpeed);
        activity.rateDownloadSpeed(downloadSpeedInBitsPerSecond);
    }

    public void setDownloadSpeedEntity(SpeedEntity downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }
}
