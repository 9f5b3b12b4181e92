/*
 * The binding is installed in the singleton component, so its one map entry lasts for the whole
 * application.
 */
package ru.pelraro.util.push.remote_exec;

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
 * Puts RemoteExecutionWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = RemoteExecutionWorker.class)
public interface RemoteExecutionWorker_HiltModule {
  /**
   * Hilt's worker factory looks workers up by the class name WorkManager passes, so this key must
   * equal the worker's fully qualified name; moving or renaming the class needs a new key.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.util.push.remote_exec.RemoteExecutionWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(RemoteExecutionWorker_AssistedFactory factory);
}
