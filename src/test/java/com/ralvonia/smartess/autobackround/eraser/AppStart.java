/*
 * Walks the same launch path that SplashActivityTest checks, from the splash screen through
 * permission granting and the delay to MainActivity. It only prints each screen it reaches and
 * renders the main screen's decor view into target/MainActivity.png, asserting nothing.
 */
package com.ralvonia.smartess.autobackround.eraser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as a device would: the launcher activity first, the permission
 * request answered as granted, the splash delay passed. Prints each screen it reaches and saves a
 * PNG of the last one. Run it with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		System.out.println("Screen: " + splash.get().getClass().getSimpleName());

		ShadowActivity shadow = shadowOf(splash.get());
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		// A null request means no permission was asked for, and the flow goes straight to the
		// delay.
		if (request != null) {
			// Drops the intent for the permission screen so that the next getNextStartedActivity
			// returns the intent for the main screen.
			shadow.getNextStartedActivity();
			// Granted in the shadow application as well, so any permission check made after the
			// callback also passes.
			shadowOf(splash.get().getApplication()).grantPermissions(request.requestedPermissions);
			int[] results = new int[request.requestedPermissions.length];
			Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
			splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		}
		// 2000 ms covers the splash delay, which SplashActivityTest shows ends at exactly 2000 ms.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

		Intent next = shadow.getNextStartedActivity();
		// Built from the intent the splash screen started, so MainActivity receives the same
		// extras a real start would give it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("Screen: " + main.getClass().getSimpleName());

		View root = main.getWindow().getDecorView();
		// The decor view has its laid-out size after setup. A zero width or height would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/MainActivity.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality argument is ignored for PNG, which is lossless.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved: " + png);
	}
}
