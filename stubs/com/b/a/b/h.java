// Stands in for the image loader's configuration builder (com.b.a.b.h); hands on to UIL's
// ImageLoaderConfiguration.Builder.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class h {
	private final ImageLoaderConfiguration.Builder builder;

	public h(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	// Loader threads run below normal priority.
	public h a() {
		builder.threadPriority(Thread.NORM_PRIORITY - 2);
		return this;
	}

	public h b() {
		builder.denyCacheImageMultipleSizesInMemory();
		return this;
	}

	public h a(com.b.a.a.a.b.c names) {
		builder.diskCacheFileNameGenerator(names);
		return this;
	}

	// 50 MB disk cache.
	public h c() {
		builder.diskCacheSize(50 * 1024 * 1024);
		return this;
	}

	public h a(com.b.a.b.a.j order) {
		builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
		return this;
	}

	public h d() {
		builder.writeDebugLogs();
		return this;
	}

	public g e() {
		return new g(builder.build());
	}
}
