/*
 * Root layout of a mail view screen that finds its toolbar and content views after inflation and
 * keeps the toolbar layout shifted horizontally by a set offset. When content is disabled, it
 * animates the mail view through DarkenLayerTypeProperty from 1.0 to 0.4 and swallows touches in
 * the fragment area below the toolbar. The mail view's background follows whether a mail is
 * selected, whether the animation is running and whether content is enabled; the animator listener
 * callbacks keep the running flag in step.
 */
package ru.pelraro.ui.fragments.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

public class RelativeLayoutPosition extends RelativeLayout implements Animator.AnimatorListener {

	/**
	 * Horizontal offset reapplied after every layout pass, because RelativeLayout puts the toolbar
	 * layout back in place.
	 */
	private int toolbarOffset;
	private View mailViewAndMenu, fragmentContainer, toolbarLayout, toolbar;
	private ObjectAnimator animator;
	private boolean animating, hasMailSelected, contentEnabled = true;
	private int defaultBackgroundColor;
    
	public RelativeLayoutPosition(Context context) {
		this(context, null);
	}

	public RelativeLayoutPosition(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RelativeLayoutPosition(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called from onFinishInflate, once the children exist. onLayout and setToolbarPosition use
	 * toolbarLayout without a null check, so the layout must contain that id.
	 */
	private void findViews() {
		toolbarLayout = findViewById(R.id.toolbar_layout);
		toolbar = findViewById(R.id.toolbar);
		fragmentContainer = findViewById(R.id.mail_view_fragment_container);
		mailViewAndMenu = findViewById(R.id.mail_view_and_floating_menu);

		defaultBackgroundColor = ContextCompat.getColor(getContext(), R.color.bg_secondary);
	}

	private boolean isTouchInFragment(float x, float y) {
		// the touch is inside the visible fragment container, below the toolbar
		if (fragmentContainer != null) {
			Rect r = new Rect();
			if (fragmentContainer.getGlobalVisibleRect(r)) {
				int toolbarHeight = toolbar.getMeasuredHeight();
				// Cuts the toolbar's measured height off the top of the rect, e.g. a container top
				// of 0 with a 56px toolbar only accepts y from 56 down.
				r.set(r.left, r.top + toolbarHeight, r.right, r.bottom);
				if (r.contains((int) x, (int) y)) {
					return true;
				}
			}
		}
		return false;
	}

	private void updateBackground() {
		if (mailViewAndMenu != null) {
			int color;
			// Three cases: no mail selected uses bg_secondary; with a mail selected, the view is
			// transparent (color 0) only while idle and enabled, and uses bg during the animation
			// or while disabled.
			if (hasMailSelected) {
				// transparent while idle and enabled, otherwise opaque
				color = !animating && contentEnabled ? 0 : ContextCompat.getColor(getContext(), R.color.bg);
			} else {
				color = defaultBackgroundColor;
			}
			mailViewAndMenu.setBackgroundColor(color);
		}
	}

	private ObjectAnimator getAnimator() {
		if (animator == null) {
			// Created once and reused. The target stays null until setContentEnabled sets it; a
			// run lasts 100 ms.
			animator = ObjectAnimator.ofFloat(null, new DarkenLayerTypeProperty(), 1.0f, 0.4f);
			animator.setDuration(100);
		}
		return animator;
	}

	private void setAnimationInProgress(boolean animating) {
		this.animating = animating;
		updateBackground();
	}

	public void setContentEnabled(boolean contentEnabled) {
		// Repeated calls with the same value do nothing, so the animation only runs on a real
		// change.
		if (this.contentEnabled != contentEnabled) {
			this.contentEnabled = contentEnabled;
			if (mailViewAndMenu != null) {
				ObjectAnimator animator = getAnimator();
				animator.setTarget(mailViewAndMenu);
				// Removing before adding keeps this listener registered once, however often
				// content is toggled.
				animator.removeListener(this);
				animator.addListener(this);
				// Disabling runs 1.0 to 0.4; enabling plays the same animator backwards.
				if (contentEnabled) {
					animator.reverse();
				} else {
					animator.start();
				}
				updateBackground();
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator arg0) {
		setAnimationInProgress(false);
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		setAnimationInProgress(false);
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
		setAnimationInProgress(true);
	}

	@Override
	public void onAnimationStart(Animator arg0) {
		setAnimationInProgress(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled, touches in the fragment area are taken here and never reach the
		// children; otherwise RelativeLayout decides.
		return (!contentEnabled && isTouchInFragment(ev.getX(), ev.getY())) || super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Reapplies the stored offset as a delta after RelativeLayout has placed the toolbar
		// layout.
		toolbarLayout.offsetLeftAndRight(toolbarOffset);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touches inside the fragment area are consumed here so they don't reach underlying views
		return isTouchInFragment(event.getX(), event.getY()) || super.onTouchEvent(event);
	}

	public void setHasMailSelected(boolean hasMailSelected) {
		this.hasMailSelected = hasMailSelected;
		updateBackground();
	}

	public void setToolbarPosition(int offset) {
		this.toolbarOffset = offset;
		// offsetLeftAndRight takes a delta, so the current left is subtracted to land exactly on
		// the offset, e.g. left 20 and offset 50 shift it by 30.
		toolbarLayout.offsetLeftAndRight(this.toolbarOffset - toolbarLayout.getLeft());
		invalidate();
	}
}
