/*
 * Builds CheckInstalledPackagesWorker instances from a context and worker parameters plus four
 * stored providers. The instance method get passes three providers on unresolved, so the worker
 * can fetch those values later, and resolves only the fourth at once. The static create and
 * newInstance do the same work as the constructor and the worker's own constructor.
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
public final class CheckInstalledPackagesWorker_Factory {
  private Provider dataManagerProvider;

  private Provider configurationRepositoryProvider;

  private Provider analyticsManagerProvider;

  private Provider safetyDependenciesProvider;

  public CheckInstalledPackagesWorker get(Context context, WorkerParameters params) {
    // safetyDependenciesProvider.get() runs on every call and its result is cast to
    // SafetyDependenciesProvider, so a provider that supplies another type fails here with
    // ClassCastException; the other three providers go to the worker as they are.
    return newInstance(context, params, dataManagerProvider, configurationRepositoryProvider, analyticsManagerProvider, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
  }

  public static CheckInstalledPackagesWorker newInstance(Context context,
      WorkerParameters params,
      Provider dataManagerProvider,
      Provider configurationRepositoryProvider,
      Provider analyticsManagerProvider,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new CheckInstalledPackagesWorker(context, params, dataManagerProvider, configurationRepositoryProvider, analyticsManagerProvider, safetyDependenciesProvider);
  }

  public CheckInstalledPackagesWorker_Factory(Provider dataManagerProvider, Provider configurationRepositoryProvider, Provider analyticsManagerProvider, Provider safetyDependenciesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public static CheckInstalledPackagesWorker_Factory create(Provider dataManagerProvider, Provider configurationRepositoryProvider, Provider analyticsManagerProvider, Provider safetyDependenciesProvider) {
    return new CheckInstalledPackagesWorker_Factory(dataManagerProvider, configurationRepositoryProvider, analyticsManagerProvider, safetyDependenciesProvider);
  }
}
