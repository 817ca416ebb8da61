/*
 * Dialog button handler for TransparentViewEditorActivity that closes whichever dialog was
 * clicked, with no other effect.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final TransparentViewEditorActivity activity;
	
	DismissDialogListener(TransparentViewEditorActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}
}
