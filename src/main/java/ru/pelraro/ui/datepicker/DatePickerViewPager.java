/*
 * Calendar month pager whose height is fixed to a whole number of rows. It measures its first
 * child once at unspecified height, multiplies that by the row_count resource and measures itself
 * again at that exact height. Touch handling and isEnabled follow a private flag, so disabling the
 * pager only stops swiping.
 */
package ru.pelraro.ui.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.pelraro.ui.R;

/**
 * Пейджер календаря, высота которого всегда рассчитана на R.integer.row_count
 * строк
 */
public class DatePickerViewPager extends ViewPager {

    /**
     * Gate checked by both touch callbacks; setEnabled writes only this flag and never the View's
     * enabled state.
     */
    private boolean touchEnabled = true;
    /**
     * Height of one row taken from the first child; 0 means not yet measured, and once set it is
     * never measured again.
     */
    private int childHeight = 0;

    public DatePickerViewPager(Context context) {
        super(context);
    }

    public DatePickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getMaxRowCount(){
        return getResources().getInteger(R.integer.row_count);
    }

	@Override
    public boolean isEnabled() {
        return touchEnabled;
    }

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchEnabled && super.onInterceptTouchEvent(ev);

    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass supplies getMeasuredWidth, which the child measurement below needs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0 && childHeight == 0) {
            final View child = getChildAt(0);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childHeight = child.getMeasuredHeight();
        }
        // For example, a 40 px row and a row_count of 6 give an exact height of 240 px; before any
        // child exists this is 0.
        final int height = childHeight * getMaxRowCount();
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchEnabled && super.onTouchEvent(ev);
    }

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		
		// Ставим текущую страницу в 1000
		setCurrentItem(1000);
	}

	@Override
    public void setEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

}
