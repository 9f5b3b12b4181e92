/*
 * Supplies StoriesConfiguration to Dagger by reading a Configuration from its provider and passing
 * it to createStoriesConfiguration on the StoriesDependenciesModule.INSTANCE singleton. get() and
 * the static provideStoriesConfiguration run the same path, so both apply the same null check.
 */
package ru.pelraro.dependencies.stories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;
import ru.pelraro.stories.StoriesConfiguration;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class StoriesDependenciesModule_ProvideStoriesConfigurationFactory implements Factory<StoriesConfiguration> {
  private final Provider<Configuration> configurationProvider;

  public StoriesDependenciesModule_ProvideStoriesConfigurationFactory(
      Provider<Configuration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public StoriesConfiguration get() {
    // Each call fetches a Configuration from the provider and calls the module again, since this
    // factory keeps no result.
    return provideStoriesConfiguration(configurationProvider.get());
  }

  public static StoriesConfiguration provideStoriesConfiguration(Configuration configuration) {
    return (StoriesConfiguration) Preconditions.checkNotNullFromProvides(StoriesDependenciesModule.INSTANCE.createStoriesConfiguration(configuration));
  }
}
