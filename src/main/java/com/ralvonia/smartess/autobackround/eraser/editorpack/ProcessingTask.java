/*
 * Runs activity.applyAdjustment with a threshold behind a "Processing..." dialog, then picks the
 * bitmap to show. In any mode other than 6, or in mode 6 with a threshold outside 46..54,
 * EditorDefaults.sourceBitmap is shown. Only mode 6 with a threshold from 46 to 54 shows
 * activity.photoBitmap.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

final class ProcessingTask extends AsyncTask  {
    final ImageEditorActivity activity;
/**
 * Created in onPreExecute on the UI thread and dismissed in onPostExecute; it is null until the
 * task starts.
 */
ProgressDialog progressDialog = null;
int threshold;

public ProcessingTask(ImageEditorActivity a, int param) {
    super();
    activity = a;
    threshold = param;
}

/**
 * applyAdjustment runs off the UI thread; its result is shown only in onPostExecute.
 */
protected final Object doInBackground(Object[] objArr) {
    activity.applyAdjustment(threshold);
    return null;
}

protected final void onPreExecute() {
    progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage("Processing...");
    progressDialog.show();
}

protected final void onPostExecute( Object obj) {
    progressDialog.dismiss();
    if (activity.editMode != 6) {
        activity.photoImage.setImageBitmap(EditorDefaults.sourceBitmap);
    } else if (threshold <= 45 || threshold >= 55) {
        activity.photoImage.setImageBitmap(EditorDefaults.sourceBitmap);
    } else {
        activity.photoImage.setImageBitmap(activity.photoBitmap);
    }
}

}
