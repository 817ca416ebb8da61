/*
 * Opens a camera app on click, asking it to write the photo to MainActivity's tempFile; the result
 * returns to that activity with request code 99.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CaptureImageClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	CaptureImageClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        System.gc();
        Intent cameraCapture = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraCapture.putExtra("output", Uri.fromFile(activity.tempFile));
        try {
            cameraCapture.putExtra("return-data", true);
            // With no camera app installed, ActivityNotFoundException is only printed and the
            // click does nothing.
            activity.startActivityForResult(cameraCapture, 99);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
