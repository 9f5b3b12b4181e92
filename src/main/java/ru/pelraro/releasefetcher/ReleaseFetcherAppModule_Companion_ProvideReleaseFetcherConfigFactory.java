/*
 * Supplies ReleaseFetcherConfig for Dagger. Each get() reads a ConfigurationRepository from its
 * provider and passes it to the companion-object method provideReleaseFetcherConfig of
 * ReleaseFetcherAppModule.
 */
package ru.pelraro.releasefetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
@QualifierMetadata("ru.pelraro.releasefetcher.ReleaseFetcher")
@ScopeMetadata
public final class ReleaseFetcherAppModule_Companion_ProvideReleaseFetcherConfigFactory implements Factory<ReleaseFetcherConfig> {
  /**
   * Read anew on every get(); the factory keeps no repository of its own.
   */
  private final Provider<ConfigurationRepository> repositoryProvider;

  public ReleaseFetcherAppModule_Companion_ProvideReleaseFetcherConfigFactory(
      Provider<ConfigurationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReleaseFetcherConfig get() {
    return provideReleaseFetcherConfig(repositoryProvider.get());
  }

  /**
   * checkNotNullFromProvides throws if the module method returns null, so callers never receive a
   * null config.
   */
  public static ReleaseFetcherConfig provideReleaseFetcherConfig(
      ConfigurationRepository repository) {
    return Preconditions.checkNotNullFromProvides(ReleaseFetcherAppModule.Companion.provideReleaseFetcherConfig(repository));
  }
}
