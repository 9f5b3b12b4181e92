/*
 * Creates StartServiceWorker from the Context and WorkerParameters that WorkManager supplies,
 * handing both to StartServiceWorker_Factory, which adds the worker's other dependencies.
 * createFactoryProvider wraps one instance in a Provider that returns that same instance on every
 * call.
 */
package ru.pelraro.util.background;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class StartServiceWorker_AssistedFactory_Impl implements StartServiceWorker_AssistedFactory {
  private final StartServiceWorker_Factory delegateFactory;

  StartServiceWorker_AssistedFactory_Impl(StartServiceWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public StartServiceWorker create(Context p0, WorkerParameters p1) {
    // Both worker arguments go to the delegate unchanged and in the same order.
    return delegateFactory.get(p0, p1);
  }

  public static Provider<StartServiceWorker_AssistedFactory> createFactoryProvider(StartServiceWorker_Factory delegateFactory) {
    return InstanceFactory.create(new StartServiceWorker_AssistedFactory_Impl(delegateFactory));
  }
}
