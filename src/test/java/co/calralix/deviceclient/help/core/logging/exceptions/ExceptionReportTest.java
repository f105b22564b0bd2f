package co.calralix.deviceclient.help.core.logging.exceptions;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.calralix.telkom.deviceclient.help.AppTestSupport;
import standin.Backend;

/**
 * An uncaught exception reaches the handler the Application installs, and ExceptionLogger posts its
 * report to the device log at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReportTest {

    @Test
    public void anUncaughtExceptionsReportArrivesWholeQuotesIncluded() throws Exception {
        Backend backend = AppTestSupport.backend();
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                Integer.parseInt("x");
            } catch (NumberFormatException e) {
                thrown[0] = e;
                throw e;
            }
        });

        worker.start();
        worker.join();

        AppTestSupport.waitUntil("the report", () -> backend.received(Backend.DEVICE_LOG).size() == 1);
        String report = backend.received(Backend.DEVICE_LOG).get(0);
        String tail = "message:\nFor input string: \"x\"\nstacktrace:\n"
                + ExceptionLogUtils.stackTraceToString(thrown[0]) + "\n";
        assertTrue(report, report.endsWith(tail.replace(" ", "[SPACE]").replace("\n", "[NEW_LINE]")));
    }
}
