/*
 * Contract for the selection an activity keeps: toggling items, querying and clearing them, and
 * refreshing the count, size and select-all controls.
 */
package ru.pelraro.filemanager;

import android.view.View;

import java.util.List;

public interface BrowserSelectionInterface<T> {
    void updateSelectionInfo();

    void setSelectAllListener(View.OnClickListener clickListener);

    void setItemSelected(Object item, boolean isSelected);

    void setSelectAllEnabled(boolean isEnable);

    void clearSelection();

    List getSelectedItems();

    boolean isSelected(Object item);
}
