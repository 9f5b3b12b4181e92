/*
 * Makes SendAllPongRequestWorker buildable by Hilt's worker factory for the whole application.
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
 * Puts SendAllPongRequestWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = SendAllPongRequestWorker.class)
public interface SendAllPongRequestWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name, since the worker factory looks up
   * the assisted factory by the class name WorkManager passes; renaming or moving the worker needs
   * this string changed with it.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.util.push.SendAllPongRequestWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SendAllPongRequestWorker_AssistedFactory factory);
}
