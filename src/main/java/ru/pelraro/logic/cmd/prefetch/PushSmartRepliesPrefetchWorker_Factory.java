/*
 * Dagger factory that builds PushSmartRepliesPrefetchWorker from a context, worker parameters and
 * two providers. The delegate provider is passed to the worker as it is, while the
 * SafetyDependenciesProvider is resolved by get() for each worker created.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.SafetyDependenciesProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PushSmartRepliesPrefetchWorker_Factory {
  private Provider delegateProvider;

  private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  /**
   * Builds the worker directly from already resolved arguments, without going through the stored
   * providers.
   */
  public static PushSmartRepliesPrefetchWorker newWorker(Context context,
      WorkerParameters workerParameters, Provider delegate,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new PushSmartRepliesPrefetchWorker(context, workerParameters, delegate, safetyDependenciesProvider);
  }

  public PushSmartRepliesPrefetchWorker createWorker(Context context,
      WorkerParameters workerParameters) {
    // A fresh get() on each call, so every worker receives whatever the provider yields at that
    // moment.
    return newWorker(context, workerParameters, delegateProvider, safetyDependenciesProvider.get());
  }

  public PushSmartRepliesPrefetchWorker_Factory(Provider delegateProvider, Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.delegateProvider = delegateProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static PushSmartRepliesPrefetchWorker_Factory create(Provider delegateProvider, Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    return new PushSmartRepliesPrefetchWorker_Factory(delegateProvider, safetyDependenciesProvider);
  }
}
