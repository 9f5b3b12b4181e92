/*
 * Builds GamificationNotifyWorker instances from the runtime context and worker parameters plus
 * six injected providers. createWorker calls get() on the safety dependencies provider on each
 * call and passes the other five providers on unresolved, so the worker obtains those dependencies
 * itself, if at all. create builds the factory, and newInstance calls the worker constructor
 * directly, so both must follow that constructor's argument order.
 */
package ru.pelraro.logic.gamification;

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
public final class GamificationNotifyWorker_Factory {
  /**
   * These five providers are raw types, so nothing at this level checks what they provide.
   */
  private final Provider challengeRepositoryProvider;

  private final Provider notificationHandlerProvider;

  private final Provider workSchedulerProvider;

  /**
   * The only typed provider, and the only one whose get() is called here, once per createWorker
   * call.
   */
  private final Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  private final Provider gamificationAnalyticsProvider;

  private final Provider fallbackTextVersionExperimentProvider;

  public GamificationNotifyWorker_Factory(
      Provider challengeRepositoryProvider,
      Provider notificationHandlerProvider,
      Provider workSchedulerProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider,
      Provider gamificationAnalyticsProvider,
      Provider fallbackTextVersionExperimentProvider) {
    this.challengeRepositoryProvider = challengeRepositoryProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.workSchedulerProvider = workSchedulerProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
    this.gamificationAnalyticsProvider = gamificationAnalyticsProvider;
    this.fallbackTextVersionExperimentProvider = fallbackTextVersionExperimentProvider;
  }

  public GamificationNotifyWorker createWorker(Context appContext, WorkerParameters params) {
    // The argument order must match newInstance: context, params, three providers, the resolved
    // safety dependencies, then two more providers.
    return newInstance(appContext, params, challengeRepositoryProvider, notificationHandlerProvider, workSchedulerProvider, safetyDependenciesProvider.get(), gamificationAnalyticsProvider, fallbackTextVersionExperimentProvider);
  }

  public static GamificationNotifyWorker newInstance(Context appContext, WorkerParameters params,
      Provider challengeRepositoryProvider,
      Provider notificationHandlerProvider,
      Provider workSchedulerProvider,
      SafetyDependenciesProvider safetyDependenciesProvider,
      Provider gamificationAnalyticsProvider,
      Provider fallbackTextVersionExperimentProvider) {
    // Passes every value through unchanged, in the same order as its own parameters.
    return new GamificationNotifyWorker(appContext, params, challengeRepositoryProvider, notificationHandlerProvider, workSchedulerProvider, safetyDependenciesProvider, gamificationAnalyticsProvider, fallbackTextVersionExperimentProvider);
  }

  public static GamificationNotifyWorker_Factory create(
      Provider challengeRepositoryProvider,
      Provider notificationHandlerProvider,
      Provider workSchedulerProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider,
      Provider gamificationAnalyticsProvider,
      Provider fallbackTextVersionExperimentProvider) {
    // Only stores the providers; nothing is resolved until createWorker.
    return new GamificationNotifyWorker_Factory(challengeRepositoryProvider, notificationHandlerProvider, workSchedulerProvider, safetyDependenciesProvider, gamificationAnalyticsProvider, fallbackTextVersionExperimentProvider);
  }
}
