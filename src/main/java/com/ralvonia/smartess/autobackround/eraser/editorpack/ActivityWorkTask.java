package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.os.AsyncTask;

/**
 * Starts the effect thumbnail chain (ThumbnailLoadTask) off the UI thread; neither UI callback does anything.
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
        new ThumbnailLoadTask(activity, (byte) 0).execute();

        return null;
    }

    protected final void onPreExecute() {
    }

    protected final void onPostExecute(Object obj) {
    }

}
