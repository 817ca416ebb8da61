/*
 * Switches the photo editor into auto mode on click. It turns off touch on the eraser view, sets
 * isAutoMode and pixel mode to true, and swaps the two mode buttons' pressed backgrounds.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;
import android.view.View.OnClickListener;

final class AutoClickListener implements OnClickListener {

	final PhotoEditorActivity editor;

	AutoClickListener(PhotoEditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {

		editor.editorView.setTouch(false);
		editor.isAutoMode = true;
		editor.editorView.setPixelMode(editor.isAutoMode);
		editor.autoButton.setBackgroundResource(R.drawable.auto_presed);
		editor.manualButton.setBackgroundResource(R.drawable.manual_unpresed);
	}
}
