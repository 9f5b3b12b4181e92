/*
 * Binds ShrinkWorker's assisted factory into the singleton component's map of worker factories,
 * keyed by the worker's fully qualified class name, the name WorkManager passes when it asks for a
 * worker.
 */
package ru.pelraro.logic.shrink.service;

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
 * Puts ShrinkWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = ShrinkWorker.class)
public interface ShrinkWorker_HiltModule {
  /**
   * The key must match ShrinkWorker's class name exactly. After the class is renamed or moved, the
   * map has no factory under the new name.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.logic.shrink.service.ShrinkWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ShrinkWorker_AssistedFactory factory);
}
