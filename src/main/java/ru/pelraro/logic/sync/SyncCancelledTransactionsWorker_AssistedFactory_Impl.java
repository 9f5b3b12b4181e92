/*
 * Lets Hilt's worker factory build SyncCancelledTransactionsWorker. The Context and
 * WorkerParameters supplied by WorkManager are passed unchanged to
 * SyncCancelledTransactionsWorker_Factory, which adds the injected dependencies and returns the
 * worker.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SyncCancelledTransactionsWorker_AssistedFactory_Impl implements SyncCancelledTransactionsWorker_AssistedFactory {
  private final SyncCancelledTransactionsWorker_Factory delegateFactory;

  SyncCancelledTransactionsWorker_AssistedFactory_Impl(SyncCancelledTransactionsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * No state is kept here; each call returns whatever new worker the delegate builds from the two
   * arguments, in the same order.
   */
  @Override
  public SyncCancelledTransactionsWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  /**
   * Wraps one instance in a provider, so every lookup of the assisted factory yields the same
   * object.
   */
  public static Provider<SyncCancelledTransactionsWorker_AssistedFactory> createFactoryProvider(SyncCancelledTransactionsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncCancelledTransactionsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
