package co.calralix.deviceclient.help.core.helpers;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import co.calralix.deviceclient.help.core.connectivity.IConnectivityListener;
import co.calralix.deviceclient.help.core.connectivity.utils.ConnectivityListenerUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom progress handler which will show "regular" progress view for various
 * actions and will close itself when working action is finished or after some
 * timeout to prevent 'forever-working' progress cases.
 * 
 * Note: should be created in UI thread only!
 * 
 */
public class EmbeddedProgressBarHandler {

	public static final int DEFAULT_DELAY_SHOWING_PROGRESS_DIALOG = 10000;

	/**
	 * Bound to the thread that creates the object, which is why construction must happen on the UI
	 * thread.
	 */
	protected Handler handler = new Handler();

	private Timer timer;

	private View progressView;

	private TextView tvMessage;

	private IConnectivityListener connectivityChangeListener;

	/**
	 * Starts hidden. Throws if messageId does not resolve to a view inside progressView; a view
	 * that is not a TextView fails the cast.
	 */
	public EmbeddedProgressBarHandler(View progressView,int messageId) {
		this.progressView = progressView;
		tvMessage = (TextView) progressView.findViewById(messageId);
		if (tvMessage == null) {
			throw new IllegalArgumentException(
					"ProgressView should have TextView to represent progress message.");
		}
		progressView.setVisibility(View.GONE);
	}

	public void startProgress(String message) {
		tvMessage.setText(message);
		progressView.setVisibility(View.VISIBLE);
	}

	public void dismissProgress() {
		progressView.setVisibility(View.GONE);
		// Removes the connectivity listener and cancels the timer, so whichever of the timeout or
		// the connectivity change fires first closes the view alone.
		stopHandlingEvents();
	}

	private void stopHandlingEvents(){
		ConnectivityListenerUtils.removeListener(connectivityChangeListener);
		connectivityChangeListener = null;
		if(timer != null) {
			timer.cancel();
		}
		timer = null;

	}

	/**
	 * Make the progress view automatically closed after given amount of
	 * time and run actions needed.
	 * 
	 * @param timeout
	 *            to wait after progress view should be closed; non-positive
	 *            values use the default delay
	 * @param actionAfterClosing
	 *            actions to handle after progress view is closed
	 * @param shouldReactOnConnectivityChange
	 *            to set/skip listener for connectivity change and close the
	 *            progress view as soon as connectivity changes
	 */
	public void setAutoClosing(long timeout,
			final IConnectivityListener actionAfterClosing,
			boolean shouldReactOnConnectivityChange) {
		// Zero or negative falls back to 10 seconds.
		long delayMillis = (timeout <= 0) ? DEFAULT_DELAY_SHOWING_PROGRESS_DIALOG
				: timeout;
		// An earlier timer still pending is cancelled, so only the newest timeout closes the view.
		if (timer != null) {
			timer.cancel();
		}
		this.timer = new Timer();
		timer.schedule(new IndeterminedDismissDialogTimerTask(
				actionAfterClosing), delayMillis);
		if (shouldReactOnConnectivityChange) {
			// Replaces any earlier listener, so only one is ever registered.
			setNewConnectivityListener(new IConnectivityListener() {
				@Override
				public void changeState() {
					dismissProgress();
					if (actionAfterClosing != null) {
						actionAfterClosing.changeState();
					}
				}
			});
		}
	}

	private void setNewConnectivityListener(IConnectivityListener listener) {
		if (connectivityChangeListener != null) {
			ConnectivityListenerUtils.removeListener(connectivityChangeListener);
		}
		connectivityChangeListener = listener;
		ConnectivityListenerUtils.addListener(listener);
	}

	/**
	 * Timer task that dismisses the progress view on the UI thread once the
	 * delay has passed
	 * 
	 */
	private class IndeterminedDismissDialogTimerTask extends TimerTask {

		private IConnectivityListener codeToRunAfterClosingDialog;

		/**
		 * Inline realization to dismiss the progress view
		 * */
		private Runnable doRun = new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				if (codeToRunAfterClosingDialog != null) {
					codeToRunAfterClosingDialog.changeState();
				}
			}
		};

		IndeterminedDismissDialogTimerTask(
				IConnectivityListener actionAfterClosing) {
			this.codeToRunAfterClosingDialog = actionAfterClosing;
		}

		@Override
		public void run() {
			// The Timer runs on its own thread, so the view is changed only through the UI
			// handler.
			handler.post(doRun);
		}
	}

}
