/*
 * Tests the contact support screen. Each contact action starts an intent whose action and data are
 * checked, and is logged to the app's LogItems table under the action Contact. Other tests cover a
 * device with no ready SIM and, through the `CallPermissionRevoked` subclass, a call stopped by a
 * SecurityException. Views are found by their visible text with a recursive search.
 * `awaitLogItems` is also used by ArticleDetailsActivityTest.
 */
package co.calralix.telkom.deviceclient.help.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.logging.interaction.LogItem;
import co.calralix.deviceclient.help.core.logging.interaction.LoggingSqlLiteDao;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.view.CustomControlButtonLayout;

@RunWith(RobolectricTestRunner.class)
public class ContactSupportActivityTest {

    @Test
    public void eachContactActionStartsItsAppAndLogsItsType() {
        AppTestSupport.backend();
        ContactSupportActivity contact = Robolectric.buildActivity(ContactSupportActivity.class).setup().get();

        // The call item opens a dialog showing the number, and its primary button starts the call.
        contact.findViewById(R.id.contactSupportButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("0800 000 000", text(dialog.findViewById(R.id.dialog_message)));
        assertEquals("Call", text(dialog.findViewById(R.id.btn_primary)));
        dialog.findViewById(R.id.btn_primary).performClick();
        assertStarted(contact, Intent.ACTION_CALL, "tel:0800 000 000");

        // Email, the social items and Call are found from their header text and clicked on their
        // enclosing item layout.
        item(contact, R.string.contact_email_header).performClick();
        assertStarted(contact, Intent.ACTION_SENDTO, "mailto:support@help.example");
        item(contact, R.string.contact_facebook_header).performClick();
        assertStarted(contact, Intent.ACTION_VIEW, contact.getString(R.string.contact_us_facebook));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once this package is installed, the same item opens the app link string instead of the
        // web one.
        shadowOf(contact.getPackageManager()).installPackage(facebook);
        item(contact, R.string.contact_facebook_header).performClick();
        assertStarted(contact, Intent.ACTION_VIEW, contact.getString(R.string.contact_us_facebook_app));
        item(contact, R.string.contact_twitter_header).performClick();
        assertStarted(contact, Intent.ACTION_VIEW, contact.getString(R.string.contact_us_twitter));

        List<String> types = new ArrayList<>();
        // Five Contact rows: the two clicks on the same social item give one entry each.
        for (LogItem item : awaitLogItems("Contact", 5)) {
            assertEquals("ContactSupportActivity", item.getScreenName());
            types.add(item.getContactType());
        }
        // Sorted because the order of the stored rows is not fixed.
        types.sort(null);
        assertEquals(Arrays.asList("email", "facebook", "facebook", "phone", "twitter"), types);

        findByText((ViewGroup) contact.findViewById(android.R.id.content), "Hide").performClick();
        NotificationManager notifications = contact.getSystemService(NotificationManager.class);
        // Hide posts exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        findByText((ViewGroup) contact.findViewById(android.R.id.content), "Back").performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void withoutAReadySimTheCallItemOnlyShowsTheNumber() {
        AppTestSupport.backend();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Set before the screen is built, so the call item already reads the missing SIM when it
        // is created.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        ContactSupportActivity contact = Robolectric.buildActivity(ContactSupportActivity.class).setup().get();
        View call = contact.findViewById(R.id.contactSupportButton);
        assertEquals("Call 0800 000 000 from another phone", text(call.findViewById(R.id.small_text)));

        call.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(contact.getString(R.string.dialog_mobile_telephony_service_not_supported_message, "0800 000 000"),
                text(dialog.findViewById(R.id.dialog_message)));
        // The dialog's primary button then starts nothing and logs nothing.
        dialog.findViewById(R.id.btn_primary).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());
        assertTrue(storedLogItems("Contact").isEmpty());
    }

    @Test
    public void aCallThatThePermissionStopsShowsTheToast() {
        AppTestSupport.backend();
        // The subclass makes starting a call throw, and the screen answers with the not-compatible
        // toast.
        ContactSupportActivity contact = Robolectric.buildActivity(CallPermissionRevoked.class).setup().get();

        contact.findViewById(R.id.contactSupportButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_primary).performClick();
        assertEquals(contact.getString(R.string.contact_this_functionality_is_not_compatible),
                ShadowToast.getTextOfLatestToast());
    }

    /** The screen on a device where the user took the call permission back. */
    public static class CallPermissionRevoked extends ContactSupportActivity {
        @Override
        public void startActivity(Intent intent) {
            // Only call intents throw; every other intent starts normally.
            if (Intent.ACTION_CALL.equals(intent.getAction())) {
                throw new SecurityException("Permission Denial: starting " + intent + " with revoked permission "
                        + android.Manifest.permission.CALL_PHONE);
            }
            super.startActivity(intent);
        }
    }

    /** Waits until the app's LogItems table holds the number of items of the action, and returns them. */
    static List<LogItem> awaitLogItems(String action, int count) {
        // Waits for at least `count` rows, then checks for exactly `count`, so extra rows fail the
        // test.
        AppTestSupport.waitUntil(count + " " + action + " log items", () -> storedLogItems(action).size() >= count);
        List<LogItem> items = storedLogItems(action);
        assertEquals(count, items.size());
        return items;
    }

    private static List<LogItem> storedLogItems(String action) {
        // Reads every row and keeps those whose action matches; a PersistenceException becomes an
        // IllegalStateException.
        LoggingSqlLiteDao dao = new LoggingSqlLiteDao(RuntimeEnvironment.getApplication());
        List<LogItem> items = new ArrayList<>();
        try {
            dao.open();
            for (LogItem item : dao.selectAllLogItems()) {
                if (action.equals(item.getAction())) {
                    items.add(item);
                }
            }
            dao.close();
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        }
        return items;
    }

    /** The contact item whose large text is the string. */
    private static View item(ContactSupportActivity contact, int header) {
        View text = findByText((ViewGroup) contact.findViewById(android.R.id.content), contact.getString(header));
        // Climbs from the matching text up to the enclosing item layout, which carries the click
        // handling.
        while (!(text instanceof CustomControlButtonLayout)) {
            text = (View) text.getParent();
        }
        return text;
    }

    private static View findByText(ViewGroup group, String wanted) {
        // Depth-first in child order and returns the first TextView with exactly that text, or
        // null.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && wanted.contentEquals(((TextView) child).getText())) {
                return child;
            }
            View found = child instanceof ViewGroup ? findByText((ViewGroup) child, wanted) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertStarted(ContactSupportActivity contact, String action, String data) {
        // Takes the next started intent off Robolectric's queue, so calls match clicks in order.
        Intent intent = shadowOf(contact).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
