package com.ralvonia.smartess.autobackround.eraser.editorpack;

final class TextColorCallback implements yuku.ambilwarna.h {
final ColorPickerOpenListener owner;

TextColorCallback(ColorPickerOpenListener o) {
    owner = o;
}

/**
 * Applies the picked color through the owning listener's activity.
 */
public final void a(int color) {
    owner.activity.textOverlayView.setTextColor(color);
}
}
