package ru.pelraro.ui.fragments.adapter;

/**
 * A view holder inside a composite adapter: it knows its position within its own adapter and
 * the offset of its adapter's view types in the composite.
 */
public interface RelativePositionViewHolder {
    /**
     * The holder's view type within its own adapter, before any offset was added.
     */
    int getLocalViewType();

    int getRelativePosition();

    void setRelativePosition(int relativePosition);

    void setViewTypeOffset(int offset);
}
