/*
 * Supplies CreateNoteByClipboardConfiguration, which the module builds from a
 * ConfigurationRepository. get() resolves the repository, and the static
 * provideCreateNoteByClipboardConfig calls the module's provideCreateNoteByClipboardConfiguration.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.notes.domain.clipboard.config.CreateNoteByClipboardConfiguration;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardPlatesConfigModule_ProviderCreateNoteByClipboardConfigFactory implements Factory<CreateNoteByClipboardConfiguration> {
  private ClipboardPlatesConfigModule module;

  private Provider repositoryProvider;

  @Override
  public CreateNoteByClipboardConfiguration get() {
    // The raw Provider returns Object, so a repository bound to the wrong type would surface at
    // this cast as a ClassCastException.
    return provideCreateNoteByClipboardConfig(module, (ConfigurationRepository) repositoryProvider.get());
  }

  public static CreateNoteByClipboardConfiguration provideCreateNoteByClipboardConfig(
      ClipboardPlatesConfigModule instance, ConfigurationRepository repository) {
    // A null from the module raises NullPointerException here rather than reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateNoteByClipboardConfiguration(repository));
  }
}
