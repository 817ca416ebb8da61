// Stands in for the ad SDK's ad listener: onAdLoaded, onAdClosed, and onAdFailedToLoad with an
// error code.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
