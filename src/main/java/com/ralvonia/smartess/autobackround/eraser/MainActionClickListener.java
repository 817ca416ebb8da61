/*
 * Click handler that opens MainActivity's menu through showMenu; nothing about the clicked view is
 * passed on.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainActionClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        activity.showMenu();
    }
}
