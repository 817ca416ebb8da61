// Stands in for the ad SDK's interstitial ad; no network: a load reports loaded at once and a show
// shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e_2 {
	private a_2 listener;

	public e_2(Context context) {
	}

	public void a(String adUnitId) {
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	// The listener hears a() on the main looper, as after a real load.
	public void a(r_2 request) {
		new Handler(Looper.getMainLooper()).post(() -> listener.a());
	}

	public void a() {
	}
}
