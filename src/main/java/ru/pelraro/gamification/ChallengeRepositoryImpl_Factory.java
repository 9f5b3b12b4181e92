/*
 * Dagger factory for ChallengeRepositoryImpl. get() asks each of its seven providers for a
 * dependency and passes them to newInstance, which calls the constructor. No scope is declared, so
 * each call builds a new repository.
 */
package ru.pelraro.gamification;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ChallengeRepositoryImpl_Factory implements Factory<ChallengeRepositoryImpl> {
  /**
   * The qualifier metadata names Hilt's ApplicationContext, so this Context is the application
   * context.
   */
  private Provider<Context> contextProvider;

  private Provider<GamificationAnalytics> analyticsProvider;

  private Provider<ChallengeConfig> configProvider;

  private Provider<CoroutineScope> scopeProvider;

  private Provider<TimeProvider> timeProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<WorkScheduler> schedulerProvider;

  @Override
  public ChallengeRepositoryImpl get() {
    // Providers are queried in constructor parameter order, and a reordered argument list would
    // not match the newInstance signature.
    return newInstance(contextProvider.get(), analyticsProvider.get(), configProvider.get(), scopeProvider.get(), timeProvider.get(), dispatcherProvider.get(), schedulerProvider.get());
  }

  /**
   * Static entry point that builds the repository from dependencies passed in directly, bypassing
   * the providers.
   */
  public static ChallengeRepositoryImpl newInstance(Context context,
      GamificationAnalytics analytics, ChallengeConfig config, CoroutineScope scope,
      TimeProvider timeProvider, CoroutineDispatcher dispatcher,
      WorkScheduler scheduler) {
    return new ChallengeRepositoryImpl(context, analytics, config, scope, timeProvider, dispatcher, scheduler);
  }
}
