/*
 * Supplies a ViewPager with full-size images, one ImageView per poem entry, each loaded from the
 * entry's URL. Views are cached by position in mHashMap. instantiateItem creates and adds a view
 * only the first time it sees a position; after that it reuses the view and just reloads its
 * image. destroyItem frees the bitmap and cancels loading but leaves the view attached and cached.
 * destoryAll drops every cached view, so the next instantiateItem builds new ones. Taps and long
 * presses on any page are passed to an optional ItemClickEventListener.
 */
package com.example.shici.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenex.poetry.model.PoetryAndImgResponseModel;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPagerAdapter extends PagerAdapter {

	/**
	 * Keyed by page position. An entry stays in the map until destoryAll clears it.
	 */
	public Map<Integer, ImageView> mHashMap = new HashMap<Integer, ImageView>();

	private List<PoetryAndImgResponseModel.PoetryContent> poetryContent;

	/**
	 * Shared scratch field that each instantiate or destroy call reassigns.
	 */
	private ImageView iv;

	private UniversalImageLoaderUtil universalImageLoaderUtil;

	private Context context;

	private OnViewClickListener onViewClickListener = new OnViewClickListener();

	private OnViewLongClickListener onViewLongClickListener = new OnViewLongClickListener();

	public MainPagerAdapter(Context context) {
		super();
		universalImageLoaderUtil = UniversalImageLoaderUtil.getInstance(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return (poetryContent == null) ? 0 : poetryContent.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned, because isViewFromObject
		// compares by identity.
		iv = (ImageView) object;
		if (iv != null) {
			if (iv.getDrawingCache() != null && !iv.getDrawingCache().isRecycled()) {
				iv.getDrawingCache().recycle();
			}
			iv.setImageBitmap(null);
		}
		universalImageLoaderUtil.imageLoader.cancelDisplayTask(iv);
		System.gc();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A cached view is already a child of the pager, so only a newly created view is added to
		// the container below.
		if (mHashMap.containsKey(position) && mHashMap.get(position) != null) {
			iv = mHashMap.get(position);
		} else {
			iv = new ImageView(context);
			iv.setClickable(false);
			iv.setFocusable(false);
			iv.setFocusableInTouchMode(false);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mHashMap.put(position, iv);
			((ViewPager) container).addView(iv);
			
			// Setting these listeners turns clickability back on, so the view still receives taps
			// despite setClickable(false) above.
			iv.setOnClickListener(onViewClickListener);
			iv.setOnLongClickListener(onViewLongClickListener);
		}
		try {
			// poetryContent must be set before paging starts. While it is null getCount is 0, so
			// the pager asks for no page.
			universalImageLoaderUtil.imageLoader.displayImage(poetryContent.get(position).getUrl(), iv, universalImageLoaderUtil.optionsNomalBigPic);
		} catch (Exception e) {
			// 加载失败时释放内存后重试一次
			try {
				System.gc();
				universalImageLoaderUtil.imageLoader.clearMemoryCache();
				universalImageLoaderUtil.imageLoader.clearMemoryCache();
				universalImageLoaderUtil.imageLoader.displayImage(poetryContent.get(position).getUrl(), iv, universalImageLoaderUtil.optionsNomalBigPic);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public List<PoetryAndImgResponseModel.PoetryContent> getPoetryContent() {
		return poetryContent;
	}

	public void setPoetryContent(List<PoetryAndImgResponseModel.PoetryContent> poetryContent) {
		this.poetryContent = poetryContent;
	}

	/**
	 * Releases every cached view, takes it off the pager and empties the map, so later pages are
	 * built from fresh views.
	 */
	public void destoryAll() {
		if (mHashMap != null) {
			for (ImageView iv : mHashMap.values()) {
				if (iv != null) {
					if (iv.getDrawingCache() != null && !iv.getDrawingCache().isRecycled()) {
						iv.getDrawingCache().recycle();
					}
					iv.setImageBitmap(null);
					if (iv.getParent() != null) {
						((ViewGroup) iv.getParent()).removeView(iv);
					}
				}
			}
			mHashMap.clear();
		}
		universalImageLoaderUtil.imageLoader.clearMemoryCache();
		System.gc();
	}

	
	private class OnViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (itemClickEventListener != null) {
				itemClickEventListener.onItemClick(v);
			}
		}
		
	}
	
	private class OnViewLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			if (itemClickEventListener != null) {
				itemClickEventListener.OnItemLongClick(v);
			}
			// Returning false leaves the long press unconsumed, so the view may still report a
			// click when the finger is released.
			return false;
		}
		
	}
	
	private ItemClickEventListener itemClickEventListener;
	
	public static interface ItemClickEventListener {
		public void OnItemLongClick(View view);
		public void onItemClick(View view);
	}

	public ItemClickEventListener getItemClickEventListener() {
		return itemClickEventListener;
	}

	public void setItemClickEventListener(ItemClickEventListener itemClickEventListener) {
		this.itemClickEventListener = itemClickEventListener;
	}
	
}
