/*
 * Dagger-generated factory that builds StartServiceWorker instances for a given context and
 * WorkerParameters. The data manager and analytics delegate providers go to the worker as
 * providers, to be resolved by it, while the safety dependencies provider is resolved here on each
 * get call. The constructor and create only store the three providers; newInstance is the static
 * path that takes already-resolved safety dependencies.
 */
package ru.pelraro.util.background;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.SafetyDependenciesProvider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class StartServiceWorker_Factory {
  private Provider dataManagerProvider;

  private Provider analyticsDelegateProvider;

  private Provider safetyDependenciesProvider;

  public static StartServiceWorker newInstance(Context context, WorkerParameters params,
      Provider dataManagerProvider,
      Provider analyticsDelegateProvider,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new StartServiceWorker(context, params, dataManagerProvider, analyticsDelegateProvider, safetyDependenciesProvider);
  }

  public StartServiceWorker get(Context context, WorkerParameters params) {
    // The raw Provider returns Object, so the cast to SafetyDependenciesProvider is needed; a
    // provider of another type would throw ClassCastException here.
    return newInstance(context, params, dataManagerProvider, analyticsDelegateProvider, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
  }

  public StartServiceWorker_Factory(Provider dataManagerProvider, Provider analyticsDelegateProvider, Provider safetyDependenciesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public static StartServiceWorker_Factory create(Provider dataManagerProvider, Provider analyticsDelegateProvider, Provider safetyDependenciesProvider) {
    return new StartServiceWorker_Factory(dataManagerProvider, analyticsDelegateProvider, safetyDependenciesProvider);
  }
}
