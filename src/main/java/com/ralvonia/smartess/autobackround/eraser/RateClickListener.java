/*
 * Click listener on the exit screen that opens the store entry of the running app, built from its
 * package name at click time.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateClickListener implements View.OnClickListener {
	final Activity_Exit activity;
	
	RateClickListener(Activity_Exit activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        // Opens this app's own store page.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
