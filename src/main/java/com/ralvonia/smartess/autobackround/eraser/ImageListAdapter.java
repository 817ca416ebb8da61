/*
 * List adapter that shows each ImageItem as a full-width image row one third of the screen tall,
 * loading the file through Universal Image Loader. The constructor builds display options and
 * initialises the ImageLoader singleton with default configuration; getView inflates row_list or
 * reuses a recycled row with its ImageListViewHolder tag, then asks the loader to display the
 * item's path as a file URI.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public final class ImageListAdapter extends ArrayAdapter {

	private Context context;
	private ArrayList items = new ArrayList();
	private int layoutId;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ImageListAdapter(Context _context, ArrayList items) {
		super(_context, R.layout.row_list, items);
		this.layoutId = R.layout.row_list;
		this.context = _context;
		this.items = items;

		// ImageLoader is a singleton, so the configuration set below is shared with any other code
		// that uses it.
		this.imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(android.R.drawable.ic_menu_gallery);
		builder.showImageForEmptyUri(android.R.drawable.ic_menu_gallery);
		this.displayOptions = builder.build();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageListViewHolder theHolder;
		View row;
		if (convertView == null) {
			// we suppose that if convertView is not null reuse it instead of
			// creating a new view. Saves resources.
			row = ((Activity) context).getLayoutInflater().inflate(layoutId,
					parent, false);
			theHolder = new ImageListViewHolder();
			theHolder.image = (ImageView) row.findViewById(R.id.tvFontList);
			row.setTag(theHolder);

		} else {
			row = convertView;
			theHolder = (ImageListViewHolder) row.getTag();
		}

		// texts and imageRow urls are in an arraylist
		ImageItem item = (ImageItem) items.get(position);
		
		try {
			String path = "file://" + item.path;
			imageLoader.displayImage(path, theHolder.image);
			// Each row is a third of the display height, e.g. 640 pixels on a 1920-pixel-tall
			// screen, with integer division dropping any remainder.
			row.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(context.getResources().getDisplayMetrics().heightPixels / 3)));

		} catch (Exception e) {
			row.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(context.getResources().getDisplayMetrics().heightPixels / 3)));
		}
		return row;
	}
}
