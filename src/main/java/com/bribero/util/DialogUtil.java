/*
 * Shows an AlertDialog in one call. The shorter alert overloads pass null for the cancel text and
 * listeners, so the seven-argument overload does all the work: it builds and shows the dialog,
 * then attaches click handlers to its buttons.
 */
package com.bribero.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;

/**
 * Alert dialogs. Title, message and button texts are either string resource ids or text. A
 * button closes the dialog, then runs its listener.
 */
public class DialogUtil {

	public static AlertDialog alert(Context context, Object title, Object message, Object ok, View.OnClickListener okListener) {
		return alert(context, title, message, ok, okListener, null, null);
	}

	public static AlertDialog alert(Context context, Object title, Object message, Object ok, View.OnClickListener okListener, Object cancel) {
		return alert(context, title, message, ok, okListener, cancel, null);
	}

	public static AlertDialog alert(Context context, Object title, Object message, Object ok, View.OnClickListener okListener,
			Object cancel, View.OnClickListener cancelListener) {
		// Buttons are added with null listeners here; their real handlers are attached after
		// show().
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(text(context, title))
				.setMessage(text(context, message))
				.setPositiveButton(text(context, ok), null);
		// A negative button exists only when cancel text is given, so a cancelListener without
		// cancel text is never used.
		if (cancel != null) {
			builder.setNegativeButton(text(context, cancel), null);
		}
		// getButton returns the buttons only once the dialog has been shown, so bind must run
		// after show().
		final AlertDialog dialog = builder.show();
		bind(dialog, DialogInterface.BUTTON_POSITIVE, okListener);
		if (cancel != null) {
			bind(dialog, DialogInterface.BUTTON_NEGATIVE, cancelListener);
		}
		return dialog;
	}

	private static void bind(final AlertDialog dialog, int which, final View.OnClickListener listener) {
		// Replacing the button's listener also removes the dialog's own auto-dismiss, which is why
		// dismiss is called explicitly before the caller's listener.
		dialog.getButton(which).setOnClickListener(v -> {
			dialog.dismiss();
			if (listener != null) {
				listener.onClick(v);
			}
		});
	}

	private static CharSequence text(Context context, Object value) {
		// An Integer is read as a string resource id. Any other value goes through String.valueOf,
		// so null shows as the text "null".
		return value instanceof Integer ? context.getString((Integer) value) : String.valueOf(value);
	}

	/** The Activity behind a (possibly wrapped) context, or null. */
	public static Activity scanForActivity(Context context) {
		// Unwraps the chain of base contexts until an Activity is found; for example, a
		// ContextThemeWrapper around an Activity yields that Activity. It stops with null at the
		// first context that is not a wrapper.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
