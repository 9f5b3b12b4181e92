package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build PushTokenCheckWorker with its injected dependencies.
 */
@AssistedFactory
public interface PushTokenCheckWorker_AssistedFactory extends WorkerAssistedFactory<PushTokenCheckWorker> {
}
