/*
 * Dagger factory for GoogleAnalyticsAppStartup. get() resolves the application, a coroutine scope,
 * the statistic-enabled resolver and the asserter config factory, in that order, and passes them
 * to newInstance, which constructs a fresh startup object on each call.
 */
package ru.pelraro.setup.action;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.analytics.StatisticEnabledResolver;
import ru.pelraro.asserter.core.AsserterConfigFactory;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.AppStartupScope")
@DaggerGenerated
public final class GoogleAnalyticsAppStartup_Factory implements Factory<GoogleAnalyticsAppStartup> {
  private Provider<Application> applicationProvider;

  private Provider<CoroutineScope> scopeProvider;

  private Provider<StatisticEnabledResolver> resolverProvider;

  private Provider<AsserterConfigFactory> factoryProvider;

  @Override
  public GoogleAnalyticsAppStartup get() {
    return newInstance(applicationProvider.get(), scopeProvider.get(), resolverProvider.get(), factoryProvider.get());
  }

  /**
   * Static entry point for callers that already hold the four dependencies.
   */
  public static GoogleAnalyticsAppStartup newInstance(Application application,
      CoroutineScope scope, StatisticEnabledResolver resolver, AsserterConfigFactory factory) {
    return new GoogleAnalyticsAppStartup(application, scope, resolver, factory);
  }
}
