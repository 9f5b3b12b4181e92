package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build SendRadarLogsWorker with its injected dependencies.
 */
@AssistedFactory
public interface SendRadarLogsWorker_AssistedFactory extends WorkerAssistedFactory<SendRadarLogsWorker> {
}
