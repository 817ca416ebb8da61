/*
 * Builds the activity's PhotoFilterProcessor from a capture of the editor frame on a background
 * thread and stores it in effectThumbnailer. Both UI callbacks are empty. ThumbnailLoadTask starts
 * it after the last thumbnail.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.os.AsyncTask;

final class InitEngineTask extends AsyncTask {
    final ImageEditorActivity activity;

private InitEngineTask(ImageEditorActivity a){
    this.activity = a;
}

InitEngineTask(ImageEditorActivity a, byte unused){
    this(a);
}

protected final Object doInBackground(Object[] objArr) {
    activity.effectThumbnailer = new PhotoFilterProcessor(activity.getApplicationContext(), ImageEditorActivity.captureEditorFrame());
    return null;
}

protected final void onPreExecute() {
}

protected final void onPostExecute(Object obj) {

}
}
