/*
 * Ad callbacks for TransparentViewEditorActivity: once the interstitial loads, it is shown only
 * while isNewSession is true; closing and load failure do nothing.
 */
package com.ralvonia.smartess.autobackround.eraser;

final class EditorAdListener extends com.google.android.gms.ads.AdListener {
	final TransparentViewEditorActivity activity;
	
	EditorAdListener(TransparentViewEditorActivity activity) {
		this.activity = activity;
	}
	
	public final void onAdLoaded() {
		if (activity.isNewSession) {
			activity.interstitialAd.show();
		}
	}

	public final void onAdClosed() {
		
	}
	
	public final void onAdFailedToLoad(int i) {
		
	}
}
