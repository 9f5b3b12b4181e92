/*
 * Animates a view's layout height either from its measured full height down to 0 before hiding it
 * (GONE), or from 0 up to full height after making it VISIBLE. Each run lasts 150 ms with
 * accelerate-decelerate easing. Only one animation runs at a time: hide and show return false
 * while one is in progress. When an animation ends, the layout height captured at construction is
 * restored on the view's message queue.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import ru.pelraro.uikit.animation.AnimationEndListener;

public class ViewHidingHelper {
	private final View view;
	private final long duration;
	private final Interpolator interpolator;
	private final int originalHeight;
	private boolean animating;

	public ViewHidingHelper(View view) {
		this.view = view;
		// Captured once. This may be an exact size or a special value such as WRAP_CONTENT, and it
		// is restored after every animation.
		originalHeight = view.getLayoutParams().height;
		duration = 150L;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	private void startAnimation(Animation animation) {
		// Set before starting and cleared only in AnimationEndListenerImpl.
		animating = true;
		animation.setDuration(duration);
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new AnimationEndListenerImpl());
		view.startAnimation(animation);
	}

	public boolean hide() {
		if (!animating) {
			startAnimation(new HideVerticallyAnimation(view));
			return true;
		} else {
			return false;
		}
	}

	public boolean show() {
		if (!animating) {
			startAnimation(new ShowVerticallyAnimation(view));
			return true;
		} else {
			return false;
		}
	}

	private static class BaseVerticalBoundsAnimation extends Animation {
		private final int fullHeight;
		private final View view;


		public BaseVerticalBoundsAnimation(View view) {
			this.view = view;
			// Full height is measured when the animation is created, so the parent must already be
			// laid out to report a width.
			fullHeight = measureHeight(view);
		}

		private int getParentContentWidth(View view) {
			View parent = (View) view.getParent();
			// The parent must be a View. The available width is its width minus its left and right
			// padding.
			return parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		}

		private int measureHeight(View view) {
			int parentContentWidth = getParentContentWidth(view);
			// 0x3fffffff is the largest size a measure spec can hold, so the height is effectively
			// unbounded.
			view.measure(View.MeasureSpec.makeMeasureSpec(parentContentWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0x3fffffff, View.MeasureSpec.AT_MOST));
			return view.getMeasuredHeight();
		}

		public int getFullHeight() {
			return fullHeight;
		}

		public View getView() {
			return view;
		}

		@Override
		public boolean willChangeBounds() {
			// Reports that the animation changes the view's bounds, because each frame changes the
			// layout height.
			return true;
		}
	}

	private class AnimationEndListenerImpl extends AnimationEndListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			ViewHidingHelper.this.animating = false;
			// The height reset is posted so it runs after the current animation callback, leaving
			// GONE or VISIBLE as the visible result.
			view.post(new Runnable() {

				@Override
				public void run() {
					view.getLayoutParams().height = ViewHidingHelper.this.originalHeight;
					view.requestLayout();
				}
			});
		}
	}

	private static class HideVerticallyAnimation extends BaseVerticalBoundsAnimation {

		public HideVerticallyAnimation(View view) {
			super(view);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			View view = getView();
			// Example with a full height of 200: interpolatedTime 0.25 gives 150, and 1.0 gives 0.
			view.getLayoutParams().height = (int) (getFullHeight() * (1.0F - interpolatedTime));
			view.requestLayout();
			// The view is hidden only on the final frame, after its height has reached 0.
			if (interpolatedTime >= 1.0F) {
				view.setVisibility(View.GONE);
			}
		}
	}

	private static class ShowVerticallyAnimation extends BaseVerticalBoundsAnimation {

		public ShowVerticallyAnimation(View view) {
			super(view);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			View view = getView();
			// Made visible on every frame so the growing height shows from the start.
			view.setVisibility(View.VISIBLE);
			// When the measured full height is 0, the layout height is left unchanged.
			if (getFullHeight() > 0) {
				view.getLayoutParams().height = (int) (getFullHeight() * interpolatedTime);
				view.requestLayout();
			}
		}
	}
}
