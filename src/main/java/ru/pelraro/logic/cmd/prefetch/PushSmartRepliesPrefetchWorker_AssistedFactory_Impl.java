/*
 * Implements the worker's assisted factory by passing the context and worker parameters on to a
 * delegate factory, and offers that implementation as a Provider for injection.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PushSmartRepliesPrefetchWorker_AssistedFactory_Impl implements PushSmartRepliesPrefetchWorker_AssistedFactory {
  private final PushSmartRepliesPrefetchWorker_Factory delegateFactory;

  PushSmartRepliesPrefetchWorker_AssistedFactory_Impl(PushSmartRepliesPrefetchWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushSmartRepliesPrefetchWorker create(Context p0, WorkerParameters p1) {
    // Each call builds a new worker through the delegate.
    return delegateFactory.createWorker(p0, p1);
  }

  public static Provider<PushSmartRepliesPrefetchWorker_AssistedFactory> createFactoryProvider(PushSmartRepliesPrefetchWorker_Factory delegateFactory) {
    // The provider returns this one factory instance every time, wrapped by InstanceFactory.
    return InstanceFactory.create(new PushSmartRepliesPrefetchWorker_AssistedFactory_Impl(delegateFactory));
  }
}
