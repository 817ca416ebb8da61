/*
 * Feeds the difference slider into the photo editor. Each change is stored in diffProgress and,
 * once the eraser view exists, passed to setDiff; releasing the slider resends the stored value.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class DiffSeekBarListener implements OnSeekBarChangeListener {

	final PhotoEditorActivity editor;

	DiffSeekBarListener(PhotoEditorActivity editor) {
		this.editor = editor;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean b) {
		editor.diffProgress = progress;
		if (editor.editorView != null)
			editor.editorView.setDiff(editor.diffProgress);
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (editor.editorView != null)
			editor.editorView.setDiff(editor.diffProgress);
	}
}
