/*
 * Supplies a ClipboardConfiguration to Dagger: get() takes a ConfigurationRepository from
 * repositoryProvider and passes it, with the module, to the static provideConfiguration. That
 * method calls the module's provideClipboardConfiguration and rejects a null result. Nothing is
 * cached here, so every get() call repeats both steps.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.domain.config.ClipboardConfiguration;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardPlatesConfigModule_ProvideConfigurationFactory implements Factory<ClipboardConfiguration> {
  private ClipboardPlatesConfigModule module;

  private Provider repositoryProvider;

  @Override
  public ClipboardConfiguration get() {
    return provideConfiguration(module, (ConfigurationRepository) repositoryProvider.get());
  }

  public static ClipboardConfiguration provideConfiguration(ClipboardPlatesConfigModule instance,
      ConfigurationRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideClipboardConfiguration(repository));
  }
}
