/*
 * Item click handler for MainActivity's list that opens MyWorkView for the tapped image, passing
 * its file path as the imgPath extra.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	GalleryItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        Intent intent = new Intent(activity.getApplicationContext(), MyWorkView.class);
        // Position n indexes activity.arrayList, so that list must hold ImageItem entries in
        // adapter order.
        intent.putExtra("imgPath", ((ImageItem) activity.arrayList.get(n)).path);
        activity.startActivity(intent);
    }
}
