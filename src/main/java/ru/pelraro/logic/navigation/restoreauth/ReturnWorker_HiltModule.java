/*
 * Installed in the singleton component, so the binding exists for the application's whole
 * component. When a worker is created, Hilt's worker factory looks up the requested class name in
 * this map and calls the bound assisted factory.
 */
package ru.pelraro.logic.navigation.restoreauth;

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
 * Puts ReturnWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = ReturnWorker.class)
public interface ReturnWorker_HiltModule {
  /**
   * The string key has to equal ReturnWorker's fully qualified name; after a rename or a move, the
   * lookup for that worker finds no entry.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.logic.navigation.restoreauth.ReturnWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ReturnWorker_AssistedFactory factory);
}
