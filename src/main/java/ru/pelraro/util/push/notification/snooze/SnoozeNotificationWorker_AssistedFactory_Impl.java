/*
 * Builds SnoozeNotificationWorker objects for Hilt's worker factory by forwarding the context and
 * worker parameters to the get of SnoozeNotificationWorker_Factory, which returns the worker.
 * createFactoryProvider wraps one instance in a Provider that hands back that same instance on
 * every get.
 */
package ru.pelraro.util.push.notification.snooze;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SnoozeNotificationWorker_AssistedFactory_Impl implements SnoozeNotificationWorker_AssistedFactory {
  private final SnoozeNotificationWorker_Factory delegateFactory;

  SnoozeNotificationWorker_AssistedFactory_Impl(SnoozeNotificationWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SnoozeNotificationWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  public static Provider<SnoozeNotificationWorker_AssistedFactory> createFactoryProvider(SnoozeNotificationWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SnoozeNotificationWorker_AssistedFactory_Impl(delegateFactory));
  }
}
