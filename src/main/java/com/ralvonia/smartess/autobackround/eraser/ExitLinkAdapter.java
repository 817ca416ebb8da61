package com.ralvonia.smartess.autobackround.eraser;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.smartess.autobackround.eraser.data.ItemData;

import java.util.ArrayList;

final class ExitLinkAdapter extends ArrayAdapter {

	final Activity_Exit exit;
	ArrayList items = new ArrayList();
	int layoutId;
	Context context;

	public ExitLinkAdapter(Activity_Exit exit, Context _context, ArrayList items) {
		// The same list is handed to ArrayAdapter and kept here, so the count and getView stay in
		// step.
		super(_context, R.layout.exit_link_listitem, items);
		this.layoutId = R.layout.exit_link_listitem;
		this.exit = exit;
		this.context = _context;
		this.items = items;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row;
		if (convertView == null) {
			// we suppose that if convertView is not null reuse it instead of
			// creating a new view. Saves resources.
			row = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
			// The holder lives in the shared exit.viewHolder field and is reassigned on every call
			// before use.
			exit.viewHolder = new ExitLinkViewHolder();
			exit.viewHolder.icon = (ImageView) row.findViewById(R.id.exit_page_appicon);
			exit.viewHolder.name = (TextView) row.findViewById(R.id.exit_page_appname);
			row.setTag(exit.viewHolder);
		} else {
			row = convertView;
			exit.viewHolder = (ExitLinkViewHolder) row.getTag();
		}

		// texts and imageRow urls are in an arraylist
		ItemData itemData = (ItemData) items.get(position);

		// Icon and name are set on every call, because a reused row still shows the previous item.
		exit.imageLoader.displayImage(itemData.getThumbnailPath(), exit.viewHolder.icon);
		exit.viewHolder.name.setText(itemData.getName());
		// 18 is in sp, the unit setTextSize(float) uses.
		exit.viewHolder.name.setTextSize(18.0f);
        
		return row;
	}
}
