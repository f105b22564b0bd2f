/*
 * Turns a plain View click into an OnCustomClickListener call that also passes the object fixed at
 * construction. With a null callback, a click does nothing.
 */
package co.calralix.telkom.deviceclient.help.view.listeners;

import android.view.View;

public class StartPaneOnClickListener implements View.OnClickListener {
	
	private OnCustomClickListener callback;
	//field to store information
	private Object additionInfo;

	public StartPaneOnClickListener(OnCustomClickListener callback, Object additionalInfo) {
		this.callback = callback;
		this.additionInfo = additionalInfo;
	}

	@Override
	public void onClick(View view) {
		if (callback != null) {
			callback.onClick(view, additionInfo);
		}
	}

	

}
