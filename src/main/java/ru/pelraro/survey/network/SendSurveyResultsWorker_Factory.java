/*
 * Creates SendSurveyResultsWorker instances for WorkManager. Context and WorkerParameters arrive
 * with each createWorker call. The dependency provider and the SafetyDependenciesProvider provider
 * are fixed at construction and shared by every worker this factory makes.
 */
package ru.pelraro.survey.network;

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
public final class SendSurveyResultsWorker_Factory {
  /**
   * Raw Provider handed to the worker without calling get, so the worker decides when, and
   * whether, to resolve it.
   */
  private Provider dependencyProvider;

  private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  public static SendSurveyResultsWorker newInstance(Context appContext, WorkerParameters params,
      Provider dependencyProvider,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new SendSurveyResultsWorker(appContext, params, dependencyProvider, safetyDependenciesProvider);
  }

  public SendSurveyResultsWorker createWorker(Context appContext, WorkerParameters params) {
    // Only the SafetyDependenciesProvider is resolved here, once per worker; the other provider
    // goes in unopened.
    return newInstance(appContext, params, dependencyProvider, safetyDependenciesProvider.get());
  }

  public SendSurveyResultsWorker_Factory(Provider dependencyProvider, Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.dependencyProvider = dependencyProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  /**
   * Static entry equivalent to the constructor; it keeps the two providers for later createWorker
   * calls.
   */
  public static SendSurveyResultsWorker_Factory create(Provider dependencyProvider, Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    return new SendSurveyResultsWorker_Factory(dependencyProvider, safetyDependenciesProvider);
  }
}
