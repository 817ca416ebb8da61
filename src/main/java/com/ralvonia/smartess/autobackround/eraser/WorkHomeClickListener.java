/*
 * Click handler on MyWorkView that starts MainActivity and finishes the current screen, so Back
 * from MainActivity does not return here.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.view.View;

final class WorkHomeClickListener implements View.OnClickListener {
	final MyWorkView activity;
	
	WorkHomeClickListener(MyWorkView activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
