/*
 * Builds PollLocalPushesWorker for Hilt's worker factory. The Context and WorkerParameters that
 * WorkManager provides are passed straight to PollLocalPushesWorker_Factory, which adds the
 * injected dependencies.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PollLocalPushesWorker_AssistedFactory_Impl implements PollLocalPushesWorker_AssistedFactory {
  private final PollLocalPushesWorker_Factory delegateFactory;

  PollLocalPushesWorker_AssistedFactory_Impl(PollLocalPushesWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The arguments keep their order, context first and then the parameters, and the delegate
   * returns a new worker on each call.
   */
  @Override
  public PollLocalPushesWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  /**
   * The provider wraps this one instance, so lookups always get the same assisted factory.
   */
  public static Provider<PollLocalPushesWorker_AssistedFactory> createFactoryProvider(PollLocalPushesWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PollLocalPushesWorker_AssistedFactory_Impl(delegateFactory));
  }
}
