package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build PollLocalPushesWorker with its injected dependencies.
 */
@AssistedFactory
public interface PollLocalPushesWorker_AssistedFactory extends WorkerAssistedFactory<PollLocalPushesWorker> {
}
