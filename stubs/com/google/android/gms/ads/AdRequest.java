// Stands in for the ad SDK's ad request and its builder; carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
	AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
