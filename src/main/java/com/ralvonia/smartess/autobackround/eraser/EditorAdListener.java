package com.ralvonia.smartess.autobackround.eraser;

final class EditorAdListener extends com.google.android.gms.ads.a_2 {
	final TransparentViewEditorActivity activity;
	
	EditorAdListener(TransparentViewEditorActivity activity) {
		this.activity = activity;
	}
	
	public final void a() {
		// Does nothing once isNewSession is cleared, which the save and exit dialogs do.
		if (activity.isNewSession) {
			activity.interstitialAd.a();
		}
	}

	public final void b() {
		
	}
	
	public final void a(int i) {
		
	}
}
