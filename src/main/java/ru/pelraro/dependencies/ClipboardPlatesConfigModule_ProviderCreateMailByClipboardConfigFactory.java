/*
 * Supplies CreateMailByClipboardConfig. get() fetches a ConfigurationRepository, and the static
 * provideCreateMailByClipboardConfig runs the module method of the same name on it, failing on a
 * null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.config.CreateMailByClipboardConfig;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardPlatesConfigModule_ProviderCreateMailByClipboardConfigFactory implements Factory<CreateMailByClipboardConfig> {
  private ClipboardPlatesConfigModule module;

  private Provider repositoryProvider;

  @Override
  public CreateMailByClipboardConfig get() {
    // The empty ScopeMetadata marks this binding as unscoped, so each get() fetches the repository
    // again and calls the module again.
    return provideCreateMailByClipboardConfig(module, (ConfigurationRepository) repositoryProvider.get());
  }

  public static CreateMailByClipboardConfig provideCreateMailByClipboardConfig(
      ClipboardPlatesConfigModule instance, ConfigurationRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideCreateMailByClipboardConfig(repository));
  }
}
