/*
 * Replaces the editor frame's magnifier with a new MagnifierView built with flag false and shows
 * its blurred bitmap as the photo. It points the static ImageZoomController fields at the overlay
 * image and this magnifier. It then places the overlay with a 2x scale, centred horizontally and
 * raised above the middle of the screen. The magnifier is synced to that placement before the
 * controller's fade-out.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Display;
import android.view.View;

import com.ralvonia.smartess.autobackround.eraser.R;
import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

final class StartOverlayBottomListener implements View.OnClickListener {
    final ImageEditorActivity activity;

    StartOverlayBottomListener(ImageEditorActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = d.getWidth();
        int screenHeight = d.getHeight();

        // Removing the previous magnifier keeps repeated clicks from stacking views in
        // editorFrame.
        if (activity.focusView != null) {
            ImageEditorActivity.editorFrame.removeView(activity.focusView);
        }

        activity.focusView = new MagnifierView(activity.getApplicationContext(), screenWidth, screenHeight, false);
        // The blurred bitmap becomes the shared sourceBitmap that ProcessingTask later shows.
        EditorDefaults.sourceBitmap = activity.focusView.createBlurredBitmap();
        activity.photoImage.setImageBitmap(EditorDefaults.sourceBitmap);
        ImageEditorActivity.editorFrame.addView(activity.focusView);
        ImageZoomController.imageView = activity.overlayImage;
        ImageZoomController.magnifier = activity.focusView;
        RectF sourceRect = new RectF(0, 0, 50, 50);
        RectF destRect = new RectF(0, 0,  100,  100);
        // setRectToRect resets the shared matrix, so translations from earlier clicks do not
        // accumulate. Mapping 50x50 onto 100x100 gives scale 2 and no translation.
        ImageZoomController.matrix.setRectToRect(sourceRect, destRect,
                Matrix.ScaleToFit.CENTER);
        // Example on a 1080x1920 screen: x = 540 - 100 * 2 = 340, and y = 960 - 2 * effect_bg_size
        // - 100.
        ImageZoomController.matrix.postTranslate(screenWidth/2 - destRect.width() * 2,  screenHeight/2 - activity.getResources().getDimension(R.dimen.effect_bg_size) * 2 - 100);

        activity.overlayImage.setImageMatrix(ImageZoomController.matrix);
        float[] m = new float[9];
        ImageZoomController.matrix.getValues(m);
        // Matrix values 2 and 5 are the x and y translation, and 0 and 4 are the x and y scale.
        // The magnifier gets the overlay's left, top and scaled size, so a 300-pixel-wide overlay
        // reports 600.
        activity.focusView.updateMagnifier((int)m[2],  (int)m[5], (int)(m[0] * activity.overlayImage.getWidth()),  (int)(m[4] * activity.overlayImage.getHeight()));
        ImageZoomController.fadeOutAndHide();
        activity.touchMode = true;

    }
}
