package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

public abstract class ItemViewHolder extends QuickActionsAdapter.QaHolder implements RelativePositionViewHolder {
    private int relativePosition = 0;
    /**
     * Zero until setViewTypeOffset is called, so getLocalViewType returns the raw view type until
     * then.
     */
    private int viewTypeOffset = 0;
    private int pages = 0;

    @Override
    public int getLocalViewType() {
        // Local type is the holder's view type minus the offset. For example, view type 12 with
        // offset 10 gives local type 2.
        return getItemViewType() - viewTypeOffset;
    }

    @Override
    public int getRelativePosition() {
        return relativePosition;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    @Override
    public void setRelativePosition( int relativePosition) {
        this.relativePosition = relativePosition;
    }

    @Override
    public void setViewTypeOffset(int typeOffset) {
        viewTypeOffset = typeOffset;
    }

    public ItemViewHolder( ViewGroup itemViewGroup) {
        super( itemViewGroup);
    }

    /**
     * Called by the adapter when the row is attached to the window; subclasses report it.
     */
    public void onAttached() {
    }

    /**
     * Called by the adapter when the row is detached from the window.
     */
    public void onDetached() {
    }
}
