/*
 * Does the same as StartOverlayBottomListener, but the MagnifierView is built with flag true and
 * the overlay sits at the left edge. It replaces any existing magnifier in editorFrame and
 * publishes its blurred bitmap as EditorDefaults.sourceBitmap. It also wires ImageZoomController
 * to the overlay and magnifier, then sets touchMode.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Display;
import android.view.View;

import com.ralvonia.smartess.autobackround.eraser.R;
import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

final class StartOverlayTopListener implements View.OnClickListener {
final ImageEditorActivity activity;

StartOverlayTopListener(ImageEditorActivity a) {
    activity = a;
}

public final void onClick(View v) {
    Display d = activity.getWindowManager().getDefaultDisplay();
    int screenWidth = d.getWidth();
    int screenHeight = d.getHeight();
    if (activity.focusView != null) {
        ImageEditorActivity.editorFrame.removeView(activity.focusView);
    }
    activity.focusView = new MagnifierView(activity.getApplicationContext(), screenWidth, screenHeight, true);
    EditorDefaults.sourceBitmap = activity.focusView.createBlurredBitmap();
    activity.photoImage.setImageBitmap(EditorDefaults.sourceBitmap);
    RectF sourceRect = new RectF(0, 0, 50, 50);
    RectF destRect = new RectF(0, 0,  100,  100);
    ImageEditorActivity.editorFrame.addView(activity.focusView);
    ImageZoomController.imageView = activity.overlayImage;
    ImageZoomController.magnifier = activity.focusView;
    // Resets the shared matrix to a plain 2x scale; 50x50 mapped onto 100x100 leaves no offset.
    ImageZoomController.matrix.setRectToRect(sourceRect, destRect, Matrix.ScaleToFit.CENTER);
    // Only y is shifted: half the screen height minus twice effect_bg_size minus 100, with x kept
    // at 0.
    ImageZoomController.matrix.postTranslate(0, screenHeight/2 - activity.getResources().getDimension(R.dimen.effect_bg_size) * 2 - 100);
    activity.overlayImage.setImageMatrix(ImageZoomController.matrix);
    float[] m = new float[9];
    ImageZoomController.matrix.getValues(m);
    // Sends the overlay's translated left and top and its scaled width and height to the
    // magnifier, using matrix entries 2, 5, 0 and 4.
    activity.focusView.updateMagnifier((int)m[2],  (int)m[5], (int)(m[0] * activity.overlayImage.getWidth()),  (int)(m[4] * activity.overlayImage.getHeight()));
    ImageZoomController.fadeOutAndHide();
    activity.touchMode = true;

}
}
