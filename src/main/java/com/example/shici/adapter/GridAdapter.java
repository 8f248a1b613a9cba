/*
 * Binds a list of grid items to cells that each show a remote image, a title and a subtitle.
 * Images load through the shared UniversalImageLoaderUtil instance with its normal-picture
 * options. Child views are looked up again on every call instead of being kept in a holder.
 */
package com.example.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.poetry.R;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

import java.util.List;

public class GridAdapter extends BaseAdapter {

	/**
	 * These fields are overwritten on every getView call, so they only ever hold the views of the
	 * last bound cell.
	 */
	TextView titles, subtitle;
	GridView grid;
	ImageView image;

	Context context;
	private List<GridItem> list;
	private LayoutInflater mInflater;
	private UniversalImageLoaderUtil universalImageLoaderUtil;

	public GridAdapter(Context context, List<GridItem> data) {
		super();
		this.context = context;
		list = data;
		mInflater = LayoutInflater.from(context);

		universalImageLoaderUtil = UniversalImageLoaderUtil.getInstance(context);
	}

	@Override
	public int getCount() {
		// The list is kept by reference as passed to the constructor and is used without a null
		// check, so it must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout ll;
		if (convertView == null) {
			ll = (RelativeLayout) mInflater.inflate(R.layout.grid_item, null);
		} else {
			// A recycled cell is reused as is, so the image and both texts below must be set again
			// for the new position.
			ll = (RelativeLayout) convertView;
		}

		String imageUrl = list.get(position).image;

		image = (ImageView) ll.findViewById(R.id.image);
		universalImageLoaderUtil.imageLoader.displayImage(imageUrl, image, universalImageLoaderUtil.optionsNomalPic);

		titles = (TextView) ll.findViewById(R.id.itemText);
		subtitle = (TextView) ll.findViewById(R.id.itemText2);
		titles.setText(list.get(position).title);
		subtitle.setText(list.get(position).subtitle);

		return ll;
	}

}
