/*
 * Switches the photo editor to manual mode on click. It clears isAutoMode, turns pixel mode off on
 * the eraser view and swaps the mode buttons' pressed backgrounds, leaving touch as it is.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;
import android.view.View.OnClickListener;

final class ManualClickListener implements OnClickListener {

	final PhotoEditorActivity editor;

	ManualClickListener(PhotoEditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {

		editor.isAutoMode = false;
		editor.editorView.setPixelMode(editor.isAutoMode);
		editor.autoButton.setBackgroundResource(R.drawable.auto_unpresed);
		editor.manualButton.setBackgroundResource(R.drawable.manual_presed);

	}
}
