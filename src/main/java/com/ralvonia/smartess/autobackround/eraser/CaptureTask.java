/*
 * Captures the editor frame off the main thread into the shared ImageState.previewBitmap. It then
 * hides the draw layout and, when an export was requested, opens the next editor.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.os.AsyncTask;
import android.view.View;

import com.ralvonia.smartess.autobackround.eraser.data.ImageState;

final class CaptureTask extends AsyncTask {

	final PhotoEditorActivity editor;

	CaptureTask(PhotoEditorActivity editor) {
		this.editor = editor;
	}

	protected final Object doInBackground(Object[] arrayOfObjects) {
		ImageState.previewBitmap = editor.getEditorBitmap();
		return null;
	}

	protected final void onPostExecute(Object obj) {
		editor.drawLayout.setVisibility(View.GONE);
		if (editor.exportPending)
			editor.openNextEditor();
	}

	protected final void onPreExecute() {
	}

}
