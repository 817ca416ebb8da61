/*
 * Opens the text panel for adding a new text item. It sizes the bottom work frame with
 * middle_fortext_height, shows the text tools and hides the font list. Setting addsNewText to true
 * makes ConfirmTextListener create an item before setting its text.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvonia.smartess.autobackround.eraser.R;

final class ShowTextPanelListener implements View.OnClickListener {
final ImageEditorActivity activity;

ShowTextPanelListener(ImageEditorActivity a) {
    activity = a;
}

public final void onClick(View v) {
    activity.textWorkFrame.setVisibility(View.VISIBLE);
    activity.textWorkFrame.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT,
            (int) activity.getResources().getDimension(R.dimen.middle_fortext_height),
            Gravity.BOTTOM));
    activity.textToolPanel.setVisibility(View.VISIBLE);
    activity.fontLayout.setVisibility(View.GONE);
    activity.addsNewText = true;

}
}
