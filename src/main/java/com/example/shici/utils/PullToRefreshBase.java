package com.example.shici.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout of header, refreshable view and footer. Header and footer sit outside the
 * visible area (negative padding); pulling down at the top of the view scrolls the header in,
 * pulling up at its end scrolls the footer in. Released beyond their height, the matching
 * listener is called and the header/footer stays shown until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	static final int PULL_TO_REFRESH = 0x0;
	static final int RELEASE_TO_REFRESH = 0x1;
	static final int REFRESHING = 0x2;

	public interface OnRefreshListener {
		void onRefresh();
	}

	T refreshableView;
	private BaseLoadingLayout headerLayout;
	private BaseLoadingLayout footerLayout;
	private int headerHeight;
	private int footerHeight;

	private int state = PULL_TO_REFRESH;
	/** the direction of the current pull or refresh */
	private int currentMode = MODE_PULL_DOWN_TO_REFRESH;
	private boolean isBeingDragged = false;
	private float initialMotionY;
	private float lastMotionY;
	private int touchSlop;
	private ValueAnimator scrollAnimator;

	private OnRefreshListener onDownPullRefreshListener;
	private OnRefreshListener onUpPullRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		refreshableView = createRefreshableView(context, attrs);
		// The special headers show their own layout and use no labels.
		headerLayout = new SpecialTopLoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH, null, null, null, null, null);
		footerLayout = new SpecialTopNoPicUpAndDown(context, MODE_PULL_UP_TO_REFRESH, null, null, null, null, null);
		addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		headerHeight = measureHeight(headerLayout);
		footerHeight = measureHeight(footerLayout);
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
	}

	/** the view that scrolls its content, built from the same XML attributes */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** true when the view shows its first item at the very top */
	protected abstract boolean isReadyForPullDown();

	/** true when the view shows its last item at the very bottom */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnDownPullRefreshListener(OnRefreshListener listener) {
		onDownPullRefreshListener = listener;
	}

	public void setOnUpPullRefreshListener(OnRefreshListener listener) {
		onUpPullRefreshListener = listener;
	}

	/**
	 * Shows the header as refreshing, scrolled in smoothly or at once. The listener is not called:
	 * the caller starts its own load.
	 */
	public void setRefreshing(boolean doScroll) {
		if (state != REFRESHING) {
			currentMode = MODE_PULL_DOWN_TO_REFRESH;
			setRefreshingInternal(doScroll);
		}
	}

	/** hides the header or footer again once the load has ended */
	public void onRefreshComplete() {
		if (state != PULL_TO_REFRESH) {
			resetHeader();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = initialMotionY = event.getY();
				isBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				final float dy = event.getY() - lastMotionY;
				if (Math.abs(dy) > touchSlop) {
					if (dy > 0 && isReadyForPullDown()) {
						startDrag(MODE_PULL_DOWN_TO_REFRESH, event.getY());
					} else if (dy < 0 && isReadyForPullUp()) {
						startDrag(MODE_PULL_UP_TO_REFRESH, event.getY());
					}
				}
				break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no child took the touch, e.g. an empty view.
				lastMotionY = initialMotionY = event.getY();
				isBeingDragged = false;
				return isReadyForPullDown() || isReadyForPullUp();
			case MotionEvent.ACTION_MOVE:
				if (!isBeingDragged) {
					final float dy = event.getY() - lastMotionY;
					if (dy > touchSlop && isReadyForPullDown()) {
						startDrag(MODE_PULL_DOWN_TO_REFRESH, event.getY());
					} else if (dy < -touchSlop && isReadyForPullUp()) {
						startDrag(MODE_PULL_UP_TO_REFRESH, event.getY());
					}
					return true;
				}
				lastMotionY = event.getY();
				pullEvent();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isBeingDragged) {
					isBeingDragged = false;
					if (state == RELEASE_TO_REFRESH) {
						setRefreshingInternal(true);
						OnRefreshListener listener = currentMode == MODE_PULL_DOWN_TO_REFRESH
								? onDownPullRefreshListener : onUpPullRefreshListener;
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						smoothScrollTo(0);
					}
					return true;
				}
				break;
		}
		return false;
	}

	private void startDrag(int mode, float y) {
		currentMode = mode;
		initialMotionY = lastMotionY = y;
		isBeingDragged = true;
	}

	/** follows the finger at half its distance and flips between pull and release states */
	private void pullEvent() {
		final int newScrollY;
		final int loadingHeight;
		if (currentMode == MODE_PULL_DOWN_TO_REFRESH) {
			newScrollY = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
			loadingHeight = headerHeight;
		} else {
			newScrollY = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
			loadingHeight = footerHeight;
		}
		scrollTo(0, newScrollY);
		BaseLoadingLayout loadingLayout = currentMode == MODE_PULL_DOWN_TO_REFRESH ? headerLayout : footerLayout;
		if (newScrollY != 0) {
			if (state == PULL_TO_REFRESH && Math.abs(newScrollY) >= loadingHeight) {
				state = RELEASE_TO_REFRESH;
				loadingLayout.releaseToRefresh();
			} else if (state == RELEASE_TO_REFRESH && Math.abs(newScrollY) < loadingHeight) {
				state = PULL_TO_REFRESH;
				loadingLayout.pullToRefresh();
			}
		}
	}

	private void setRefreshingInternal(boolean doScroll) {
		state = REFRESHING;
		int scrollY;
		if (currentMode == MODE_PULL_DOWN_TO_REFRESH) {
			headerLayout.refreshing();
			scrollY = -headerHeight;
		} else {
			footerLayout.refreshing();
			scrollY = footerHeight;
		}
		if (doScroll) {
			smoothScrollTo(scrollY);
		} else {
			scrollTo(0, scrollY);
		}
	}

	private void resetHeader() {
		state = PULL_TO_REFRESH;
		isBeingDragged = false;
		headerLayout.reset();
		footerLayout.reset();
		smoothScrollTo(0);
	}

	private void smoothScrollTo(int y) {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		if (getScrollY() == y) {
			return;
		}
		scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		scrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		scrollAnimator.start();
	}

	private static int measureHeight(View child) {
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return child.getMeasuredHeight();
	}
}
