/*
 * Dialog button handler that writes the editor's bitmap to a timestamped JPEG in the app folder
 * and then returns to MainActivity. It sets exportAndOpen and imageUri on the shared
 * TransparentViewEditorActivity before writing, so other code reading those fields sees this save.
 * If writing throws, the exception is printed and the editor stays open; otherwise temporary files
 * are deleted and the editor finishes.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

final class SaveImageDialogListener implements DialogInterface.OnClickListener {
	final TransparentViewEditorActivity activity;
	
	SaveImageDialogListener(TransparentViewEditorActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.isNewSession = false;
		activity.exportAndOpen = true;
		File imageFile = null;
		// getAppFolder may return null or a folder that does not exist, in which case no file is
		// chosen below.
		activity.tempDir = activity.getAppFolder();
		if (activity.tempDir != null && activity.tempDir.exists()) {
		    if (activity.exportAndOpen) {
		        // The name embeds the current millisecond count, so each save gets a new file:
		        // img_ followed by that number and .jpg.
		        imageFile = new File(activity.tempDir, "img_" + System.currentTimeMillis() + ".jpg");
		    } else {
		        imageFile = new File(activity.tempDir, "temp_img" + ".jpg");
		    }
		}
		try {
			activity.imageUri = Uri.parse("file://" + imageFile.getPath());
		    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
		    // JPEG at quality 70 of 100; the stream is closed whether or not compress succeeds.
		    try {
		        activity.getEditorBitmap().compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
		        fileOutputStream.flush();
		    } finally {
		        fileOutputStream.close();
		    }
		    if (!activity.exportAndOpen) {
		        MediaScannerConnection.scanFile(activity,
		            new String[]{imageFile.getAbsolutePath()},
		            new String[]{"image/jpeg"}, null);
		        Intent intent = new Intent(activity, FinalActivity.class);
		        intent.putExtra("imgPath", activity.imageUri.toString());
		        activity.startActivity(intent);
		        activity.finish();
		    }
		} catch (Exception e) {
		    // The image could not be written: the user stays on this screen with it.
		    e.printStackTrace();
		    return;
		}
		
		activity.deleteTempFiles();
	    Intent intent = new Intent(activity, MainActivity.class);
	    // MainActivity replaces the stack above it.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	    activity.startActivity(intent);
	    activity.finish();
	}
}
