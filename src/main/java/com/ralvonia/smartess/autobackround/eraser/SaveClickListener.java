/*
 * Sets exportAndOpen before calling saveImage, so the save writes a new timestamped file and opens
 * FinalActivity instead of overwriting the temp image.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;
import android.view.View.OnClickListener;

final class SaveClickListener implements OnClickListener {
	final TransparentViewEditorActivity editor;

	SaveClickListener(TransparentViewEditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		editor.exportAndOpen = true;
		editor.saveImage();
	}
}
