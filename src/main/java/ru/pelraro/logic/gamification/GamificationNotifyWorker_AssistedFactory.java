/*
 * Assisted factory interface that creates GamificationNotifyWorker through WorkerAssistedFactory's
 * create method.
 */
package ru.pelraro.logic.gamification;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface GamificationNotifyWorker_AssistedFactory
    extends WorkerAssistedFactory<GamificationNotifyWorker> {
}
