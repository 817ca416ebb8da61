/*
 * Dialog button handler for Activity_Exit that dismisses the AlertDialog it was built with,
 * whichever dialog or button fired the click.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissAlertListener implements DialogInterface.OnClickListener {
	final Activity_Exit activity;
	private final AlertDialog dialog;
	
	DismissAlertListener(Activity_Exit activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public final void onClick(DialogInterface dialogInterface, int which) {
		this.dialog.dismiss();
	}
}
