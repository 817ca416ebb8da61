/*
 * Click handler that leaves FinalActivity for MainActivity.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.view.View;

final class FinalHomeClickListener implements View.OnClickListener {
	final FinalActivity activity;
	
	FinalHomeClickListener(FinalActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// Cleared first so an interstitial that finishes loading afterwards is not shown over the
		// next screen.
		activity.active = false;
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
