/*
 * Undoes the last step on the eraser view, calling getUndo in auto mode and undo in manual mode,
 * as chosen by isAutoMode.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;
import android.view.View.OnClickListener;

final class UndoClickListener implements OnClickListener {

	final PhotoEditorActivity editor;

	UndoClickListener(PhotoEditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {

		if (editor.isAutoMode) {
			editor.editorView.getUndo();
		} else {
			editor.editorView.undo();
		}
	}
}
