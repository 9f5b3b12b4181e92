/*
 * Lets Hilt's worker factory build ShrinkWorker: the Context and WorkerParameters that WorkManager
 * supplies go unchanged to ShrinkWorker_Factory, which adds the injected dependencies.
 */
package ru.pelraro.logic.shrink.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ShrinkWorker_AssistedFactory_Impl implements ShrinkWorker_AssistedFactory {
  private final ShrinkWorker_Factory delegateFactory;

  ShrinkWorker_AssistedFactory_Impl(ShrinkWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ShrinkWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  /**
   * InstanceFactory wraps this single instance, so every lookup of the assisted factory returns
   * the same object.
   */
  public static Provider<ShrinkWorker_AssistedFactory> createFactoryProvider(ShrinkWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ShrinkWorker_AssistedFactory_Impl(delegateFactory));
  }
}
