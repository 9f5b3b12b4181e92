/*
 * Registers PollLocalPushesWorker's assisted factory in the singleton component's map of worker
 * factories, keyed by the worker's fully qualified class name, the name WorkManager supplies when
 * requesting a worker.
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
 * Puts PollLocalPushesWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = PollLocalPushesWorker.class)
public interface PollLocalPushesWorker_HiltModule {
  /**
   * The key string must equal the worker's class name. After a rename or move, nothing in the map
   * answers to the new name.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.logic.sync.PollLocalPushesWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(PollLocalPushesWorker_AssistedFactory factory);
}
