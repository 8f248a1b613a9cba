// Stand-in for recyclerview-animators' ScaleInAnimationAdapter (its support-library line is not
// served by any registry): hands everything on to the adapter it wraps and scales each bound item
// in from half size (with firstOnly, only the first time a position shows).
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Unlike the library's adapter, this one does not hand its data observers to the wrapped adapter
 * or forward getItemId and onViewRecycled, so changes the wrapped adapter notifies never reach the
 * list.
 */
public class ScaleInAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final float FROM_SCALE = 0.5f;

	@SuppressWarnings("rawtypes")
	private final RecyclerView.Adapter adapter;
	private boolean firstOnly = true;
	private Interpolator interpolator = new LinearInterpolator();
	private int duration = 300;
	private int lastPosition = -1;

	public ScaleInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
		this.adapter = adapter;
	}

	public void setFirstOnly(boolean firstOnly) {
		this.firstOnly = firstOnly;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return adapter.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		adapter.onBindViewHolder(holder, position);
		View view = holder.itemView;
		if (!firstOnly || position > lastPosition) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(new Animator[] { ObjectAnimator.ofFloat(view, "scaleX", FROM_SCALE, 1f),
					ObjectAnimator.ofFloat(view, "scaleY", FROM_SCALE, 1f) });
			set.setDuration(duration);
			set.setInterpolator(interpolator);
			set.start();
			lastPosition = position;
		} else {
			view.setScaleX(1f);
			view.setScaleY(1f);
		}
	}

	@Override
	public int getItemCount() {
		return adapter.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}
}
