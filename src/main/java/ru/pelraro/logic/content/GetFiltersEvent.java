/*
 * Loads the mail filters of one account for a fragment and passes them to the subclass's
 * onFiltersLoadingCompleted.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

public abstract class GetFiltersEvent<T extends AbstractAccessFragment> extends FragmentAccessEvent<T, DataManager.GetFiltersListener> {

    private final String mAcc;
    private static final long serialVersionUID = -2495225151232597907L;

    protected GetFiltersEvent(T fragment, String mailbox) {
        super(fragment);
        mAcc = mailbox;
    }

    @Override
    public void access(AccessCallBackHolder operation) throws AccessibilityException {
        // Throws when the owner's context is gone; the event itself is passed to the load as its
        // callback.
        getDataManagerOrThrow().loadFilters(mAcc, this);
    }

    @NonNull
    @Override
    protected DataManager.GetFiltersListener getCallHandler(@NonNull final T fragment) {
        // The fragment is the owner captured at creation. A null result becomes an empty list, so
        // the subclass always gets a list. On error, no subclass method runs.
        return new DataManager.GetFiltersListener() {
            @Override
            public void onSuccess(List result) {
                if (result == null){
                    result = Collections.emptyList();
                }
                onFiltersLoadingCompleted(fragment, result);
            }

            @Override
            public void onError() {
            }
        };
    }

    protected abstract void onFiltersLoadingCompleted(@NonNull T fragment, @NonNull List<Filter> filters);
}
