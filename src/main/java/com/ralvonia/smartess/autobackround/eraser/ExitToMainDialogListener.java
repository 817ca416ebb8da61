/*
 * Dialog button handler that abandons the editor: it clears isNewSession, deletes temporary files
 * and returns to MainActivity.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitToMainDialogListener implements DialogInterface.OnClickListener {
	final TransparentViewEditorActivity activity;
	
	ExitToMainDialogListener(TransparentViewEditorActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.isNewSession = false;
		activity.deleteTempFiles();
	    Intent intent = new Intent(activity, MainActivity.class);
	    // CLEAR_TOP removes the screens above an existing MainActivity, and finish closes this
	    // editor as well.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	    activity.startActivity(intent);
	    activity.finish();
	}
}
