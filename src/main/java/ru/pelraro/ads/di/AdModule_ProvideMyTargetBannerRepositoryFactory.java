/*
 * Supplies the MyTargetBannerRepository from nine dependencies: application context,
 * configuration, logger, saved banner queue, banner cache, plain and funnel analytics, image
 * loader and coroutine scope. get() resolves each provider once per call in argument order. The
 * static proxy passes them to provideMyTargetBannerRepository and throws on a null result. No
 * result is cached, so repeated get() calls build a new repository unless the wrapping provider
 * caches it.
 */
package ru.pelraro.ads.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.AdFunnelAnalytics;
import ru.pelraro.ads.model.data.SavedBannerQueue;
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache;
import ru.pelraro.ads.model.mytarget.MyTargetBannerRepository;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.ads.di.AdLogger", "ru.pelraro.ads.di.AdScope"})
@DaggerGenerated
public final class AdModule_ProvideMyTargetBannerRepositoryFactory implements Factory<MyTargetBannerRepository> {
  private AdModule module;

  private Provider<Context> contextProvider;

  private Provider<AdConfiguration> configurationProvider;

  private Provider<Logger> loggerProvider;

  private Provider<SavedBannerQueue> queueProvider;

  private Provider<MyTargetBannerCache> cacheProvider;

  private Provider<AdAnalytics> analyticsProvider;

  private Provider<AdFunnelAnalytics> funnelAnalyticsProvider;

  private Provider<ImageLoader> loaderProvider;

  private Provider<CoroutineScope> scopeProvider;

  @Override
  public MyTargetBannerRepository get() {
    return proxyProvideMyTargetBannerRepository(module, contextProvider.get(), configurationProvider.get(), loggerProvider.get(), queueProvider.get(), cacheProvider.get(), analyticsProvider.get(), funnelAnalyticsProvider.get(), loaderProvider.get(), scopeProvider.get());
  }

  public static MyTargetBannerRepository proxyProvideMyTargetBannerRepository(AdModule instance,
      Context context, AdConfiguration configuration, Logger logger, SavedBannerQueue queue,
      MyTargetBannerCache cache, AdAnalytics analytics, AdFunnelAnalytics funnelAnalytics,
      ImageLoader loader, CoroutineScope scope) {
    // If instance is null, the call throws before provideMyTargetBannerRepository runs, so the
    // module field must be set before get() is used.
    return Preconditions.checkNotNullFromProvides(instance.provideMyTargetBannerRepository(context, configuration, logger, queue, cache, analytics, funnelAnalytics, loader, scope));
  }
}
