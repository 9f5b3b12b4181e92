/*
 * Supplies MyTrackerConfig for injection. get() pulls a ConfigurationRepository from its provider
 * and passes it, with the held MyTrackerAppModule, to the static method, which asks the module to
 * build the config.
 */
package ru.pelraro.mytracker;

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
public final class MyTrackerAppModule_ProvideMyTrackerConfigFactory implements Factory<MyTrackerConfig> {
  private MyTrackerAppModule module;

  private Provider repositoryProvider;

  public static MyTrackerConfig provideMyTrackerConfig(MyTrackerAppModule instance,
      ConfigurationRepository repository) {
    // A null config from the module raises an exception here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideMyTrackerConfig(repository));
  }

  @Override
  public MyTrackerConfig get() {
    return provideMyTrackerConfig(module, (ConfigurationRepository) repositoryProvider.get());
  }
}
