/*
 * Builds UpdatePaymentMetaWorker objects for Hilt's worker factory: create forwards the context
 * and worker parameters to UpdatePaymentMetaWorker_Factory, which adds the injected dependencies.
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
public final class UpdatePaymentMetaWorker_AssistedFactory_Impl implements UpdatePaymentMetaWorker_AssistedFactory {
  private final UpdatePaymentMetaWorker_Factory delegateFactory;

  UpdatePaymentMetaWorker_AssistedFactory_Impl(UpdatePaymentMetaWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UpdatePaymentMetaWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  public static Provider<UpdatePaymentMetaWorker_AssistedFactory> createFactoryProvider(UpdatePaymentMetaWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UpdatePaymentMetaWorker_AssistedFactory_Impl(delegateFactory));
  }
}
