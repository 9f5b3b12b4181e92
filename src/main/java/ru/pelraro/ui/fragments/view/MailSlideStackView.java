/*
 * Slide stack view for mail screens that overrides two SlideStackView hooks: it trims the space
 * drawable's area when lastVisibleChildPosition is 0, and it limits nested-scroll checks to
 * horizontal scrolling.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import ru.pelraro.view.slide.SlideStackView;

public class MailSlideStackView extends SlideStackView {
	public MailSlideStackView(Context context) {
		this(context, null);
	}

	public MailSlideStackView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.style.Theme_Black);
	}

	public MailSlideStackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    protected void drawSpaceDrawable(Canvas canvas, int lastVisibleChildPosition, Rect childLastRect) {
        // At position 0 the area is cut to start at the right edge of the last child's rect from
        // getViewRect and is skipped if nothing is left; e.g. 0..500 with the last child ending at
        // 500 becomes empty and is not drawn.
        if (lastVisibleChildPosition == 0) {
            int lastVisibleChildsCount = getChildCount() - 1;
            Rect lastVisibleChildScreenRect = getViewRect(getChildAt(lastVisibleChildsCount));
            childLastRect.left = lastVisibleChildScreenRect.right;
            if (!childLastRect.isEmpty()) {
                super.drawSpaceDrawable(canvas, lastVisibleChildPosition, childLastRect);
            }
        } else {
            super.drawSpaceDrawable(canvas, lastVisibleChildPosition, childLastRect);
        }
    }

    @Override
    protected boolean canScrollView(View v, boolean checkV, int dx) {
        // A child counts as scrollable only when checkV is set and canScrollHorizontally(-dx) is
        // true; vertical scrolling is not consulted.
        return checkV && v.canScrollHorizontally(-dx);
    }
}
