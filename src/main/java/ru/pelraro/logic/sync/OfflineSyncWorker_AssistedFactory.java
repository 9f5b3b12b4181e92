package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build OfflineSyncWorker with its injected dependencies.
 */
@AssistedFactory
public interface OfflineSyncWorker_AssistedFactory extends WorkerAssistedFactory<OfflineSyncWorker> {
}
