/*
 * Fills PrivacyPolicyPermissionFragment's four injected fields through static setters that write
 * package-visible fields directly. injectMembers sets, in order, the configuration repository,
 * analytics, the license agreement repository and the Google account permission. Three of them are
 * fetched from their providers immediately, while the license repository is handed over as a Lazy,
 * so only that one is deferred.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.SystemGoogleAccountPermission;
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrivacyPolicyPermissionFragment_MembersInjector implements MembersInjector<PrivacyPolicyPermissionFragment> {
  // One provider per injected field; each static setter below matches one of them by type.
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;
  private final Provider<MailAppAnalytics> analyticsProvider;
  private final Provider<LicenseAgreementConfigRepository> licenseAgreementConfigRepositoryProvider;
  private final Provider<SystemGoogleAccountPermission> systemGoogleAccountPermissionProvider;

  // The providers are only stored here, and nothing is obtained from them until injectMembers is
  // called.
  public PrivacyPolicyPermissionFragment_MembersInjector(Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<LicenseAgreementConfigRepository> licenseAgreementConfigRepositoryProvider, Provider<SystemGoogleAccountPermission> systemGoogleAccountPermissionProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.licenseAgreementConfigRepositoryProvider = licenseAgreementConfigRepositoryProvider;
    this.systemGoogleAccountPermissionProvider = systemGoogleAccountPermissionProvider;
  }

  @Override
  public void injectMembers(PrivacyPolicyPermissionFragment instance) {
    injectConfigRepository(instance, configurationRepositoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    // DoubleCheck.lazy means the license repository is created on the first get() and cached, so
    // nothing is built for it until the fragment reads it.
    injectLicenseAgreementConfigRepository(instance, DoubleCheck.lazy(licenseAgreementConfigRepositoryProvider));
    // Unlike the license repository, this value is obtained at injection time and stored as a
    // plain reference.
    injectGoogleAccountPermission(instance, systemGoogleAccountPermissionProvider.get());
  }

  public static void injectConfigRepository(PrivacyPolicyPermissionFragment instance,
      ConfigurationRepository configurationRepository) {
    instance.configRepository = configurationRepository;
  }

  public static void injectAnalytics(PrivacyPolicyPermissionFragment instance,
      MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectLicenseAgreementConfigRepository(PrivacyPolicyPermissionFragment instance,
      Lazy<LicenseAgreementConfigRepository> licenseAgreementConfigRepository) {
    instance.licenseAgreementConfigRepository = licenseAgreementConfigRepository;
  }

  public static void injectGoogleAccountPermission(PrivacyPolicyPermissionFragment instance,
      SystemGoogleAccountPermission systemGoogleAccountPermission) {
    instance.systemGoogleAccountPermission = systemGoogleAccountPermission;
  }
}
