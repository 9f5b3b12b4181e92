package ru.pelraro.logic.cmd.prefetch;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build PushSmartRepliesPrefetchWorker with its injected dependencies.
 */
@AssistedFactory
public interface PushSmartRepliesPrefetchWorker_AssistedFactory extends WorkerAssistedFactory<PushSmartRepliesPrefetchWorker> {
}
