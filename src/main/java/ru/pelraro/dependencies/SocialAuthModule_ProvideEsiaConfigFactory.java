/*
 * Obtains a Configuration.EsiaConfig: get() pulls a ConfigurationRepository from its provider and
 * passes it to the module's provideEsiaConfig.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SocialAuthModule_ProvideEsiaConfigFactory implements Factory<Configuration.EsiaConfig> {
  private Provider<ConfigurationRepository> repositoryProvider;

  @Override
  public Configuration.EsiaConfig get() {
    // The repository is fetched on every call, and no config object is kept in this class.
    return provideEsiaConfig(repositoryProvider.get());
  }

  public static Configuration.EsiaConfig provideEsiaConfig(ConfigurationRepository repository) {
    // A null EsiaConfig from the module ends in NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(SocialAuthModule.INSTANCE.provideEsiaConfig(repository));
  }
}
