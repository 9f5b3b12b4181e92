/*
 * Supplies AppUpdateConfig to Dagger. It reads a ConfigurationRepository from its provider and
 * passes it to the Kotlin companion method provideAppUpdateConfig of AppUpdateAppModule.
 */
package ru.pelraro.appupdate;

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
public final class AppUpdateAppModule_Companion_ProvideDogfoodingConfigFactory implements Factory<AppUpdateConfig> {
  private Provider<ConfigurationRepository> repositoryProvider;

  @Override
  public AppUpdateConfig get() {
    return newInstance(repositoryProvider.get());
  }

  public static AppUpdateConfig newInstance(ConfigurationRepository repository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null config never reaches injection.
    return Preconditions.checkNotNullFromProvides(AppUpdateAppModule.Companion.provideAppUpdateConfig(repository));
  }
}
