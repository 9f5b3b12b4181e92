/*
 * Supplies the DivKitConfig by passing a logger, a Moshi instance and the ad configuration to the
 * module's provideDivKitConfig. get() resolves the three providers in that order and the static
 * proxy forwards them unchanged.
 */
package ru.pelraro.ads.di;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.model.dto.divkit.DivKitConfig;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"ru.pelraro.ads.di.AdLogger", "ru.pelraro.ads.di.AdMoshi"})
@DaggerGenerated
public final class AdModule_ProvideDivKitConfigFactory implements Factory<DivKitConfig> {
  private AdModule module;

  private Provider<Logger> loggerProvider;

  private Provider<Moshi> moshiProvider;

  private Provider<AdConfiguration> configurationProvider;

  @Override
  public DivKitConfig get() {
    return proxyProvideDivKitConfig(module, loggerProvider.get(), moshiProvider.get(), configurationProvider.get());
  }

  public static DivKitConfig proxyProvideDivKitConfig(AdModule instance, Logger logger, Moshi moshi,
      AdConfiguration configuration) {
    // Unlike its sibling factories, the proxy returns the result without checkNotNullFromProvides,
    // so a null from the module reaches the caller as it is.
    return instance.provideDivKitConfig(logger, moshi, configuration);
  }
}
