/*
 * Dialog button handler that deletes the file at the hosting screen's imagePath and then closes
 * that screen.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

final class DeleteFileDialogListener implements DialogInterface.OnClickListener {
	final WorkDeleteListener host;
    
	DeleteFileDialogListener(WorkDeleteListener host) {
		this.host = host;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
        // The toast shows only when delete reports success; the screen finishes either way.
        if (new File(host.activity.imagePath).delete()) {
            Toast.makeText(host.activity, "Creation deleted.", Toast.LENGTH_SHORT).show();
        }
        host.activity.finish();
    }
}
