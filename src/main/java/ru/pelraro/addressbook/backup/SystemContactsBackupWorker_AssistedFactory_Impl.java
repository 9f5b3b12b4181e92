/*
 * Implements the worker's assisted factory by passing the context and worker parameters to the
 * worker's Dagger factory, which adds the injected dependencies. createFactoryProvider wraps one
 * such instance in a Provider that returns that same instance on every get.
 */
package ru.pelraro.addressbook.backup;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SystemContactsBackupWorker_AssistedFactory_Impl implements SystemContactsBackupWorker_AssistedFactory {
  private final SystemContactsBackupWorker_Factory delegateFactory;

  SystemContactsBackupWorker_AssistedFactory_Impl(SystemContactsBackupWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SystemContactsBackupWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  public static Provider<SystemContactsBackupWorker_AssistedFactory> createFactoryProvider(SystemContactsBackupWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SystemContactsBackupWorker_AssistedFactory_Impl(delegateFactory));
  }
}
