package com.example.shici.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

/**
 * A GridView with pull down to refresh at its top and pull up to load more at its end. The grid
 * takes the XML attributes given to this view (columns, spacing...).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// The id in the XML belongs to this view, not to the inner grid.
		gridView.setId(View.NO_ID);
		return gridView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		Adapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
			return true;
		}
		return refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
			return true;
		}
		View lastChild = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return refreshableView.getLastVisiblePosition() == adapter.getCount() - 1
				&& lastChild.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}
}
