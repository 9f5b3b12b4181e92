/*
 * Builds SendAllPongRequestWorker by handing the runtime context and worker parameters to
 * SendAllPongRequestWorker_Factory, which adds the injected dependencies.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SendAllPongRequestWorker_AssistedFactory_Impl implements SendAllPongRequestWorker_AssistedFactory {
  private final SendAllPongRequestWorker_Factory delegateFactory;

  SendAllPongRequestWorker_AssistedFactory_Impl(SendAllPongRequestWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendAllPongRequestWorker create(Context p0, WorkerParameters p1) {
    // The two arguments come from WorkManager at run time; everything else comes from the
    // delegate.
    return delegateFactory.get(p0, p1);
  }

  /**
   * Wraps one instance in a provider, so every lookup through it returns that same factory object.
   */
  public static Provider<SendAllPongRequestWorker_AssistedFactory> createFactoryProvider(SendAllPongRequestWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendAllPongRequestWorker_AssistedFactory_Impl(delegateFactory));
  }
}
