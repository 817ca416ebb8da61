/*
 * Click listener on the saved-work screen that shares the shown creation as JPEG through an app
 * the user picks.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WorkShareListener implements View.OnClickListener {
	final MyWorkView activity;
	
	WorkShareListener(MyWorkView activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        // imagePath is a plain file path here, so the file:// scheme is added.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + activity.imagePath));
        // createChooser makes the system show its app list on every share.
        activity.startActivity(Intent.createChooser(share, "Share Image"));
    }
}
