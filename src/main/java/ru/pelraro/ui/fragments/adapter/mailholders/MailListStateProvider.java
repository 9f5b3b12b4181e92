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

    boolean isItemSelected(MailListItem<?> item);

    boolean isHighlightEnabled();

    /**
     * True while every item is being selected, so rows bound later with no selection entry yet
     * get selected too.
     */
    boolean isSelectionMode();

    boolean isEditMode();

    void setItemSelected(MailListItem<?> item, boolean selected, boolean animate, OnMailItemSelectedListener.SelectionChangedReason byUser);

    boolean isIdSelected(String id);

    /**
     * True when the id has no selection entry yet, i.e. it was neither selected nor deselected.
     */
    boolean isPendingSelection(String id);

    /**
     * True for the item matching the list's active header (the one opened now).
     */
    boolean isCurrent(MailListItem<?> item);

    int getSelectedCount();

    boolean isNewslettersVisible();
}
