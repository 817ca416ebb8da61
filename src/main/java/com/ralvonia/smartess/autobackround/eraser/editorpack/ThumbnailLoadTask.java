/*
 * Builds the strip of effect thumbnails one at a time. Each task renders the thumbnail for
 * activity.selectedIndex off the UI thread. It then adds an image to effectViews and
 * horizonResult, advances the index and starts the next task. Because each task only starts after
 * the previous one posts, only one task reads selectedIndex at a time, and effectViews keeps index
 * order.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvonia.smartess.autobackround.eraser.R;

final class ThumbnailLoadTask extends AsyncTask {
final ImageEditorActivity activity;

private ThumbnailLoadTask(ImageEditorActivity a){
    activity = a;
}

ThumbnailLoadTask(ImageEditorActivity a, byte unused){
    this(a);
}

protected final Object doInBackground(Object[] objArr) {
    // Reads selectedIndex on the background thread; the value is only changed in onPostExecute,
    // after this call has returned.
    return activity.getFilterThumbnail(activity.selectedIndex);
}

protected final void onPreExecute() {
}

protected final void onPostExecute(Object obj) {
    Bitmap result = (Bitmap) obj;
    LinearLayout panelItem = new LinearLayout(activity.getApplicationContext());
    panelItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    panelItem.setGravity(Gravity.CENTER);
    int pad = (int) activity.getResources().getDimension(R.dimen.effect_thumb_padding);
    int pad1 = (int) activity.getResources().getDimension(R.dimen.effect_thumb_paddingleft);
    // The horizontal padding uses effect_thumb_paddingleft and the vertical padding uses
    // effect_thumb_padding.
    panelItem.setPadding(pad1, pad, pad1, pad);
    ImageView panelImage = new ImageView(activity.getApplicationContext());
    int sz = (int) activity.getResources().getDimension(R.dimen.hse_image_size);
    panelImage.setLayoutParams(new ViewGroup.LayoutParams(sz, sz));
    panelImage.setScaleType(ImageView.ScaleType.FIT_XY);
    panelImage.setImageBitmap(result);
    panelImage.setBackgroundResource(R.drawable.image_thumb_round);
    panelItem.addView(panelImage);
    activity.effectViews.add(panelImage);
    // The activity itself handles thumbnail clicks; the view's position in effectViews identifies
    // which effect it stands for.
    panelImage.setOnClickListener(activity);
    activity.horizonResult.addView(panelItem);
    activity.selectedIndex++;
    // Load thumbnails one after another; after the 16th, set up the filter engine
    if (activity.selectedIndex < 16) {
        new ThumbnailLoadTask(activity).execute(new Void[0]);
    } else {
        activity.selectedIndex = 0;
        new InitEngineTask(activity, (byte) 0).execute(new Void[0]);
    }
}
}
