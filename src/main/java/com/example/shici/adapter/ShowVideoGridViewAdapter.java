/*
 * Binds show-video entries to grid_item cells that show a picture, a title and a subtitle. getView
 * reuses cells through a tag holder, clears the old picture from a reused cell, then passes the
 * entry's image address to NetPicLoadUtil. The holder and current-entry fields are shared scratch
 * state, valid only within one getView call.
 */
package com.example.shici.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.poetry.R;
import com.talbenex.poetry.model.ShowVideoResponseModel.ShowVideoModel;
import com.talbenex.poetry.util.NetPicLoadUtil;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

import java.util.List;

public class ShowVideoGridViewAdapter extends BaseAdapter {

	private Holder holderTemp;

	private ShowVideoModel showVideoTempModel;

	private Context context;

	private List<ShowVideoModel> showVideoModelList;

	private UniversalImageLoaderUtil universalImageLoaderUtil;

	public ShowVideoGridViewAdapter(Context context, List<ShowVideoModel> showVideoModelList) {
		super();
		this.context = context;
		this.showVideoModelList = showVideoModelList;
		universalImageLoaderUtil = UniversalImageLoaderUtil.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list gives no cells. getItem reads the list without this check, so it is only
		// reached for positions that were counted.
		return (showVideoModelList == null) ? 0 : showVideoModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return showVideoModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		showVideoTempModel = (ShowVideoModel) getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.grid_item, null);
			holderTemp = new Holder();
			holderTemp.image = (ImageView) convertView.findViewById(R.id.image);
			holderTemp.itemText = (TextView) convertView.findViewById(R.id.itemText);
			holderTemp.itemText2 = (TextView) convertView.findViewById(R.id.itemText2);

			convertView.setTag(holderTemp);
		} else {
			holderTemp = (Holder) convertView.getTag();
		}
		if (holderTemp.image.getDrawingCache() != null && !holderTemp.image.getDrawingCache().isRecycled()) {
			holderTemp.image.getDrawingCache().recycle();
		}
		// Clearing the reused view's image here keeps the previous row's picture from staying in
		// this cell.
		holderTemp.image.setImageBitmap(null);

		NetPicLoadUtil.showPicDefault(context, holderTemp.image, showVideoTempModel.getShowImg());

		// Both texts are set on every call because a reused cell still carries the last row's
		// title and subtitle.
		holderTemp.itemText.setText(showVideoTempModel.getTitle());
		holderTemp.itemText2.setText(showVideoTempModel.getSubtitle());

		return convertView;
	}

	private class Holder {
		public ImageView image;
		public TextView itemText;
		public TextView itemText2;
	}

}
