package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build SyncSystemContactsWorker with its injected dependencies.
 */
@AssistedFactory
public interface SyncSystemContactsWorker_AssistedFactory extends WorkerAssistedFactory<SyncSystemContactsWorker> {
}
