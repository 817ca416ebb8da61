// Stands in for the image loader's display-options builder (com.b.a.b.e); builds UIL's
// DisplayImageOptions.
package com.b.a.b;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 {
	// Drawable ids shown while loading, for an empty uri and on failure (0: none).
	public int a, b, c;
	// Cache in memory, cache on disk.
	public boolean h, i;
	// Turn by the EXIF orientation.
	public boolean m;
	public BitmapFactory.Options k = new BitmapFactory.Options();

	public d_2 a() {
		return new d_2(new DisplayImageOptions.Builder().showImageOnLoading(a).showImageForEmptyUri(b)
				.showImageOnFail(c).cacheInMemory(h).cacheOnDisk(i).considerExifParams(m).decodingOptions(k)
				.build());
	}
}
