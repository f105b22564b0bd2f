/*
 * Tests, under Robolectric, the diagnostic tools screen. Each tool button must open a confirm
 * dialog with fixed texts, where Cancel starts nothing and Continue starts that tool's activity.
 * The contact support footer, Hide and Back are also checked. The helpers find a view by the text
 * it shows, searching the whole window, and then press the nearest ancestor that has a click
 * listener. Tests therefore press what a user sees rather than known ids, and each test builds a
 * fresh screen.
 */
package co.calralix.telkom.deviceclient.help.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticToolsActivityTest {

    @Test
    public void eachToolAsksFirstThenContinueOpensItAndCancelOnlyCloses() {
        DiagnosticToolsActivity activity = screen();

        // Cancel is tried first and must return null. The second confirm call then presses the
        // same button again and reads the latest dialog, which shows that the tool still asks for
        // confirmation after a cancel.
        assertNull(confirm(activity, "Test your speed", R.string.dialog_mobile_network_speedtest_title,
                R.string.dialog_mobile_network_speedtest_message, R.id.btn_secondary));
        // The cancel path left the started-activity queue empty, so the intent read here is the
        // one that Continue started.
        assertEquals(SpeedTestActivity.class.getName(), confirm(activity, "Test your speed",
                R.string.dialog_mobile_network_speedtest_title, R.string.dialog_mobile_network_speedtest_message,
                R.id.btn_primary).getComponent().getClassName());

        assertNull(confirm(activity, "Test your connection", R.string.dialog_mobile_network_connectiontest_title,
                R.string.dialog_mobile_network_connectiontest_message, R.id.btn_secondary));
        assertEquals(ConnectivityTroubleshooterActivity.class.getName(), confirm(activity, "Test your connection",
                R.string.dialog_mobile_network_connectiontest_title,
                R.string.dialog_mobile_network_connectiontest_message, R.id.btn_primary)
                .getComponent().getClassName());
    }

    @Test
    public void contactSupportBackAndHide() {
        DiagnosticToolsActivity activity = screen();

        // The footer title comes from resources, while "Hide" and "Back" are literal texts that
        // find() has to match exactly.
        click(activity, activity.getString(R.string.contact_support_footer_title));
        assertEquals(ContactSupportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Hide has to move the task to the back without finishing the activity, which is what
        // separates it from Back below.
        click(activity, "Hide");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        click(activity, "Back");
        assertTrue(activity.isFinishing());
    }

    /**
     * The backend is fetched before the activity is built, and setup() takes the activity through
     * create, start, resume and visible, so its views can be searched at once.
     */
    private static DiagnosticToolsActivity screen() {
        AppTestSupport.backend();
        return Robolectric.buildActivity(DiagnosticToolsActivity.class).setup().get();
    }

    /**
     * Presses the screen's button with that text, checks the confirm dialog's texts,
     * presses one of its buttons and returns the screen started then (null for none).
     */
    private static Intent confirm(Activity activity, String button, int title, int message, int choice) {
        click(activity, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(title), text(dialog, R.id.dialog_title));
        assertEquals(activity.getString(message), text(dialog, R.id.dialog_message));
        assertEquals(activity.getString(R.string.dialog_mobile_network_primary_button), text(dialog, R.id.btn_primary));
        assertEquals(activity.getString(R.string.dialog_mobile_network_secondary_button),
                text(dialog, R.id.btn_secondary));

        dialog.findViewById(choice).performClick();
        // Idling the main looper runs the work that the click posted, so the dialog is dismissed
        // and any start is recorded before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which is the result the cancel path asserts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks the text's view, or the clickable layout that holds it, as a user would. */
    private static void click(Activity activity, String text) {
        // The search starts at the decor view, so any view in the activity's window can match.
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("a view shows " + text, view != null);
        // A label inside a clickable row has no listener of its own, so the loop climbs to the row
        // that handles the click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the text against any CharSequence, including styled text. The
        // match is exact and case-sensitive.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, so when several views show the same text,
            // the first one found is used.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
