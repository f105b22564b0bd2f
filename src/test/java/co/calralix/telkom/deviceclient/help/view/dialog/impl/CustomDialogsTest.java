/*
 * Robolectric tests of the app's dialog builders and of DialogManagerImpl, each run on a plain
 * Activity built for the test. A message-only dialog hands its body view to the primary button's
 * listener. The three-button builder keeps its third button and hides the title when none is set.
 * The manager can disable the button of the progress dialog it created.
 */
package co.calralix.telkom.deviceclient.help.view.dialog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import co.calralix.telkom.deviceclient.help.R;

/** The app's own dialogs, as its screens build them. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogsTest {

    /**
     * setup takes the plain Activity to its resumed state before any dialog is built on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aDialogWithoutTitleHandsItsButtonsTheBodyShown() {
        List<View> bodies = new ArrayList<>();
        Dialog dialog = new CustomStyleDialogBuilder(activity).setMessage("Try again?")
                .setPrimaryButton(R.string.button_retry_caption, (shown, which, body) -> bodies.add(body)).create();
        // Showing builds the dialog's content, which the view lookups below read.
        dialog.show();

        dialog.findViewById(R.id.btn_primary).performClick();
        // assertSame checks that the listener got the very dialog_body view, not an equal one.
        assertSame(dialog.findViewById(R.id.dialog_body), bodies.get(0));
    }

    @Test
    public void aThreeButtonDialogWithoutTitleKeepsItsThirdButton() {
        List<Integer> clicks = new ArrayList<>();
        // The third button is set before the message, so the build must keep it whatever the order
        // of the setters.
        Dialog dialog = new CustomStyle3BtnDialogBuilder(activity)
                .setThirdButton(R.string.button_retry_caption, (shown, which) -> clicks.add(which))
                .setMessage("Try again?").create();
        dialog.show();

        TextView third = dialog.findViewById(R.id.btn_third);
        assertEquals(activity.getString(R.string.button_retry_caption), third.getText().toString());
        third.performClick();
        // The third button reports BUTTON_NEGATIVE as its which value.
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
        // With no title set, the title view is GONE instead of being shown empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
    }

    @Test
    public void theProgressDialogsButtonCanBeDisabled() {
        DialogManagerImpl dialogs = new DialogManagerImpl();
        ProgressDialog progress = (ProgressDialog) dialogs.createProgressDialog(activity, "Please wait");
        progress.setButton(DialogInterface.BUTTON_POSITIVE, "Stop", (shown, which) -> { });
        progress.show();

        // The call names no dialog, so it acts on the progress dialog the manager created, and it
        // has to follow createProgressDialog.
        dialogs.setEnableButtonOnProgressDialog(false);
        // getButton returns the button only once the dialog has been shown, which is why show()
        // comes before this check.
        assertFalse(progress.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // the manager's one dialog slot outlives the test
        progress.dismiss();
    }
}
