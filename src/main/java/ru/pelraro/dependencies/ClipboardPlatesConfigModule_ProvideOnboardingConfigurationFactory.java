/*
 * Derives the onboarding animation settings from an existing FromMenuPlusConfiguration rather than
 * from the configuration repository. get() fetches that configuration from configurationProvider,
 * and the static provideOnboardingAnimationConfig asks the module to produce the nested
 * OnboardingAnimationConfig from it. A null from the module fails with NullPointerException.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.presentation.plate.configuration.FromMenuPlusConfiguration;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardPlatesConfigModule_ProvideOnboardingConfigurationFactory implements Factory<FromMenuPlusConfiguration.OnboardingAnimationConfig> {
  private ClipboardPlatesConfigModule module;

  private Provider configurationProvider;

  @Override
  public FromMenuPlusConfiguration.OnboardingAnimationConfig get() {
    // The cast relies on configurationProvider yielding a FromMenuPlusConfiguration; the raw
    // Provider type gives no compile-time check of that.
    return provideOnboardingAnimationConfig(module, (FromMenuPlusConfiguration) configurationProvider.get());
  }

  public static FromMenuPlusConfiguration.OnboardingAnimationConfig provideOnboardingAnimationConfig(
      ClipboardPlatesConfigModule instance, FromMenuPlusConfiguration configuration) {
    return Preconditions.checkNotNullFromProvides(instance.provideOnboardingAnimationConfig(configuration));
  }
}
