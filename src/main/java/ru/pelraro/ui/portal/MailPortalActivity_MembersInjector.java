/*
 * Fills seven fields of a MailPortalActivity from Dagger providers. The constructor stores one
 * Provider per dependency. injectMembers asks each provider for a value and passes it to a
 * matching static setter, which assigns the field directly. The fields must therefore be reachable
 * from this package and not private. The static setters can also be called on their own to set a
 * single field.
 */
package ru.pelraro.ui.portal;

import javax.inject.Provider;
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
   * Each provider is queried on every injectMembers call. Whether it hands back a new or a shared
   * instance depends on how that binding is scoped, not on this class.
   */
  private final Provider<SSLCertificatesManager> sslCertificatesManagerProvider;
  private final Provider<AccessibilityViewManager> accessibilityViewManagerProvider;
  private final Provider<ClipboardAvailabilityDispatcher> clipboardAvailabilityDispatcherProvider;
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;
  private final Provider<ConsentManager> consentManagerProvider;
  private final Provider<ChallengeDelegate> challengeDelegateProvider;

  /**
   * Parameters are stored unchanged and never checked for null. A null provider only fails later,
   * when injectMembers calls get() on it.
   */
  public MailPortalActivity_MembersInjector(Provider<SSLCertificatesManager> sslCertificatesManagerProvider, Provider<AccessibilityViewManager> accessibilityViewManagerProvider, Provider<ClipboardAvailabilityDispatcher> clipboardAvailabilityDispatcherProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<AuthOperationExecutor> authOperationExecutorProvider, Provider<ConsentManager> consentManagerProvider, Provider<ChallengeDelegate> challengeDelegateProvider) {
    this.sslCertificatesManagerProvider = sslCertificatesManagerProvider;
    this.accessibilityViewManagerProvider = accessibilityViewManagerProvider;
    this.clipboardAvailabilityDispatcherProvider = clipboardAvailabilityDispatcherProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.challengeDelegateProvider = challengeDelegateProvider;
  }

  @Override
  public void injectMembers(MailPortalActivity instance) {
    // Fields are assigned in this fixed order. If a provider throws part way through, the earlier
    // fields stay set and the later ones keep their old values.
    injectSslCertificatesManager(instance, sslCertificatesManagerProvider.get());
    injectAccessibilityViewManager(instance, accessibilityViewManagerProvider.get());
    injectClipboardAvailabilityDispatcher(instance, clipboardAvailabilityDispatcherProvider.get());
    // The setter and field names differ from the provider name here:
    // configurationRepositoryProvider feeds the configRepository field.
    injectConfigRepository(instance, configurationRepositoryProvider.get());
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectConsentManager(instance, consentManagerProvider.get());
    injectChallengeDelegate(instance, challengeDelegateProvider.get());
  }

  /**
   * Each static setter writes its field with no null check or copy, so whatever value is passed in
   * is stored as is.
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

  public static void injectConfigRepository(MailPortalActivity instance,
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
