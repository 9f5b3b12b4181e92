/*
 * Fills the injected fields of a SplashScreenActivity. The constructor, or create, keeps one
 * Provider per dependency, and injectMembers pulls from them in a fixed order, passing each result
 * to a static setter that writes the activity's field directly. Twelve fields receive an instance
 * obtained at injection time. The gamification analytics and notification handler fields receive
 * the Provider itself, so the activity obtains those objects later, whenever it calls get. Because
 * the setters assign the fields directly, those fields must stay visible to this package; making
 * one private breaks this class.
 */
package ru.pelraro.mailapp;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.deeplink.DeeplinkExtractor;
import ru.pelraro.gamification.GamificationAnalytics;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;

/**
 * Sets the @Inject fields of SplashScreenActivity from their providers.
 */
@QualifierMetadata
@DaggerGenerated
public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  /**
   * Each Provider is held rather than its value, so nothing is obtained until injectMembers runs.
   */
  private final Provider<DataManager> dataManager3Provider;

  private final Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private final Provider<PortalManager> portalManager2Provider;

  private final Provider<WebViewUpdateDialogCreator> webViewUpdateDialogCreatorProvider;

  private final Provider<DeeplinkExtractor> deeplinkExtractorProvider;

  private final Provider<RequestArbiter> requestArbiterProvider;

  private final Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<InitConfigurationRepoManager> initConfigurationRepoManagerProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<PerformanceMonitor> performanceMonitorProvider;

  private final Provider<NotificationAnalyticsManager> notificationAnalyticsManagerProvider;

  /**
   * This Provider and the next are passed on to the activity rather than resolved here.
   */
  private final Provider<GamificationAnalytics> gamificationAnalyticsProviderProvider;

  private final Provider<NotificationHandler> notificationHandlerProviderProvider;

  /**
   * Each of the fourteen parameters has its own Provider type, so passing two in the wrong order
   * fails to compile rather than injecting the wrong object.
   */
  public SplashScreenActivity_MembersInjector(Provider<DataManager> dataManager3Provider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<PortalManager> portalManager2Provider,
      Provider<WebViewUpdateDialogCreator> webViewUpdateDialogCreatorProvider,
      Provider<DeeplinkExtractor> deeplinkExtractorProvider,
      Provider<RequestArbiter> requestArbiterProvider,
      Provider<MailAppAnalytics> mailAppAnalyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<InitConfigurationRepoManager> initConfigurationRepoManagerProvider,
      Provider<ConsentManager> consentManagerProvider,
      Provider<PerformanceMonitor> performanceMonitorProvider,
      Provider<NotificationAnalyticsManager> notificationAnalyticsManagerProvider,
      Provider<GamificationAnalytics> gamificationAnalyticsProviderProvider,
      Provider<NotificationHandler> notificationHandlerProviderProvider) {
    this.dataManager3Provider = dataManager3Provider;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.portalManager2Provider = portalManager2Provider;
    this.webViewUpdateDialogCreatorProvider = webViewUpdateDialogCreatorProvider;
    this.deeplinkExtractorProvider = deeplinkExtractorProvider;
    this.requestArbiterProvider = requestArbiterProvider;
    this.mailAppAnalyticsProvider = mailAppAnalyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.initConfigurationRepoManagerProvider = initConfigurationRepoManagerProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.performanceMonitorProvider = performanceMonitorProvider;
    this.notificationAnalyticsManagerProvider = notificationAnalyticsManagerProvider;
    this.gamificationAnalyticsProviderProvider = gamificationAnalyticsProviderProvider;
    this.notificationHandlerProviderProvider = notificationHandlerProviderProvider;
  }

  /**
   * Static entry point that only forwards to the constructor, in the same order.
   */
  public static MembersInjector<SplashScreenActivity> create(Provider<DataManager> dataManager3Provider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<PortalManager> portalManager2Provider,
      Provider<WebViewUpdateDialogCreator> webViewUpdateDialogCreatorProvider,
      Provider<DeeplinkExtractor> deeplinkExtractorProvider,
      Provider<RequestArbiter> requestArbiterProvider,
      Provider<MailAppAnalytics> mailAppAnalyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<InitConfigurationRepoManager> initConfigurationRepoManagerProvider,
      Provider<ConsentManager> consentManagerProvider,
      Provider<PerformanceMonitor> performanceMonitorProvider,
      Provider<NotificationAnalyticsManager> notificationAnalyticsManagerProvider,
      Provider<GamificationAnalytics> gamificationAnalyticsProviderProvider,
      Provider<NotificationHandler> notificationHandlerProviderProvider) {
    // Arguments are forwarded by position, and each call builds a new injector.
    return new SplashScreenActivity_MembersInjector(dataManager3Provider, accountManagerWrapperProvider, portalManager2Provider, webViewUpdateDialogCreatorProvider, deeplinkExtractorProvider, requestArbiterProvider, mailAppAnalyticsProvider, configurationRepositoryProvider, initConfigurationRepoManagerProvider, consentManagerProvider, performanceMonitorProvider, notificationAnalyticsManagerProvider, gamificationAnalyticsProviderProvider, notificationHandlerProviderProvider);
  }

  /**
   * Each get is called once per injection, in the order below; whether it returns a shared or a
   * fresh object depends on the binding behind that Provider. An exception from one get stops
   * injection, leaving the later fields unset.
   */
  @Override
  public void injectMembers(SplashScreenActivity instance) {
    injectDataManager3(instance, dataManager3Provider.get());
    injectAccountManagerWrapper(instance, accountManagerWrapperProvider.get());
    injectPortalManager2(instance, portalManager2Provider.get());
    injectWebViewUpdateDialogCreator(instance, webViewUpdateDialogCreatorProvider.get());
    injectDeeplinkExtractor(instance, deeplinkExtractorProvider.get());
    injectRequestArbiter(instance, requestArbiterProvider.get());
    injectMailAppAnalytics(instance, mailAppAnalyticsProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectInitConfigurationRepoManager(instance, initConfigurationRepoManagerProvider.get());
    injectConsentManager(instance, consentManagerProvider.get());
    injectPerformanceMonitor(instance, performanceMonitorProvider.get());
    injectNotificationAnalyticsManager(instance, notificationAnalyticsManagerProvider.get());
    // No get here: the activity receives the Provider, and the object is only obtained when the
    // activity asks for it, outside injection time.
    injectGamificationAnalyticsProvider(instance, gamificationAnalyticsProviderProvider);
    injectNotificationHandlerProvider(instance, notificationHandlerProviderProvider);
  }

  /**
   * The static setters can be called on their own to set a single field; each is a plain
   * assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectDataManager3(SplashScreenActivity instance, DataManager dataManager3) {
    instance.dataManager3 = dataManager3;
  }

  public static void injectAccountManagerWrapper(SplashScreenActivity instance, AccountManagerWrapper accountManagerWrapper) {
    instance.accountManagerWrapper = accountManagerWrapper;
  }

  public static void injectPortalManager2(SplashScreenActivity instance, PortalManager portalManager2) {
    instance.portalManager2 = portalManager2;
  }

  public static void injectWebViewUpdateDialogCreator(SplashScreenActivity instance, WebViewUpdateDialogCreator webViewUpdateDialogCreator) {
    instance.webViewUpdateDialogCreator = webViewUpdateDialogCreator;
  }

  public static void injectDeeplinkExtractor(SplashScreenActivity instance, DeeplinkExtractor deeplinkExtractor) {
    instance.deeplinkExtractor = deeplinkExtractor;
  }

  public static void injectRequestArbiter(SplashScreenActivity instance, RequestArbiter requestArbiter) {
    instance.requestArbiter = requestArbiter;
  }

  public static void injectMailAppAnalytics(SplashScreenActivity instance, MailAppAnalytics mailAppAnalytics) {
    instance.mailAppAnalytics = mailAppAnalytics;
  }

  public static void injectConfigurationRepository(SplashScreenActivity instance, ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  public static void injectInitConfigurationRepoManager(SplashScreenActivity instance, InitConfigurationRepoManager initConfigurationRepoManager) {
    instance.initConfigurationRepoManager = initConfigurationRepoManager;
  }

  public static void injectConsentManager(SplashScreenActivity instance, ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }

  public static void injectPerformanceMonitor(SplashScreenActivity instance, PerformanceMonitor performanceMonitor) {
    instance.performanceMonitor = performanceMonitor;
  }

  public static void injectNotificationAnalyticsManager(SplashScreenActivity instance, NotificationAnalyticsManager notificationAnalyticsManager) {
    instance.notificationAnalyticsManager = notificationAnalyticsManager;
  }

  /**
   * Stores the Provider object; the activity must call get on it to obtain the analytics.
   */
  public static void injectGamificationAnalyticsProvider(SplashScreenActivity instance, Provider<GamificationAnalytics> gamificationAnalyticsProvider) {
    instance.gamificationAnalyticsProvider = gamificationAnalyticsProvider;
  }

  /**
   * Same as above for the notification handler; whether repeated get calls yield the same object
   * depends on its binding.
   */
  public static void injectNotificationHandlerProvider(SplashScreenActivity instance, Provider<NotificationHandler> notificationHandlerProvider) {
    instance.notificationHandlerProvider = notificationHandlerProvider;
  }
}
