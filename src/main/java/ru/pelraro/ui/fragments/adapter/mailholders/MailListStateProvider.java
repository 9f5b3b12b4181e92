package ru.pelraro.ui.fragments.adapter.mailholders;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;

/**
 * Supplies list-wide display and selection state to view types. setItemSelected is the only method
 * here that changes state.
 */
public interface MailListStateProvider {
    boolean isAvatarEnabled();
    boolean isMultiSelectable();
    int getViewMode();

    boolean isItemSelected(MailListItem item);

    boolean isHighlightEnabled();

    boolean isSelectionMode();

    void setItemSelected(MailListItem item, boolean selected, boolean animate, OnMailItemSelectedListener.SelectionChangedReason byUser);

    boolean isIdSelected(String id);

    boolean isIdSelectable(String id);
}
