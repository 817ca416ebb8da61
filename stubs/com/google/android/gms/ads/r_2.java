// Stands in for the ad SDK's ad request; carries nothing.
package com.google.android.gms.ads;

public final class r_2 {
	r_2() {
	}
}
