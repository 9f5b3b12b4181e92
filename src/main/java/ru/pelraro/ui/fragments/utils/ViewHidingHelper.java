package ru.pelraro.ui.fragments.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import ru.pelraro.uikit.animation.AnimationEndListener;

/**
 * Collapses or expands a view by animating its layout height over 150 ms, then restores the
 * original height.
 */
public class ViewHidingHelper {
	private final View view;
	private final long duration;
	private final Interpolator interpolator;
	/**
	 * Read from the layout params at construction, so it can be a mode value such as WRAP_CONTENT
	 * rather than pixels.
	 */
	private final int originalHeight;
	private boolean animating;

	public ViewHidingHelper(View view) {
		this.view = view;
		originalHeight = ((android.view.ViewGroup.LayoutParams) view.getLayoutParams()).height;
		duration = 150L;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	private void startAnimation(Animation animation) {
		animating = true;
		animation.setDuration(duration);
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new AnimationEndListenerImpl());
		view.startAnimation(animation);
	}

	/**
	 * While an animation is running this does nothing and returns false. The end listener clears
	 * the flag.
	 */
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


		/**
		 * The height is measured once, here, when hide or show is called, not on each frame.
		 */
		public BaseVerticalBoundsAnimation(View view) {
			this.view = view;
			fullHeight = measureHeight(view);
		}

		/**
		 * The view must have a parent View. The parent's laid-out width minus its padding bounds
		 * the measurement.
		 */
		private int getParentContentWidth(View view) {
			View parent = (View) view.getParent();
			return parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		}

		private int measureHeight(View view) {
			int i = getParentContentWidth(view);
			// 0x80000000 is MeasureSpec.AT_MOST. 0x3fffffff is the largest size a measure spec can
			// hold, so the height is effectively unbounded.
			view.measure(android.view.View.MeasureSpec.makeMeasureSpec(i, 0x80000000), android.view.View.MeasureSpec.makeMeasureSpec(0x3fffffff, 0x80000000));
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
			return true;
		}
	}

	private class AnimationEndListenerImpl extends AnimationEndListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			ViewHidingHelper.this.animating = false;
			// Posted so the original height comes back after the end callback returns. A hidden
			// view stays GONE, so it still takes no space.
			view.post(new Runnable() {

				@Override
				public void run() {
					((android.view.ViewGroup.LayoutParams) view.getLayoutParams()).height = ViewHidingHelper.this.originalHeight;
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
		protected void applyTransformation(float f, Transformation transformation) {
			View view = getView();
			((android.view.ViewGroup.LayoutParams) view.getLayoutParams()).height = (int) (getFullHeight() * (1.0F - f));
			view.requestLayout();
			if (f >= 1.0F) {
				// 8 is View.GONE.
				view.setVisibility(8);
			}
		}
	}

	private static class ShowVerticallyAnimation extends BaseVerticalBoundsAnimation {

		public ShowVerticallyAnimation(View view) {
			super(view);
		}

		@Override
		protected void applyTransformation(float f, Transformation transformation) {
			View view = getView();
			view.setVisibility(View.VISIBLE);
			// With a zero measured height, the params are left alone and only the visibility
			// changes.
			if (getFullHeight() > 0) {
				((android.view.ViewGroup.LayoutParams) view.getLayoutParams()).height = (int) (getFullHeight() * f);
				view.requestLayout();
			}
		}
	}
}
