// Stands in for the support library's permission request (ActivityCompat); hands on to the
// framework with request code 1.
package android.support.v4.a;

import android.app.Activity;

public class a {
	public static void a(Activity activity, String[] permissions) {
		activity.requestPermissions(permissions, 1);
	}
}
