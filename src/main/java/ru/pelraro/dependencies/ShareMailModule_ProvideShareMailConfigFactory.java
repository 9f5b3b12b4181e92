/*
 * Supplies the nested Configuration.ShareMailConfig that ShareMailModule.INSTANCE reads from the
 * ConfigurationRepository. get() resolves the repository and then calls the static method.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration.ShareMailConfig;
import ru.pelraro.config.ConfigurationRepository;

/**
 * The binding is unscoped, and get() calls the module each time, so the config is derived again
 * for each request through this factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShareMailModule_ProvideShareMailConfigFactory implements Factory<ShareMailConfig> {
  private Provider<ConfigurationRepository> repositoryProvider;

  public static ShareMailConfig provideShareMailConfig(ConfigurationRepository repository) {
    return Preconditions.checkNotNullFromProvides(ShareMailModule.INSTANCE.provideShareMailConfig(repository));
  }

  @Override
  public ShareMailConfig get() {
    return provideShareMailConfig(repositoryProvider.get());
  }
}
