/*
 * Supplies AuthAnalytics by passing an Analytics instance and the AuthKitConfig to
 * PortalModule.INSTANCE. get() resolves both providers and hands them to the static method, which
 * holds the only null check.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.kit.analytics.Analytics;
import ru.pelraro.kit.auth.analytics.AuthAnalytics;
import ru.pelraro.kit.auth.info.AuthKitConfig;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PortalModule_ProvideAuthAnalyticsFactory implements Factory<AuthAnalytics> {
  private Provider<Analytics> analyticsProvider;

  private Provider<AuthKitConfig> authKitConfigProvider;

  public static AuthAnalytics provideAuthAnalytics(Analytics analytics,
      AuthKitConfig authKitConfig) {
    return Preconditions.checkNotNullFromProvides(PortalModule.INSTANCE.provideAuthAnalytics(analytics, authKitConfig));
  }

  @Override
  public AuthAnalytics get() {
    // Java evaluates arguments left to right, so analyticsProvider is resolved before
    // authKitConfigProvider; if resolving the first throws, the second is never asked.
    return provideAuthAnalytics(analyticsProvider.get(), authKitConfigProvider.get());
  }
}
