/*
 * Supplies the SavedBannerQueue from the ad configuration, the AdsShownCounter, a logger and
 * analytics, through the module's provideSavedBannerQueue. get() resolves the four providers in
 * argument order and the static proxy throws a NullPointerException on null. Both the AdRepository
 * and the MyTarget banner repository factories depend on this queue. They share one queue only if
 * the wrapping provider returns a single instance.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.model.data.SavedBannerQueue;
import ru.pelraro.ads.ui.folder.AdsShownCounter;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.di.AdLogger")
@DaggerGenerated
public final class AdModule_ProvideSavedBannerQueueFactory implements Factory<SavedBannerQueue> {
  private AdModule module;

  private Provider<AdConfiguration> configurationProvider;

  private Provider<AdsShownCounter> counterProvider;

  private Provider<Logger> loggerProvider;

  private Provider<AdAnalytics> analyticsProvider;

  @Override
  public SavedBannerQueue get() {
    return proxyProvideSavedBannerQueue(module, configurationProvider.get(), counterProvider.get(), loggerProvider.get(), analyticsProvider.get());
  }

  public static SavedBannerQueue proxyProvideSavedBannerQueue(AdModule instance,
      AdConfiguration configuration, AdsShownCounter counter, Logger logger,
      AdAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(instance.provideSavedBannerQueue(configuration, counter, logger, analytics));
  }
}
