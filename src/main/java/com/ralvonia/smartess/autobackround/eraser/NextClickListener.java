/*
 * Starts the export: it marks exportPending, stops touch input on the eraser view and runs a
 * CaptureTask, whose completion opens the next editor.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;
import android.view.View.OnClickListener;

final class NextClickListener implements OnClickListener {

	final PhotoEditorActivity editor;

	NextClickListener(PhotoEditorActivity editor) {
		this.editor = editor;
	}

	public final void onClick(View v) {
		editor.exportPending = true;
		editor.editorView.setTouch(false);
		new CaptureTask(editor).execute(new Void[0]);
	}
}
