/*
 * Supplies a ViewPager with a fixed set of full-size image pages built from three drawable
 * resources. The constructor creates one ImageView per entry in pics up front. instantiateItem and
 * destroyItem only attach and detach those same views by position, so page views are reused rather
 * than rebuilt. destoryResource releases each view's drawing cache bitmap and clears its image
 * once the pager is no longer needed.
 */
package com.talbenex.poetry.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talbenex.poetry.R;

import java.util.ArrayList;
import java.util.List;

public class GuidViewPagerAdapter extends PagerAdapter
{
	public class Holder
	{
		ImageView	iv;
	}
	
	private ImageView ivTemp = null;
	
	/**
	 * Order here sets page order: index 0 becomes the first page, and getCount reports this
	 * array's length.
	 */
	public int pics[] = new int[]{
			R.drawable.bcg,
			R.drawable.bt_fenxiang,
			R.drawable.bt_jixuyouxi
	};
	
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	
	private Context context = null;
	
	public GuidViewPagerAdapter(Context context)
	{
	   this.context = context;
	   for(int position = 0; position < pics.length; position++)
	   {
		   ivTemp = new ImageView(context);
		   ivTemp.setScaleType(ImageView.ScaleType.FIT_XY);
		   ivTemp.setImageResource(pics[position]);
		   imageViewList.add(ivTemp);
	   }
	}
	@Override
	public int getCount()
	{
		return pics.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The page objects are the ImageViews themselves, because instantiateItem returns the same
		// view it added to the pager.
		return view == object;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(imageViewList.get(position));
	}
	
	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView(imageViewList.get(position), 0);
		return imageViewList.get(position);
	}
	
    public void destoryResource() 
    {
        if (imageViewList != null) 
        {
            for (ImageView iv : imageViewList) 
            {
            	destoryImageView(iv);
            }
        }
    }
    
    public void destoryImageView(ImageView iv)
    {
        if (iv != null && iv.getDrawingCache() != null && !iv.getDrawingCache().isRecycled()) 
        {
        	iv.getDrawingCache().recycle();
        }
        iv.setImageBitmap(null);
    }
}
