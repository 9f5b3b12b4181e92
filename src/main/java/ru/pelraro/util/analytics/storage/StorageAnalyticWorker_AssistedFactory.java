package ru.pelraro.util.analytics.storage;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build StorageAnalyticWorker with its injected dependencies.
 */
@AssistedFactory
public interface StorageAnalyticWorker_AssistedFactory extends WorkerAssistedFactory<StorageAnalyticWorker> {
}
