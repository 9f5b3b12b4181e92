/*
 * Binds SnoozeNotificationWorker_AssistedFactory as the entry Hilt's worker factory looks up when
 * WorkManager asks for SnoozeNotificationWorker, installed in the singleton component.
 */
package ru.pelraro.util.push.notification.snooze;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Puts SnoozeNotificationWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = SnoozeNotificationWorker.class)
public interface SnoozeNotificationWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name; a rename or move that misses it
   * leaves the worker with no entry in the map.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.util.push.notification.snooze.SnoozeNotificationWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SnoozeNotificationWorker_AssistedFactory factory);
}
