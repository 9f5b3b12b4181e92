/*
 * Builds PushTokenCheckWorker by handing the runtime context and worker parameters to
 * PushTokenCheckWorker_Factory, which adds the injected dependencies.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PushTokenCheckWorker_AssistedFactory_Impl implements PushTokenCheckWorker_AssistedFactory {
  private final PushTokenCheckWorker_Factory delegateFactory;

  PushTokenCheckWorker_AssistedFactory_Impl(PushTokenCheckWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushTokenCheckWorker create(Context p0, WorkerParameters p1) {
    // The two arguments come from WorkManager at run time; everything else comes from the
    // delegate.
    return delegateFactory.get(p0, p1);
  }

  /**
   * Wraps one instance in a provider, so every lookup through it returns that same factory object.
   */
  public static Provider<PushTokenCheckWorker_AssistedFactory> createFactoryProvider(PushTokenCheckWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PushTokenCheckWorker_AssistedFactory_Impl(delegateFactory));
  }
}
