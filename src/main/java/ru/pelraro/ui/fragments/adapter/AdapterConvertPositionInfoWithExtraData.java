package ru.pelraro.ui.fragments.adapter;

/**
 * Position info that also carries the item found at that position, so later steps (sorting,
 * selection) can look at the item without asking the adapter again.
 */
public class AdapterConvertPositionInfoWithExtraData<T extends Comparable<T>> extends AdapterConvertPositionInfo<T> {

    private final Object extraData;

    public AdapterConvertPositionInfoWithExtraData(Object extraData, int relativePosition, int adapterIndex, Comparable itemId) {
        super(relativePosition, adapterIndex, itemId);
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }
}
