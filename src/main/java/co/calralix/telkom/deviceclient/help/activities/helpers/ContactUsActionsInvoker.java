/*
 * Turns contact-us choices into Android intents started from the held context. Most actions first
 * log the contact type with writeDbLog and then build a view, send-to or call intent. Every launch
 * goes through the private startActivity, which shows a toast when no app can handle the intent,
 * passes SecurityException back to the caller and swallows any other exception. The context must
 * be a BaseActivity, because writeDbLog casts it.
 */
package co.calralix.telkom.deviceclient.help.activities.helpers;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.logging.LogItemAction;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.view.dialog.impl.CustomStyleDialogBuilder;

public class ContactUsActionsInvoker {

    private final Context context;

    public ContactUsActionsInvoker(Context context) {
        this.context = context;
    }

    public void actionCallSupport() {
        // With telephony, the user confirms in a dialog before a call is placed. Without it, the
        // user gets a dialog whose message includes the support number.
        if (DeviceClientApplication.isTelephonyServiceAvailable(context)) {

            final CustomStyleDialogBuilder builder = new CustomStyleDialogBuilder(context);
            builder.setTitle(R.string.dialog_title_contact_us)
                    .setMessage(R.string.contact_us_phone)
                    .setFullWidth(false)
                    .setPrimaryButton(R.string.dialog_confirm_contact_us_call,
                            new CustomStyleDialogBuilder.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, View valueView) {
                                    // Logging happens only when the user presses call, not when
                                    // the dialog opens.
                                    writeDbLog("phone");
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:"+ getString(R.string.contact_us_phone)));
                                        startActivity(intent);
                                    } catch (SecurityException e) {
                                        // Only a SecurityException that mentions the CALL_PHONE
                                        // permission ends in a toast. Any other one is wrapped and
                                        // thrown again.
                                        if (!e.getMessage().contains(Manifest.permission.CALL_PHONE)) {
                                            throw new SecurityException(e);
                                        } else {
                                            Toast.makeText(context, R.string.contact_this_functionality_is_not_compatible,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            })
                    .setSecondaryButton(R.string.dialog_confirm_contact_us_cancel, null)
                    .setFullWidth(true)
                    .create().show();
        } else {
            // The number is placed into the message's format string. The single button has no
            // listener, so pressing it just closes the dialog.
            new CustomStyleDialogBuilder(context)
                    .setMessage(context.getString(
                            R.string.dialog_mobile_telephony_service_not_supported_message,
                            context.getString(R.string.contact_us_phone)))
                    .setTitle(R.string.contact_phone_header)
                    .setPrimaryButton(R.string.dialog_mobile_telephony_service_not_supported_primary_button,
                            null)
                    .setFullWidth(true)
                    .setCancellable(true)
                    .create().show();
        }
    }

    public void actionEmailSupport() {
        writeDbLog("email");
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setType("plain/text");
        email.setData(Uri.parse("mailto:" + getString(R.string.contact_us_email)));
        startActivity(email);
    }

    public void actionChatSupport() {
    }

    /**
     * Opens the Facebook page, in the Facebook app if it is installed, otherwise in a browser.
     */
    public void actionFacebook() {
        writeDbLog("facebook");
        try {
            // getPackageInfo throws when the package is absent, and the catch then opens the web
            // address instead. Because the catch covers every Exception, a SecurityException
            // rethrown by startActivity also falls back to the web address.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.contact_us_facebook_app))));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.contact_us_facebook))));
        }
    }

    public void actionTwitter() {
        writeDbLog("twitter");
        startActivityWithUri(getString(R.string.contact_us_twitter));
    }

    private void writeDbLog(String contactType) {
        // The cast fails for any context that is not a BaseActivity. The other fields are left
        // empty or null, and only the channel name differs between calls.
        LogHelper.writeLogItemToDb((BaseActivity) context, LogItemAction.Contact, "", null, "", contactType, "");
    }

    private String getString(int resourceId) {
        return context.getString(resourceId);
    }

    /**
     * Starts an activity, showing a toast if no app can handle the intent.
     */
    private void startActivity(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            // No app handles the intent, so the user sees a short toast; a missing permission goes
            // to the caller, which tells the user; other failures pass silently.
            Toast.makeText(context, context.getString(R.string.activity_not_found_error_text), Toast.LENGTH_SHORT)
                    .show();
        } catch (SecurityException exception) {
            // This clause must stay before the catch of Exception, or the caller would never see
            // the exception.
            throw exception;
        } catch (Exception exception) {
            // Ignored
        }
    }

    /**
     * Starts a view activity for the given URI.
     *
     * @param uri String URI friendly
     */
    private void startActivityWithUri(String uri) {
        // Parses the string into a Uri for ACTION_VIEW and goes through the same guarded launch as
        // the other actions.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(uri));
        startActivity(intent);
    }
}
