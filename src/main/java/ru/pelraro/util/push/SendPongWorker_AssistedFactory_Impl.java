/*
 * Builds SendPongWorker by handing the runtime context and worker parameters to
 * SendPongWorker_Factory, which adds the injected dependencies.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SendPongWorker_AssistedFactory_Impl implements SendPongWorker_AssistedFactory {
  private final SendPongWorker_Factory delegateFactory;

  SendPongWorker_AssistedFactory_Impl(SendPongWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendPongWorker create(Context p0, WorkerParameters p1) {
    // The two arguments come from WorkManager at run time; everything else comes from the
    // delegate.
    return delegateFactory.get(p0, p1);
  }

  /**
   * Wraps one instance in a provider, so every lookup through it returns that same factory object.
   */
  public static Provider<SendPongWorker_AssistedFactory> createFactoryProvider(SendPongWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendPongWorker_AssistedFactory_Impl(delegateFactory));
  }
}
