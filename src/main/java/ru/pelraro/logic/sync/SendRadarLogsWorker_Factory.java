/*
 * Makes SendRadarLogsWorker instances: get combines the app context and WorkManager parameters
 * with the two providers kept since construction. The first provider goes to the worker as is. The
 * second is queried with get on every call, and its result is cast to SafetyDependenciesProvider.
 * create only wraps the constructor.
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
public final class SendRadarLogsWorker_Factory {
  private Provider provider;

  private Provider safetyDependenciesProvider;

  public static SendRadarLogsWorker newInstance(Context appContext, WorkerParameters params,
      Provider provider, SafetyDependenciesProvider safetyDependenciesProvider) {
    return new SendRadarLogsWorker(appContext, params, provider, safetyDependenciesProvider);
  }

  public SendRadarLogsWorker get(Context appContext, WorkerParameters params) {
    // Each call queries the provider again rather than reusing an earlier result.
    return newInstance(appContext, params, provider, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
  }

  public SendRadarLogsWorker_Factory(Provider provider, Provider safetyDependenciesProvider) {
    this.provider = provider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public static SendRadarLogsWorker_Factory create(Provider provider, Provider safetyDependenciesProvider) {
    return new SendRadarLogsWorker_Factory(provider, safetyDependenciesProvider);
  }
}
