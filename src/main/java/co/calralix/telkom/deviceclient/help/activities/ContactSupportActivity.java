/*
 * Lists ways to contact support, and each button handler passes straight through to a
 * ContactUsActionsInvoker created in onCreate. When the device has no telephony service, the phone
 * button's subtext is replaced with a message built around the support number. A result for the
 * login request code that is not RESULT_OK sets the application-wide phoneNumberDialogDismissed
 * flag.
 */
package co.calralix.telkom.deviceclient.help.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.base.BaseMenuActivity;
import co.calralix.telkom.deviceclient.help.activities.helpers.ContactUsActionsInvoker;
import co.calralix.telkom.deviceclient.help.activities.helpers.HideHelper;
import co.calralix.telkom.deviceclient.help.activities.utils.NotificationUtils;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.view.CustomControlButtonLayout;

public class ContactSupportActivity extends BaseMenuActivity {

	/**
	 * The request code that onActivityResult matches; results with any other code are ignored.
	 */
	private static final int START_LOGIN_DIALOG = 1;
	
	private ContactUsActionsInvoker contactUsActionsInvoker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_support);
		contactUsActionsInvoker = new ContactUsActionsInvoker(this);
		updateContactSupportItem();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The notification is hidden on every start, including when the user returns from another
		// screen.
		NotificationUtils.hideNotification(this);
	}
	
    @Override
    protected void onStop() {
    	super.onStop();
    }	
	
	public void actionBack(View view) {
	    onBackPressed();
	}

	public void actionCallSupport(View view){
		contactUsActionsInvoker.actionCallSupport();
	}
	
    public void actionEmailSupport(View view) {
        contactUsActionsInvoker.actionEmailSupport();
    }

    public void actionChatSupport(View view) {
        contactUsActionsInvoker.actionChatSupport();
    }

    public void actionFacebook(View view) {
        contactUsActionsInvoker.actionFacebook();
    }

    public void actionTwitter(View view) {
        contactUsActionsInvoker.actionTwitter();
    }
	
	
	public void actionHide(View view) {
		HideHelper.actionHideAndShowNotification(this);
	}
	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(requestCode==START_LOGIN_DIALOG){
    		// Any result other than RESULT_OK, including a cancel, counts as a dismissal.
    		if(resultCode!=RESULT_OK){
    			DeviceClientApplication.phoneNumberDialogDismissed=true;
    		}
    	}
	}
	
	private void updateContactSupportItem(){
		// The subtext resource is formatted with the support phone number string as its argument;
		// when telephony is available, the layout's own text is kept.
		if (!DeviceClientApplication.isTelephonyServiceAvailable(this)){
			CustomControlButtonLayout button = (CustomControlButtonLayout) findViewById(R.id.contactSupportButton);
			button.setSmallText(getString(R.string.contact_phone_subtext_telephony_not_support,
					getString(R.string.contact_us_phone)));
		}
	}

	 @Override
	public String getName() {
		return ContactSupportActivity.class.getSimpleName();
	}
}
