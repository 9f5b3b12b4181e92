/*
 * Builds the FromMenuPlusConfiguration binding. get() resolves a ConfigurationRepository and hands
 * it, with the module, to the static provideFromMenuPlusConfiguration, which delegates to the
 * module method of the same name.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.presentation.plate.configuration.FromMenuPlusConfiguration;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardPlatesConfigModule_ProvideFromMenuPlusConfigurationFactory implements Factory<FromMenuPlusConfiguration> {
  private ClipboardPlatesConfigModule module;

  private Provider repositoryProvider;

  @Override
  public FromMenuPlusConfiguration get() {
    return provideFromMenuPlusConfiguration(module, (ConfigurationRepository) repositoryProvider.get());
  }

  public static FromMenuPlusConfiguration provideFromMenuPlusConfiguration(
      ClipboardPlatesConfigModule instance, ConfigurationRepository repository) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // value returned from here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideFromMenuPlusConfiguration(repository));
  }
}
