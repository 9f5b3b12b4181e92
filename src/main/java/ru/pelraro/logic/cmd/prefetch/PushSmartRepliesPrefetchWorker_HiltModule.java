/*
 * Registers the worker's assisted factory in the app-wide map of worker factories, so WorkManager
 * can build the worker by its class name.
 */
package ru.pelraro.logic.cmd.prefetch;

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
 * Puts PushSmartRepliesPrefetchWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = PushSmartRepliesPrefetchWorker.class)
public interface PushSmartRepliesPrefetchWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name, because the map is looked up by
   * that name; with any other key this factory is never found.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(PushSmartRepliesPrefetchWorker_AssistedFactory factory);
}
