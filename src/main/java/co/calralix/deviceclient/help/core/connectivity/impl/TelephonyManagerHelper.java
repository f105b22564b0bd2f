package co.calralix.deviceclient.help.core.connectivity.impl;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.utils.Holder;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Strength values are read by registering a listener and waiting for its first callback.
 */
public class TelephonyManagerHelper {

    private static final String TAG = TelephonyManagerHelper.class.getSimpleName();
    /**
     * Static and never assigned here, so getStrengthSignal returns 0.
     */
    private static int strengthSignal;
    private final Object LOCK_OBJECT = new Object();
    private TelephonyManager telephonyManager;

    public TelephonyManagerHelper(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    public int getStrengthSignal() {
        return strengthSignal;
    }

    public SignalStrength getSignalStrength() {
        final Holder<SignalStrength> holder = new Holder<>();
        final Holder<Boolean> signalGot = Holder.hold(false);
        // Posting to the main looper means this method must not be called on the main thread: it
        // would wait forever for a callback that cannot run.
        Handler handler = new Handler(Looper.getMainLooper());

        // The listener must be registered on the main looper; the caller blocks until the first value arrives
        handler.post(new Runnable() {
            @Override
            public void run() {
                PhoneStateListener signalStrengthListener = new PhoneStateListener() {

                    @Override
                    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                        // Only the first value is wanted, so the listener is removed at once.
                        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                        holder.setData(signalStrength);
                        signalGot.setData(true);
                        synchronized (LOCK_OBJECT) {
                            LOCK_OBJECT.notify();
                        }
                    }

                };

                telephonyManager.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

            }
        });

        synchronized (LOCK_OBJECT) {
            // The flag guards against spurious wakeups and against a notify sent before this
            // thread began waiting.
            while (!signalGot.getData()) {
                try {
                    LOCK_OBJECT.wait();
                } catch (InterruptedException e) {
                    // An interrupt (the calling task is cancelled) ends the wait with no value, and
                    // the thread keeps its interrupted state.
                    LogHelper.writeLogE(TAG, e.getMessage(), e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        return holder.getData();
    }

    public static SignalStrengthHelper getSignalStrengthHelper(SignalStrength signalStrength) {
        Gson gson = new Gson();
        // Keep only the fields that differ from a default SignalStrength; each nested cell object's
        // name goes with its opening brace, so its fields become pairs of one flat object
        Set<String> signalStrengthChunks = new HashSet<>(Arrays.asList(gson.toJson(signalStrength)
                .replaceAll("\"\\w+\":\\{", "").replace("{", "").replace("}", "").split(",")));
        // Serialising a default instance gives the "field:value" chunks to subtract; the split on
        // commas assumes no value holds a comma.
        Set<String> signalStrengthDefaultChunks = new HashSet<>(Arrays.asList(gson.toJson(gson.fromJson("{}", SignalStrength.class))
                .replaceAll("\"\\w+\":\\{", "").replace("{", "").replace("}", "").split(",")));
        signalStrengthChunks.removeAll(signalStrengthDefaultChunks);
        // The remaining chunks are joined by toString as "[a, b]" and rebracketed into a JSON
        // object for SignalStrengthHelper.
        return gson.fromJson(signalStrengthChunks.toString().replace("[", "{").replace("]", "}"), SignalStrengthHelper.class);
    }

    public int getSignalLevel() {
        return getSignalStrengthHelper(getSignalStrength()).getLevel();
    }


    public boolean checkStrengthSignal() {
        // Level 0 is treated as no usable signal.
        return getSignalLevel() > 0;
    }
}
