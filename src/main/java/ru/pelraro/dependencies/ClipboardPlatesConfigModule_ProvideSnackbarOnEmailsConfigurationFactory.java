/*
 * Produces the SnackbarOnEmailsConfiguration binding by reading from a ConfigurationRepository.
 * get() pulls the repository from repositoryProvider, and the static
 * provideSnackbarOnEmailsConfiguration passes it to the module method of the same name.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.presentation.snackbar.configuration.SnackbarOnEmailsConfiguration;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardPlatesConfigModule_ProvideSnackbarOnEmailsConfigurationFactory implements Factory<SnackbarOnEmailsConfiguration> {
  private ClipboardPlatesConfigModule module;

  private Provider repositoryProvider;

  @Override
  public SnackbarOnEmailsConfiguration get() {
    return provideSnackbarOnEmailsConfiguration(module, (ConfigurationRepository) repositoryProvider.get());
  }

  /**
   * Being static, this can build the value from an explicit module and repository without a
   * factory instance; a null result throws NullPointerException instead of being returned.
   */
  public static SnackbarOnEmailsConfiguration provideSnackbarOnEmailsConfiguration(
      ClipboardPlatesConfigModule instance, ConfigurationRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideSnackbarOnEmailsConfiguration(repository));
  }
}
