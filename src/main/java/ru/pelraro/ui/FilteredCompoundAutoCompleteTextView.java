/*
 * Autocomplete text field that always appends a SymbolsFilter after whatever input filters are set
 * on it.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import java.util.Arrays;

import ru.pelraro.uikit.utils.SymbolsFilter;
import ru.pelraro.view.letterview.CompoundAutoCompleteTextView;

public class FilteredCompoundAutoCompleteTextView extends CompoundAutoCompleteTextView {
    public FilteredCompoundAutoCompleteTextView(Context context) {
        super(context);
    }

    public FilteredCompoundAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilteredCompoundAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Copies into an array one slot longer, so the caller's array stays unchanged and
        // SymbolsFilter runs last; e.g. [LengthFilter(32)] becomes [LengthFilter(32),
        // SymbolsFilter]. A null array goes to the superclass unchanged.
        if (filters != null) {
            filters = Arrays.copyOf(filters, filters.length + 1);
            filters[filters.length - 1] = new SymbolsFilter();
        }
        super.setFilters(filters);
    }
}
