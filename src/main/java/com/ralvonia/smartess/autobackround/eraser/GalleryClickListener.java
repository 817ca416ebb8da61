/*
 * Click listener that lets the user pick any image from the gallery and hands the result back to
 * MainActivity.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.view.View;

final class GalleryClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	GalleryClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        // The picked image comes back to onActivityResult under request 98.
        Intent pickImage = new Intent(Intent.ACTION_PICK);
        pickImage.setType("image/*");
        activity.startActivityForResult(pickImage, 98);
    }
}
