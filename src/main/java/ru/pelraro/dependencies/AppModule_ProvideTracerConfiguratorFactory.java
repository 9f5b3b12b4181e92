/*
 * Provides a TracerConfigurator built from a ConfigurationRepository, which is resolved per call
 * and handed to AppModule.INSTANCE.createTracerConfigurator.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.TracerConfigurator;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideTracerConfiguratorFactory implements Factory<TracerConfigurator> {
  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  @Override
  public TracerConfigurator get() {
    // The repository is read from its provider each time, so no configurator is kept between
    // calls.
    return provideTracerConfigurator(configurationRepositoryProvider.get());
  }

  public static TracerConfigurator provideTracerConfigurator(
      ConfigurationRepository configurationRepository) {
    // If createTracerConfigurator returns null, checkNotNullFromProvides throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createTracerConfigurator(configurationRepository));
  }
}
