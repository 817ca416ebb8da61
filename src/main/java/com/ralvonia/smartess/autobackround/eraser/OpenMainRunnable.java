/*
 * Opens MainActivity from the splash screen and then finishes the splash activity.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;

final class OpenMainRunnable implements Runnable {
	final SplashActivity splash;

	OpenMainRunnable(SplashActivity splash) {
		this.splash = splash;
	}

	@Override
	public final void run() {
		Intent mainIntent = new Intent(splash, MainActivity.class);
		splash.startActivity(mainIntent);
		splash.finish();
	}
}
