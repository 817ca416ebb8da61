/*
 * Feeds a list view with one row per entry of EditorDefaults.fontNames, showing each font name in
 * the typeface loaded from the asset path at the same index of EditorDefaults.fontPaths. Rows are
 * recycled through a ViewHolder kept in the row's tag, so inflation and the view lookup happen
 * only when no row is available for reuse.
 */
package com.ralvonia.smartess.autobackround.eraser.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.smartess.autobackround.eraser.R;
import com.ralvonia.smartess.autobackround.eraser.config.EditorDefaults;

public final class FontListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	/**
	 * Shared by all rows: if createFromAsset throws, the row gets whatever typeface was loaded
	 * last, or null before any load succeeded.
	 */
	Typeface fontTypeface;

	public FontListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public final int getCount() {
		return EditorDefaults.fontNames.length;
	}

	@Override
	public final Object getItem(int location) {
		return EditorDefaults.fontNames[location];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// no reuse available
			// inflate a new row view
			convertView = inflater.inflate(R.layout.row_list1, null);

			// set up your holder and cache the view elements
			holder = new ViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tvFontList1);

			// associate the holder with the view for later reuse
			convertView.setTag(holder);
		} else {
			// reuse available
			holder = (ViewHolder) convertView.getTag();
		}

		// fontPaths needs at least as many entries as fontNames, since getCount and the positions
		// come from fontNames.
		holder.label.setText(EditorDefaults.fontNames[position]);
		try {
			fontTypeface = Typeface.createFromAsset(context.getAssets(),
					EditorDefaults.fontPaths[position]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.label.setTypeface(fontTypeface);
		return convertView;
	}

}
