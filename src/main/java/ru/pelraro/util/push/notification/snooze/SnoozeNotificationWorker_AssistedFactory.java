package ru.pelraro.util.push.notification.snooze;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build SnoozeNotificationWorker with its injected dependencies.
 */
@AssistedFactory
public interface SnoozeNotificationWorker_AssistedFactory extends WorkerAssistedFactory<SnoozeNotificationWorker> {
}
