/*
 * Commits the typed text to the text overlay, then hides the text panels and clears the input
 * field. ShowTextPanelListener sets addsNewText to true and EditTextPanelListener sets it to
 * false, so which panel was opened decides whether a new item is created.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ConfirmTextListener implements View.OnClickListener {
final ImageEditorActivity activity;

ConfirmTextListener(ImageEditorActivity a) {
    activity = a;
}

public final void onClick(View v) {
    activity.textWorkFrame.setVisibility(View.GONE);
    activity.fontLayout.setVisibility(View.GONE);
    activity.textToolPanel.setVisibility(View.GONE);
    // addsNewText true adds a new item first, so the text lands on it; otherwise the current item is
    // changed.
    if (activity.addsNewText) {
        activity.textOverlayView.addItem();
        // Appending "" turns the Editable into a plain String snapshot of what was typed.
        activity.textOverlayView.setTypeText(activity.textEditText.getText() + "");
    } else {
        activity.textOverlayView.setTypeText(activity.textEditText.getText() + "");
    }
    // Clearing the input here means the next panel opening starts empty unless
    // EditTextPanelListener refills it.
    activity.textEditText.setText("");
    InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flag 0 hides the keyboard unconditionally for the window that holds the input field.
    mgr.hideSoftInputFromWindow(activity.textEditText.getWindowToken(), 0);
}
}
