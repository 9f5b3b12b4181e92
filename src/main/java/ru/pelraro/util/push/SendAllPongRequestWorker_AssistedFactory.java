package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build SendAllPongRequestWorker with its injected dependencies.
 */
@AssistedFactory
public interface SendAllPongRequestWorker_AssistedFactory extends WorkerAssistedFactory<SendAllPongRequestWorker> {
}
