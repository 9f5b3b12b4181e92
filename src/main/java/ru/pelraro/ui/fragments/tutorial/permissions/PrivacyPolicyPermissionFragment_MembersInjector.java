package ru.pelraro.ui.fragments.tutorial.permissions;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.SystemGoogleAccountPermission;
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository;

/**
 * These static setters assign fields directly. The four target fields on
 * PrivacyPolicyPermissionFragment must therefore stay non-private.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrivacyPolicyPermissionFragment_MembersInjector implements MembersInjector<PrivacyPolicyPermissionFragment> {
  public static void injectConfigurationRepository(PrivacyPolicyPermissionFragment instance,
      ConfigurationRepository configurationRepository) {
    instance.configRepository = configurationRepository;
  }

  public static void injectAnalytics(PrivacyPolicyPermissionFragment instance,
      MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }

  // Stores the Lazy wrapper itself. The repository is created only on its first get().
  public static void injectLazyDependency(PrivacyPolicyPermissionFragment instance,
      Lazy<LicenseAgreementConfigRepository> licenseAgreementConfigRepository) {
    instance.licenseAgreementConfigRepository = licenseAgreementConfigRepository;
  }

  public static void injectGoogleAccountPermission(PrivacyPolicyPermissionFragment instance,
      SystemGoogleAccountPermission systemGoogleAccountPermission) {
    instance.systemGoogleAccountPermission = systemGoogleAccountPermission;
  }
}
