/*
 * RelativeLayout that moves its ripple background's hotspot to each touch point as events pass
 * down to its children. This way the ripple starts under the finger even when a child handles the
 * touch.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class RippleRelativeLayout extends RelativeLayout {

	public RippleRelativeLayout(Context context) {
		super(context);
	}

	public RippleRelativeLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public RippleRelativeLayout(Context context, @Nullable AttributeSet attrs,
								int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// if the motion event is not CANCEL then move the ripple drawable hotspot to the touch point
		if (ev.getActionMasked() != MotionEvent.ACTION_CANCEL && getBackground() instanceof RippleDrawable) {
			getBackground().setHotspot(ev.getX(), ev.getY());
		}

		// Only the hotspot is changed; interception is left entirely to RelativeLayout.
		return super.onInterceptTouchEvent(ev);
	}
}
