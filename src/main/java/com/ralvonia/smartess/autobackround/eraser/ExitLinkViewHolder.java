/*
 * Cached icon and name views for one exit-list row, stored as that row's tag.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.widget.ImageView;
import android.widget.TextView;

final class ExitLinkViewHolder {
	ImageView icon;
	TextView name;
}
