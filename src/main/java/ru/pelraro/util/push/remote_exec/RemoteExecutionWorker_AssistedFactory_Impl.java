/*
 * Builds RemoteExecutionWorker by forwarding the context and WorkerParameters to
 * RemoteExecutionWorker_Factory, which adds the injected dependencies. createFactoryProvider wraps
 * one such instance in a Provider that returns that same instance each time.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class RemoteExecutionWorker_AssistedFactory_Impl implements RemoteExecutionWorker_AssistedFactory {
  private final RemoteExecutionWorker_Factory delegateFactory;

  RemoteExecutionWorker_AssistedFactory_Impl(RemoteExecutionWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RemoteExecutionWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  public static Provider<RemoteExecutionWorker_AssistedFactory> createFactoryProvider(RemoteExecutionWorker_Factory delegateFactory) {
    // InstanceFactory holds this single instance, so every worker is built through the same
    // delegate factory.
    return InstanceFactory.create(new RemoteExecutionWorker_AssistedFactory_Impl(delegateFactory));
  }
}
