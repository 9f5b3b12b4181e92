/*
 * Lets Hilt's worker factory create PushFolderSyncWorker by forwarding WorkManager's Context and
 * WorkerParameters to PushFolderSyncWorker_Factory, which supplies the injected dependencies.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PushFolderSyncWorker_AssistedFactory_Impl implements PushFolderSyncWorker_AssistedFactory {
  private final PushFolderSyncWorker_Factory delegateFactory;

  PushFolderSyncWorker_AssistedFactory_Impl(PushFolderSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Stateless: each call asks the delegate for a new worker with the same two arguments in the
   * same order.
   */
  @Override
  public PushFolderSyncWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  /**
   * A provider around one instance, so the same assisted factory is returned on every lookup.
   */
  public static Provider<PushFolderSyncWorker_AssistedFactory> createFactoryProvider(PushFolderSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PushFolderSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
