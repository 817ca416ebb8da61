package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

public final  class SaveImageTask extends AsyncTask  {
    final ImageEditorActivity activity;
    public SaveImageTask(ImageEditorActivity a) {
        activity = a;
    }

    protected final Object doInBackground(Object[] objArr) {
        ImageEditorActivity.deleteTempFiles(activity);
        // Always reports true.
        return true;
    }

    protected final void onPostExecute( Object obj) {
        super.onPostExecute(obj);
        ImageEditorActivity.saveOutputImage(activity);
        // A failed save leaves outputUri null; the editor then stays open with the photo.
        if (activity.outputUri == null)
            return;
        Intent result = new Intent();
        result.putExtra("muri", activity.outputUri.toString());
        // The caller reads the path from the "muri" extra.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        activity.onDestroy();
    }
}
