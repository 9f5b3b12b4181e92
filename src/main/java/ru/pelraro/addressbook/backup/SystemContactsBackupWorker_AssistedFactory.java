package ru.pelraro.addressbook.backup;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build SystemContactsBackupWorker with its injected dependencies.
 */
@AssistedFactory
public interface SystemContactsBackupWorker_AssistedFactory extends WorkerAssistedFactory<SystemContactsBackupWorker> {
}
