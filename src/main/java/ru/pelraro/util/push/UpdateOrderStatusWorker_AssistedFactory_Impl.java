/*
 * Builds UpdateOrderStatusWorker objects for Hilt's worker factory: create forwards the context
 * and worker parameters to UpdateOrderStatusWorker_Factory, which adds the injected dependencies.
 * createFactoryProvider wraps one instance in a Provider that returns that same instance on every
 * get.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class UpdateOrderStatusWorker_AssistedFactory_Impl implements UpdateOrderStatusWorker_AssistedFactory {
  private final UpdateOrderStatusWorker_Factory delegateFactory;

  UpdateOrderStatusWorker_AssistedFactory_Impl(UpdateOrderStatusWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UpdateOrderStatusWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  public static Provider<UpdateOrderStatusWorker_AssistedFactory> createFactoryProvider(UpdateOrderStatusWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UpdateOrderStatusWorker_AssistedFactory_Impl(delegateFactory));
  }
}
