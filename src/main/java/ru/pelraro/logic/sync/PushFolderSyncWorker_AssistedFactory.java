package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build PushFolderSyncWorker with its injected dependencies.
 */
@AssistedFactory
public interface PushFolderSyncWorker_AssistedFactory extends WorkerAssistedFactory<PushFolderSyncWorker> {
}
