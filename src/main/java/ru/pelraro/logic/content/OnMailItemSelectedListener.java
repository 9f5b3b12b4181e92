/*
 * Callback for changes in mail list item selection and for entering or leaving selection mode,
 * with the gesture that caused the change.
 */
package ru.pelraro.logic.content;

public interface OnMailItemSelectedListener {
    void onSelectionChanged(int index, int accountId, SelectionChangedReason reason, boolean isFirstItem);
    void onSelectionModeChanged(boolean isSelectionModeOn);

    enum SelectionChangedReason {
        CHECKBOX_CLICK,
        AVATAR_CLICK,
        ITEM_CLICK,
        LONG_ITEM_CLICK,
        SELECT_UNSELECT_ALL,
        UNKNOWN
    }
}
