/*
 * Switches the bottom work frame to font selection. The frame is sized with the
 * middle_fortextfont_height dimension, the font list is shown, and the text tool panel is hidden.
 * addsNewText is left as it was.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvonia.smartess.autobackround.eraser.R;
import com.ralvonia.smartess.autobackround.eraser.adapter.FontListAdapter;

final class ShowFontPanelListener implements View.OnClickListener {
final ImageEditorActivity activity;

ShowFontPanelListener(ImageEditorActivity a) {
    activity = a;
}

public final void onClick(View v) {
    activity.textWorkFrame.setVisibility(View.VISIBLE);
    activity.textWorkFrame.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT,
            (int) activity.getResources().getDimension(R.dimen.middle_fortextfont_height),
            Gravity.BOTTOM));
    activity.fontLayout.setVisibility(View.VISIBLE);
    activity.textToolPanel.setVisibility(View.GONE);
    // A fresh FontListAdapter is attached on every click; its item positions are what
    // FontSelectListener passes on as typeface indices.
    activity.fontListView.setAdapter(new FontListAdapter(activity));
}
}
