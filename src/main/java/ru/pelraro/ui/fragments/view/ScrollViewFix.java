/*
 * ScrollView that ignores events belonging to a pointer other than index 0 and touches outside
 * every child. It also swallows IllegalArgumentException from ScrollView's touch handling.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import ru.pelraro.util.log.Log;

public class ScrollViewFix extends ScrollView {
	private static final Log log = Log.getLog("ScrollViewFix");

	public ScrollViewFix(Context context) {
		super(context);
	}

	public ScrollViewFix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewFix(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// check multi touch gesture (pinzoom) and return false if detected
		if (ev.getAction() >> 8 > 0) {
			return false;
		}

		int y = (int) ev.getY();
		int x = (int) ev.getX();

		// The event is dispatched only if it lands in some child's hit rect; otherwise it is
		// reported as unhandled.
		for (int i = 0; i < getChildCount(); i++) {
			final View v = getChildAt(i);
			Rect localRect = new Rect();
			v.getHitRect(localRect);

			if (localRect.contains(x, y)) {
				return super.dispatchTouchEvent(ev);
			}
		}

		return false;
	}

	/**
	 * Logs and swallows IllegalArgumentException thrown while handling the touch event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			log.e("onTouchEvent:" + e.getMessage());
		}
		// After a swallowed exception the event is reported as unhandled.
		return false;
	}
}
