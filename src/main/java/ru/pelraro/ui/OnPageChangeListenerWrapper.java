package ru.pelraro.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * wrapper for {@link ViewPager.OnPageChangeListener} that triggers callback when page is committed.
 * <p>
 * determining committed page is not straight forward.
 * primary indicator is page scroll state, checked by {@link #shouldNotify(int)}.
 * additionally, the first {@link #onPageScrolled(int, float, int)} callback reports its position as committed.
 */
public abstract class OnPageChangeListenerWrapper implements ViewPager.OnPageChangeListener {

    private final ViewPagerListener listener;
    /**
     * This is set by the first onPageScrolled and never reset, so scrolling reports a committed
     * page only once per wrapper.
     */
    private boolean hasNotified = false;

    public OnPageChangeListenerWrapper(ViewPagerListener listener) {
        this.listener = listener;
    }

    protected abstract int getCurrentPosition();

    @Override
    public void onPageScrollStateChanged(final int state) {
        // The state is forwarded first, so the listener sees the state change before
        // onPageCommitted.
        listener.onPageScrollStateChanged(state);
        if (shouldNotify(state)) { // Check page committed
            listener.onPageCommitted(getCurrentPosition());
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (!hasNotified) { // Only the first scroll callback reports a committed page
            hasNotified = true;
            listener.onPageCommitted(position);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        listener.onPageSelected(position);
    }

    /**
     * Subclasses decide which scroll state means the page has settled. getCurrentPosition then
     * supplies that page.
     */
    protected abstract boolean shouldNotify(final int state);

    public interface ViewPagerListener extends ViewPager.OnPageChangeListener {

        void onPageCommitted(int position);
    }
}
