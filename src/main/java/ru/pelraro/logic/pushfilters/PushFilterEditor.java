/*
 * Action builder that passes changes to push filter state on to the data manager. getAccessor
 * returns a new default accessor (empty, groups disabled), not stored state. markGroup ignores
 * filters with a negative id.
 */
package ru.pelraro.logic.pushfilters;

import android.content.Context;

import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class PushFilterEditor extends ActionBuilderImpl<PushFilterEditor> {

    public PushFilterEditor(Context context, CommonDataManager dataManager) {
        super(context, dataManager);
    }

    public FilterAccessor getAccessor() {
        return new FilterAccessor();
    }

    public void mark(PushFilter filter, boolean state) {
        getDataManager().setPushFilter(filter, state);
    }

    public void markGroup(PushFilter filter, boolean state) {
        // A group filter with a negative id is skipped, and no data manager call is made.
        if (filter.getId() >= 0) {
            getDataManager().setPushFilterEnabled(filter, state);
        }
    }
}
