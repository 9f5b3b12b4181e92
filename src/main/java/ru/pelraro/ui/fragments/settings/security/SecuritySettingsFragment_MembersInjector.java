/*
 * Static setters that each write one dependency straight into a field of SecuritySettingsFragment:
 * analytics, the interactor, the configuration repository and the feature provider. Each setter is
 * independent of the others and takes the target instance as its first argument. The instance
 * method injectMembers throws UnsupportedOperationException.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.util.feature.MailFeatureProvider;

@QualifierMetadata
@DaggerGenerated
public final class SecuritySettingsFragment_MembersInjector implements MembersInjector<SecuritySettingsFragment> {
  @Override
  public void injectMembers(SecuritySettingsFragment instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectAnalytics(SecuritySettingsFragment instance, MailAppAnalytics analytics) {
    // Assigns the field directly, so the field must not be private to this package.
    instance.analytics = analytics;
  }

  public static void injectKasperskyInteractor(SecuritySettingsFragment instance,
      KasperskyInteractor kasperskyInteractor) {
    instance.kasperskyInteractor = kasperskyInteractor;
  }

  public static void injectConfigurationRepository(SecuritySettingsFragment instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  public static void injectMailFeatureProvider(SecuritySettingsFragment instance,
      MailFeatureProvider featureProvider) {
    // Like the other setters, this overwrites any earlier value and stores a null argument as is.
    instance.mailFeatureProvider = featureProvider;
  }
}
