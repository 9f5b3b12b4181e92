/*
 * Builds StorageAnalyticWorker instances by pairing the per-call Context and WorkerParameters with
 * two providers fixed at construction. The data provider is passed to the worker as the provider
 * itself. The safetyDependenciesProvider is resolved through get() on every get call and cast to
 * SafetyDependenciesProvider, so each worker receives whatever that provider returns at that
 * moment.
 */
package ru.pelraro.util.analytics.storage;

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
public final class StorageAnalyticWorker_Factory {
  private Provider data;

  private Provider safetyDependenciesProvider;

  public static StorageAnalyticWorker newInstance(
      Context context, WorkerParameters workerParams, Provider data,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new StorageAnalyticWorker(context, workerParams, data, safetyDependenciesProvider);
  }

  public StorageAnalyticWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, data, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
  }

  public StorageAnalyticWorker_Factory(Provider data, Provider safetyDependenciesProvider) {
    this.data = data;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  /**
   * Static entry point that does the same as calling the constructor directly.
   */
  public static StorageAnalyticWorker_Factory create(Provider data, Provider safetyDependenciesProvider) {
    return new StorageAnalyticWorker_Factory(data, safetyDependenciesProvider);
  }
}
