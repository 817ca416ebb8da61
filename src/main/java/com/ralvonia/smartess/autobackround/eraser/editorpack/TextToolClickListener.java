/*
 * Removes the selected text item from the overlay on click; textOverlayView decides which item is
 * selected.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.view.View;

final class TextToolClickListener implements View.OnClickListener {
final ImageEditorActivity activity;

TextToolClickListener(ImageEditorActivity a) {
    activity = a;
}

public final void onClick(View v) {
    activity.textOverlayView.removeSelected();
}
}
