package co.calralix.telkom.deviceclient.help;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.Backend;

/** Shared by the tests: the backend's stand-in and waiting for the app's background work. */
public final class AppTestSupport {

    private AppTestSupport() { }

    /** The running stand-in, with what it received before forgotten. */
    public static Backend backend() {
        try {
            Backend backend = Backend.start();
            backend.reset();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, letting background threads go on. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("Timed out waiting for " + what);
    }
}
