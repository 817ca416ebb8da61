/*
 * Ad callbacks for MainActivity: a loaded interstitial is shown only if the activity's active flag
 * is still set; closing and load failure are ignored.
 */
package com.ralvonia.smartess.autobackround.eraser;

final class MainAdListener extends com.google.android.gms.ads.AdListener {
	final MainActivity activity;
	
	MainAdListener(MainActivity activity) {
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
