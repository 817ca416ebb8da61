/*
 * Follows the splash screen from its permission request to MainActivity. It checks which
 * permissions are asked for, grants them both in the shadow application and through
 * onRequestPermissionsResult, then advances the paused main looper in two steps to pin the delay
 * at exactly 2000 ms.
 */
package com.ralvonia.smartess.autobackround.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void grantedPermissionsOpenMainAfterTheDelay() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		// The shadow records the request instead of showing it; its code and permissions are
		// passed back unchanged.
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA)));

		// The request itself is started as the system's permission screen.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
		// Granted in the shadow too, so any permission check made after the callback also sees
		// them.
		shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

		// 1999 ms is one short of the delay, so nothing has started yet; the next millisecond
		// starts MainActivity.
		ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertNull(shadow.getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
