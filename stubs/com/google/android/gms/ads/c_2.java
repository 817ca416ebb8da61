// Stands in for the ad SDK's ad request builder.
package com.google.android.gms.ads;

public class c_2 {
	public r_2 a() {
		return new r_2();
	}
}
