/*
 * Caches the image view of one gallery row so recycled rows skip findViewById.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.widget.ImageView;

final class ImageListViewHolder {
	ImageView image;
}
