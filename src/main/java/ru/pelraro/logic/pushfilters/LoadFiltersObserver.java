/*
 * Receives the result of an asynchronous database load of push filters and, in every outcome,
 * gives the locking sync observer a FilterAccessor. On success the loaded accessor is also stored
 * in the builder's accessor wrapper. On cancellation, error or a status that is not OK, a new
 * default accessor is applied (empty lists, every group disabled), and the wrapper is left
 * unchanged.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.LockingSyncObserver;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class LoadFiltersObserver<T> implements ObservableFuture.Observer<AsyncDbHandler.CommonResponse<PushFilterEntity, Integer>> {

    private final LockingSyncObserver<T> mSyncObserverWrapper;
    private final DefaultSyncCommandBuilder.FiltersAccessorWrapper mFiltersAccessorWrapper;

    public LoadFiltersObserver(LockingSyncObserver<T> syncObserverWrapper, DefaultSyncCommandBuilder.FiltersAccessorWrapper filtersAccessorWrapper) {
        mSyncObserverWrapper = syncObserverWrapper;
        mFiltersAccessorWrapper = filtersAccessorWrapper;
    }

    @Override
    public void onCancelled() {
        mSyncObserverWrapper.applyBlocking(new FilterAccessor());
    }

    @Override
    public void onError(Exception e) {
        mSyncObserverWrapper.applyBlocking(new FilterAccessor());
    }

    @Override
    public void onDone(AsyncDbHandler.CommonResponse<PushFilterEntity, Integer> response) {
        if (DatabaseCommandBase.statusOK(response)) {
            // The response payload is expected to be a FilterAccessor; any other type fails here
            // with a ClassCastException.
            FilterAccessor accessor = (FilterAccessor) response.getObj();
            // The accessor is stored in the wrapper before the sync observer receives it.
            mFiltersAccessorWrapper.setFilterAccessor(accessor);
            mSyncObserverWrapper.applyBlocking(accessor);
        } else {
            mSyncObserverWrapper.applyBlocking(new FilterAccessor());
        }
    }
}
