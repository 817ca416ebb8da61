/*
 * A Runnable whose run does nothing; the held activity is never read.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

final class NoOpRunnable implements Runnable {
final ImageEditorActivity activity;

NoOpRunnable(ImageEditorActivity a) {
    activity = a;
}

public final void run() {

}
}
