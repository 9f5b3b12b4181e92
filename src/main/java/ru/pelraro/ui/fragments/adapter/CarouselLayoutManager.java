/*
 * Horizontal LinearLayoutManager that shrinks and fades the partly visible items at both edges of
 * a row while it scrolls, and restores completely visible items to full size. Each horizontal
 * scroll first lets the base class move the views. Then, for every visible position, it derives a
 * new scale from the avatar view's current scale and the scroll delta dx, and applies it to the
 * avatar and corner views through applyScale. Per-item views are cached in a ViewHolder kept in
 * each item view's tag. Full-size resets also run after each layout pass and whenever scrolling
 * becomes idle.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.util.log.Log;

public class CarouselLayoutManager extends LinearLayoutManager {

	private static final Log LOG = Log.getLog("CarouselLayoutManager");

	private final float minScale;
	private final float maxScale;
	private final Context context;
	private final float scaleDistance;
	private final int overscrollLimit;

	public CarouselLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		this.maxScale = 1f;
		this.overscrollLimit = context.getResources().getInteger(R.integer.account_avatar_overscroll_limit);
		this.context = context;
		// Integer arithmetic: each size is halved with truncation before summing, so sizes of 41
		// and 60 px give (20 + 30) * 4 = 200 px. That is the scroll distance over which a scale
		// falls from 1 toward 1 - minScale.
		this.scaleDistance = (context.getResources().getDimensionPixelSize(R.dimen.account_item_min_size) / 2 +
				context.getResources().getDimensionPixelSize(R.dimen.account_item_max_size) / 2) * 4;
		this.minScale = 0.8f;
	}

	/**
	 * Looks the view up by adapter position, falling back to getChildAt with the same number, and
	 * returns null when neither finds a view. The first lookup of a view builds its ViewHolder and
	 * stores it as the view's tag; later lookups reuse it.
	 */
	private ViewHolder getHolderAt(int pos) {
		View rv = findViewByPosition(pos);
		if(rv == null) {
			rv = getChildAt(pos);
		}
		ViewHolder holder = null;
		if(rv == null) {
			return null;
		} else {
			if(rv.getTag() == null) {
				holder = new ViewHolder(rv);
				rv.setTag(holder);
			} else {
				holder = (ViewHolder)rv.getTag();
			}
		}
		return holder;
	}

	/**
	 * Linear, unclamped map of value from [inMin, inMax] onto [outMin, outMax]; equal inMin and
	 * inMax divide by zero.
	 */
	private float interpolate(float inMin, float inMax, float outMin, float outMax, float value) {
		return outMin + (outMax - outMin) * (value - inMin) / (inMax - inMin);
	}

	/**
	 * Scaling is skipped while the adapter holds fewer items than the overscroll limit read from
	 * resources.
	 */
	public boolean isScrollLocked() {
		return !hasEnoughItems();
	}

	private boolean hasEnoughItems() {
		return getItemCount() >= overscrollLimit;
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		final int orientation = getOrientation();
		// With too few items the row scrolls normally and item scales are left untouched.
		if(orientation == RecyclerView.HORIZONTAL && isScrollLocked()) {
			return super.scrollHorizontallyBy(dx, recycler, state);
		}
		if (orientation == RecyclerView.HORIZONTAL) {
			final int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
			final float scaleDownInterval = this.scaleDistance * 1.0f;
			final float interval = 1 - minScale;
			for (int i = findFirstVisibleItemPosition();
				 i <= findLastVisibleItemPosition();
				 i++) {
				ViewHolder holder = getHolderAt(i);
				// A missing holder ends the pass, so the remaining positions keep their previous
				// scale until the next scroll.
				if(holder == null) {
					return scrolled;
				}
				// Map the current scale back to a scroll distance, then rescale for the shifted distance
				float scaleFactor = holder.avatarLayout.getScaleX();
				float d0 = 0;
				float d1 = scaleDownInterval;
				float s0 = 1;
				float s1 = interval;
				// Inverts the interpolation below to recover a scroll distance: with scaleDistance
				// 200 and a current scale of 0.8, scale = 200 * (0.8 - 1) / (0.2 - 1) = 50 px.
				float scale = (d1 - d0) * (scaleFactor - s0) / (s1 - s0) + d0;
				// Leading items read the distance moved back by dx, and trailing items read it
				// moved forward. With 50 and dx 10 this gives 1 - 0.8 * 40 / 200 = 0.84 and 1 -
				// 0.8 * 60 / 200 = 0.76, and the scale helpers clamp 0.76 up to 0.8.
				float childScaleXFloatMin = interpolate(0, scaleDownInterval, 1f, interval, scale - dx);
				float childScaleXFloatMax = interpolate(0, scaleDownInterval, 1f, interval, scale + dx);
				// Completely visible items always show at full size.
				if(i >= findFirstCompletelyVisibleItemPosition() && i <= findLastCompletelyVisibleItemPosition()) {
					resetItemScale(holder);
				} else {
					scaleEdgeItem(dx, i, childScaleXFloatMin, childScaleXFloatMax);
				}
			}
			return scrolled;
		} else {
			// Vertical orientation reports no horizontal scroll consumed.
			return 0;
		}
	}

	/**
	 * Restores full scale and zero vertical offset for every completely visible item, skipping
	 * positions that have no view.
	 */
	private void resetCompletelyVisibleItems() {
		for (int i = findFirstVisibleItemPosition();
			 i <= findLastVisibleItemPosition();
			 i++) {
			ViewHolder holder = getHolderAt(i);
			if(i >= findFirstCompletelyVisibleItemPosition() && i <= findLastCompletelyVisibleItemPosition()) {
				if(holder != null) {
					resetItemScale(holder);
				}
			}
		}
	}

	/**
	 * Positions inside the completely visible range match neither branch and are left as they are.
	 */
	private void scaleEdgeItem(int dx, int pos, float childScaleXFloatMin, float childScaleXFloatMax) {
		if(pos < findFirstCompletelyVisibleItemPosition()) {
			scaleLeadingItem(dx, pos, childScaleXFloatMin);
		} else if(pos > findLastCompletelyVisibleItemPosition()) {
			scaleTrailingItem(dx, pos, childScaleXFloatMax);
		}
	}

	/**
	 * Clamps the scale into [minScale, 1] for both views and shifts the corner view by half the
	 * height it loses: height 100 px at scale 0.9 moves it 5 px. The shift is upward when delta is
	 * positive; delta is the corner's old scaleY minus the new value, flipped for a negative dx.
	 */
	private void scaleTrailingItem(int dx, int idx, float childScaleXFloatMax) {
		float newScaleF = Math.max(Math.min(childScaleXFloatMax, 1.0f), minScale);
		ViewHolder holder = getHolderAt(idx);
		float oldVal = ViewHolder.getCornerView(holder).getScaleY();
		float newVal = Math.min(childScaleXFloatMax, 1.0f);
		float delta = (oldVal - newVal) * (dx > 0 ? 1.0f : -1.0f);
		float oldSize = ViewHolder.getCornerView(holder).getHeight();
		float newSizeF = oldSize * newScaleF;
		applyScale(newScaleF, newScaleF, ViewHolder.getAvatarLayout(holder), ViewHolder.getCornerView(holder));
		ViewHolder.getCornerView(holder).setTranslationY((oldSize - newSizeF) / 2 * (delta > 0f ? -1.0f : 1.0f));
	}

	/**
	 * Same steps as scaleTrailingItem, with the sign of the corner translation reversed for the
	 * same delta.
	 */
	private void scaleLeadingItem(int dx, int i, float childScaleXFloatMin) {
		float newScaleF = Math.max(Math.min(childScaleXFloatMin, 1.0f), minScale);
		ViewHolder holder = getHolderAt(i);
		float oldSize = ViewHolder.getCornerView(holder).getHeight();
		float oldVal = ViewHolder.getCornerView(holder).getScaleY();
		float newVal = Math.min(childScaleXFloatMin, 1.0f);
		float delta = (oldVal - newVal) * (dx > 0 ? 1.0f : -1.0f);
		float newSizeF = oldSize * newScaleF;
		applyScale(newScaleF, newScaleF, ViewHolder.getAvatarLayout(holder), ViewHolder.getCornerView(holder));
		ViewHolder.getCornerView(holder).setTranslationY((oldSize - newSizeF) / 2 * (!(delta > 0f) ? -1.0f : 1.0f));
	}

	@Override
	public void onLayoutCompleted(RecyclerView.State state) {
		super.onLayoutCompleted(state);
		// Items that end up completely visible after a layout pass are reset, so none stay shrunk
		// from an earlier scroll.
		resetCompletelyVisibleItems();
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Scale changes only during scrolling; once it stops, completely visible items snap back
		// to full size.
		if(state == RecyclerView.SCROLL_STATE_IDLE) {
			resetCompletelyVisibleItems();
		}
	}

	private void resetItemScale(ViewHolder holder) {
		applyScale(1, 1, ViewHolder.getAvatarLayout(holder), ViewHolder.getCornerView(holder));
		ViewHolder.getCornerView(holder).setTranslationY(0.0f);
	}

	private void applyScale(float scaleXFloat, float scaleYFloat, View... views) {
		for(View v: views) {
			v.setScaleX(scaleXFloat);
			v.setScaleY(scaleYFloat);
			// Alpha falls linearly to 0 at minScale and is multiplied by the scale: 1 gives 1, 0.9
			// gives 0.5 * 0.9 = 0.45, 0.8 gives 0.
			v.setAlpha((scaleYFloat - minScale) / (1 - minScale) * scaleYFloat);
		}
	}

    /**
     * Avatar layout and selection corner views, each found by id once per item view and reused
     * through the view's tag.
     */
    private static class ViewHolder {

		static View getAvatarLayout(ViewHolder holder) {
			return holder.avatarLayout;
		}

		static View getCornerView(ViewHolder holder) {
			return holder.cornerView;
		}

		private final View avatarLayout;
		private final View cornerView;

		private ViewHolder(View rv) {
            avatarLayout = rv.findViewById(R.id.account_ava_layout);
            cornerView = rv.findViewById(R.id.selected_account_corner);
		}
	}

}
