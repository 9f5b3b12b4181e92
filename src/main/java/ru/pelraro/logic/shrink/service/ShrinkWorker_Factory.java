/*
 * Creates ShrinkWorker instances from stored providers plus the per-call Context and
 * WorkerParameters. The create method or the constructor captures six providers. Each call to get
 * passes five of them unresolved to the worker and resolves only the SafetyDependenciesProvider
 * one, casting its value before construction.
 */
package ru.pelraro.logic.shrink.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.SafetyDependenciesProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ShrinkWorker_Factory {
  /**
   * Handed to the worker as a Provider, not as a resolved value.
   */
  private Provider dataManagerProvider;

  private Provider analyticsProvider;

  private Provider configurationRepositoryProvider;

  private Provider shrinkManagerProvider;

  /**
   * Passed through unchanged to the worker, like the other unresolved providers.
   */
  private Provider timeColon;

  /**
   * The only provider whose get is called, once per worker built.
   */
  private Provider safetyDependenciesProvider;

  public static ShrinkWorker newInstance(Context context, WorkerParameters params,
      Provider dataManager, Provider analytics,
      Provider configurationRepository,
      Provider shrinkManager, Provider timeColon,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new ShrinkWorker(context, params, dataManager, analytics, configurationRepository, shrinkManager, timeColon, safetyDependenciesProvider);
  }

  public ShrinkWorker get(Context context, WorkerParameters params) {
    // A new worker is built on each call, and safetyDependenciesProvider.get is invoked again each
    // time.
    return newInstance(context, params, dataManagerProvider, analyticsProvider, configurationRepositoryProvider, shrinkManagerProvider, timeColon, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
  }

  public ShrinkWorker_Factory(Provider dataManagerProvider, Provider analyticsProvider, Provider configurationRepositoryProvider, Provider shrinkManagerProvider, Provider timeColon, Provider safetyDependenciesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.shrinkManagerProvider = shrinkManagerProvider;
    this.timeColon = timeColon;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  /**
   * Equivalent to calling the constructor; it adds no caching or validation.
   */
  public static ShrinkWorker_Factory create(Provider dataManagerProvider, Provider analyticsProvider, Provider configurationRepositoryProvider, Provider shrinkManagerProvider, Provider timeColon, Provider safetyDependenciesProvider) {
    return new ShrinkWorker_Factory(dataManagerProvider, analyticsProvider, configurationRepositoryProvider, shrinkManagerProvider, timeColon, safetyDependenciesProvider);
  }
}
