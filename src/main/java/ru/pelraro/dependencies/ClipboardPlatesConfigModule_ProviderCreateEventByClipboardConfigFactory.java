/*
 * Supplies CreateEventByClipboardConfiguration by asking the module to build it from a
 * ConfigurationRepository. get() resolves the repository on each call and forwards it through the
 * static provideCreateEventByClipboardConfig.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calendar.domain.clipboard.config.CreateEventByClipboardConfiguration;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardPlatesConfigModule_ProviderCreateEventByClipboardConfigFactory implements Factory<CreateEventByClipboardConfiguration> {
  private ClipboardPlatesConfigModule module;

  private Provider repositoryProvider;

  @Override
  public CreateEventByClipboardConfiguration get() {
    return provideCreateEventByClipboardConfig(module, (ConfigurationRepository) repositoryProvider.get());
  }

  public static CreateEventByClipboardConfiguration provideCreateEventByClipboardConfig(
      ClipboardPlatesConfigModule instance, ConfigurationRepository repository) {
    // The module method called is provideCreateEventByClipboardConfiguration.
    // checkNotNullFromProvides turns a null result into a NullPointerException, so get() either
    // returns a value or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateEventByClipboardConfiguration(repository));
  }
}
