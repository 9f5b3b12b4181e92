/*
 * Supplies the AdRemoteSource through the module's provideAdRemoteSource, from an
 * AdConfigProvider, a Moshi, funnel analytics, the ad configuration and a logger. get() resolves
 * the five providers in that order. The static proxy forwards them unchanged and throws if the
 * module returns null.
 */
package ru.pelraro.ads.di;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.AdFunnelAnalytics;
import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.ads.model.source.remote.AdRemoteSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"ru.pelraro.ads.di.AdLogger", "ru.pelraro.ads.di.AdMoshi"})
@DaggerGenerated
public final class AdModule_ProviderAdRemoteSourceFactory implements Factory<AdRemoteSource> {
  private AdModule module;

  private Provider<AdConfigProvider> configProviderProvider;

  private Provider<Moshi> moshiProvider;

  private Provider<AdFunnelAnalytics> funnelAnalyticsProvider;

  private Provider<AdConfiguration> configurationProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public AdRemoteSource get() {
    return proxyProvideAdRemoteSource(module, configProviderProvider.get(), moshiProvider.get(), funnelAnalyticsProvider.get(), configurationProvider.get(), loggerProvider.get());
  }

  // The parameter named analytics has type AdFunnelAnalytics, not AdAnalytics; it goes to the
  // module third, ahead of the configuration, matching the order in get().
  public static AdRemoteSource proxyProvideAdRemoteSource(AdModule instance,
      AdConfigProvider configProvider, Moshi moshi, AdFunnelAnalytics analytics,
      AdConfiguration adConfiguration, Logger logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdRemoteSource(configProvider, moshi, analytics, adConfiguration, logger));
  }
}
