package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build SendPongWorker with its injected dependencies.
 */
@AssistedFactory
public interface SendPongWorker_AssistedFactory extends WorkerAssistedFactory<SendPongWorker> {
}
