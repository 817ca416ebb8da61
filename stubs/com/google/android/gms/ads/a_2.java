// Stands in for the ad SDK's ad listener: a() loaded, b() closed, a(int) failed with an error code.
package com.google.android.gms.ads;

public class a_2 {
	public void a() {
	}

	public void b() {
	}

	public void a(int errorCode) {
	}
}
