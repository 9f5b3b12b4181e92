/*
 * Derives a CallerIdentificationConfig from the ConfigurationRepository by calling the shared
 * module instance, with nothing cached between calls.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallerIdentificationModule_ProvideCallerIdentificationConfigFactory implements Factory<CallerIdentificationConfig> {
  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  /**
   * A null config from the module becomes a NullPointerException here rather than being handed to
   * consumers.
   */
  public static CallerIdentificationConfig provideCallerIdentificationConfig(
      ConfigurationRepository configurationRepository) {
    return Preconditions.checkNotNullFromProvides(
    CallerIdentificationModule.INSTANCE.provideCallerIdentificationConfig(configurationRepository));
  }

  @Override
  public CallerIdentificationConfig get() {
    // The repository is fetched on every call, so each config is built from whatever object the
    // provider returns at that moment.
    return provideCallerIdentificationConfig(configurationRepositoryProvider.get());
  }
}
