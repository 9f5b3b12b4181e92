/*
 * Assembles a list of SetUp steps, appending one new instance per step in the order of the add
 * calls in buildSetUpList. The order in which the factory methods are declared has no effect. Only
 * that add sequence, including the five steps addBaseSetUps inserts after the portal network
 * tracker, fixes each step's index. Every factory method is called exactly once per build, so the
 * list holds 148 entries, from the debug-tools step at index 0 to the exception-handler step at
 * index 147.
 */
package ru.pelraro.setup;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ordered list of every start-up step. Package-private factory methods can be
 * overridden by a subclass in ru.pelraro.setup to swap a single step. The private ones cannot.
 */
public class SetUpFactory {

    /**
     * Called only from buildSetUpList, so its five steps always land at indices 12 to 16. The
     * helper itself is private, yet each factory method it calls is package-private, so any of the
     * five can still be swapped on its own.
     */
    private void addBaseSetUps(List<SetUp> setUpList) {
        setUpList.add(createSetUpHelperLocalRepository());
        setUpList.add(createSetUpHelpersRepository());
        setUpList.add(createSetUpSessionTracker());
        setUpList.add(createSetUpStorageProvider());
        setUpList.add(createSetUpDistributorStore());
    }

    /**
     * A same-package subclass can change the step this returns, or any other private-factory step,
     * only by overriding the public buildSetUpList and rebuilding the whole list. This one lands
     * at index 36, right after the InitializedDataManager step.
     */
    private SetUp createSetUpOAuthSettings() {
        return new SetUpOAuthSettings();
    }

    /**
     * Used once, at index 124, between the Karma manager step at 123 and the payment center
     * manager step at 125.
     */
    private SetUp createSetUpPrebid() {
        return new SetUpPrebid();
    }

    /**
     * Index 51, after the disk cache (49) and memory cache (50) steps and before the image loader
     * repository step (52).
     */
    private SetUp createSetUpGlide() {
        return new SetUpGlide();
    }

    /**
     * Index 133, between the mail item UI event sender step (132) and the portal kit step (134).
     */
    private SetUp createSetUpSearch() {
        return new SetUpSearch();
    }

    /**
     * Index 45, added right after the configuration loading step at 44.
     */
    private SetUp createSetUpTracer() {
        return new SetUpTracer();
    }

    /**
     * Index 50, directly after the disk cache step.
     */
    private SetUp createSetUpMemoryCache() {
        return new SetUpMemoryCache();
    }

    /**
     * Package-private although it sits among the private factories, so it can be overridden; it
     * fills index 79.
     */
    SetUp createSetUpConnectionClassManager() {
        return new SetUpConnectionClassManager();
    }

    /**
     * Also overridable; it fills index 111, between the tutorial manager step (110) and the
     * subscriptions step (112).
     */
    SetUp createSetUpNielsenAnalytics() {
        return new SetUpNielsenAnalytics();
    }

    /**
     * Creates a new list and new step objects on every call, so a caller may reorder or edit the
     * result without affecting later builds. ArrayList accepts null, so an override that returns
     * null adds a null entry here rather than failing.
     */
    public List<SetUp> buildSetUpList() {
        // 300 is only the starting capacity: the 148 adds below fit without any resize, and more
        // entries would still grow the list.
        List<SetUp> setUpList = new ArrayList<>(300);
        // First entry, index 0; each add below appends, so a call's position in this method equals
        // its step's position in the list.
        setUpList.add(createSetUpDebugTools());
        setUpList.add(createSetupDirectoryRepository());
        setUpList.add(createSetupDefaultSharedPreferences());
        setUpList.add(createSetUpInitConfigurationRepoManager());
        setUpList.add(createSetUpAdditionalAnalyticsParamsProvider());
        setUpList.add(createSetUpApplicationEventAnalytics());
        setUpList.add(createSetUpAnalytics());
        setUpList.add(createSetUpFileLogHandlerRepository());
        setUpList.add(createSetUpAsserterConfigFactory());
        setUpList.add(createSetUpRequestArbiter());
        setUpList.add(createSetUpTimeProvider());
        setUpList.add(createSetUpPortalNetworkTracker());
        // Fills indices 12 to 16, between the portal network tracker at 11 and the configuration
        // repository at 17.
        addBaseSetUps(setUpList);
        setUpList.add(createSetUpConfigurationRepository());
        setUpList.add(createSetUpWebView());
        setUpList.add(createSetUpNetworkRequirementManger());
        setUpList.add(createSetUpWorkScheduler());
        setUpList.add(createSetUpDeeplinkInteractor());
        setUpList.add(createSetUpUniversalLinkManager());
        setUpList.add(createSetUpPendingIntentCreator());
        setUpList.add(createSetUpWebViewUpdateDialogCreator());
        setUpList.add(createSetUpPortalNetworkInterceptorFactory());
        setUpList.add(createSetUpNotificationAnalytics());
        setUpList.add(createSetUpCookieSanitizedManager());
        setUpList.add(createSetUpApplicationLogging());
        setUpList.add(createSetUpAccountManagerSettings());
        setUpList.add(createSetUpPlatformInfo());
        setUpList.add(createSetUpAccountManager());
        setUpList.add(createSetUpPrefetchUserData());
        setUpList.add(createSetUpDistributorsParams());
        setUpList.add(createSetUpLibverify());
        // Index 35, forty entries ahead of the data manager step at 75, whose creation hook
        // locates InitializedDataManager.
        setUpList.add(createSetUpInitializedDataManager());
        setUpList.add(createSetUpOAuthSettings());
        setUpList.add(createSetUpSSL());
        setUpList.add(createSetUpNetworkService());
        setUpList.add(createSetUpRequestDurationAnalytics());
        setUpList.add(createSetUpInitThirdPartyLibrariesManager());
        setUpList.add(createSetUpLicenseAgreementManager());
        setUpList.add(createSetUpCookieManager());
        setUpList.add(createSetUpSafetyVerifyManager());
        setUpList.add(createSetUpConfigurationLoading());
        setUpList.add(createSetUpTracer());
        setUpList.add(createSetUpAppMetricsTracker());
        // Index 47; SetUpFirebaseApp locates ConfigurationRepository, whose set-up step sits
        // earlier, at index 17.
        setUpList.add(createSetUpFirebaseApp());
        setUpList.add(createSetUpBetaStateKeeper());
        setUpList.add(createSetUpDiskCache());
        setUpList.add(createSetUpMemoryCache());
        setUpList.add(createSetUpGlide());
        setUpList.add(createSetUpImageLoaderRepo());
        setUpList.add(createSetUpReferenceTable());
        setUpList.add(createSetUpConfigurationReady());
        setUpList.add(createSetUpCrashlytics());
        setUpList.add(createSetUpAppCenter());
        setUpList.add(createSetUpReturnParamsStore());
        setUpList.add(createSetUpStrictMode());
        setUpList.add(createSetUpRoom());
        setUpList.add(createSetUpImapSettingsRepository());
        setUpList.add(createSetUpImapSettingsProcessor());
        setUpList.add(createSetUpImapProviderSearcher());
        setUpList.add(createSetUpSaveImapSettings());
        setUpList.add(createSetUpImageParametersProvider());
        setUpList.add(createSetUpAvatarUrlCreator());
        setUpList.add(createSetUpFacebookSdk());
        setUpList.add(createSetUpSendMessageStatusReceiver());
        setUpList.add(createSetUpAuthenticator());
        setUpList.add(createSetUpAsyncTaskHandlers());
        setUpList.add(createSetUpPushComponent());
        setUpList.add(createSetUpNotificationListener());
        setUpList.add(createSetUpLocalPushStrategy());
        setUpList.add(createSetUpClickerTokenManager());
        setUpList.add(createSetUpPinValidationService());
        // Index 75; SetUpDataManager posts a task that locates SyncCommandBuilder, and the sync
        // builder step is added 26 entries later, at index 101.
        setUpList.add(createSetUpDataManager());
        setUpList.add(createSetUpShortcutUpdater());
        setUpList.add(createSetUpLimits());
        setUpList.add(createSetUpLifecycleCallbacks());
        setUpList.add(createSetUpConnectionClassManager());
        setUpList.add(createSetUpPrefetcher());
        setUpList.add(createSetUpVkpnsHostSdk());
        setUpList.add(createSetUpRuStoreSdk());
        setUpList.add(createSetUpPushMeSdk());
        setUpList.add(createSetUpUpdatePushTransport());
        setUpList.add(createSetUpDetachableEntryRegistry());
        setUpList.add(createSetUpMiniMail());
        setUpList.add(createSetUpMiniMailHostProvider());
        setUpList.add(createSetUpGetDynamicHostsFromDns());
        setUpList.add(createSetUpFoldersGrants());
        setUpList.add(createSetUpServerApiAsserter());
        setUpList.add(createSetUpConsentManager());
        setUpList.add(createSetUpLastSeenManager());
        setUpList.add(createSetUpWebViewClientFactory());
        setUpList.add(createDesignManager());
        setUpList.add(createSetUpUpgradesConfig());
        setUpList.add(createSetUpSendMailService());
        setUpList.add(createSetUpThumbnailSource());
        setUpList.add(createSetUpPresenterFactory());
        setUpList.add(createSetUpMyTargetAdsManager());
        setUpList.add(createSetUpFacebookAppChecker());
        // Index 101, immediately after the Facebook app checker step at 100.
        setUpList.add(createSetUpSyncBuilder());
        setUpList.add(createSetUpNetworkAnalytics());
        setUpList.add(createSetUpUiTaskSchedular());
        setUpList.add(createSetUpSoundService());
        setUpList.add(createSetUpDynamicFeatureRepository());
        setUpList.add(createSetUpNotification());
        setUpList.add(createSetUpHtmlFormatter());
        setUpList.add(createSetUpCancelTransactions());
        setUpList.add(createSetUpNavigator());
        setUpList.add(createSetUpTutorialManager());
        setUpList.add(createSetUpNielsenAnalytics());
        setUpList.add(createSetUpSubscriptions());
        setUpList.add(createSetUpAdCache());
        setUpList.add(createSetUpStorageAnalytics());
        setUpList.add(createSetUpErrorReporter());
        setUpList.add(createSetUpAppReporter());
        setUpList.add(createSetUpMarkdownParser());
        setUpList.add(createSetUpSettingsSync());
        setUpList.add(createSetUpRefreshUserDataSettings());
        setUpList.add(createSetUpEventFactory());
        setUpList.add(createSetUpPromoManager());
        setUpList.add(createSetUpAppStart());
        setUpList.add(createSetUpKarmaManager());
        setUpList.add(createSetUpPrebid());
        setUpList.add(createSetUpPaymentCenterManager());
        setUpList.add(createSetUpWidgets());
        setUpList.add(createSetUpPortalWidget());
        setUpList.add(createSetUpContactsBackup());
        setUpList.add(createSetUpSuperAppKit());
        setUpList.add(createPaymentPlatesNavigator());
        setUpList.add(createSetUpPortalManager());
        setUpList.add(createSetUpMailItemUiEventSender());
        setUpList.add(createSetUpSearch());
        setUpList.add(createSetUpPortalKit());
        setUpList.add(createSetUpCustomTabs());
        setUpList.add(createSetUpPromoPreloader());
        setUpList.add(createSetUpPermittedCookies());
        setUpList.add(createSetUpEmptyStateDelegateFactory());
        // Eight steps, indices 140 to 147, are still appended after this one, so it is not the
        // last entry.
        setUpList.add(createSetUpPostAllSetUpersActions());
        setUpList.add(createSetUpCalendarInsertEventAction());
        setUpList.add(createSetUpChildAccountsAuthManager());
        setUpList.add(createSetUpAddressBook());
        setUpList.add(createSetUpCalendarWidget());
        setUpList.add(createSetUpAuthorizeSdk());
        setUpList.add(createSetUpLudwigCaptchaSdk());
        setUpList.add(createSetUpMigrationFromMpopToOauth());
        // Last add in the method, index 147; a subclass that calls super can still append after
        // it.
        setUpList.add(createSetUpExceptionHandler());

        return setUpList;
    }

    SetUp createSetUpConsentManager() {
        return new SetUpConsentManager();
    }

    /**
     * Feeds index 106, between the dynamic feature repository step (105) and the HTML formatter
     * step (107).
     */
    SetUp createSetUpNotification() {
        return new SetUpNotification();
    }

    SetUp createSetUpContactsBackup() {
        return new SetUpContactsBackup();
    }

    SetUp createSetUpCookieManager() {
        return new SetUpCookieManager();
    }

    /**
     * Index 23, followed by the WebView update dialog creator step at 24.
     */
    SetUp createSetUpPendingIntentCreator() {
        return new SetUpPendingIntentCreator();
    }

    SetUp createSetUpCrashlytics() {
        return new SetUpCrashlytics();
    }

    SetUp createSetUpPresenterFactory() {
        return new SetUpPresenterFactory();
    }

    SetUp createSetUpCustomTabs() {
        return new SetUpCustomTabs();
    }

    SetUp createSetUpPinValidationService() {
        return new SetUpPinValidationService();
    }

    /**
     * The SetUp return type hides that SetUpDataManager is package-private; the instance fills
     * index 75.
     */
    SetUp createSetUpDataManager() {
        return new SetUpDataManager();
    }

    SetUp createSetUpPlatformInfo() {
        return new SetUpPlatformInfo();
    }

    SetUp createSetUpDebugTools() {
        return new SetUpDebugTools();
    }

    SetUp createSetUpPortalKit() {
        return new SetUpPortalKit();
    }

    SetUp createSetUpDeeplinkInteractor() {
        return new SetUpDeeplinkInteractor();
    }

    SetUp createSetUpPortalManager() {
        return new SetUpPortalManager();
    }

    /**
     * Index 2, right after the directory repository step at index 1.
     */
    SetUp createSetupDefaultSharedPreferences() {
        return new SetupDefaultSharedPreferences();
    }

    SetUp createSetUpPortalNetworkInterceptorFactory() {
        return new SetUpPortalNetworkInterceptorFactory();
    }

    SetUp createSetupDirectoryRepository() {
        return new SetupDirectoryRepository();
    }

    SetUp createSetUpPortalNetworkTracker() {
        return new SetUpPortalNetworkTracker();
    }

    SetUp createSetUpDiskCache() {
        return new SetUpDiskCache();
    }

    SetUp createSetUpPortalWidget() {
        return new SetUpPortalWidget();
    }

    /**
     * Reached only through addBaseSetUps, at index 16; SetUpDistributorStore's constructor is
     * protected, which this same-package call may use.
     */
    SetUp createSetUpDistributorStore() {
        return new SetUpDistributorStore();
    }

    SetUp createSetUpPostAllSetUpersActions() {
        return new SetUpPostAllSetUpersActions();
    }

    /**
     * Index 33; the returned step is a SetUpAsync whose distributor work sits in its
     * setUpInBackground override.
     */
    SetUp createSetUpDistributorsParams() {
        return new SetUpDistributorsParams();
    }

    SetUp createSetUpDynamicFeatureRepository() {
        return new SetUpDynamicFeatureRepository();
    }

    SetUp createSetUpPrefetchUserData() {
        return new SetUpPrefetchUserData();
    }

    SetUp createSetUpEmptyStateDelegateFactory() {
        return new SetUpEmptyStateDelegateFactory();
    }

    SetUp createSetUpPromoManager() {
        return new SetUpPromoManager();
    }

    SetUp createSetUpErrorReporter() {
        return new SetUpErrorReporter();
    }

    SetUp createSetUpPromoPreloader() {
        return new SetUpPromoPreloader();
    }

    /**
     * Index 120, between the refresh user data settings step (119) and the promo manager step
     * (121).
     */
    SetUp createSetUpEventFactory() {
        return new SetUpEventFactory();
    }

    SetUp createSetUpPushComponent() {
        return new SetUpPushComponent();
    }

    /**
     * Written on one line but otherwise like its neighbours; it supplies the final entry, index
     * 147.
     */
    SetUp createSetUpExceptionHandler() { return new SetUpExceptionHandler(); }

    SetUp createSetUpPushMeSdk() {
        return new SetUpPushMeSdk();
    }

    /**
     * Index 100, directly before the sync builder step.
     */
    SetUp createSetUpFacebookAppChecker() {
        return new SetUpFacebookAppChecker();
    }

    SetUp createSetUpNotificationAnalytics() {
        return new SetUpNotificationAnalytics();
    }

    SetUp createSetUpFacebookSdk() {
        return new SetUpFacebookSdk();
    }

    SetUp createSetUpReferenceTable() {
        return new SetUpReferenceTable();
    }

    SetUp createSetUpFileLogHandlerRepository() {
        return new SetUpFileLogHandlerRepository();
    }

    SetUp createSetUpRefreshUserDataSettings() {
        return new SetUpRefreshUserDataSettings();
    }

    /**
     * Index 47; the returned step initialises Firebase inside its PerformanceMonitor creation
     * hook.
     */
    SetUp createSetUpFirebaseApp() {
        return new SetUpFirebaseApp();
    }

    SetUp createSetUpReturnParamsStore() {
        return new SetUpReturnParamsStore();
    }

    SetUp createSetUpFoldersGrants() {
        return new SetUpFoldersGrants();
    }

    SetUp createSetUpRoom() {
        return new SetUpRoom();
    }

    SetUp createSetUpGetDynamicHostsFromDns() {
        return new SetUpGetDynamicHostsFromDns();
    }

    SetUp createSetUpRuStoreSdk() {
        return new SetUpRuStoreSdk();
    }

    SetUp createSetUpSSL() {
        return new SetUpSSL();
    }

    SetUp createSetUpChildAccountsAuthManager() {
        return new SetUpChildAccountsAuthManager();
    }

    /**
     * First of the five base steps, index 12, reached only through addBaseSetUps.
     */
    SetUp createSetUpHelperLocalRepository() {
        return new SetUpHelperLocalRepository();
    }

    SetUp createSetUpSafetyVerifyManager() {
        return new SetUpSafetyVerifyManager();
    }

    /**
     * Index 85; SetUpDetachableEntryRegistry has a public constructor, so that step can also be
     * created outside this factory.
     */
    SetUp createSetUpDetachableEntryRegistry() {
        return new SetUpDetachableEntryRegistry();
    }

    SetUp createSetUpHelpersRepository() {
        return new SetUpHelpersRepository();
    }

    SetUp createSetUpCookieSanitizedManager() {
        return new SetUpCookieSanitizedManager();
    }

    SetUp createSetUpPaymentCenterManager() {
        return new SetUpPaymentCenterManager();
    }

    SetUp createSetUpHtmlFormatter() {
        return new SetUpHtmlFormatter();
    }

    SetUp createSetUpSaveImapSettings() {
        return new SetUpSaveImapSettings();
    }

    /**
     * The method name lacks the SetUp prefix, but it returns a SetUpDesignManager, placed at index
     * 94.
     */
    SetUp createDesignManager() {
        return new SetUpDesignManager();
    }

    /**
     * Returns SetUpPaymentPlatesNavigator for index 130, so search by that class name rather than
     * by this method's name.
     */
    SetUp createPaymentPlatesNavigator() {
        return new SetUpPaymentPlatesNavigator();
    }

    SetUp createSetUpApplicationEventAnalytics() {
        return new SetUpApplicationEventAnalytics();
    }

    /**
     * Index 17, the first step after the base block; SetUpFirebaseApp, at index 47, locates
     * ConfigurationRepository.
     */
    SetUp createSetUpConfigurationRepository() {
        return new SetUpConfigurationRepository();
    }

    SetUp createSetUpInitThirdPartyLibrariesManager() {
        return new SetUpInitThirdPartyLibrariesManager();
    }

    SetUp createSetUpLicenseAgreementManager() {
        return new SetUpLicenseAgreementManager();
    }

    SetUp createSetUpLocalPushStrategy() {
        return new SetUpLocalPushStrategy();
    }

    /**
     * Returns SetUpNetworkServiceFactory, not a class named after this method, for index 38.
     */
    SetUp createSetUpNetworkService() {
        return new SetUpNetworkServiceFactory();
    }

    /**
     * Returns SetUpShowNotificationTaskListener for index 71, after the push component step at 70.
     */
    SetUp createSetUpNotificationListener() {
        return new SetUpShowNotificationTaskListener();
    }

    SetUp createSetUpPermittedCookies() {
        return new SetUpPermittedCookies();
    }

    SetUp createSetUpPrefetcher() {
        return new SetUpPrefetcher();
    }

    SetUp createSetUpRequestArbiter() {
        return new SetUpRequestArbiter();
    }

    SetUp createSetUpStorageProvider() {
        return new SetUpStorageProvider();
    }

    SetUp createSetUpSuperAppKit() {
        return new SetUpSuperAppKit();
    }

    SetUp createSetUpTimeProvider() {
        return new SetUpTimeProvider();
    }

    SetUp createSetUpWebView() {
        return new SetUpWebView();
    }

    SetUp createSetUpWorkScheduler() {
        return new SetUpWorkScheduler();
    }

    SetUp createSetUpAccountManager() {
        return new SetUpAccountManager();
    }

    SetUp createSetUpImageLoaderRepo() {
        return new SetUpImageLoaderRepo();
    }

    SetUp createSetUpAccountManagerSettings() {
        return new SetUpAccountManagerSettings();
    }

    SetUp createSetUpImageParametersProvider() {
        return new SetUpImageParametersProvider();
    }

    SetUp createSetUpSendMailService() {
        return new SetUpSendMailService();
    }

    SetUp createSetUpAdCache() {
        return new SetUpAdCache();
    }

    SetUp createSetUpImapProviderSearcher() {
        return new SetUpImapProviderSearcher();
    }

    SetUp createSetUpSendMessageStatusReceiver() {
        return new SetUpSendMessageStatusReceiver();
    }

    SetUp createSetUpAdditionalAnalyticsParamsProvider() {
        return new SetUpAdditionalAnalyticsParamsProvider();
    }

    SetUp createSetUpImapSettingsProcessor() {
        return new SetUpImapSettingsProcessor();
    }

    SetUp createSetUpServerApiAsserter() {
        return new SetUpServerApiAsserter();
    }

    SetUp createSetUpAddressBook() {
        return new SetUpAddressBook();
    }

    SetUp createSetUpImapSettingsRepository() {
        return new SetUpImapSettingsRepository();
    }

    SetUp createSetUpSessionTracker() {
        return new SetUpSessionTracker();
    }

    SetUp createSetUpAnalytics() {
        return new SetUpAnalytics();
    }

    SetUp createSetUpInitConfigurationRepoManager() {
        return new SetUpInitConfigurationRepoManager();
    }

    SetUp createSetUpSettingsSync() {
        return new SetUpSettingsSync();
    }

    SetUp createSetUpAppCenter() {
        return new SetUpAppCenter();
    }

    SetUp createSetUpInitializedDataManager() {
        return new SetUpInitializedDataManager();
    }

    SetUp createSetUpShortcutUpdater() {
        return new SetUpShortcutUpdater();
    }

    SetUp createSetUpAppMetricsTracker() {
        return new SetUpAppMetricsTracker();
    }

    SetUp createSetUpKarmaManager() {
        return new SetUpKarmaManager();
    }

    SetUp createSetUpSoundService() {
        return new SetUpSoundService();
    }

    SetUp createSetUpAppReporter() {
        return new SetUpAppReporter();
    }

    SetUp createSetUpLastSeenManager() {
        return new SetUpLastSeenManager();
    }

    SetUp createSetUpStorageAnalytics() {
        return new SetUpStorageAnalytics();
    }

    SetUp createSetUpAppStart() {
        return new SetUpAppStart();
    }

    SetUp createSetUpLibverify() {
        return new SetUpLibverify();
    }

    SetUp createSetUpStrictMode() {
        return new SetUpStrictMode();
    }

    SetUp createSetUpApplicationLogging() {
        return new SetUpApplicationLogging();
    }

    SetUp createSetUpLifecycleCallbacks() {
        return new SetUpLifecycleCallbacks();
    }

    SetUp createSetUpSubscriptions() {
        return new SetUpSubscriptions();
    }

    SetUp createSetUpAsserterConfigFactory() {
        return new SetUpAsserterConfigFactory();
    }

    SetUp createSetUpLimits() {
        return new SetUpLimits();
    }

    SetUp createSetUpSyncBuilder() {
        return new SetUpSyncBuilder();
    }

    SetUp createSetUpAsyncTaskHandlers() {
        return new SetUpAsyncTaskHandlers();
    }

    SetUp createSetUpLudwigCaptchaSdk() {
        return new SetUpLudwigCaptchaSdk();
    }

    SetUp createSetUpThumbnailSource() {
        return new SetUpThumbnailSource();
    }

    SetUp createSetUpAuthenticator() {
        return new SetUpAuthenticator();
    }
    
    SetUp createSetUpMailItemUiEventSender() {
        return new SetUpMailItemUiEventSender();
    }
    
    SetUp createSetUpAuthorizeSdk() {
        return new SetUpAuthorizeSdk();
    }

    SetUp createSetUpMarkdownParser() {
        return new SetUpMarkdownParser();
    }

    SetUp createSetUpTutorialManager() {
        return new SetUpTutorialManager();
    }

    SetUp createSetUpAvatarUrlCreator() {
        return new SetUpAvatarUrlCreator();
    }

    SetUp createSetUpUiTaskSchedular() {
        return new SetUpUiTaskSchedular();
    }

    SetUp createSetUpBetaStateKeeper() {
        return new SetUpBetaStateKeeper();
    }
    
    /**
     * Index 146, the last step before the exception handler.
     */
    SetUp createSetUpMigrationFromMpopToOauth() {
        return new SetUpMigrationFromMpopToOauth();
    }
    
    SetUp createSetUpUniversalLinkManager() {
        return new SetUpUniversalLinkManager();
    }

    SetUp createSetUpCalendarInsertEventAction() {
        return new SetUpCalendarInsertEventAction();
    }

    SetUp createSetUpMiniMail() {
        return new SetUpMiniMail();
    }

    SetUp createSetUpMiniMailHostProvider() {
        return new SetUpMiniMailHostProvider();
    }

    SetUp createSetUpUpdatePushTransport() {
        return new SetUpUpdatePushTransport();
    }

    /**
     * Index 143, between the address book step (142) and the authorize SDK step (144).
     */
    SetUp createSetUpCalendarWidget() {
        return new SetUpCalendarWidget();
    }

    SetUp createSetUpMyTargetAdsManager() {
        return new SetUpMyTargetAdsManager();
    }

    SetUp createSetUpUpgradesConfig() {
        return new SetUpUpgradesConfig();
    }

    SetUp createSetUpCancelTransactions() {
        return new SetUpCancelTransactions();
    }

    SetUp createSetUpNavigator() {
        return new SetUpNavigator();
    }

    /**
     * Index 81, first of three adjacent Sdk steps that end with the push-me step at 83.
     */
    SetUp createSetUpVkpnsHostSdk() {
        return new SetUpVkpnsHostSdk();
    }

    SetUp createSetUpClickerTokenManager() {
        return new SetUpClickerTokenManager();
    }

    SetUp createSetUpNetworkAnalytics() {
        return new SetUpNetworkAnalytics();
    }

    SetUp createSetUpWidgets() {
        return new SetUpWidgets();
    }

    /**
     * Index 44, after the safety verify manager step at 43.
     */
    SetUp createSetUpConfigurationLoading() {
        return new SetUpConfigurationLoading();
    }

    SetUp createSetUpRequestDurationAnalytics() {
        return new SetUpRequestDurationAnalytics();
    }

    SetUp createSetUpWebViewClientFactory() {
        return new SetUpWebViewClientFactory();
    }

    /**
     * Index 54, ten entries after the configuration loading step at 44.
     */
    SetUp createSetUpConfigurationReady() {
        return new SetUpConfigurationReady();
    }

    SetUp createSetUpNetworkRequirementManger() {
        return new SetUpNetworkRequirementManger();
    }

    /**
     * Returns SetUpWebViewUpdateDialogCreator for index 24, after the pending intent creator step.
     */
    SetUp createSetUpWebViewUpdateDialogCreator() {
        return new SetUpWebViewUpdateDialogCreator();
    }
}
