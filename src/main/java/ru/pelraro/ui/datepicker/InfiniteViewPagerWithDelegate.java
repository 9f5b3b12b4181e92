/*
 * Lets Caldroid keep talking to its own pager while the actual paging is done by a
 * DatePickerViewPager. Until setDelegate runs, adapter, current-item and enabled calls go to the
 * superclass; afterwards each is forwarded to the delegate. The page-change listener is stored,
 * not applied, before delegation and is handed over in setDelegate; getListener exposes it so the
 * dialog can read and move Caldroid's page position.
 */
package ru.pelraro.ui.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.roomorama.caldroid.CaldroidFragment;

/**
 * InfiniteViewPager, который после установки делегата передаёт работу
 * DatePickerViewPager
 */
public class InfiniteViewPagerWithDelegate extends InfiniteViewPager {

    private DatePickerViewPager datePager;
    private CaldroidFragment.DatePageChangeListener listener;

    public InfiniteViewPagerWithDelegate(Context context) {
        super(context);
    }

    public InfiniteViewPagerWithDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getCurrentItem() {
        // Reads only the delegate, so setDelegate must have run first.
        return datePager.getCurrentItem();
    }

    public CaldroidFragment.DatePageChangeListener getListener() {
        return listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (datePager == null) {
            super.setAdapter(adapter);
        } else {
            datePager.setAdapter(adapter);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (datePager == null) {
            super.setCurrentItem(item);
        } else {
            datePager.setCurrentItem(item);
        }
    }

    public void setDelegate(DatePickerViewPager delegate) {
        datePager = delegate;
        // Copies the state held so far (item, adapter, enabled flag and stored listener) onto the
        // delegate; later calls no longer reach the superclass.
        datePager.setCurrentItem(super.getCurrentItem());
        datePager.setAdapter(super.getAdapter());
        datePager.setEnabled(super.isEnabled());
        if (listener != null) {
            datePager.setOnPageChangeListener(listener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (datePager == null) {
            super.setEnabled(enabled);
        } else {
            datePager.setEnabled(enabled);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (datePager == null) {
            // The cast throws ClassCastException for any listener that is not Caldroid's
            // DatePageChangeListener.
            this.listener = (CaldroidFragment.DatePageChangeListener) listener;
        } else {
            datePager.setOnPageChangeListener(listener);
        }
    }

}
