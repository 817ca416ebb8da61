/*
 * Click listener on the saved-work screen that shows a confirmation dialog before the shown
 * creation is deleted.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.app.AlertDialog;
import android.view.View;

final class WorkDeleteListener implements View.OnClickListener {
	final MyWorkView activity;
	
	WorkDeleteListener(MyWorkView activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        // Only Yes deletes, through DeleteFileDialogListener; No just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Do you want to delete this creation?");
        builder.setPositiveButton("Yes", new DeleteFileDialogListener(this));
        builder.setNegativeButton("No", null);
        // A new dialog is built and shown on every click.
        builder.create().show();
    }
}
