package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.os.AsyncTask;

/**
 * Runs the activity's access$000 off the UI thread; neither UI callback does anything.
 */
final class ActivityWorkTask extends AsyncTask {
    final ImageEditorActivity activity;
    private ActivityWorkTask(ImageEditorActivity a){
        activity = a;
    }

    /**
     * The byte argument is ignored.
     */
    ActivityWorkTask(ImageEditorActivity a, byte unused){
        this(a);
    }

    protected final Object doInBackground(Object[] objArr) {
        ImageEditorActivity.access$000(activity);

        return null;
    }

    protected final void onPreExecute() {
    }

    protected final void onPostExecute(Object obj) {
    }

}
