/*
 * Creates SendRadarLogsWorker for Hilt's worker factory: WorkManager's Context and
 * WorkerParameters go unchanged to SendRadarLogsWorker_Factory, which adds the injected
 * dependencies.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SendRadarLogsWorker_AssistedFactory_Impl implements SendRadarLogsWorker_AssistedFactory {
  private final SendRadarLogsWorker_Factory delegateFactory;

  SendRadarLogsWorker_AssistedFactory_Impl(SendRadarLogsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Each call returns a new worker from the delegate; nothing is stored between calls.
   */
  @Override
  public SendRadarLogsWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  /**
   * The provider wraps a single instance, so each lookup returns that same assisted factory
   * object.
   */
  public static Provider<SendRadarLogsWorker_AssistedFactory> createFactoryProvider(SendRadarLogsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendRadarLogsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
