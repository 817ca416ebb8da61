/*
 * Click handler that clears exportAndOpen, so EditorLaunchTask saves the image in the background
 * before opening the editor.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;

final class StartEditorClickListener implements View.OnClickListener {
	final TransparentViewEditorActivity activity;
	
	StartEditorClickListener(TransparentViewEditorActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		activity.exportAndOpen = false;
        new EditorLaunchTask(activity).execute(new Void[0]);
	}
}
