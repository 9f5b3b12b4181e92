/*
 * Lets callers mark a meta thread selected or unselected with a reason, and ask whether selection
 * is enabled.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;

public interface StateManager {
    void setThreadSelected(MetaThread thread, boolean selected, OnMailItemSelectedListener.SelectionChangedReason reason);

    boolean isSelectionEnabled();
}
