package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.content.Intent;
import android.os.AsyncTask;

public final  class SaveImageTask extends AsyncTask  {
    final ImageEditorActivity activity;
    public SaveImageTask(ImageEditorActivity a) {
        activity = a;
    }

    protected final Object doInBackground(Object[] objArr) {
        ImageEditorActivity.deleteTempFiles(activity);
        // Always reports true; onPostExecute relies on this cast to Boolean.
        return true;
    }

    protected final void onPostExecute( Object obj) {
        super.onPostExecute((Boolean)obj);
        ImageEditorActivity.saveOutputImage(activity);
        // A failed save leaves outputUri null; the editor then stays open with the photo.
        if (activity.outputUri == null)
            return;
        Intent result = new Intent();
        result.putExtra("muri", activity.outputUri.toString());
        // -1 is Activity.RESULT_OK; the caller reads the path from the "muri" extra.
        activity.setResult(-1, result);
        activity.finish();
        activity.onDestroy();
    }
}
