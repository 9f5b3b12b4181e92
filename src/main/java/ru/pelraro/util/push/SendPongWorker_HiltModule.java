/*
 * Makes SendPongWorker buildable by Hilt's worker factory for the whole application.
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
 * Puts SendPongWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = SendPongWorker.class)
public interface SendPongWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name, since the worker factory looks up
   * the assisted factory by the class name WorkManager passes; renaming the worker needs this
   * string changed too.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.util.push.SendPongWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SendPongWorker_AssistedFactory factory);
}
