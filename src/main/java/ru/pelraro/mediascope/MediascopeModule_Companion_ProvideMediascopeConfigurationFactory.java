/*
 * Supplies MediascopeConfiguration by handing a ConfigurationRepository to
 * MediascopeModule.Companion.provideMediascopeConfiguration. The binding is unscoped, so the API
 * implementation, the VPN proxy and the tracker in this package each trigger their own derivation
 * unless the component wraps this factory.
 */
package ru.pelraro.mediascope;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MediascopeModule_Companion_ProvideMediascopeConfigurationFactory implements Factory<MediascopeConfiguration> {
  /**
   * Resolved anew for each configuration that get() builds.
   */
  private Provider<ConfigurationRepository> repositoryProvider;

  @Override
  public MediascopeConfiguration get() {
    return provideMediascopeConfiguration(repositoryProvider.get());
  }

  public static MediascopeConfiguration provideMediascopeConfiguration(
      ConfigurationRepository repository) {
    // Each call asks the module's Companion to derive a MediascopeConfiguration from the
    // repository afresh; a null result throws.
    return Preconditions.checkNotNullFromProvides(
        MediascopeModule.Companion.provideMediascopeConfiguration(repository));
  }
}
