/*
 * Click listener for the exit screen's Yes button.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;

final class YesClickListener implements View.OnClickListener {
	final Activity_Exit activity;
	
	YesClickListener(Activity_Exit activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        // Leaves the app the same way the back key does on this screen.
        activity.onBackPressed();
    }
}
