/*
 * Binds SyncPortalAppNotificationsWorker_AssistedFactory as the entry Hilt's worker factory looks
 * up when WorkManager asks for SyncPortalAppNotificationsWorker, with the binding installed in the
 * singleton component.
 */
package ru.pelraro.util.push;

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
 * Puts SyncPortalAppNotificationsWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = SyncPortalAppNotificationsWorker.class)
public interface SyncPortalAppNotificationsWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name; a rename or move that misses it
   * leaves the worker with no entry under its name.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.util.push.SyncPortalAppNotificationsWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SyncPortalAppNotificationsWorker_AssistedFactory factory);
}
