/*
 * Opens the text panel for editing the overlay's current text instead of adding a new item.
 * addsNewText is set to false, so ConfirmTextListener rewrites the current item. The work frame is
 * pinned to the bottom at the middle_fortext_height dimension, the font list is hidden, and the
 * text tools are shown.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvonia.smartess.autobackround.eraser.R;

final class EditTextPanelListener implements View.OnClickListener {
final ImageEditorActivity activity;

EditTextPanelListener(ImageEditorActivity a) {
    activity = a;
}

public final void onClick(View v) {
    activity.addsNewText = false;
    activity.textWorkFrame.setVisibility(View.VISIBLE);
    activity.textWorkFrame.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT,
            (int) activity.getResources().getDimension(R.dimen.middle_fortext_height),
            Gravity.BOTTOM));
    activity.fontLayout.setVisibility(View.GONE);
    activity.textToolPanel.setVisibility(View.VISIBLE);
    // Fill the input with the current text to edit it
    activity.textEditText.setText(activity.textOverlayView.currentText);
    // Moves the cursor to the end of the prefilled text.
    activity.textEditText.setSelection(activity.textEditText.getText().length());

}
}
