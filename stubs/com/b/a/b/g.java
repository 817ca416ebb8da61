// Stands in for the image loader's configuration (com.b.a.b.g); wraps UIL's ImageLoaderConfiguration.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g {
	final ImageLoaderConfiguration config;

	g(ImageLoaderConfiguration config) {
		this.config = config;
	}

	public static g a(Context context) {
		return new g(ImageLoaderConfiguration.createDefault(context));
	}
}
