/*
 * Click handler on the Activity_Exit screen that starts MainActivity with no extra flags and then
 * finishes the exit screen, so Back does not return to it.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.view.View;

final class ExitGoHomeClickListener implements View.OnClickListener {
	final Activity_Exit activity;
	
	ExitGoHomeClickListener(Activity_Exit activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
	      Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
	      activity.startActivity(intent);
	      activity.finish();
	}
}
