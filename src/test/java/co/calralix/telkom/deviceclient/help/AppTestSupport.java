package co.calralix.telkom.deviceclient.help;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import co.calralix.telkom.deviceclient.help.activities.DiagnosticToolsActivity;
import standin.Backend;

/** Shared by the tests: the backend's stand-in and waiting for the app's background work. */
public final class AppTestSupport {

    private AppTestSupport() { }

    /** The running stand-in, with what it received before forgotten. */
    public static Backend backend() {
        try {
            Backend backend = Backend.start();
            // Forgets the requests of earlier tests, so counts start at zero.
            backend.reset();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app as the launcher does (the manifest's MAIN/LAUNCHER activity) and shows its screen. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Read from the manifest, so this follows whichever activity is marked as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // setup() creates, starts and resumes the activity, so its screen is shown.
            return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A reading as a modem gives it, with these GSM and LTE cells (a default cell is not measured). */
    public static SignalStrength modemReading(CellSignalStrengthGsm gsm, CellSignalStrengthLte lte) {
        // Only the GSM and LTE cells come from the caller. The CDMA, WCDMA, TD-SCDMA and NR cells
        // are default ones.
        return new SignalStrength(new CellSignalStrengthCdma(), gsm, new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), lte, new CellSignalStrengthNr());
    }

    /** Waits for the app's signal strength listener on that context's phone, then reports the reading. */
    public static void giveSignal(Context context, SignalStrength signal) {
        ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        // The listener is registered by app work that may not have run yet, so the reading is
        // given only once it is there.
        waitUntil("the signal strength listener", () -> telephony.getListener() != null);
        telephony.setSignalStrength(signal);
    }

    /** The troubleshooter's start as Diagnostic tools gives it: "Test your connection", then Continue. */
    public static Intent connectionTestFromDiagnosticTools() {
        DiagnosticToolsActivity tools = Robolectric.buildActivity(DiagnosticToolsActivity.class).setup().get();
        tools.actionConnectionTest(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_primary).performClick();
        // The troubleshooter's intent is returned, not started, so the caller builds the activity
        // from it.
        return shadowOf(tools).getNextStartedActivity();
    }

    /** Waits until the AsyncTasks queued so far have run, then idles the main looper for their results. */
    public static void waitForQueuedTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order. This marker therefore runs only after
        // every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil("the queued tasks", done::get);
        // onPostExecute is posted to the main looper, so the looper is idled after the background
        // part ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting background threads go on. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Gives up after 20 s. With 20 ms sleeps, that is about a thousand checks.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idled before each check, so results posted to the main thread are counted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and stops waiting, so the failure comes at once.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // fail throws an AssertionError that names what was awaited.
        fail("Timed out waiting for " + what);
    }
}
