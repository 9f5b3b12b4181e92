/*
 * Supplies the MyTargetBannerCache, which the module's provideMyTargetBannerCache builds from the
 * ad configuration and a logger. get() resolves both providers in that order, and the static proxy
 * throws a NullPointerException if the module returns null. The MyTarget banner repository factory
 * receives this type through its cacheProvider.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.di.AdLogger")
@DaggerGenerated
public final class AdModule_ProvideMtBannerCacheFactory implements Factory<MyTargetBannerCache> {
  private AdModule module;

  private Provider<AdConfiguration> configurationProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public MyTargetBannerCache get() {
    return proxyProvideMtBannerCache(module, configurationProvider.get(), loggerProvider.get());
  }

  public static MyTargetBannerCache proxyProvideMtBannerCache(AdModule instance,
      AdConfiguration configuration, Logger logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideMyTargetBannerCache(configuration, logger));
  }
}
