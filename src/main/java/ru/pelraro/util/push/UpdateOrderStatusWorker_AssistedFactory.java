package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build UpdateOrderStatusWorker with its injected dependencies.
 */
@AssistedFactory
public interface UpdateOrderStatusWorker_AssistedFactory extends WorkerAssistedFactory<UpdateOrderStatusWorker> {
}
