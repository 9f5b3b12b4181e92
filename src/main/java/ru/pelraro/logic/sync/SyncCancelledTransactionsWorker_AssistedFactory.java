package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build SyncCancelledTransactionsWorker with its injected dependencies.
 */
@AssistedFactory
public interface SyncCancelledTransactionsWorker_AssistedFactory extends WorkerAssistedFactory<SyncCancelledTransactionsWorker> {
}
