/*
 * Binds StartServiceWorker's assisted factory into the singleton component's map of worker
 * factories. The Hilt worker factory looks that map up by worker class name when WorkManager needs
 * this worker.
 */
package ru.pelraro.util.background;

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
 * Puts StartServiceWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = StartServiceWorker.class)
public interface StartServiceWorker_HiltModule {
  /**
   * The string key must equal the worker's fully qualified class name, the key the map is searched
   * by.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.util.background.StartServiceWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(StartServiceWorker_AssistedFactory factory);
}
