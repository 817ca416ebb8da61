/*
 * Opens a colour picker for the overlay text, starting at black. The text work frame is hidden
 * first, and the chosen colour comes back through TextColorCallback.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.graphics.Color;
import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

final class ColorPickerOpenListener implements View.OnClickListener {
final ImageEditorActivity activity;

ColorPickerOpenListener(ImageEditorActivity a) {
    activity = a;
}

public final void onClick(View v) {
    activity.textWorkFrame.setVisibility(View.GONE);
    new AmbilWarnaDialog(activity, Color.BLACK, new TextColorCallback(this)).show();
}
}
