/*
 * Creates StorageAnalyticWorker from the Context and WorkerParameters that WorkManager supplies,
 * handing both to StorageAnalyticWorker_Factory, which adds the worker's other dependencies.
 * createFactoryProvider wraps one instance in a Provider that returns that same instance on every
 * call.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class StorageAnalyticWorker_AssistedFactory_Impl implements StorageAnalyticWorker_AssistedFactory {
  private final StorageAnalyticWorker_Factory delegateFactory;

  StorageAnalyticWorker_AssistedFactory_Impl(StorageAnalyticWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public StorageAnalyticWorker create(Context p0, WorkerParameters p1) {
    // Both worker arguments go to the delegate unchanged and in the same order.
    return delegateFactory.get(p0, p1);
  }

  public static Provider<StorageAnalyticWorker_AssistedFactory> createFactoryProvider(StorageAnalyticWorker_Factory delegateFactory) {
    return InstanceFactory.create(new StorageAnalyticWorker_AssistedFactory_Impl(delegateFactory));
  }
}
