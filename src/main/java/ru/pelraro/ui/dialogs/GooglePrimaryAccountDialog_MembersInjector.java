/*
 * Sets the four injected fields of GooglePrimaryAccountDialog: analytics, the configuration
 * repository, a lazily resolved license agreement config holder and the Google account permission.
 * Each static inject method writes its argument straight into the matching field of the given
 * instance.
 */
package ru.pelraro.ui.dialogs;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.SystemGoogleAccountPermission;

@DaggerGenerated
@QualifierMetadata
public final class GooglePrimaryAccountDialog_MembersInjector implements MembersInjector<GooglePrimaryAccountDialog> {
  @Override
  public void injectMembers(GooglePrimaryAccountDialog instance) {
    // Fields are set through the static inject methods.
  }

  public static void injectAnalytics(GooglePrimaryAccountDialog instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectConfigurationRepository(GooglePrimaryAccountDialog instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  /**
   * The field receives a dagger Lazy wrapper, so the dependency is resolved when get is first
   * called on it, not at injection time.
   */
  public static void injectLazyDependency(GooglePrimaryAccountDialog instance,
      Lazy licenseAgreementConfigRepository) {
    instance.licenseAgreementConfigRepository = licenseAgreementConfigRepository;
  }

  public static void injectGooglePermission(GooglePrimaryAccountDialog instance,
      SystemGoogleAccountPermission systemGoogleAccountPermission) {
    instance.systemGoogleAccountPermission = systemGoogleAccountPermission;
  }
}
