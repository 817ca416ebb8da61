/*
 * Shows the splash layout, asks for storage and camera permissions on API 23 and above, then moves
 * on to MainActivity after a two-second delay. When every permission is already granted, or the
 * device is below API 23, the delay starts at once. Otherwise it starts when the permission dialog
 * returns, whatever the answer.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which would otherwise make it
		// throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.activity_splash);
		int apiLevel = Build.VERSION.SDK_INT;
		// Below API 23 permissions are granted at install time, so there is nothing to ask.
		if (apiLevel < 23) {
			navigateToMain();
		} else {
			int readPermission = ContextCompat.checkSelfPermission(SplashActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int readPermission2 = ContextCompat.checkSelfPermission(SplashActivity.this,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			int cameraPermission = ContextCompat.checkSelfPermission(SplashActivity.this,
					Manifest.permission.CAMERA);

			List<String> permissions = new ArrayList<String>();

			if (readPermission != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (readPermission2 != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.CAMERA);
			}

			boolean shouldContinue = true;

			// Only denied permissions are requested, under request code 1; shouldContinue then
			// holds navigation back for the callback.
			if (!permissions.isEmpty()) {
				String[] params = permissions.toArray(new String[permissions
						.size()]);
				ActivityCompat.requestPermissions(SplashActivity.this, params, 1);
				shouldContinue = false;
			}

			if (shouldContinue) {
				navigateToMain();
			}

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The app goes on to MainActivity once the user has answered the request.
		navigateToMain();
	}

	private void navigateToMain() {
		// The Handler binds to this thread's looper; 2000 ms later OpenMainRunnable opens
		// MainActivity and finishes the splash.
		new Handler().postDelayed(new OpenMainRunnable(this), 2000);
	}

}
