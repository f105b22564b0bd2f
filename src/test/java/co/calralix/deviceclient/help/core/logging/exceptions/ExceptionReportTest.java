package co.calralix.deviceclient.help.core.logging.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.activities.ConnectivityTroubleshooterActivity;
import standin.Backend;

/**
 * An uncaught exception reaches the handler the Application installs, and ExceptionLogger posts its
 * report to the device log at once, or keeps it for the next passing connection check's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReportTest {

    @Test
    public void anUncaughtExceptionsReportArrivesWholeQuotesIncludedAndIsNotKept() throws Exception {
        Backend backend = AppTestSupport.backend();

        // "x" cannot be parsed, so the message is For input string: "x". That message holds
        // quotes, which the report must carry through unchanged.
        Throwable thrown = crashAWorker("x");

        AppTestSupport.waitUntil("the report", () -> backend.received(Backend.DEVICE_LOG).size() == 1);
        // endsWith leaves unchecked whatever the post carries before the encoded message and stack
        // trace.
        assertTrue(backend.received(Backend.DEVICE_LOG).get(0).endsWith(report(thrown)));
        // A report that was posted must leave no row behind.
        assertTrue(storedReports().isEmpty());
    }

    @Test
    public void aReportThatCannotBePostedIsKeptAndTheNextPassingCheckUploadsIt() throws Exception {
        AppTestSupport.backend();
        Backend.stop();
        Throwable thrown;
        try {
            thrown = crashAWorker("y");
        } finally {
            Backend.start();
        }
        // Called again after the restart so that anything received before is forgotten.
        Backend backend = AppTestSupport.backend();
        List<ExceptionLogItem> stored = storedReports();
        assertEquals(1, stored.size());
        // The stored row keeps the raw message, with its quotes not encoded.
        assertEquals("For input string: \"y\"", stored.get(0).getMessage());

        // Starts the troubleshooter the way Diagnostic tools does. Its passing check is what is
        // expected to upload the kept report.
        Robolectric.buildActivity(ConnectivityTroubleshooterActivity.class,
                AppTestSupport.connectionTestFromDiagnosticTools()).setup();
        AppTestSupport.waitUntil("the upload", () -> backend.received(Backend.DEVICE_LOG).size() == 1);
        assertTrue(backend.received(Backend.DEVICE_LOG).get(0).endsWith(report(thrown)));
        AppTestSupport.waitUntil("the table emptied", () -> storedReports().isEmpty());
    }

    /** Lets a background thread die of a NumberFormatException for that input, and returns it. */
    private static Throwable crashAWorker(String input) throws InterruptedException {
        // A one-element array lets the lambda hand the exception back, since the lambda cannot
        // assign a local variable.
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                Integer.parseInt(input);
            } catch (NumberFormatException e) {
                thrown[0] = e;
                // Rethrown so the thread dies uncaught and the handler the Application installed
                // receives the exception.
                throw e;
            }
        });
        worker.start();
        // The JVM runs the uncaught-exception handler on the dying thread, so join returns only
        // after the handler has been called.
        worker.join();
        return thrown[0];
    }

    /** How the device log receives the report's end: its message and stack trace, encoded. */
    private static String report(Throwable thrown) {
        String tail = "message:\n" + thrown.getMessage() + "\nstacktrace:\n"
                + ExceptionLogUtils.stackTraceToString(thrown) + "\n";
        // For example, "message:\nFor input" becomes "message:[NEW_LINE]For[SPACE]input".
        return tail.replace(" ", "[SPACE]").replace("\n", "[NEW_LINE]");
    }

    private static List<ExceptionLogItem> storedReports() {
        // A fresh DAO reads the table the logger writes. It is closed in finally, and a failure to
        // close is ignored.
        ExceptionLoggingSqlLiteDao dao = new ExceptionLoggingSqlLiteDao(DCApplication.getContext());
        try {
            dao.open();
            return dao.selectAllLogItems();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                dao.close();
            } catch (Exception e) {
                // closing only
            }
        }
    }
}
