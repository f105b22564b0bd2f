/*
 * Builds dimmed, translucent dialogs from options set through chained setters, each of which
 * stores a value and returns the builder. create() applies them all in one pass to a new Dialog.
 * Title and message can each come from a resource id or a string, and setting one form clears the
 * other. A button appears only when it has a text resource id above 0. Clicking it runs its
 * optional callback with the body view and then dismisses the dialog.
 */
package co.calralix.telkom.deviceclient.help.view.dialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;

public class CustomStyleDialogBuilder {

	private int titleResId;
	private int messageResId;
	private String title;
	private String message;
	private boolean isFullWidth;
	private boolean isHtml;
	private int primaryButtonResId;
	private int secondaryButtonResId;
	private OnClickListener primaryButtonCallback;
	private OnClickListener secondaryButtonCallback;
	private DialogInterface.OnDismissListener onDismissListener;
	private DialogInterface.OnCancelListener onCancelListener;
	private int customLayoutId;
	/**
	 * Dialogs can be cancelled by default, for example with the back button, unless
	 * setCancellable(false) is called.
	 */
	private boolean isCancellable = true;
	/**
	 * Filled in by create() and read by the button listeners when they are clicked.
	 */
	private View bodyView;

	private Context context;

	public CustomStyleDialogBuilder(Context context) {
		this.context = context;
	}

	public CustomStyleDialogBuilder setCustomLayout(int layoutId) {
		this.customLayoutId = layoutId;
		return this;
	}

	/**
	 * The last title setter called wins: this one clears the string, and setTitle(String) resets
	 * the id to 0.
	 */
	public CustomStyleDialogBuilder setTitle(int resId) {
		this.titleResId = resId;
		this.title = null;

		return this;
	}

	public CustomStyleDialogBuilder setFullWidth(boolean isFullWidth) {
		this.isFullWidth = isFullWidth;
		return this;
	}

	public CustomStyleDialogBuilder setTitle(String title) {
		this.title = title;
		this.titleResId = 0;
		return this;
	}

	/**
	 * As with the title, the last message setter wins. The id form is chosen by messageResId > 0.
	 */
	public CustomStyleDialogBuilder setMessage(int resId) {
		this.messageResId = resId;
		this.message = null;

		return this;
	}

	/**
	 * Applies to both message forms: a resource id is resolved to its string first, then parsed as
	 * HTML.
	 */
	public CustomStyleDialogBuilder setUseHtmlMessage(boolean isHtml) {
		this.isHtml = isHtml;
		return this;
	}

	public CustomStyleDialogBuilder setMessage(String msg) {
		this.message = msg;
		this.messageResId = 0;
		return this;
	}

	public CustomStyleDialogBuilder setPrimaryButton(int resId,
			OnClickListener callback) {
		this.primaryButtonResId = resId;
		this.primaryButtonCallback = callback;

		return this;
	}

	public CustomStyleDialogBuilder setSecondaryButton(int resId,
			OnClickListener callback) {
		this.secondaryButtonResId = resId;
		this.secondaryButtonCallback = callback;

		return this;
	}

	public CustomStyleDialogBuilder setOnDismissListener(
			DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}

	public CustomStyleDialogBuilder setOnCancelListener(
			DialogInterface.OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
		return this;
	}

	public CustomStyleDialogBuilder setCancellable(boolean isCancellable) {
		this.isCancellable = isCancellable;
		return this;
	}

	public Dialog create() {
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		Window window = dialog.getWindow();
		// Full width only when it is asked for and the screen is not large. For example,
		// isFullWidth true on a phone gives MATCH_PARENT width, while a large screen always wraps
		// its content.
		if (DeviceClientApplication.isLargeScreen(context) || !isFullWidth) {
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		WindowManager.LayoutParams wlp = window.getAttributes();
		// dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added next.
		wlp.dimAmount = 0.5f;
		window.setAttributes(wlp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// A layout id of 0 means no custom layout, so the default two-button layout is used.
		if (customLayoutId == 0) {
			dialog.setContentView(R.layout.dialog_custom_layout_2_buttons);
		} else {
			dialog.setContentView(customLayoutId);
		}
		if (titleResId > 0) {
			((TextView) dialog.findViewById(R.id.dialog_title))
					.setText(titleResId);
		} else if (title != null) {
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		} else if (customLayoutId == 0) {
			// With no title, the two-button layout is replaced by its title-free form.
			dialog.setContentView(R.layout.dialog_custom_layout_title_free);
		} else {
			// A custom layout is kept, with its title hidden.
			dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		}
		// bodyView is passed to button callbacks so they can read views in the dialog body, the
		// one of the layout finally shown.
		bodyView = dialog.findViewById(R.id.dialog_body);
		// The message, listeners and buttons are looked up after the title step, because that step
		// may have replaced the content view.
		if (messageResId > 0) {
			if (isHtml == false) {
				((TextView) dialog.findViewById(R.id.dialog_message))
						.setText(messageResId);
			} else {
				((TextView) dialog.findViewById(R.id.dialog_message))
						.setText(Html
								.fromHtml(context.getString(messageResId)));
			}
		} else if (message != null) {
			if (isHtml == false) {
				((TextView) dialog.findViewById(R.id.dialog_message))
						.setText(message);
			} else {
				((TextView) dialog.findViewById(R.id.dialog_message))
						.setText(Html.fromHtml(message));
			}
		} else {
			// With neither a message id nor a string, the message view is hidden.
			dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		}
		if (onDismissListener != null) {
			dialog.setOnDismissListener(onDismissListener);
		}
		if (onCancelListener != null) {
			dialog.setOnCancelListener(onCancelListener);
		}
		dialog.setCancelable(isCancellable);
		Button primaryButton = (Button) dialog.findViewById(R.id.btn_primary);
		Button secondaryButton = (Button) dialog
				.findViewById(R.id.btn_secondary);
		// The primary button reports BUTTON_POSITIVE. The dialog is dismissed after the callback
		// returns, or straight away if there is no callback.
		if (primaryButtonResId > 0) {
			primaryButton.setText(primaryButtonResId);
			primaryButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (primaryButtonCallback != null) {
						primaryButtonCallback.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE, bodyView);
					}
					dialog.dismiss();
				}
			});
		} else {
			primaryButton.setVisibility(View.GONE);
		}
		// The secondary button works the same way, reporting BUTTON_NEGATIVE.
		if (secondaryButtonResId > 0) {
			secondaryButton.setText(secondaryButtonResId);
			secondaryButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (secondaryButtonCallback != null) {
						secondaryButtonCallback.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE, bodyView);
					}
					dialog.dismiss();
				}
			});
		} else {
			secondaryButton.setVisibility(View.GONE);
		}
		return dialog;
	}

	@SuppressWarnings("unused")
	private void setDefaultTitle(TextView title) {
		title.setText("Error");
	}

	/**
	 * Like DialogInterface.OnClickListener, plus the view with id dialog_body from the shown
	 * layout, which is null if that layout has none.
	 */
	public interface OnClickListener {
		void onClick(DialogInterface dialog, int which, View view);
	}
}
