/*
 * Adds a third button to the base builder. create() first switches to the three-button layout,
 * lets the base builder apply all shared options, and then wires or hides btn_third in the dialog
 * it gets back.
 */
package co.calralix.telkom.deviceclient.help.view.dialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import co.calralix.telkom.deviceclient.help.R;

public class CustomStyle3BtnDialogBuilder extends CustomStyleDialogBuilder {

	private int thirdButtonResId;
	private DialogInterface.OnClickListener thirdButtonCallback;

	public CustomStyle3BtnDialogBuilder(Context context) {
		super(context);
	}

	public CustomStyle3BtnDialogBuilder setThirdButton(int resId,
			DialogInterface.OnClickListener callback) {
		this.thirdButtonResId = resId;
		this.thirdButtonCallback = callback;

		return this;
	}

	public Dialog create() {
		// This must come before super.create(), which reads customLayoutId when it sets the
		// content view. It also overrides any layout set earlier through setCustomLayout. With a
		// custom layout, a missing title only hides the title view.
		super.setCustomLayout(R.layout.dialog_custom_layout_3_buttons);

		final Dialog dialog = super.create();
		Button thirdButton = (Button) dialog.findViewById(R.id.btn_third);
		// An unset resource id (0) hides the button.
		if (thirdButtonResId > 0) {
			thirdButton.setText(thirdButtonResId);
			thirdButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (thirdButtonCallback != null) {
						// The third button reports BUTTON_NEGATIVE, the same which value the
						// secondary button passes, and it gets no body view.
						thirdButtonCallback
								.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
					dialog.dismiss();
				}
			});
		} else {
			thirdButton.setVisibility(View.GONE);
		}
		return dialog;
	}

}
