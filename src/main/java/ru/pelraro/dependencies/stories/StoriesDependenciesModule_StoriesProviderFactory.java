/*
 * Supplies StoriesProvider to Dagger: get() reads a Configuration from the stored provider, and
 * the static provideStoriesProvider passes it to createStoriesProvider on
 * StoriesDependenciesModule.INSTANCE.
 */
package ru.pelraro.dependencies.stories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;
import ru.pelraro.stories.model.source.remote.StoriesProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class StoriesDependenciesModule_StoriesProviderFactory implements Factory<StoriesProvider> {
  private final Provider<Configuration> configurationProvider;

  public StoriesDependenciesModule_StoriesProviderFactory(
      Provider<Configuration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public StoriesProvider get() {
    return provideStoriesProvider(configurationProvider.get());
  }

  public static StoriesProvider provideStoriesProvider(Configuration configuration) {
    // checkNotNullFromProvides throws when createStoriesProvider returns null, so a request for
    // StoriesProvider either gets a value or fails here.
    return (StoriesProvider) Preconditions.checkNotNullFromProvides(StoriesDependenciesModule.INSTANCE.createStoriesProvider(configuration));
  }
}
