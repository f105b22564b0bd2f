/*
 * Builds the help client's dialogs and tracks the latest one in a static field shared by every
 * instance. Each create method dismisses the tracked dialog if it is showing, stores its new
 * dialog in its place and returns it without showing it, so callers must call show() themselves.
 * Progress dialogs are also kept in a second static field so setEnableButtonOnProgressDialog can
 * reach their positive button later. Button callbacks either run a ReplyAction, finish the caller,
 * save the entered phone number or set the static flags on DeviceClientApplication.
 */
package co.calralix.telkom.deviceclient.help.view.dialog.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.helpers.DeviceDataHelper;
import co.calralix.deviceclient.help.core.helpers.DeviceDataHelper.CurrentDeviceMode;
import co.calralix.deviceclient.help.core.tasks.ReplyAction;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DialogManagerImpl implements DialogManager {

     /**
     * Time delay to showing progress dialog
     */
    public static final int DELAY_SHOWING_PROGRESS_DIALOG = 10000; 
	/**Attribute to store ProgressDialog */
	private static ProgressDialog progressDialog;
    /**Attribute to store Dialog */
    private static Dialog dialog;

	/**
	 * @return the progressDialog
	 */
	public static ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * @param progressDialog the progressDialog to set
	 */
	public static void setProgressDialog(ProgressDialog progressDialog) {
		DialogManagerImpl.progressDialog = progressDialog;
	}
	
	
    /**
     * @return the dialog
     */
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * @param dialog the dialog to set
     */
    public static void setDialog(Dialog dialog) {
        // Swapping the field here does not dismiss the dialog it held, so that dialog stays open
        // and the next create method no longer sees it.
        DialogManagerImpl.dialog = dialog;
    }

    @Override
	public Dialog createSendStatusUpdateConfirmationDialog(Activity caller,
            CustomStyleDialogBuilder.OnClickListener callback) {
	    
	    
	    //dismiss old dialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
	    
	    // The primary button runs the caller's callback, while the secondary Cancel button is
	    // given no listener.
	    dialog = new CustomStyleDialogBuilder(caller)
				.setMessage(R.string.dialog_confirm_send_status_message)
				.setTitle(R.string.dialog_confirm_send_status_title)
				.setPrimaryButton(R.string.dialog_confirm_send_status_send, callback)
				.setSecondaryButton(R.string.dialog_confirm_send_status_cancel, null).create();
		return dialog;
	}



    
    
    /**
     * Clears isFirstLoad as soon as the dialog is built, whether or not a number is entered later.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Dialog createEnterPhoneNumberDialog(final BaseActivity caller) {
        //enter phone number, now is for the first time
        DeviceClientApplication.isFirstLoad = false;
        
        //dismiss old dialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        
        dialog = new Dialog(caller);
        // Must come before setContentView, as Android refuses window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_phone_number_dialog);
        // A back-press or outside-touch cancel takes the same path as the refuse button, so both
        // set phoneNumberDialogDismissed.
        dialog.setOnCancelListener(new CancelEnterPhoneNumberDialogListener());
        
        final EditText msisdnInput = (EditText)dialog.findViewById(R.id.msisdn_start_pane_edit_text);
        final Button buttonOkMsisdn = (Button)dialog.findViewById(R.id.button_ok_msisdn);
        
        buttonOkMsisdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text leaves the dialog open with no feedback, while any non-empty text is
                // saved as typed, with no format check.
                String msisdn = msisdnInput.getText().toString();
                //mandatory field
                if (!TextUtils.isEmpty(msisdn)) {
                    //save phone number and CSRId to pref
                    DeviceClientApplication.getInstance().getDeviceDataSharedPreferencesHelper().saveDeviceMsisdn(msisdn);
                    // Runs after the MSISDN save and before the dismiss, so the dialog closes only
                    // after both save calls have returned.
                    DeviceDataHelper.saveCSRIdToSharedPreferences();

                    //continue to next step
                    dialog.dismiss();      
                }
                
            }
        });
        Button buttonRefuseMsisdn = (Button) dialog.findViewById(R.id.button_refuse_msisdn);
        buttonRefuseMsisdn.setOnClickListener(new CancelEnterPhoneNumberDialogListener());
        
        return dialog;
    }
    
    
    
    /**
     * Marks the phone number dialog as refused and closes it when it is cancelled or declined.
     */
    private final class CancelEnterPhoneNumberDialogListener implements View.OnClickListener, 
        DialogInterface.OnCancelListener, CustomStyleDialogBuilder.OnClickListener {
        

        @Override
        public void onCancel(DialogInterface dialog) {
            dismissDialog();
        }
        
        @Override
        public void onClick(View v) {
            dismissDialog();
        }

        /**
         * Closes whichever dialog the static field holds at call time, not the DialogInterface
         * passed to onCancel. If another create method replaced the field meanwhile, that newer
         * dialog is the one dismissed.
         */
        private void dismissDialog() {
            //refuse to enter msisdn, no more message
            DeviceClientApplication.phoneNumberDialogDismissed = true;
            dialog.dismiss();
        }

        /**
         * Lets the same listener serve as a CustomStyleDialogBuilder button callback, with the
         * same outcome.
         */
        @Override
        public void onClick(DialogInterface dialog, int which, View view) {
            dismissDialog();
        }

    }



    /**
     * The primary button reruns the given ReplyAction and the secondary one finishes the calling
     * activity. The message string is shown as given, with no title.
     */
    @Override
    public Dialog createInputDialog(final Activity caller, String message, String initialInput,
            final ReplyAction replyAction) {
        CustomStyleDialogBuilder builder = new CustomStyleDialogBuilder(caller);
        EditText input = new EditText(caller);
        input.setText(initialInput);
        builder.setMessage(message)
        	   .setPrimaryButton(R.string.button_retry_caption, new CustomStyleDialogBuilder.OnClickListener() { 
                   public void onClick(DialogInterface dialog, int whichButton, View view) {
                	  replyAction.reply();                      
                   }               
               });               
               
        builder.setSecondaryButton(R.string.button_close_caption, new CustomStyleDialogBuilder.OnClickListener() { 
               public void onClick(DialogInterface dialog, int whichButton, View view) {
            	  caller.finish();
               }               
           });
        //dismiss old dialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The old dialog is dismissed only after both buttons are wired, just before the new one
        // takes its place in the field.
        dialog = builder.create();

        return dialog;
    }

	@Override
	public Dialog createProgressDialog(Activity caller, String message) {
		// Kept in the static progressDialog field, which setEnableButtonOnProgressDialog acts on.
		progressDialog = new ProgressDialog(caller, R.style.custom_progress_dialog);       
        progressDialog.setMessage(message);
        // A custom spinner drawable replaces the theme's default indeterminate indicator.
        progressDialog.setIndeterminateDrawable(caller.getResources().getDrawable(R.drawable.progress_round_indeterminate_custom));
        //dismiss old dialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Both static fields now point at the same ProgressDialog. A later create method that
        // dismisses it leaves progressDialog still set, so setEnableButtonOnProgressDialog keeps
        // acting on it.
        dialog = progressDialog;
        return dialog;
	}

    /**
	 * Create simulation mode selected, with radiobutton
	 * 
	 * @param caller
	 * @param message
	 * @return Dialog
	 */
	@Override
	public Dialog createSimulationDialog(final BaseActivity caller, String message,
			final ReplyAction replyAction) {
		
		// Nine labels with indexes 0 to 8, matching the nine switch cases below.
		final CharSequence[] deviceModeItems = {"Native Emulator", 
		                                       "Samsung I9100 Galaxy S II", //text 1
		                                       "INQ Cloud Touch", //text 2
		                                       "HTC Sensation", //text 3
		                                       "HTC Evo 3D", //text 4
		                                       "HTC Evo 4G", //text 5
		                                       "Samsung i510 Droid Charge", //text 6
		                                       "HTC Inspire 4G", //text 7
		                                       "Motorola Photon 4G" //text 8
		};
	
		AlertDialog.Builder builder = new AlertDialog.Builder(caller);
		builder.setTitle(message);
		// Passing -1 leaves no item checked at first. Each tap sets the mode and calls reply, and
		// this handler never dismisses the dialog, so it stays open after a choice.
		builder.setSingleChoiceItems(deviceModeItems, -1, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        // Item positions must stay in step with the order of deviceModeItems; an index with
		        // no case still reaches replyAction.reply with the mode unchanged.
		        switch(item) {
    				case 0: {
    					DeviceDataHelper.setDeviceMode(CurrentDeviceMode.NATIVE);
    					break;
    				}
    				case 1: {
    					DeviceDataHelper.setDeviceMode(CurrentDeviceMode.device1);
    					break;
    				}
    				case 2: {
    					DeviceDataHelper.setDeviceMode(CurrentDeviceMode.device2);				
    					break;
    				}
    				case 3: {
    					DeviceDataHelper.setDeviceMode(CurrentDeviceMode.device3);				
    					break;
    				}
    				case 4: {
    					DeviceDataHelper.setDeviceMode(CurrentDeviceMode.HTC_EVO_3D);				
    					break;
    				}
                    case 5: {
    					DeviceDataHelper.setDeviceMode(CurrentDeviceMode.HTC_EVO_4G);				
    					break;
    				}
                    case 6: {
    					DeviceDataHelper.setDeviceMode(CurrentDeviceMode.SAMSUNG_I510);				
    					break;
    				}
                    case 7: {
    					DeviceDataHelper.setDeviceMode(CurrentDeviceMode.HTC_INSPIRE_4G);				
    					break;
    				}
                    case 8: {
    					DeviceDataHelper.setDeviceMode(CurrentDeviceMode.MOTOROLA_PHOTON);				
    					break;
    				}
		        }
        		//restart initialization function
        		replyAction.reply();
            	        		
		    }
		});
		//dismiss old dialog
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The local variable shadows the static field, hence the class-qualified assignment on the
		// next line. Without it the new dialog would not be tracked.
		AlertDialog dialog = builder.create();
		DialogManagerImpl.dialog = dialog;
		return dialog;
	}

	/**
	 * Does nothing until a progress dialog has been created, or while it has no positive button,
	 * since getButton then returns null.
	 */
	@Override
	public void setEnableButtonOnProgressDialog(boolean isEnable) {
	    if (progressDialog != null) {
	        Button button = progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE);
	        if (button != null) {
                button.setEnabled(isEnable);
            }
	    }
		
	}
	
	/**
	 * A non-static inner class, so each instance also holds a reference to its DialogManagerImpl.
	 * It hides the number and percent text views kept in private fields of the ProgressDialog it
	 * extends.
	 */
	public class CustomProgressDialog extends ProgressDialog {

		public CustomProgressDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {

			// Runs after super.onCreate, which builds the views that the reflected fields point
			// at.
			super.onCreate(savedInstanceState);

			try {

				Method setVisibilityTextView = TextView.class.getMethod("setVisibility", int.class);

				// Reads the fields declared on the direct superclass, ProgressDialog here. A
				// subclass of CustomProgressDialog would search CustomProgressDialog instead and
				// find neither field.
				Field[] fields = getClass().getSuperclass().getDeclaredFields();

				for (Field f : fields) {

					// Fields are matched by name ignoring case. If a field holds null, invoke
					// throws and the catch below ends the loop, leaving any label not yet reached
					// as it was.
					if (f.getName().equalsIgnoreCase("mProgressNumber")) {
						f.setAccessible(true);
						TextView mProgressNumber = (TextView) f.get(this);
						setVisibilityTextView.invoke(mProgressNumber, View.GONE);
					}
					if (f.getName().equalsIgnoreCase("mProgressPercent")) {
						f.setAccessible(true);
						TextView mProgressPercent = (TextView) f.get(this);
						setVisibilityTextView.invoke(mProgressPercent, View.GONE);
					}
				}

			} catch (Exception e) {			}
		}
	}

    /**
     * Button captions are fixed strings whatever title and message are passed. Both callbacks come
     * from the caller, and the dialog can be cancelled.
     */
    @Override
    public Dialog createBlankDialog(Activity caller, int textTitle, int textMessage,
            CustomStyleDialogBuilder.OnClickListener callbackPositiveButton,
            CustomStyleDialogBuilder.OnClickListener callbackSecondaryButton, boolean isFullWidth) {
        //dismiss old dialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        
        CustomStyleDialogBuilder builder = new CustomStyleDialogBuilder(caller);
        
        dialog = builder
                .setMessage(textMessage)
                .setTitle(textTitle)
                .setPrimaryButton(R.string.dialog_mobile_network_primary_button, callbackPositiveButton)
                .setSecondaryButton(R.string.dialog_mobile_network_secondary_button, callbackSecondaryButton)
                .setFullWidth(isFullWidth)
                .setCancellable(true)
                .create();
        return dialog;
    }

      
}
