/*
 * Redoes the last step on the eraser view, calling getRedo in auto mode and redo in manual mode,
 * as chosen by isAutoMode.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;
import android.view.View.OnClickListener;

final class RedoClickListener implements OnClickListener {

	final PhotoEditorActivity editor;

	RedoClickListener(PhotoEditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {

		if (editor.isAutoMode) {
			editor.editorView.getRedo();
		} else {
			editor.editorView.redo();
		}

	}
}
