/*
 * Supplies the AuthKitConfig that PortalModule.INSTANCE derives from the ConfigurationRepository,
 * rejecting a null result in the static method.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kit.auth.info.AuthKitConfig;

/**
 * The scope annotation is empty, so the binding is unscoped, and get() calls the module on every
 * request.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PortalModule_ProvideAuthKitConfigFactory implements Factory<AuthKitConfig> {
  private Provider<ConfigurationRepository> repositoryProvider;

  public static AuthKitConfig provideAuthKitConfig(ConfigurationRepository repository) {
    return Preconditions.checkNotNullFromProvides(PortalModule.INSTANCE.provideAuthKitConfig(repository));
  }

  @Override
  public AuthKitConfig get() {
    return provideAuthKitConfig(repositoryProvider.get());
  }
}
