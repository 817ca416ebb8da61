/*
 * Closes the text work frame, the font list and the text tool panel on any click, without changing
 * the overlay text.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.view.View;

final class HidePanelsListener implements View.OnClickListener {
final ImageEditorActivity activity;

HidePanelsListener(ImageEditorActivity a) {
    activity = a;
}

public final void onClick(View v) {
    activity.textWorkFrame.setVisibility(View.GONE);
    activity.fontLayout.setVisibility(View.GONE);
    activity.textToolPanel.setVisibility(View.GONE);
}
}
