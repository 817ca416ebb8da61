package com.ralvonia.smartess.autobackround.eraser;

final class FinalAdListener extends com.google.android.gms.ads.a_2 {
	final FinalActivity activity;
	
	FinalAdListener(FinalActivity activity) {
		this.activity = activity;
	}
	
	public final void a() {
		// Does nothing once active is cleared, as the home button does.
		if (activity.active) {
            activity.interstitialAd.a();
        }
	}
	
	public final void b() {
		
	}
	
	public final void a(int i) {
		
	}
}
