/*
 * Background task that saves the editor image unless exportAndOpen is set, then opens
 * ImageEditorActivity on it. doInBackground calls saveImage off the UI thread; onPostExecute then
 * reads the activity's imageUri and tempDir, which the save is expected to have set, and starts
 * the editor for request code 97.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.os.AsyncTask;

import com.ralvonia.smartess.autobackround.eraser.editorpack.ImageEditorActivity;

import java.io.File;

final class EditorLaunchTask extends AsyncTask {
	final TransparentViewEditorActivity activity;
	
	EditorLaunchTask(TransparentViewEditorActivity activity) {
		this.activity = activity;
	}
	
	protected final void onPreExecute() {
	}
	
	protected final Object doInBackground(Object... objects) {
		if (!activity.exportAndOpen) {
        	activity.saveImage();
        }
		return null;
    }
	
	/**
	 * Runs on the UI thread after the save; without an imageUri, as after a failed save, the
	 * editor does not open.
	 */
	protected final void onPostExecute(Object obj) {
        if (activity.imageUri == null)
        	return;
        Intent intent;
		intent = new Intent(activity, ImageEditorActivity.class);
        intent.putExtra("urltype", "gallarypath");
        intent.putExtra("galleryfolder", activity.tempDir.getAbsolutePath());
        intent.putExtra("imguri", activity.imageUri.toString());
        // The output name is temp_img plus the current time in milliseconds, so repeated launches
        // do not reuse one file name.
        intent.putExtra("output", new File(activity.tempDir, "temp_img" + System.currentTimeMillis() + ".jpg").getAbsolutePath());
        activity.startActivityForResult(intent, 97);
    }
}
