/*
 * Click handler that closes MainActivity's menuPopup; the popup must already exist when clicked,
 * as it is dereferenced directly.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	DismissPopupClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        activity.menuPopup.dismiss();
    }
}
