/*
 * Item-click listener for a list of other apps on the exit screen: the tapped position indexes
 * list, and the store page of that app opens.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ralvonia.smartess.autobackround.eraser.data.ItemData;

import java.util.ArrayList;

final class ExitAppClickListener implements AdapterView.OnItemClickListener {
	final Activity_Exit activity;
	private final ArrayList list;
	
	ExitAppClickListener(Activity_Exit activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}
	
	/**
	 * Opens the store page of the tapped app; its package is kept in the item's description.
	 */
	public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        // list is a raw ArrayList cast to ItemData, so position n must match the order the adapter
        // shows.
        String pkgName = ((ItemData) list.get(n)).getDescription();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
    }
}
