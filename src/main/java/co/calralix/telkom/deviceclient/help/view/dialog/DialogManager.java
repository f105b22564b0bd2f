/*
 * Declares the factory for the help screens' dialogs: progress, blank two-button, status-update
 * confirmation, phone-number entry, simulation and text-input dialogs. Each is built for a given
 * activity and returned as a Dialog. Button callbacks use the custom builder's listener type,
 * which also gets the dialog body view. setEnableButtonOnProgressDialog takes no dialog argument.
 */
package co.calralix.telkom.deviceclient.help.view.dialog;

import android.app.Activity;
import android.app.Dialog;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.tasks.ReplyAction;
import co.calralix.telkom.deviceclient.help.view.dialog.impl.CustomStyleDialogBuilder;

public interface DialogManager {

	public Dialog createProgressDialog(Activity ctxt, String title);

	public Dialog createBlankDialog(final Activity ctxt,
			final int titleStringResId, final int msgStringResId,
			CustomStyleDialogBuilder.OnClickListener primaryButtonCallback,
			CustomStyleDialogBuilder.OnClickListener negativeButtonCallback, 
			boolean isFullWidth);

	public void setEnableButtonOnProgressDialog(boolean enable);

	public Dialog createSendStatusUpdateConfirmationDialog(final Activity ctxt,
			final CustomStyleDialogBuilder.OnClickListener onClickListener);

	public Dialog createEnterPhoneNumberDialog(final BaseActivity ctxt);

	public Dialog createSimulationDialog(final BaseActivity ctxt, final String message, final ReplyAction replyAction);

	public Dialog createInputDialog(final Activity ctxt, final String message, final String initialInput, final ReplyAction replyAction);

}
