/*
 * Click listener on the transparent-view editor that opens the system picker for an image, which
 * MainActivity's sibling editor receives as its result.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.view.View;

final class ImportClickListener implements View.OnClickListener {
	final TransparentViewEditorActivity activity;
	
	ImportClickListener(TransparentViewEditorActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        // The picked image becomes the background in onActivityResult under request 98.
        Intent pickImage = new Intent(Intent.ACTION_PICK);
        pickImage.setType("image/*");
        activity.startActivityForResult(pickImage, 98);
    }
}
