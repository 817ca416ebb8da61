/*
 * Applies the clicked font to the overlay text and closes all three text panels. The list position
 * is passed straight through as the typeface index.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.view.View;
import android.widget.AdapterView;

final class FontSelectListener implements AdapterView.OnItemClickListener {
    final ImageEditorActivity activity;

    FontSelectListener(ImageEditorActivity a) {
        activity = a;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        activity.textOverlayView.setTextTypeface(position);
        activity.textWorkFrame.setVisibility(View.GONE);
        activity.fontLayout.setVisibility(View.GONE);
        activity.textToolPanel.setVisibility(View.GONE);
    }
}
