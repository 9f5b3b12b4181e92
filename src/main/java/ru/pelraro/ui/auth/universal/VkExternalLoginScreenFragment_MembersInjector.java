/*
 * Sets the configRepository field of VkExternalLoginScreenFragment from a ConfigurationRepository
 * provider. injectMembers reads the provider and writes the field through the static helper.
 */
package ru.pelraro.ui.auth.universal;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
@QualifierMetadata
public final class VkExternalLoginScreenFragment_MembersInjector implements MembersInjector<VkExternalLoginScreenFragment> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public VkExternalLoginScreenFragment_MembersInjector(Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public void injectMembers(VkExternalLoginScreenFragment instance) {
    // Calls the provider once per injection and hands the value to the static helper.
    injectConfigRepository(instance, configurationRepositoryProvider.get());
  }

   /**
    * Static, so other injectors can set the same field. It writes the field directly, so
    * configRepository must not be private to VkExternalLoginScreenFragment.
    */
   public static void injectConfigRepository(VkExternalLoginScreenFragment instance,
         ConfigurationRepository configurationRepository) {
      instance.configRepository = configurationRepository;
   }
}
