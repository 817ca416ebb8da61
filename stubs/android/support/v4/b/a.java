// Stands in for the support library's permission check (ContextCompat); hands on to the framework.
package android.support.v4.b;

import android.content.Context;

public class a {
	public static int a(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
