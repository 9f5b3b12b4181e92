/*
 * Builds OfflineSyncWorker instances from an app context and WorkManager parameters, plus three
 * providers captured at construction. get passes the first two providers to the worker unchanged.
 * It resolves the third with Provider.get on every call and casts the result to
 * SafetyDependenciesProvider. create is a static shortcut for the constructor.
 */
package ru.pelraro.logic.sync;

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
public final class OfflineSyncWorker_Factory {
  private Provider primaryProvider;

  private Provider secondaryProvider;

  private Provider safetyDependenciesProvider;

  public static OfflineSyncWorker newInstance(Context appContext, WorkerParameters params,
      Provider primaryProvider, Provider secondaryProvider,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new OfflineSyncWorker(appContext, params, primaryProvider, secondaryProvider, safetyDependenciesProvider);
  }

  public OfflineSyncWorker get(Context appContext, WorkerParameters params) {
    // If the third provider yields anything other than a SafetyDependenciesProvider, this cast
    // throws ClassCastException.
    return newInstance(appContext, params, primaryProvider, secondaryProvider, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
  }

  public OfflineSyncWorker_Factory(Provider primaryProvider, Provider secondaryProvider, Provider safetyDependenciesProvider) {
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public static OfflineSyncWorker_Factory create(Provider primaryProvider, Provider secondaryProvider, Provider safetyDependenciesProvider) {
    return new OfflineSyncWorker_Factory(primaryProvider, secondaryProvider, safetyDependenciesProvider);
  }
}
