/*
 * Identifier pairing an item id with its relative position and the index of the adapter it belongs
 * to. Ordering compares ids only, while equality and hashing use all three fields. The position
 * and the id can be changed after construction, and that changes equals and hashCode. Instances
 * therefore must not be mutated while they sit in hash-based collections.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.Identifier;

public class AdapterConvertPositionInfo<T extends Comparable<T>> implements Identifier<T>, Comparable<AdapterConvertPositionInfo<T>> {

    private final int mAdapterIndex;
    private int mRelativePosition;
    private Comparable mItemId;

    public AdapterConvertPositionInfo(int relativePosition, int adapterIndex, Comparable itemId) {
        mRelativePosition = relativePosition;
        mAdapterIndex = adapterIndex;
        mItemId = itemId;
    }

    @Override
    public int compareTo(AdapterConvertPositionInfo that) {
        // Position and adapter index are ignored here, so two unequal instances can still compare
        // as 0.
        return ((Comparable) this.getId()).compareTo(that.getId());
    }

    public int getAdapterIndex() {
        return mAdapterIndex;
    }

    public int getRelativePosition() {
        return mRelativePosition;
    }

    void setRelativePosition(int relativePosition) {
        mRelativePosition = relativePosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdapterConvertPositionInfo)) return false;

        AdapterConvertPositionInfo<?> that = (AdapterConvertPositionInfo<?>) o;

        if (mAdapterIndex != that.mAdapterIndex) return false;
        if (mRelativePosition != that.mRelativePosition) return false;
        // mItemId must be non-null here and in hashCode.
        return mItemId.equals(that.mItemId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getId() {
        return (T) mItemId;
    }

    @Override
    public int hashCode() {
        int result = mRelativePosition;
        result = 31 * result + mAdapterIndex;
        result = 31 * result + mItemId.hashCode();
        return result;
    }

    @Override
    public void setId(final Comparable id) {
        mItemId = id;
    }

    @Override
    public String toString() {
        String type = "UNKNOWN";
        // Only adapter index 0 gets a named label; any other index prints UNKNOWN.
        switch (mAdapterIndex) {
            case 0:
                type = "MSG";
                break;
        }
        return "AdapterConvertPositionInfo{ " +
                "mItemId=" + mItemId +
                ", mRelativePosition=" + mRelativePosition +
                ", mAdapterIndex=" + mAdapterIndex +
                " " + type +
                "}";
    }
}
