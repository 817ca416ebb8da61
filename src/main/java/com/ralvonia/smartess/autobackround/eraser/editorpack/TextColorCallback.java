/*
 * Receives the colour picker's result and applies the chosen colour to the overlay text;
 * cancelling leaves the colour unchanged.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import yuku.ambilwarna.AmbilWarnaDialog;

final class TextColorCallback implements AmbilWarnaDialog.OnAmbilWarnaListener {
/**
 * The activity is reached through the listener that opened the dialog.
 */
final ColorPickerOpenListener owner;

TextColorCallback(ColorPickerOpenListener o) {
    owner = o;
}

public final void onOk(AmbilWarnaDialog dialog, int color) {
    owner.activity.textOverlayView.setTextColor(color);
}

public final void onCancel(AmbilWarnaDialog dialog) {
}
}
