/*
 * Binds the assisted factory into a string-keyed map of worker factories in the singleton
 * component, which the Hilt worker factory consults when WorkManager asks for a worker.
 */
package ru.pelraro.addressbook.backup;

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
 * Puts SystemContactsBackupWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = SystemContactsBackupWorker.class)
public interface SystemContactsBackupWorker_HiltModule {
  /**
   * The key is the worker's full class name, so moving or renaming the worker needs this key
   * changed to match.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.addressbook.backup.SystemContactsBackupWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SystemContactsBackupWorker_AssistedFactory factory);
}
