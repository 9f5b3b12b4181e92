/*
 * Declares the Hilt assisted factory through which WorkManager obtains SendMailWorker instances.
 */
package ru.pelraro.logic.sendmessage;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SendMailWorker_AssistedFactory
        extends WorkerAssistedFactory<SendMailWorker> {

}
