/*
 * Caches a font row's label so recycled rows skip findViewById.
 */
package com.ralvonia.smartess.autobackround.eraser.adapter;

import android.widget.TextView;

final class ViewHolder {
	ViewHolder(FontListAdapter fontListAdapter) {
		this.adapter = fontListAdapter;
	}

	TextView  label;
	final FontListAdapter adapter;
}
