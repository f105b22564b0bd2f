/*
 * Builds dialogs exactly as CustomStyleDialogBuilder does, adding nothing beyond taking the
 * context.
 */
package co.calralix.telkom.deviceclient.help.view.dialog.impl;

import android.content.Context;

public class CustomStyleEditTextDialogBuilder extends CustomStyleDialogBuilder {

	public CustomStyleEditTextDialogBuilder(Context context) {
		super(context);
	}
}
