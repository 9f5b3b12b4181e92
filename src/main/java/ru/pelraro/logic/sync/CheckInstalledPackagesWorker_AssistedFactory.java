package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build CheckInstalledPackagesWorker with its injected dependencies.
 */
@AssistedFactory
public interface CheckInstalledPackagesWorker_AssistedFactory extends WorkerAssistedFactory<CheckInstalledPackagesWorker> {
}
