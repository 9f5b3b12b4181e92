package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build UpdatePaymentMetaWorker with its injected dependencies.
 */
@AssistedFactory
public interface UpdatePaymentMetaWorker_AssistedFactory extends WorkerAssistedFactory<UpdatePaymentMetaWorker> {
}
