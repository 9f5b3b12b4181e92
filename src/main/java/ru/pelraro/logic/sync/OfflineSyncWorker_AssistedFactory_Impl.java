/*
 * Hands the Context and WorkerParameters supplied by WorkManager to OfflineSyncWorker_Factory,
 * which adds the injected dependencies, so that Hilt's worker factory can build OfflineSyncWorker.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class OfflineSyncWorker_AssistedFactory_Impl implements OfflineSyncWorker_AssistedFactory {
  private final OfflineSyncWorker_Factory delegateFactory;

  OfflineSyncWorker_AssistedFactory_Impl(OfflineSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * No state is kept between calls; each call yields the worker the delegate builds.
   */
  @Override
  public OfflineSyncWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  /**
   * Wraps one instance in a provider, so every lookup returns that same factory.
   */
  public static Provider<OfflineSyncWorker_AssistedFactory> createFactoryProvider(OfflineSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new OfflineSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
