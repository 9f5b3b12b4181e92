/*
 * Implements the worker assisted factory by forwarding each create call, with its context and
 * parameters, to a GamificationNotifyWorker_Factory. createFactoryProvider wraps one such instance
 * in an InstanceFactory, so every get on the returned provider yields that same instance.
 */
package ru.pelraro.logic.gamification;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class GamificationNotifyWorker_AssistedFactory_Impl
    implements GamificationNotifyWorker_AssistedFactory {
  private final GamificationNotifyWorker_Factory delegateFactory;

  GamificationNotifyWorker_AssistedFactory_Impl(
      GamificationNotifyWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public GamificationNotifyWorker create(Context context, WorkerParameters parameters) {
    // Only the runtime context and parameters come from the caller; the delegate supplies the
    // rest.
    return delegateFactory.createWorker(context, parameters);
  }

  public static Provider<GamificationNotifyWorker_AssistedFactory> createFactoryProvider(GamificationNotifyWorker_Factory delegateFactory) {
    return InstanceFactory.create(new GamificationNotifyWorker_AssistedFactory_Impl(delegateFactory));
  }
}
