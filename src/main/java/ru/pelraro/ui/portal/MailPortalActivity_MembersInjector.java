package ru.pelraro.ui.portal;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.clipboard.data.availability.ClipboardAvailabilityDispatcher;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.gamification.ChallengeDelegate;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.ui.accessibility.AccessibilityViewManager;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@QualifierMetadata
@DaggerGenerated
public final class MailPortalActivity_MembersInjector implements MembersInjector<MailPortalActivity> {
  /**
   * A repeated call overwrites the earlier value; the order of setters does not matter because
   * each one touches a separate field.
   */
  public static void injectSslCertificatesManager(MailPortalActivity instance,
      SSLCertificatesManager sslCertificatesManager) {
    instance.sslCertificatesManager = sslCertificatesManager;
  }

  public static void injectAccessibilityViewManager(MailPortalActivity instance,
      AccessibilityViewManager accessibilityViewManager) {
    instance.accessibilityViewManager = accessibilityViewManager;
  }

  public static void injectClipboardAvailabilityDispatcher(MailPortalActivity instance,
      ClipboardAvailabilityDispatcher clipboardAvailabilityDispatcher) {
    instance.clipboardAvailabilityDispatcher = clipboardAvailabilityDispatcher;
  }

  public static void injectConfigurationRepository(MailPortalActivity instance,
      ConfigurationRepository configurationRepository) {
    instance.configRepository = configurationRepository;
  }

  public static void injectAuthOperationExecutor(MailPortalActivity instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  public static void injectConsentManager(MailPortalActivity instance,
      ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }

  public static void injectChallengeDelegate(MailPortalActivity instance,
      ChallengeDelegate challengeDelegate) {
    instance.challengeDelegate = challengeDelegate;
  }
}
