/*
 * Measures download and then upload throughput for 16 seconds each, reporting progress and results
 * to a SpeedTestResultsListener. startWork starts a thread that reads the service URL and a timer
 * that samples the app's receive counter. When that timer ends, downloadHandler starts an endless
 * POST on another thread and times the send counter the same way. uploadHandler then shuts the
 * HTTP client down to end the POST and reports the overall finish. Speeds come from counter
 * growth, not from bytes counted by the transfer code.
 */
package co.calralix.telkom.deviceclient.help.speedtest;

import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.SpeedTestActivity;
import co.calralix.telkom.deviceclient.help.speedtest.base.SpeedEntity;
import co.calralix.telkom.deviceclient.help.speedtest.base.SpeedMeasures;
import co.calralix.telkom.deviceclient.help.speedtest.base.SpeedTestStats;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class SpeedTestPerformer {
	
	private static final String TAG = SpeedTestActivity.class.getSimpleName();
	private static final String DOWNLOAD_OPERATION_NAME = "Downloading";
	private static final String UPLOAD_OPERATION_NAME = "Uploading";
	private static final int SPEED_TEST_TIME_PERIOD = 1000 * 16;
	private static final int KILO_SCOPE = 1024;
	private static final int SPEED_TEST_UI_UPDATE_INTERVAL = 1000;
	private String downloadUrl, uploadUrl;
	private SpeedTestResultsListener listener = null;
	private HttpClient httpClient;
	private SpeedTestStats uploadSpeedTestStats;
	private SpeedTestStats downloadSpeedTestStats;
	/**
	 * Counter samples for each direction: entry 0 is the baseline, then one entry per timer tick.
	 */
	private final List<Long> uploadResults = new LinkedList<Long>();
	private final List<Long> downloadResults = new LinkedList<Long>();
	
	/**
	 * Runs once the upload timer has finished; shutting down the connection manager is what ends
	 * the otherwise endless POST, and only then is the listener told the whole test is over.
	 */
	private final Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			super.handleMessage(msg);
			
			httpClient.getConnectionManager().shutdown();
			
			listener.onSpeedTestFinish();
		}
	};
	
	/**
	 * Runs once the download timer has finished and starts the upload phase; the client is created
	 * first because the upload thread and uploadHandler both read this field.
	 */
	private final Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			super.handleMessage(msg);
			
			httpClient = new DefaultHttpClient();
			// The upload's baseline is taken now, so the download's traffic is not counted.
			uploadResults.add(uploadSpeedTestStats.getTrafficStats());
			Thread uploadThread = new Thread() {
				public void run() {
					startUploadProcess(httpClient, uploadUrl);
				}
			};
			uploadThread.start();
			listener.onUploadStarted();
			loadTrafficTrace(uploadSpeedTestStats, uploadResults, uploadHandler);
			
		}
	};
	
	public SpeedTestPerformer(final SpeedTestResultsListener listener) {
		this.listener = listener;
		downloadUrl = DCApplication.getContext().getString(R.string.url_preffix) + DCApplication.getContext().getString(R.string.url_speed_test_service);
		uploadUrl = DCApplication.getContext().getString(R.string.url_preffix) + DCApplication.getContext().getString(R.string.url_speed_test_service);
	}
	
	/**
	 * Converts a reported speed to a plain rate in 1024 steps: 2 Mbps gives 2 × 1024 × 1024 =
	 * 2,097,152. Any measure other than KBPS is treated as MBPS.
	 */
	public static double getSpeedInBitsPerSecond (final SpeedEntity speedEntity) {
		double currentSpeed;
		if (speedEntity.getMeasure()==SpeedMeasures.KBPS) {
			currentSpeed = speedEntity.getSpeed()*KILO_SCOPE;
		} else {
			currentSpeed = speedEntity.getSpeed()*KILO_SCOPE*KILO_SCOPE;
		}
		return currentSpeed;
	}
	
	/**
	 * Samples the byte counter every second for 16 seconds and derives speed from the growth since
	 * the first sample in results, which is recorded before the transfer starts.
	 */
	private void loadTrafficTrace (final SpeedTestStats speedTestStats, final List<Long> results, final Handler handler) { 
		// The timer's callbacks come back on the thread that called this method; the worker
		// threads never touch the results lists or speedEntity.
		new CountDownTimer(SPEED_TEST_TIME_PERIOD, SPEED_TEST_UI_UPDATE_INTERVAL) {
			int tickValue;	
			final int firstPosition = 0;
			long bytes;
			SpeedEntity speedEntity = new SpeedEntity();
			
			public void onTick(long millisUntilFinished) {
				calculateShowedSpeed(millisUntilFinished);
			}
	     		
			public void onFinish() {
				calculateShowedSpeed(0);
				
				// The message is only queued, so the next phase starts after this onFinish
				// returns; when the handler shares this looper, the finish callback below reaches
				// the listener first.
				handler.sendEmptyMessage(0);
				if (speedTestStats.getName().equalsIgnoreCase(DOWNLOAD_OPERATION_NAME)) {
					listener.onDownloadFinish(speedEntity);
				} else {
					listener.onUploadFinish(speedEntity);
				}
			}
			
			private void calculateShowedSpeed (long millisUntilFinished) {
				bytes = speedTestStats.getTrafficStats();
				results.add(bytes);
				// Whole elapsed seconds, truncated: with 15,020 ms left, (16,000 − 15,020) / 1000
				// gives 0; with 14,900 ms left it gives 1.
				tickValue = (int) (((SPEED_TEST_TIME_PERIOD - millisUntilFinished) / 1000));
				if (tickValue >= 1) {
					// Newest sample minus the baseline: baseline 1,000,000 and latest 3,097,152 at
					// tick 16 give 2,097,152 bytes, which is 1024 kbps.
					speedEntity = calculateSpeedInKbps(results.get(results.size()-1)-results.get(firstPosition), tickValue);
				}
				if (speedTestStats.getName().equalsIgnoreCase(DOWNLOAD_OPERATION_NAME)) {
					listener.onDownloadProgress(tickValue);
				} else {
					listener.onUploadProgress(tickValue);
				}
			}
		}.start();
	}
	
	private SpeedEntity calculateSpeedInKbps(long receivedBytes, long sec) {
		SpeedEntity result = new SpeedEntity();
		
		// Bytes become kilobits per second: 4,194,304 × 8 / 1024 / 16 s = 2048 kbps. A zero sec
		// would give infinity or NaN, which the tickValue guard prevents.
		double speedInKbps = (double) receivedBytes * 8 / KILO_SCOPE / sec;
		result.setSpeed(speedInKbps);
		result.setMeasure(SpeedMeasures.KBPS);
		// Strictly above 1024 kbps the unit switches: 2048 kbps becomes 2 Mbps, while exactly 1024
		// stays 1024 kbps.
		if (speedInKbps > KILO_SCOPE) {
			result.setSpeed(speedInKbps/KILO_SCOPE);
			result.setMeasure(SpeedMeasures.MBPS);
		}
		
		return result;
	}
	
	/**
	 * Reads and discards the response body on a worker thread; the timer measures the received
	 * bytes through the receive counter.
	 */
	private void startDownloadProcess(String url) {
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();

			InputStream in = new BufferedInputStream(urlConnection.getInputStream());
			byte[] buffer = new byte[KILO_SCOPE];
			while(in.read(buffer) > 0) {}
		} catch (Exception e) {
			// Any failure is only logged; the timer keeps running and reports whatever counter
			// growth occurred.
			LogHelper.writeLogE(TAG, e.getMessage());
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
	
	private void startUploadProcess(final HttpClient httpClient, final String url) {
		HttpPost httpPost = new HttpPost(url);
		// No length is declared (the body goes chunked) and the stream never ends, so the upload
		// lasts until the client is shut down.
		httpPost.setEntity(new InputStreamEntity(new SpeedTestInputStream(),  -1));
		
		try {
			httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			LogHelper.writeLogE(TAG, e.getMessage());
			httpPost.abort();
		} catch (IOException e) {
			LogHelper.writeLogE(TAG, e.getMessage());
			httpPost.abort();
		}
	}
	
	// Endless stream of dummy bytes used as the upload payload
	private class SpeedTestInputStream extends InputStream {
		/**
		 * Never returns -1, so a reader never reaches end of stream; bulk reads inherited from
		 * InputStream call this once per byte.
		 */
		public int read() throws IOException {
			return 123;
		}
	}
	
	public void startWork() {
		
		// Counts every byte sent by this app's uid during the window.
		uploadSpeedTestStats = new SpeedTestStats() {
			@Override
			public String getName() {
				return UPLOAD_OPERATION_NAME;
			}
			
			@Override
			public long getTrafficStats() {
				int uid = android.os.Process.myUid();
				return TrafficStats.getUidTxBytes(uid);
			}
		};
		
		downloadSpeedTestStats = new SpeedTestStats() {
			@Override
			public String getName() {
				return DOWNLOAD_OPERATION_NAME;
			}
			
			@Override
			public long getTrafficStats() {
				int uid = android.os.Process.myUid();
				return TrafficStats.getUidRxBytes(uid);
			}
		};
		
		// Each list's first entry is the baseline counter value that later samples are measured
		// against, so it must be added before its transfer starts: the upload's when the download
		// has ended.
		uploadResults.clear();
		downloadResults.clear();
		downloadResults.add(downloadSpeedTestStats.getTrafficStats());

		Thread downloadThread = new Thread() {
			public void run() {
				startDownloadProcess(downloadUrl);
			}
		};
		downloadThread.start();
		
		listener.onDownloadStarted();
		loadTrafficTrace(downloadSpeedTestStats, downloadResults, downloadHandler);
	}
	
}
