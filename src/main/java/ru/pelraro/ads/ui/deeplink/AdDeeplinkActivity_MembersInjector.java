/*
 * Dagger members injector for AdDeeplinkActivity. It holds one provider per dependency, and
 * injectMembers obtains a value from each one and writes it directly into the activity's
 * configuration, analytics and logger fields, in that order. Each static inject method sets
 * exactly one field, so any of them can be called alone without the providers.
 */
package ru.pelraro.ads.ui.deeplink;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.util.log.Logger;

@QualifierMetadata
@DaggerGenerated
public final class AdDeeplinkActivity_MembersInjector implements MembersInjector<AdDeeplinkActivity> {
  private final Provider<AdConfiguration> adConfigProvider;

  private final Provider<AdAnalytics> analyticsProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Providers are only stored here and not invoked; values are fetched when injectMembers runs.
   */
  public AdDeeplinkActivity_MembersInjector(Provider<AdConfiguration> adConfigProvider,
      Provider<AdAnalytics> analyticsProvider, Provider<Logger> loggerProvider) {
    this.adConfigProvider = adConfigProvider;
    this.analyticsProvider = analyticsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(AdDeeplinkActivity instance) {
    injectAdConfig(instance, adConfigProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectAdConfig(AdDeeplinkActivity instance, AdConfiguration adConfig) {
    instance.adConfig = adConfig;
  }

  public static void injectAnalytics(AdDeeplinkActivity instance, AdAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectLogger(AdDeeplinkActivity instance, Logger logger) {
    instance.logger = logger;
  }
}
