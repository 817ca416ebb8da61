/*
 * Handles messages for the exit screen: a message with what 0 shows the suggested apps when that
 * list is non-empty, and other codes are ignored.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.os.Handler;
import android.os.Message;

final class ExitHandler extends Handler {
	final Activity_Exit activity;

	ExitHandler(Activity_Exit activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 0:
			if (activity.suggestedApps.size() > 0) {
				Activity_Exit.showExitApps(activity, activity.suggestedApps);
			}
		}
	}
}
