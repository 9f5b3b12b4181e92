/*
 * Forwards selection events to a delegate, but replaces the counts with totals summed over all
 * registered selections. It remembers the last total and reports it as the previous count.
 */
package ru.pelraro.logic.folders;

import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.OnMailItemSelectedListener;

public class MailListSelectionGrouper implements OnMailItemSelectedListener {

    private final OnMailItemSelectedListener delegate;
    /**
     * Empty until setSelections is called, so totals start at 0.
     */
    private List<? extends ItemsSelection> selections = Collections.emptyList();
    private int previousCount = 0;

    public MailListSelectionGrouper(OnMailItemSelectedListener delegate) {
        this.delegate = delegate;
    }

    private int countSelected() {
        int result = 0;
        for (ItemsSelection singleSelection : selections) {
            result += singleSelection.getSelectedCount();
        }
        return result;
    }

    @Override
    public void onSelectionChanged(int previousCount, int currentCount, SelectionChangedReason reason, boolean showToast) {
        // The incoming counts are ignored. Selections holding 2 and 3 after a last total of 1
        // report previous 1 and current 5, and 5 is stored only after the delegate returns.
        int previous = this.previousCount;
        int current = countSelected();
        delegate.onSelectionChanged(previous, current, reason, showToast);
        this.previousCount = current;
    }

    @Override
    public void onSelectionModeChanged(boolean enabled) {
        delegate.onSelectionModeChanged(enabled);
    }

    public void setSelections(List<? extends ItemsSelection> selections) {
        // previousCount is kept, so the next change reports the old list's total as the previous
        // count.
        this.selections = selections;
    }
}
