/*
 * Obtains the Configuration from a ConfigurationRepository through BaseModule.INSTANCE, with the
 * repository taken fresh from configurationRepositoryProvider on each get().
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
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideConfigurationFactory implements Factory<Configuration> {
  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  public static Configuration provideConfiguration(
      ConfigurationRepository configurationRepository) {
    // The module decides how the repository yields a Configuration; this method only adds the
    // non-null check, throwing NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideConfiguration(configurationRepository));
  }

  @Override
  public Configuration get() {
    return provideConfiguration(configurationRepositoryProvider.get());
  }
}
