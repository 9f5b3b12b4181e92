/*
 * Builds SyncPortalAppNotificationsWorker objects for Hilt's worker factory by passing the context
 * and worker parameters straight to SyncPortalAppNotificationsWorker_Factory.
 * createFactoryProvider wraps one instance in a Provider that returns that same instance on every
 * get, so the binding holds no further state.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SyncPortalAppNotificationsWorker_AssistedFactory_Impl implements SyncPortalAppNotificationsWorker_AssistedFactory {
  private final SyncPortalAppNotificationsWorker_Factory delegateFactory;

  SyncPortalAppNotificationsWorker_AssistedFactory_Impl(SyncPortalAppNotificationsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncPortalAppNotificationsWorker create(Context p0, WorkerParameters p1) {
    // Nothing is injected here; the delegate's get builds the worker from these two arguments
    // alone.
    return delegateFactory.get(p0, p1);
  }

  public static Provider<SyncPortalAppNotificationsWorker_AssistedFactory> createFactoryProvider(SyncPortalAppNotificationsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncPortalAppNotificationsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
