/*
 * Creates PushFolderSyncWorker objects from an app context and WorkManager parameters, together
 * with two providers stored at construction. The first provider is passed to the worker unchanged.
 * The second is resolved with get for every worker and cast to SafetyDependenciesProvider, which
 * throws ClassCastException if it yields another type. The static create does the same as the
 * constructor.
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
public final class PushFolderSyncWorker_Factory {
  private Provider provider;

  private Provider safetyDependenciesProvider;

  public static PushFolderSyncWorker newInstance(Context appContext, WorkerParameters params,
      Provider provider, SafetyDependenciesProvider safetyDependenciesProvider) {
    return new PushFolderSyncWorker(appContext, params, provider, safetyDependenciesProvider);
  }

  public PushFolderSyncWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, provider, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
  }

  public PushFolderSyncWorker_Factory(Provider provider, Provider safetyDependenciesProvider) {
    this.provider = provider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public static PushFolderSyncWorker_Factory create(Provider provider, Provider safetyDependenciesProvider) {
    return new PushFolderSyncWorker_Factory(provider, safetyDependenciesProvider);
  }
}
