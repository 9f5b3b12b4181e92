package ru.pelraro.logic.navigation.restoreauth;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build ReturnWorker with its injected dependencies.
 */
@AssistedFactory
public interface ReturnWorker_AssistedFactory extends WorkerAssistedFactory<ReturnWorker> {
}
