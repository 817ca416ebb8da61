/*
 * Routes a click to the editor's onBackPressed, which in PhotoEditorActivity clears save_download
 * and finishes the screen.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {

	final PhotoEditorActivity editor;

	BackClickListener(PhotoEditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		editor.onBackPressed();
		return;
	}
}
