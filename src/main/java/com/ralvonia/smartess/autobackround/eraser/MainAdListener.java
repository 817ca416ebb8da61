package com.ralvonia.smartess.autobackround.eraser;

final class MainAdListener extends com.google.android.gms.ads.a_2 {
	final MainActivity activity;
	
	MainAdListener(MainActivity activity) {
		this.activity = activity;
	}
			
	public final void a() {
		// Acts only while MainActivity's active flag is set.
		if (activity.active) {
        	activity.interstitialAd.a();
        }
    }
	
	public final void b() {

    }

	public final void a(int i) {

    }
}
