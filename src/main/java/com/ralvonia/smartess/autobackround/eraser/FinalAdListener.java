/*
 * Ad callbacks for FinalActivity: a loaded interstitial is shown only while active is true, which
 * the home button clears before leaving.
 */
package com.ralvonia.smartess.autobackround.eraser;

final class FinalAdListener extends com.google.android.gms.ads.AdListener {
	final FinalActivity activity;
	
	FinalAdListener(FinalActivity activity) {
		this.activity = activity;
	}
	
	public final void onAdLoaded() {
		if (activity.active) {
            activity.interstitialAd.show();
        }
	}
	
	public final void onAdClosed() {
		
	}
	
	public final void onAdFailedToLoad(int i) {
		
	}
}
