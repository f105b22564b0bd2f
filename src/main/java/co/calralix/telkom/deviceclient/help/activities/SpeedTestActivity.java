/*
 * Runs a network speed test as soon as the screen is created and again on each start action,
 * showing live progress and then the results. actionStartSpeedTest resets both progress bars,
 * shows the progress layouts, and gives a new SpeedTestActivityHandler to a new
 * SpeedTestPerformer. The handler then calls the public methods here. initDownloadOperation and
 * initUploadOperation set a shared flag that decides which bar setProgressValue moves, so each
 * start call must come before its progress calls. The sub-result methods fill in the speed and
 * star level for each direction, and changeVisibilityOfSpeedTestResults(false) at the end swaps in
 * the results layouts.
 */
package co.calralix.telkom.deviceclient.help.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.base.BaseMenuActivity;
import co.calralix.telkom.deviceclient.help.activities.handlers.SpeedTestActivityHandler;
import co.calralix.telkom.deviceclient.help.activities.helpers.HideHelper;
import co.calralix.telkom.deviceclient.help.activities.utils.NotificationUtils;
import co.calralix.telkom.deviceclient.help.speedtest.SpeedTestPerformer;
import co.calralix.telkom.deviceclient.help.speedtest.base.SpeedEntity;
import co.calralix.telkom.deviceclient.help.speedtest.contenttype.SpeedContentTypesBuilder;
import co.calralix.telkom.deviceclient.help.speedtest.contenttype.SpeedRate;
import co.calralix.telkom.deviceclient.help.view.CustomRateViewLayout;

public class SpeedTestActivity extends BaseMenuActivity {

    /**
     * Chooses the bar that setProgressValue drives. It is false until a start callback arrives, so
     * any earlier progress goes to the upload bar.
     */
    private boolean isDownloadProgress = false;
    private ProgressBar downloadProgressBar;
    private ProgressBar uploadProgressBar;
    private TextView downloadProgressText;
    private TextView uploadProgressText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);

        downloadProgressBar = (ProgressBar)findViewById(R.id.download_progress_bar);
        uploadProgressBar = (ProgressBar)findViewById(R.id.upload_progress_bar);
        downloadProgressText = (TextView)findViewById(R.id.download_progress_text);
        uploadProgressText = (TextView)findViewById(R.id.upload_progress_text);

        // Null is accepted because the method never reads its view. The bar and text fields must
        // already be bound here, since initProgressBar uses them straight away.
        actionStartSpeedTest(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the notification that actionHide posts when the user comes back to this screen.
        NotificationUtils.hideNotification(this);
    }

    @Override
    public String getName() {
        return SpeedTestActivity.class.getSimpleName();
    }

    @Override
    public void handleResult(Object result) { }

    public void actionBack(View v) {
        onBackPressed();
    }

    public void actionStartSpeedTest(View v) {
        initProgressBar(downloadProgressBar, downloadProgressText);
        initProgressBar(uploadProgressBar, uploadProgressText);
        changeVisibilityOfSpeedTestResults(true);

        // Each start builds a fresh performer and handler, so a rerun begins with no stored
        // download or upload speed.
        SpeedTestPerformer speedTest = new SpeedTestPerformer(new SpeedTestActivityHandler(this));
        speedTest.startWork();
    }

    /**
     * Passes the same bits-per-second value to every SpeedRate the builder generates for this
     * activity. The handler calls it once the whole test finishes.
     */
    public void rateDownloadSpeed(double downRate){
        for (SpeedRate speedRate : SpeedContentTypesBuilder.generate(this)) {
            speedRate.rateType(downRate);
        }
    }

    /**
     * True shows the progress layouts and hides every results layout, false does the reverse.
     */
    public void changeVisibilityOfSpeedTestResults(boolean showProgress){
        changeViewVisibility(R.id.speed_test_download_progress_layout, !showProgress);
        changeViewVisibility(R.id.speed_test_upload_progress_layout, !showProgress);
        changeViewVisibility(R.id.speed_test_download_results_layout, showProgress);
        changeViewVisibility(R.id.speed_test_upload_results_layout, showProgress);
        changeViewVisibility(R.id.speed_test_results_linear_layout, showProgress);
    }

    public void showDownloadSubResults(SpeedEntity downSpeed, int downRate) {
        // String.valueOf gives the entity's toString, or "null" if no entity was passed.
        setTextToTextView(R.id.speed_test_download_rate_numeric, String.valueOf(downSpeed));
        setLevelToCustomRateView(R.id.speed_test_download_subresult, downRate);
        // Only the download pair is swapped here, so the upload side keeps showing progress until
        // its own result arrives.
        changeViewVisibility(R.id.speed_test_download_progress_layout, true);
        changeViewVisibility(R.id.speed_test_download_results_layout, false);

    }

    public void showUploadSubResults(SpeedEntity uploadSpeed, int uploadRate) {
        setTextToTextView(R.id.speed_test_upload_rate_numeric, String.valueOf(uploadSpeed));
        setLevelToCustomRateView(R.id.speed_test_upload_subresult, uploadRate);
        changeViewVisibility(R.id.speed_test_upload_progress_layout, true);
        changeViewVisibility(R.id.speed_test_upload_results_layout, false);
    }

    public void initDownloadOperation() {
        isDownloadProgress = true;
    }

    public void initUploadOperation() {
        isDownloadProgress = false;
    }

    /**
     * Routes one progress value to the bar chosen by isDownloadProgress and refreshes that bar's
     * percentage text from the bar's stored progress.
     */
    public void setProgressValue(int value) {
        if (isDownloadProgress)  {
            downloadProgressBar.setProgress(value);
            downloadProgressText.setText(formatProgressResult(downloadProgressBar));
        } else{
            uploadProgressBar.setProgress(value);
            uploadProgressText.setText(formatProgressResult(uploadProgressBar));
        }
    }

    /**
     * Scales the bar's progress to its max, for example 2 of max 3 gives 66.67 and "%.0f" prints
     * "67%".
     */
    public String formatProgressResult(ProgressBar progressBar) {
        double progressValue = progressBar.getProgress();
        double max = progressBar.getMax();
        return String.format("%.0f", (progressValue * 100.0 / max)) + "%";
    }

    /**
     * Resets the bar to 0 and "0%" and makes the bar visible, because false means not hidden.
     */
    private void initProgressBar(ProgressBar progressBar, TextView progressText) {
        progressBar.setProgress(0);
        progressText.setText("0%");
        changeViewVisibility(progressBar, false);
    }

    private void setTextToTextView(int id, CharSequence text) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(text);
    }

    private void setLevelToCustomRateView(int id, int subcat) {
        CustomRateViewLayout subResult = (CustomRateViewLayout) findViewById(id);
        // The activity itself is passed along with the level, as setViewRateLevel takes both.
        subResult.setViewRateLevel(this, subcat);
    }

    /**
     * True means GONE and false means VISIBLE.
     */
    private void changeViewVisibility(int elementId, boolean hide){
        View view = findViewById(elementId);
        changeViewVisibility(view, hide);
    }

    /**
     * GONE also frees the view's layout space, unlike INVISIBLE.
     */
    private void changeViewVisibility(View view, boolean hide) {
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void actionContactSupport(View view) {
        Intent intent = new Intent(this, ContactSupportActivity.class);
        startActivity(intent);
    }

    /**
     * Moves the task to the background and posts a notification; onResume removes it again.
     */
    public void actionHide(View v) {
        HideHelper.actionHideAndShowNotification(this);
    }

}
