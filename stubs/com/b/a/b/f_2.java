// Stands in for the image loader's front class (com.b.a.b.f); hands on to universal-image-loader 1.9.5.
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f_2 {
	private static final f_2 instance = new f_2();

	public static f_2 a() {
		return instance;
	}

	// Only the first configuration counts: UIL ignores a second init with a warning.
	public void a(g config) {
		ImageLoader.getInstance().init(config.config);
	}

	public void a(String uri, ImageView view) {
		ImageLoader.getInstance().displayImage(uri, view);
	}
}
