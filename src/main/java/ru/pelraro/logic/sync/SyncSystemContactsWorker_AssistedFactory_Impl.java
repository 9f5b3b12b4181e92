/*
 * Builds SyncSystemContactsWorker for Hilt's worker factory by passing the Context and
 * WorkerParameters from WorkManager straight to SyncSystemContactsWorker_Factory, which supplies
 * the injected dependencies.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SyncSystemContactsWorker_AssistedFactory_Impl implements SyncSystemContactsWorker_AssistedFactory {
  private final SyncSystemContactsWorker_Factory delegateFactory;

  SyncSystemContactsWorker_AssistedFactory_Impl(SyncSystemContactsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Each call returns a new worker from the delegate, with the context first and the parameters
   * second, and keeps no state between calls.
   */
  @Override
  public SyncSystemContactsWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  /**
   * The provider wraps this single instance, so every lookup returns the same assisted factory.
   */
  public static Provider<SyncSystemContactsWorker_AssistedFactory> createFactoryProvider(SyncSystemContactsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncSystemContactsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
