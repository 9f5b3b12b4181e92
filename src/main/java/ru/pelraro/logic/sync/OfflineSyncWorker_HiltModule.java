/*
 * Adds OfflineSyncWorker's assisted factory to the singleton component's worker factory map under
 * the worker's fully qualified class name, which is how Hilt's factory finds it when WorkManager
 * asks for that worker.
 */
package ru.pelraro.logic.sync;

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
 * Puts OfflineSyncWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = OfflineSyncWorker.class)
public interface OfflineSyncWorker_HiltModule {
  /**
   * This key must match OfflineSyncWorker's class name exactly; otherwise no factory is found
   * under the worker's name.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.logic.sync.OfflineSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(OfflineSyncWorker_AssistedFactory factory);
}
