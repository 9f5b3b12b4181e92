package ru.pelraro.util.background;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build StartServiceWorker with its injected dependencies.
 */
@AssistedFactory
public interface StartServiceWorker_AssistedFactory extends WorkerAssistedFactory<StartServiceWorker> {
}
