/*
 * Adapts a fragment-state pager adapter to a slide stack. It maps slide positions to the base
 * adapter's indices by counting from the end, and it keeps its own observer list for data-change
 * notifications. Subclasses supply fragments through createFragment and may override the per-slide
 * offset and shadow hooks.
 */
package ru.pelraro.view.slide;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SlideStateAdapter extends FragmentStatePagerAdapter implements SlideAdapter {

    protected SlideStateAdapter() {
        super(null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pager calls are treated as not front, so the index is mirrored before it reaches the
        // base adapter.
        return instantiateSlide(container, position, false);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Mirrors the position the same way instantiateSlide does for non-front slides, so the
        // base adapter releases the entry it created; with 5 slides, position 1 maps to index 3.
        super.destroyItem(container, getCount() - position - 1, object);
    }

    protected abstract Fragment createFragment(int position);

    public int getSlideOffset(int position) {
        return 0;
    }

    public Drawable getSlideShadow(int position) {
        return null;
    }

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public Object instantiateSlide(ViewGroup container, int position, boolean isFront) {
        // getItem mirrors the index again, so a non-front call reaches createFragment with the
        // same position: with a count of 5, position 1 gives base index 3 and then
        // createFragment(1). A front call is mirrored only once, so position 1 gives
        // createFragment(3).
        return super.instantiateItem(container, isFront ? position : getCount() - position - 1);
    }

    public void addDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        // Only observers registered through addDataSetObserver are notified; the base adapter's
        // own notification is not called.
        dataSetObservable.notifyChanged();
    }

    public void removeDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(getCount() - position - 1);
    }
}
