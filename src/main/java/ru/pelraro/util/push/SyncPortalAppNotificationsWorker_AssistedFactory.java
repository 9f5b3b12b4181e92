package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build SyncPortalAppNotificationsWorker with its injected dependencies.
 */
@AssistedFactory
public interface SyncPortalAppNotificationsWorker_AssistedFactory extends WorkerAssistedFactory<SyncPortalAppNotificationsWorker> {
}
