/*
 * Dagger members injector for OnCloseBannerDialog. It keeps one provider each for configuration,
 * analytics, logger and navigator. injectMembers obtains a value from each provider and assigns it
 * directly to the dialog's matching field, in that fixed order, with the navigator last. The
 * static inject methods each set exactly one field and use no providers, so a single dependency
 * can be assigned on its own. A dependency added to the dialog needs a new provider, a constructor
 * parameter, a static setter and a call in injectMembers.
 */
package ru.pelraro.ads.ui.folder;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.navigation.AdNavigator;
import ru.pelraro.util.log.Logger;

@QualifierMetadata
@DaggerGenerated
public final class OnCloseBannerDialog_MembersInjector implements MembersInjector<OnCloseBannerDialog> {
  private final Provider<AdConfiguration> adConfigProvider;

  private final Provider<AdAnalytics> analyticsProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AdNavigator> navigatorProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs.
   */
  public OnCloseBannerDialog_MembersInjector(Provider<AdConfiguration> adConfigProvider,
      Provider<AdAnalytics> analyticsProvider, Provider<Logger> loggerProvider,
      Provider<AdNavigator> navigatorProvider) {
    this.adConfigProvider = adConfigProvider;
    this.analyticsProvider = analyticsProvider;
    this.loggerProvider = loggerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(OnCloseBannerDialog instance) {
    injectAdConfig(instance, adConfigProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectAdConfig(OnCloseBannerDialog instance, AdConfiguration adConfig) {
    instance.adConfig = adConfig;
  }

  public static void injectAnalytics(OnCloseBannerDialog instance, AdAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectLogger(OnCloseBannerDialog instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectNavigator(OnCloseBannerDialog instance, AdNavigator navigator) {
    instance.navigator = navigator;
  }
}
