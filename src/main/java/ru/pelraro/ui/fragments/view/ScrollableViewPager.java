/*
 * ViewPager that asks UnderlyingScrollabilityDetector whether content under the finger can scroll,
 * and whose paging can be switched off.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScrollableViewPager extends ViewPager {
    private final UnderlyingScrollabilityDetector scrollabilityDetector = new UnderlyingScrollabilityDetector();
    private boolean swipeEnabled = true;

    public ScrollableViewPager(Context context) {
        this(context, null);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
    * Disables swiping between pages.
    * */
    public void disableSwiping(){
        // There is no method here that turns swiping back on.
        swipeEnabled = false;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager calls canScroll to decide whether to leave a horizontal drag to the content
        // under the finger.
        return scrollabilityDetector.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping disabled, drags are never intercepted, so the children receive every touch.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }
}
