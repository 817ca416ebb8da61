/*
 * Click listener on the final screen that shares the saved image as JPEG through whichever app the
 * user picks.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final FinalActivity activity;
	
	ShareClickListener(FinalActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        // imagePath is already a file:// URI string.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(activity.imagePath));
        // createChooser makes the system show its app list on every share, titled Share Image.
        activity.startActivity(Intent.createChooser(share, "Share Image"));
    }
}
