package ru.pelraro.config

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Pair
import github.ankushsachdeva.emojicon.StickersGroup
import java.util.regex.Pattern
import ru.pelraro.appupdate.AppUpdateConfig
import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.config.dto.DTOStickersMapper
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.dogfooding.DogfoodingConfig
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.PredefinedStickers
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mediascope.MediascopeConfiguration
import ru.pelraro.mytracker.MyTrackerConfig
import ru.pelraro.releasefetcher.ReleaseFetcherConfig
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.connection_class.BandwidthConstants

/**
 * Debug-time decorator over another Configuration. Every getter returns the wrapped value except
 * seven: enabled assertions, local pushes fetch period, stickers, trusted URLs,
 * universal-to-portal paths, light mode and money transfer. Those seven mix in preference-driven
 * or hard-coded values. The class is open, so subclasses can replace further getters.
 */
open class TestingOverrideConfigurationWrapper(val originalConfiguration: Configuration, context: Context) : Configuration {

    /**
     * Holds the application context rather than the one passed in, so a wrapper that outlives an
     * Activity does not keep that Activity alive.
     */
    private val applicationContext = context.applicationContext

    companion object {
        /**
         * Public, unlike the other two keys, so code outside this class can refer to the same
         * preference name.
         */
        const val KEY_PREF_FORCE_NEW_SEND_API = "force_new_send_api"
        private const val KEY_PREF_MOCK_STICKERS = "use_mock_stickers"
        private const val KEY_PREF_MONEY_SEND_ENABLED = "money_send"
    }

    /**
     * Unset means false, so stickers come from the wrapped configuration unless the flag has been
     * stored as true.
     */
    private fun useMockStickers(): Boolean {
        return prefs.getBoolean(KEY_PREF_MOCK_STICKERS, false)
    }

    /**
     * Looked up on every access instead of kept in a field, so a preference written while the app
     * runs is seen by the next getter call.
     */
    private val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(applicationContext)

    /**
     * Plain pass-through getters like this one return exactly the object the wrapped configuration
     * returns, not a copy made here.
     */
    override fun getAccountManagerAnalyticsConfig(): Collection<Configuration.AccountManagerAnalytics> = originalConfiguration.accountManagerAnalyticsConfig

    override fun getAccountManagerTypesForSignInSuggests(): MutableList<String?> = originalConfiguration.accountManagerTypesForSignInSuggests

    override fun getAccountSettings(): MutableList<Configuration.AccountSettingsItem?> = originalConfiguration.accountSettings

    override fun getAccountsPopupConfig(): Configuration.AccountPopupConfig = originalConfiguration.accountsPopupConfig

    override fun getAdConfig(): Configuration.AdConfig = originalConfiguration.adConfig

    override fun getAdDomains(): MutableList<String> = originalConfiguration.adDomains

    override fun getAdditionalAppSizeTrackingConfig() = originalConfiguration.additionalAppSizeTrackingConfig

    override fun getAddressBookConfig(): Configuration.AddressBookConfig = originalConfiguration.addressBookConfig

    override fun getAgreementUrl(): String = originalConfiguration.agreementUrl

    override fun getAllowedAdsManagement(): Configuration.AdsManagement = originalConfiguration.allowedAdsManagement

    override fun getAmpConfig(): Configuration.AmpConfig = originalConfiguration.ampConfig

    override fun getAndroidOsSystemFeatureConfig(): Configuration.AndroidOsSystemFeatureConfig = originalConfiguration.androidOsSystemFeatureConfig

    override fun getAnyFolderMassOpConfigWithUnread(): Configuration.MassOperationToolBarConfiguration = originalConfiguration.anyFolderMassOpConfigWithUnread

    override fun getAnyFolderMassOpConfigWithoutUnread(): Configuration.MassOperationToolBarConfiguration = originalConfiguration.anyFolderMassOpConfigWithoutUnread

    override fun getAppMetricsTrackerAnrTimeout() = originalConfiguration.appMetricsTrackerAnrTimeout

    override fun getAppSettingsSyncIntervals() = originalConfiguration.appSettingsSyncIntervals

    override fun getAppUpdateInfo(): AppUpdateConfig = originalConfiguration.appUpdateInfo

    override fun getAppWallSections(): MutableList<Configuration.AppWallSection> = originalConfiguration.appWallSections

    override fun getAppendingQueryParamsRules(): MutableList<Configuration.AppendingQueryParamsRule> = originalConfiguration.appendingQueryParamsRules

    override fun getArchiveLogsEnabled(): Configuration.LoggingArchivation = originalConfiguration.archiveLogsEnabled

    override fun getBandwidthConstants(): BandwidthConstants = originalConfiguration.bandwidthConstants

    override fun getBarActionsOrder(): MutableMap<BarPlace?, Configuration.BarActionsOrder?> = originalConfiguration.barActionsOrder

    override fun getBehaviorName(): String = originalConfiguration.behaviorName

    override fun getBigBundleSaveConfig(): Configuration.BigBundleSaveConfig = originalConfiguration.bigBundleSaveConfig

    override fun getCalendarConfig() = originalConfiguration.calendarConfig

    override fun getCalendarNotificationConfig() = originalConfiguration.calendarNotificationConfig

    override fun getCalendarPlatesConfig() = originalConfiguration.calendarPlatesConfig

    override fun getCalendarTodoConfig() = originalConfiguration.calendarTodoConfig

    override fun getCalendarWebConfig(): String? = originalConfiguration.calendarWebConfig

    override fun getCalendarWidgetConfig() = originalConfiguration.calendarWidgetConfig

    override fun getCallInRegistrationConfig(): Configuration.CallInRegistrationConfig = originalConfiguration.callInRegistrationConfig

    override fun getCallUIRegistrationConfig(): Configuration.CallUIRegistrationConfig = originalConfiguration.callUIRegistrationConfig

    override fun getCallerIdentificationConfig(): CallerIdentificationConfig = originalConfiguration.callerIdentificationConfig

    override fun getCallsConfig(): CallsConfig = originalConfiguration.callsConfig

    override fun getCategoriesForSearch(): MutableList<MailItemTransactionCategory> = originalConfiguration.categoriesForSearch

    override fun getCategoryChangeBehavior(): Configuration.CategoryChangeBehavior = originalConfiguration.categoryChangeBehavior

    override fun getCategoryFeedbackConfig(): Configuration.CategoryFeedbackConfig = originalConfiguration.categoryFeedbackConfig

    override fun getCleanMasterUrl(): String = originalConfiguration.cleanMasterUrl

    override fun getClickerSettings(): Configuration.ClickerSettings = originalConfiguration.clickerSettings

    override fun getClipboardPlatesConfig(): Configuration.ClipboardPlatesConfig = originalConfiguration.clipboardPlatesConfig

    override fun getCloudConfig(): CloudConfig = originalConfiguration.cloudConfig

    override fun getCloudQuotaConfig() = originalConfiguration.cloudQuotaConfig

    override fun getCodeAuthUrl(): String = originalConfiguration.codeAuthUrl

    override fun getColoredTagsConfig(): Configuration.ColoredTagsConfig = originalConfiguration.coloredTagsConfig

    override fun getConfigurations(): MutableList<Pair<ConfigurationType?, DTORawConfiguration?>?> = originalConfiguration.configurations

    override fun getConnectionSamplingPeriodSeconds(): Int = originalConfiguration.connectionSamplingPeriodSeconds

    override fun getContactCardConfig(): Configuration.ContactCardConfig = originalConfiguration.contactCardConfig

    override fun getContactsExportConfig() = originalConfiguration.contactsExportConfig

    override fun getContactsOrm(): Configuration.ContactsOrm = originalConfiguration.contactsOrm

    override fun getContactsRequestAgreementUsage(): Boolean = originalConfiguration.contactsRequestAgreementUsage

    override fun getCopyrightYear(): Int = originalConfiguration.copyrightYear

    override fun getCovidUrl(): String = originalConfiguration.covidUrl

    override fun getCreateEventFromEmailConfig(): Configuration.CreateEventFromEmailConfig = originalConfiguration.createEventFromEmailConfig

    override fun getCreateNoteFromMail() = originalConfiguration.createNoteFromMail

    override fun getCsatConfig() = originalConfiguration.csatConfig

    override fun getCsatListConfig(): Configuration.CsatListConfig = originalConfiguration.csatListConfig

    override fun getCsatTriggersListConfig() = originalConfiguration.csatTriggersListConfig

    override fun getDarkThemeConfig(): Configuration.DarkThemeConfig = originalConfiguration.darkThemeConfig

    override fun getDeeplinkSmartReplies(): MutableList<Configuration.DeeplinkSmartReply> = originalConfiguration.deeplinkSmartReplies

    override fun getDeleteAccountUrl(): String = originalConfiguration.deleteAccountUrl

    override fun getDistributors(): MutableList<Distributor> = originalConfiguration.distributors

    override fun getDkimMoreUrl(): String = originalConfiguration.dkimMoreUrl

    override fun getDkimWarning(): Configuration.DKIMWarning = originalConfiguration.dkimWarning

    override fun getDogfoodingConfig(): DogfoodingConfig = originalConfiguration.dogfoodingConfig

    override fun getDomainsForSignInSuggests(): MutableList<String?> = originalConfiguration.domainsForSignInSuggests

    override fun getDomainsWithoutImapCheckHotfix(): List<String> = originalConfiguration.domainsWithoutImapCheckHotfix

    override fun getDrawables(): Collection<DrawableResEntry> = originalConfiguration.drawables

    override fun getDrawerScrollAngle(): Int = originalConfiguration.drawerScrollAngle

    override fun getDtoConfiguration(): DTOConfiguration = originalConfiguration.dtoConfiguration

    override fun getDynamicStrings(): StringsMemcache = originalConfiguration.dynamicStrings

    override fun getEditModeTutorial(): Configuration.EditModeTutorial = originalConfiguration.editModeTutorial

    override fun getEmailToMySelfSuggestionsConfig() = originalConfiguration.emailToMySelfSuggestionsConfig

    override fun getEmptyStateConfig(): Configuration.EmptyStateConfig = originalConfiguration.emptyStateConfig

    /**
     * Builds a new set on every call, so callers can change it freely. "test" is always present,
     * and if the wrapped set already holds it, the set still contains it once.
     */
    override fun getEnabledAssertions(): MutableSet<String> {
        // Copy so the wrapped configuration's set is left untouched
        val original = HashSet(originalConfiguration.enabledAssertions)
        return original.apply { add("test") }
    }

    override fun getEnabledSounds(): MutableCollection<Configuration.SoundKey> = originalConfiguration.enabledSounds

    override fun getEsiaConfig(): Configuration.EsiaConfig = originalConfiguration.esiaConfig

    override fun getExistingLoginSuppressedOauth(): Pattern =
        originalConfiguration.existingLoginSuppressedOauth

    override fun getFastReplyConfig() = originalConfiguration.fastReplyConfig

    override fun getFilteredEmailUrls(): MutableMap<String?, Pattern?> = originalConfiguration.filteredEmailUrls

    override fun getFixEndlessAdapter(): Boolean = originalConfiguration.fixEndlessAdapter

    override fun getFoldersDrawerConfig() = originalConfiguration.foldersDrawerConfig

    override fun getFullscreenMenuItemPromos(): MutableList<Configuration.FullscreenMenuItemPromo> = originalConfiguration.fullscreenMenuItemPromos

    override fun getGamificationConfig(): Configuration.GamificationConfig = originalConfiguration.gamificationConfig

    override fun getGibddPlateCheckFinesUrl(): String = originalConfiguration.gibddPlateCheckFinesUrl

    override fun getGibddPlateSkin(): Configuration.GibddPlateSkin = originalConfiguration.gibddPlateSkin

    override fun getGlideCacheSizeKb(): Int = originalConfiguration.glideCacheSizeKb

    override fun getGoToSpamDialogConfig() = originalConfiguration.goToSpamDialogConfig

    override fun getGooglePayPaymentPlatesConfig() = originalConfiguration.googlePayPaymentPlatesConfig

    override fun getGptProjectConfig() = originalConfiguration.gptProjectConfig

    override fun getHideLoginServicesConfig() = originalConfiguration.hideLoginServicesConfig

    override fun getHuaweiWebViewErrorConfig() = originalConfiguration.huaweiWebViewErrorConfig

    override fun getInAppReviewConfig() = originalConfiguration.inAppReviewConfig

    override fun getInternalApiUrlsHandlers(): MutableMap<String, Configuration.InternalApiHandler> = originalConfiguration.internalApiUrlsHandlers

    override fun getIssueTime(): Long = originalConfiguration.issueTime

    override fun getJsonRepresentation(): String? = originalConfiguration.jsonRepresentation

    override fun getKasperskyConfig(): Configuration.KasperskyConfig = originalConfiguration.kasperskyConfig

    override fun getLabelsForSearch(): MutableList<MailItemTransactionCategory> = originalConfiguration.labelsForSearch

    override fun getLeelooDesign(): Configuration.LeelooDesign = originalConfiguration.leelooDesign

    override fun getLiberoDomains(): MutableList<String?> = originalConfiguration.liberoDomains

    override fun getLicenseAgreementConfig(): Configuration.LicenseAgreementConfig = originalConfiguration.licenseAgreementConfig

    override fun getLinksReplacementRules(): MutableList<Configuration.LinksReplacementRule> = originalConfiguration.linksReplacementRules

    /**
     * Reads the settings value on each call, so a change applies without rebuilding the wrapper.
     * Example: an override of 0 or -5 returns the wrapped period, while 600 returns 600.
     */
    override fun getLocalPushesFetchPeriodSeconds(): Int {
        // A non-positive override from the settings means "use the wrapped value"
        val overriddenPeriod = BaseSettingsActivity.getLocalPushesFetchPeriod(applicationContext)
        return if (overriddenPeriod <= 0) originalConfiguration.localPushesFetchPeriodSeconds else overriddenPeriod
    }

    override fun getLocationPermissionDialog(): Configuration.LocationPermissionDialog = originalConfiguration.locationPermissionDialog

    override fun getLoginSuggestedDomains(): MutableList<String?> = originalConfiguration.loginSuggestedDomains

    override fun getMailAppDeepLinks(): MutableList<Configuration.MailAppDeepLink> = originalConfiguration.mailAppDeepLinks

    override fun getMailPostponeLoaderEnabled() = originalConfiguration.mailPostponeLoaderEnabled

    override fun getMailViewInlineImagesDomains(): MutableList<String> = originalConfiguration.mailViewInlineImagesDomains

    override fun getMailViewInlineImagesResizeConfig() = originalConfiguration.mailViewInlineImagesResizeConfig

    override fun getMailViewInlineImagesToLoadImmediate() = originalConfiguration.mailViewInlineImagesToLoadImmediate

    override fun getMailsListAttachPreviewsConfig() = originalConfiguration.mailsListAttachPreviewsConfig

    override fun getMailsListPaymentPlatesConfig() = originalConfiguration.mailsListPaymentPlatesConfig

    override fun getMailsListViewConfig(): MailsListViewConfig = originalConfiguration.mailsListViewConfig

    override fun getMailsPin(): Configuration.MailsPin = originalConfiguration.mailsPin

    override fun getMarusiaConfig(): Configuration.MarusiaConfig = originalConfiguration.marusiaConfig

    override fun getMaxNestingFoldersLevel(): Int = originalConfiguration.maxNestingFoldersLevel

    override fun getMediascope(): MediascopeConfiguration = originalConfiguration.mediascope

    override fun getMenuFabConfig(): Configuration.MenuFabConfig = originalConfiguration.menuFabConfig

    override fun getMetaThreadMassOperationsConfig() = originalConfiguration.metaThreadMassOperationsConfig

    override fun getMetaThreadPromoConfig(): Configuration.MetaThreadsPromoConfig = originalConfiguration.metaThreadPromoConfig

    override fun getMetaThreadsFolderId(): MutableList<Long> = originalConfiguration.metaThreadsFolderId

    override fun getMetaThreadsStatus(): MetaThreadsStatus = originalConfiguration.metaThreadsStatus

    override fun getMetathreadRefsFixEnabled(): Boolean = originalConfiguration.metathreadRefsFixEnabled

    override fun getMigrateToInternalStorageConfig(): Configuration.MigrateToInternalStorageConfig = originalConfiguration.migrateToInternalStorageConfig

    override fun getMinSupportedSBrowserVersion(): String = originalConfiguration.minSupportedSBrowserVersion

    override fun getMonetaPlateMaxLines(): Int = originalConfiguration.monetaPlateMaxLines

    override fun getMultiaccPromoConfig(): Configuration.MultiAccPromoConfig = originalConfiguration.multiaccPromoConfig

    override fun getMyTrackerConfig(): MyTrackerConfig = originalConfiguration.myTrackerConfig

    override fun getNeedRemoveSwitchToMpop(): Boolean = originalConfiguration.needRemoveSwitchToMpop

    override fun getNeedSendAnalytics(): Boolean = originalConfiguration.needSendAnalytics

    override fun getNeedSendPortalNetworkAnalytics(): Boolean = originalConfiguration.needSendPortalNetworkAnalytics

    override fun getNeedToRemoveSensitivePostParams(): Boolean = originalConfiguration.needToRemoveSensitivePostParams

    override fun getNewActionsConfig(): Configuration.NewActionsConfig = originalConfiguration.newActionsConfig

    override fun getNewAuthSdkConfig(): NewAuthSdkConfig = originalConfiguration.newAuthSdkConfig

    override fun getNewAuthorizationSdkConfig(): NewAuthorizationSdkConfig = originalConfiguration.newAuthorizationSdkConfig

    override fun getNewEmailPopupConfig(): Configuration.NewEmailPopupConfig = originalConfiguration.newEmailPopupConfig

    override fun getNewLoginSuppressedOauth(): Pattern = originalConfiguration.newLoginSuppressedOauth

    override fun getNewMailClipboardSuggestConfig(): Configuration.NewMailClipboardConfig = originalConfiguration.newMailClipboardSuggestConfig

    override fun getNotesConfig(): Configuration.NotesConfig = originalConfiguration.notesConfig

    override fun getNotesWebConfig(): String? = originalConfiguration.notesWebConfig

    override fun getNotificationPromoRule(): ShowRule = originalConfiguration.notificationPromoRule

    override fun getNotificationSettingsManufacturers(): MutableList<Configuration.ManufacturerItem> = originalConfiguration.notificationSettingsManufacturers

    override fun getNotificationSmartRepliesSettings(): Configuration.NotificationSmartReplies = originalConfiguration.notificationSmartRepliesSettings

    override fun getNpcPromoConfig(): Configuration.NpcPromoConfig = originalConfiguration.npcPromoConfig

    override fun getOAuthButtonAppearance(): Configuration.OAuthButtonAppearance = originalConfiguration.oAuthButtonAppearance

    override fun getOkHttpPingInterval() = originalConfiguration.okHttpPingInterval

    override fun getOkTracerConfig() = originalConfiguration.okTracerConfig

    override fun getOmicronConfigHash() = originalConfiguration.omicronConfigHash

    override fun getOmicronConfigVersion() = originalConfiguration.omicronConfigVersion

    override fun getOmicronPromoList(): MutableList<Configuration.OmicronPromo?> = originalConfiguration.omicronPromoList

    override fun getOpenInWebViewConfig() = originalConfiguration.openInWebViewConfig

    override fun getOutDatePeriod() = originalConfiguration.outDatePeriod

    override fun getPackagesToCheckInstalledApp(): MutableList<Configuration.PackageCheckerItem?> = originalConfiguration.packagesToCheckInstalledApp

    override fun getParentalControlConfig() = originalConfiguration.parentalControlConfig

    override fun getPayFromLetterPlates(): MutableList<PayFromLetterPlate> = originalConfiguration.payFromLetterPlates

    override fun getPayFromLetterPlatesInThread(): MutableList<PayFromLetterPlate> = originalConfiguration.payFromLetterPlatesInThread

    override fun getPaymentCenterSettings(): Configuration.PaymentCenterSettings = originalConfiguration.paymentCenterSettings

    override fun getPermissionViewConfig(): Configuration.PermissionViewConfig = originalConfiguration.permissionViewConfig

    override fun getPermittedCookies(): MutableList<Configuration.PermittedCookie?> = originalConfiguration.permittedCookies

    override fun getPhishingConfig(): Configuration.PhishingConfig = originalConfiguration.phishingConfig

    override fun getPlates(): MutableCollection<Plate?> = originalConfiguration.plates

    override fun getPopularContactSectionConfig(): Configuration.PopularContactSectionConfig = originalConfiguration.popularContactSectionConfig

    override fun getPortal(): Configuration.Portal = originalConfiguration.portal

    override fun getPrefetchAttachmentsLimitSizeMb(): Int = originalConfiguration.prefetchAttachmentsLimitSizeMb

    override fun getPrefetcherDelayConfig() = originalConfiguration.prefetcherDelayConfig

    override fun getPrivacyPolicyPermissionEnabled() = originalConfiguration.privacyPolicyPermissionEnabled

    override fun getPromoFeaturesConfig(): MutableList<Configuration.PromoFeatureConfig?> = originalConfiguration.promoFeaturesConfig

    override fun getPromoHighlightInfo(): Configuration.PromoHighlightInfo = originalConfiguration.promoHighlightInfo

    override fun getProvidersInfo(): String = originalConfiguration.providersInfo

    override fun getPulseConfig(): Configuration.PulseConfig = originalConfiguration.pulseConfig

    override fun getPushCategoryMapper(): Configuration.PushCategoryMapper = originalConfiguration.pushCategoryMapper

    override fun getPushMeSdk(): Configuration.PushMeSdk = originalConfiguration.pushMeSdk

    override fun getPushPromoConfig(): Configuration.PushPromoConfig = originalConfiguration.pushPromoConfig

    override fun getPushPromoV2Config(): Configuration.PushPromoV2Config = originalConfiguration.pushPromoV2Config

    override fun getPushTypes(): List<PushConfigurationType?> = originalConfiguration.pushTypes

    override fun getQrAuthConfig(): Configuration.QrAuthConfig = originalConfiguration.qrAuthConfig

    override fun getQrLoginConfig(): Configuration.QrLoginConfig = originalConfiguration.qrLoginConfig

    override fun getQuickActionSwipeRightConfig() = originalConfiguration.quickActionSwipeRightConfig

    override fun getQuickActionsTutorial(): Configuration.QuickActionsTutorial = originalConfiguration.quickActionsTutorial

    override fun getRedesignPaymentPlatesConfig(): Configuration.RedesignPaymentPlatesConfig = originalConfiguration.redesignPaymentPlatesConfig

    override fun getRegFlowConfig(): Configuration.RegFlowConfig = originalConfiguration.regFlowConfig

    override fun getRegistrationExpsConfig(): Configuration.RegistrationExpsConfig = originalConfiguration.registrationExpsConfig

    override fun getReleaseFetcherConfig(): ReleaseFetcherConfig = originalConfiguration.releaseFetcherConfig

    override fun getRelocationAgreementConfigs(): MutableList<Configuration.RelocationAgreementConfig> = originalConfiguration.relocationAgreementConfigs

    override fun getReminderConfig(): Configuration.ReminderConfiguration = originalConfiguration.reminderConfig

    override fun getRestoreAccessUrl(): String = originalConfiguration.restoreAccessUrl

    override fun getRestoreAuthFlowConfig(): Configuration.RestoreAuthFlowConfig = originalConfiguration.restoreAuthFlowConfig

    override fun getRetrofitUsages(): MutableList<String?> = originalConfiguration.retrofitUsages

    override fun getRuStoreRateAppUrl(): String = originalConfiguration.ruStoreRateAppUrl

    override fun getRuStoreSdkConfig(): Configuration.RuStoreSdkConfig = originalConfiguration.ruStoreSdkConfig

    override fun getSchedule(): Configuration.Schedule = originalConfiguration.schedule

    override fun getSearchConfig(): Configuration.SearchConfig = originalConfiguration.searchConfig

    override fun getSearchMassOpConfigWithUnread(): Configuration.MassOperationToolBarConfiguration = originalConfiguration.searchMassOpConfigWithUnread

    override fun getSearchMassOpConfigWithoutUnread(): Configuration.MassOperationToolBarConfiguration = originalConfiguration.searchMassOpConfigWithoutUnread

    override fun getSecureViewerConfig(): Configuration.SecureViewerConfig = originalConfiguration.secureViewerConfig

    override fun getSecurityCheckupConfig(): Configuration.SecurityCheckupConfig = originalConfiguration.securityCheckupConfig

    override fun getSecuritySettingsDomains(): Pattern = originalConfiguration.securitySettingsDomains

    override fun getSecuritySettingsUrl(): String = originalConfiguration.securitySettingsUrl

    override fun getSegment(): String? = originalConfiguration.segment

    override fun getSegments(): MutableMap<String?, String?> = originalConfiguration.segments

    override fun getSendHttpRequestAnalyticEventsFilter(): MutableList<Pattern?> = originalConfiguration.sendHttpRequestAnalyticEventsFilter

    override fun getSendSegmentType(): Configuration.SendSegmentType = originalConfiguration.sendSegmentType

    override fun getSenderKarmaSettings(): Configuration.SenderKarmaSettings = originalConfiguration.senderKarmaSettings

    override fun getSendingEmailOutdatedPeriodInSeconds(): Long = originalConfiguration.sendingEmailOutdatedPeriodInSeconds

    override fun getServerQuotationThrashold(): Long = originalConfiguration.serverQuotationThrashold

    override fun getShareMailConfig(): Configuration.ShareMailConfig = originalConfiguration.shareMailConfig

    override fun getShortSegments(): String? = originalConfiguration.shortSegments

    override fun getShouldRequestPhonePermissions(): Boolean = originalConfiguration.shouldRequestPhonePermissions

    override fun getShouldShowCalendarThumbnailInHtml(): Boolean = originalConfiguration.shouldShowCalendarThumbnailInHtml

    override fun getShouldShowCloudQuota(): Boolean = originalConfiguration.shouldShowCloudQuota

    override fun getShouldShowDefinitelySpam(): Boolean = originalConfiguration.shouldShowDefinitelySpam

    override fun getShouldShowQuotaWebPurchase(): Boolean = originalConfiguration.shouldShowQuotaWebPurchase

    override fun getShouldShowRemoveDialogFromMailView(): Boolean = originalConfiguration.shouldShowRemoveDialogFromMailView

    override fun getShouldShowSpamOrUnsubscribeDialog(): Boolean = originalConfiguration.shouldShowSpamOrUnsubscribeDialog

    override fun getShouldUseJsonLd(): Boolean = originalConfiguration.shouldUseJsonLd

    override fun getShowQuotaRegions(): MutableList<String> = originalConfiguration.showQuotaRegions

    override fun getShrinkConfig() = originalConfiguration.shrinkConfig

    override fun getSignOutSectionConfig(): Configuration.SignOutSectionConfig = originalConfiguration.signOutSectionConfig

    override fun getSkipWorkerConnectionCheck(): Boolean = originalConfiguration.skipWorkerConnectionCheck

    override fun getSocialLoginConfig() = originalConfiguration.socialLoginConfig

    override fun getSpamFolderConfig() = originalConfiguration.spamFolderConfig

    override fun getStatementStatusesPlateConfig() = originalConfiguration.statementStatusesPlateConfig

    /**
     * When the mock flag is on, the predefined packs are mapped again on every call and the
     * wrapped stickers are not read at all. When it is off, the wrapped list is returned as is.
     */
    override fun getStickers(): MutableList<StickersGroup?> = if (useMockStickers()) {
        DTOStickersMapper().mapEntity(PredefinedStickers.getPredefinedPacks())
    } else {
        originalConfiguration.stickers
    }

    override fun getStories(): Configuration.Stories = originalConfiguration.stories

    override fun getStrings(): Collection<StringResEntry> = originalConfiguration.strings

    override fun getSubscriptionList(): MutableList<String?> = originalConfiguration.subscriptionList

    override fun getSubscriptionsPromoSheetConfig(): Configuration.SubscriptionsPromoConfig = originalConfiguration.subscriptionsPromoSheetConfig

    override fun getSummarize(): Configuration.Summarize = originalConfiguration.summarize

    override fun getSurveysDisabled(): Boolean = originalConfiguration.surveysDisabled

    override fun getSwipeSort(): Configuration.SwipeSort = originalConfiguration.swipeSort

    override fun getSyncMessagesConnectionCheck(): Configuration.SyncMessagesConnectionCheck = originalConfiguration.syncMessagesConnectionCheck

    override fun getTaxiConfig(): MutableList<Configuration.TaxiPlateConfig?> = originalConfiguration.taxiConfig

    override fun getTechStat(): Configuration.TechStatConfig = originalConfiguration.techStat

    override fun getThemePickerUrl(): String = originalConfiguration.themePickerUrl

    override fun getThreadViewActionsMode(): Configuration.ThreadViewActionMode = originalConfiguration.threadViewActionsMode

    override fun getTimeSpentTrackerConfig(): Configuration.TimeSpentTrackerConfig = originalConfiguration.timeSpentTrackerConfig

    override fun getToMyselfMetaThreadConfig(): Configuration.ToMyselfMetaThreadConfig = originalConfiguration.toMyselfMetaThreadConfig

    override fun getTotalCleanConfig(): Configuration.TotalCleanConfig = originalConfiguration.totalCleanConfig

    override fun getTransactionCategoriesForSearch(): MutableList<MailItemTransactionCategory> = originalConfiguration.transactionCategoriesForSearch

    override fun getTrustedMailConfig(): Configuration.TrustedMailConfig = originalConfiguration.trustedMailConfig


    /**
     * Copies the wrapped map into a new mutable map, so the put below never touches the wrapped
     * configuration's map. Because the put runs after the copy, "FinePayments" always maps to this
     * pattern, even when the wrapped map had its own entry under that key. The pattern is compiled
     * again on every call.
     */
    override fun getTrustedUrls(): MutableMap<String, Pattern> {
        val original: MutableMap<String, Pattern> = originalConfiguration.trustedUrls.toMutableMap()
        // Dots are escaped, so they match only a literal '.'. The ".*" lets any text sit between
        // the two hosts. Whether a URL must match in full or only contain a match depends on how
        // callers apply the pattern.
        val finesPattern: Pattern = Pattern.compile("https://r\\.mail\\.ru/.*/gibdd\\.mail\\.ru")
        original["FinePayments"] = finesPattern
        return original
    }

    override fun getTwoStepAuth(): Configuration.TwoStepAuth = originalConfiguration.twoStepAuth

    /**
     * Returns a fixed table and never consults the wrapped configuration, so the server-provided
     * paths have no effect here. A new HashMap is built on every call, so callers may mutate it
     * without affecting later calls.
     */
    override fun getUniversalToPortalPaths(): MutableMap<String, String> = hashMapOf(
        "mail" to "MailApp",
        "addressbook" to "AddressBook",
        "cloud" to "Cloud",
        "cloudonboard" to "Cloud/onboarding",
        "cloudtrial" to "Cloud/trial",
        "pulse" to "Pulse",
        "marusia" to "Marusia",
        "calendar" to "Calendar",
        "calendar/new" to "Calendar/new",
        "calendar/create" to "Calendar/new",
        "calendar/add_holiday" to "Calendar/calendar_url?url=https://touch.calendar.pelraro.ru/publicCalendars",
        "calendar/create_shortcut" to "Calendar/create_shortcut",
        "notes" to "Notes",
        "notes/create_shortcut" to "Notes/create_shortcut",
        "todo" to "Todo",
        "todo/new" to "Todo/new",
        "todo/create_shortcut" to "Todo/create_shortcut",
        "settings/app" to "settings/app",
        "settings/notifications" to "settings/notifications",
        "settings/pin" to "settings/pin",
        "settings/mail" to "settings/mail",
        "settings/info" to "settings/info",
        "settings/appearance" to "settings/appearance",
        "settings/themes" to "settings/themes",
        "settings/personal_data" to "settings/personaldata",
        "settings/security" to "settings/security",
        "settings/security/recovery" to "settings/security/recovery",
        "settings/customize_tabs" to "settings/customizeTabs",
        "settings/avatar" to "settings/avatar",
        "settings/signing" to "settings/signing",
        "settings/cleanmaster" to "subscriptions",
        "settings/payments" to "payments",
        "settings/metathreads" to "settings/metathreads",
        "settings/feedback" to "settings/feedback",
        "settings/collector" to "settings/collector",
        "accounts/add" to "accounts/add",
        "mail/compose" to "mail/compose",
        "vk/bind" to "vk/bind",
        "settings/security/web_auth_n_add_key" to "settings/security/web_auth_n_keys",
        "wallet" to "Wallet",
        "wallet/open_wallet_in_portal" to "Wallet/open_wallet_in_portal"
    )

    override fun getUseAttachUploadPersistParams(): Boolean = originalConfiguration.useAttachUploadPersistParams

    override fun getUseMessageStyleNotification(): Boolean = originalConfiguration.useMessageStyleNotification

    override fun getUseNewAuthInfo(): Boolean = originalConfiguration.useNewAuthInfo

    override fun getUseNewEulaStrings(): Boolean = originalConfiguration.useNewEulaStrings

    override fun getUseNotOnlyTransactionCategoriesForSearch(): Boolean = originalConfiguration.useNotOnlyTransactionCategoriesForSearch

    override fun getUseSystemSplash(): Boolean = originalConfiguration.useSystemSplash

    override fun getUserThemeData(): Configuration.UserThemeData = originalConfiguration.userThemeData

    override fun getUsersLastSeenConfig() = originalConfiguration.usersLastSeenConfig

    override fun getVirgilioDomains(): MutableList<String?> = originalConfiguration.virgilioDomains

    override fun getVkBindInSettingsConfig(): Configuration.VkBindInSettingsConfig = originalConfiguration.vkBindInSettingsConfig

    override fun getVkConfig(): Configuration.VkConfig = originalConfiguration.vkConfig

    override fun getVkIdBindEmailPromoConfig(): Configuration.VKIDBindEmailPromoConfig = originalConfiguration.vkIdBindEmailPromoConfig

    override fun getVkpnsHostSdk(): Configuration.VkpnsHostSdk = originalConfiguration.vkpnsHostSdk

    override fun getWalletConfig(): Configuration.WalletConfig = originalConfiguration.walletConfig

    override fun getWebAuthNConfig(): Configuration.WebAuthNConfig = originalConfiguration.webAuthNConfig

    override fun getWebViewConfig(): Configuration.WebViewConfig = originalConfiguration.webViewConfig

    override fun getWelcomeLoginScreen(): Configuration.WelcomeLoginScreen = originalConfiguration.welcomeLoginScreen

    override fun getXmailMigrationEntryPointExp(): Configuration.XmailMigrationEntryPointExp = originalConfiguration.xmailMigrationEntryPointExp

    override fun getXmailPlateConfig(): Configuration.XmailPromoConfig = originalConfiguration.xmailPlateConfig

    override fun isAccountManagerAddingFallbackEnabled(): Boolean = originalConfiguration.isAccountManagerAddingFallbackEnabled

    override fun isAccountManagerEnabled(): Boolean = originalConfiguration.isAccountManagerEnabled

    override fun isAccountManagerFallbackEnabled(): Boolean = originalConfiguration.isAccountManagerFallbackEnabled

    override fun isAdBannerReloadEnabled(): Boolean = originalConfiguration.isAdBannerReloadEnabled

    override fun isAddContactFooterEnabled(): Boolean = originalConfiguration.isAddContactFooterEnabled

    override fun isAdsEnabled(): Boolean = originalConfiguration.isAdsEnabled

    override fun isAllowedRegistrationWithoutPhone(): Boolean = originalConfiguration.isAllowedRegistrationWithoutPhone

    override fun isAnalyticSendingAckAndOpenEnabled(): Boolean = originalConfiguration.isAnalyticSendingAckAndOpenEnabled

    override fun isAnrSendingInTracerEnabled(): Boolean = originalConfiguration.isAnrSendingInTracerEnabled

    override fun isAnyFolderMassOperationsEnabled(): Boolean = originalConfiguration.isAnyFolderMassOperationsEnabled

    override fun isAppCenterCrashesEnabled(): Boolean = originalConfiguration.isAppCenterCrashesEnabled

    override fun isAppCenterEnabled(): Boolean = originalConfiguration.isAppCenterEnabled

    override fun isAppCenterSendNativeCrashEnabled(): Boolean = originalConfiguration.isAppCenterSendNativeCrashEnabled

    override fun isAppMetricsTrackerAnrDetectEnabled() = originalConfiguration.isAppMetricsTrackerAnrDetectEnabled

    override fun isAppMetricsTrackerEnabled() = originalConfiguration.isAppMetricsTrackerEnabled

    override fun isArchiveActionEnabled(): Boolean = originalConfiguration.isArchiveActionEnabled

    override fun isAuthTypeChangePreferenceEnabled(): Boolean = originalConfiguration.isAuthTypeChangePreferenceEnabled

    override fun isAutoBlockQuoteEnabled(): Boolean = originalConfiguration.isAutoBlockQuoteEnabled

    override fun isAutodetectToTranslateLetterEnabled(): Boolean = originalConfiguration.isAutodetectToTranslateLetterEnabled

    override fun isBatchPrefetchMetaThreadsEnabled(): Boolean = originalConfiguration.isBatchPrefetchMetaThreadsEnabled

    override fun isBetaStateEnabled(): Boolean = originalConfiguration.isBetaStateEnabled

    override fun isCallsPromoInContactsEnabled(): Boolean = originalConfiguration.isCallsPromoInContactsEnabled

    override fun isCheckFacebookInstalled(): Boolean = originalConfiguration.isCheckFacebookInstalled

    override fun isChildRegistrationFixEnabled(): Boolean = originalConfiguration.isChildRegistrationFixEnabled

    override fun isCodeAuthEnabled(): Boolean = originalConfiguration.isCodeAuthEnabled

    override fun isCollectorsEnabled(): Boolean = originalConfiguration.isCollectorsEnabled

    override fun isCollectorsHintEnabled(): Boolean = originalConfiguration.isCollectorsHintEnabled

    override fun isCommonMailAdapterPreferred(): Boolean = originalConfiguration.isCommonMailAdapterPreferred

    override fun isCopyInAccountDrawerEnabled(): Boolean = originalConfiguration.isCopyInAccountDrawerEnabled

    override fun isCrashlyticsEnabled(): Boolean = originalConfiguration.isCrashlyticsEnabled

    override fun isDarkThemeActivityRecreateFixEnabled(): Boolean = originalConfiguration.isDarkThemeActivityRecreateFixEnabled

    override fun isDataAttributesExtractionEnabled(): Boolean = originalConfiguration.isDataAttributesExtractionEnabled

    override fun isDebugAnalyticsOfMigrationFromMpopEnabled(): Boolean = originalConfiguration.isDebugAnalyticsOfMigrationFromMpopEnabled

    override fun isDeeplinkSmartRepliesEnabled(): Boolean = originalConfiguration.isDeeplinkSmartRepliesEnabled

    override fun isDeleteMsgByPushEnabled(): Boolean = originalConfiguration.isDeleteMsgByPushEnabled

    override fun isDividersInMailsListEnabled(): Boolean = originalConfiguration.isDividersInMailsListEnabled

    override fun isEmailServicesLocaleIndependent(): Boolean = originalConfiguration.isEmailServicesLocaleIndependent

    override fun isEmailWhiteSpaceProhibitionEnabled(): Boolean = originalConfiguration.isEmailWhiteSpaceProhibitionEnabled

    override fun isEmojisNeedToRemove(): Boolean = originalConfiguration.isEmojisNeedToRemove

    override fun isEmojisSettingsEnabled(): Boolean = originalConfiguration.isEmojisSettingsEnabled

    override fun isEnableForceAuthByVKID() = originalConfiguration.isEnableForceAuthByVKID

    override fun isEnableReportLastExitReasonId(): Boolean = originalConfiguration.isEnableReportLastExitReasonId

    override fun isFeedbackInAccountDrawerEnabled(): Boolean = originalConfiguration.isFeedbackInAccountDrawerEnabled

    override fun isFirebasePerformanceAvailable() = originalConfiguration.isFirebasePerformanceAvailable

    override fun isFixVkAccountBreakRefreshTokenEnabled() = originalConfiguration.isFixVkAccountBreakRefreshTokenEnabled

    override fun isFoldingDevicesSupportEnabled() = originalConfiguration.isFoldingDevicesSupportEnabled

    override fun isFormatterHyphenEnabled() = originalConfiguration.isFormatterHyphenEnabled

    override fun isFormatterNbspDisabled() = originalConfiguration.isFormatterNbspDisabled

    override fun isGlideAsyncInitEnabled() = originalConfiguration.isGlideAsyncInitEnabled

    override fun isGoToActionButtonInMailsListEnabled(): Boolean = originalConfiguration.isGoToActionButtonInMailsListEnabled

    override fun isHelpInAccountDrawerEnabled(): Boolean = originalConfiguration.isHelpInAccountDrawerEnabled

    override fun isHideKeyboardOnLoginScreen(): Boolean = originalConfiguration.isHideKeyboardOnLoginScreen

    override fun isHmsMessageServicesEnabled(): Boolean = originalConfiguration.isHmsMessageServicesEnabled

    override fun isImapAuthAccessWorkaroundEnabled(): Boolean = originalConfiguration.isImapAuthAccessWorkaroundEnabled

    override fun isImapOnly(): Boolean = originalConfiguration.isImapOnly

    override fun isImapPushSubscriptionEnabled(): Boolean = originalConfiguration.isImapPushSubscriptionEnabled

    override fun isImapSkipMailruOauthSteps() = originalConfiguration.isImapSkipMailruOauthSteps

    override fun isInternetRuRegistrationEnabled(): Boolean = originalConfiguration.isInternetRuRegistrationEnabled

    override fun isInternetRuSecurityEnabled(): Boolean = originalConfiguration.isInternetRuSecurityEnabled

    override fun isLibverifyEnabled(): Boolean = originalConfiguration.isLibverifyEnabled

    override fun isLibverifyPushesPassEnabled(): Boolean = originalConfiguration.isLibverifyPushesPassEnabled

    /**
     * OR means the preference can only switch light mode on. When it is false or unset, the
     * wrapped value decides, and a wrapped true can never be turned off from here.
     */
    override fun isLightModeEnabled(): Boolean = prefs.getBoolean("light_mode_enabled_override", false)
            || originalConfiguration.isLightModeEnabled

    override fun isLogsInCrashReportEnabled(): Boolean = originalConfiguration.isLogsInCrashReportEnabled

    override fun isMailFromOtherBoxesEnabled(): Boolean = originalConfiguration.isMailFromOtherBoxesEnabled

    override fun isMailViewInlineImagesAsyncLoading(): Boolean = originalConfiguration.isMailViewInlineImagesAsyncLoading

    override fun isMailViewInlineImagesDirectDownload(): Boolean = originalConfiguration.isMailViewInlineImagesDirectDownload

    override fun isMailViewInlineImagesLazyLoading(): Boolean = originalConfiguration.isMailViewInlineImagesLazyLoading

    override fun isMailViewInlineImagesSequentialLoading(): Boolean = originalConfiguration.isMailViewInlineImagesSequentialLoading

    override fun isMailViewInlineImagesUseCache(): Boolean = originalConfiguration.isMailViewInlineImagesUseCache

    override fun isMailViewInlineImagesUsePrefetch(): Boolean = originalConfiguration.isMailViewInlineImagesUsePrefetch

    override fun isMailWebViewImagesDirectDownload(): Boolean = originalConfiguration.isMailWebViewImagesDirectDownload

    override fun isMailWebviewThemeFixEnabled(): Boolean = originalConfiguration.isMailWebviewThemeFixEnabled

    override fun isMapPlateEnabled(): Boolean = originalConfiguration.isMapPlateEnabled

    override fun isMetaThreadBoldDomainsEnabled() = originalConfiguration.isMetaThreadBoldDomainsEnabled

    override fun isMetaThreadDomainsSubjectEnabled() = originalConfiguration.isMetaThreadDomainsSubjectEnabled

    override fun isMetaThreadsActionsUndoEnabled() = originalConfiguration.isMetaThreadsActionsUndoEnabled

    override fun isMetaThreadsNewCounterEnabled() = originalConfiguration.isMetaThreadsNewCounterEnabled

    override fun isMigrateToPostParam11954Enabled(): Boolean = originalConfiguration.isMigrateToPostParam11954Enabled

    override fun isMigrateToPostParam11981Enabled(): Boolean = originalConfiguration.isMigrateToPostParam11981Enabled

    override fun isMigrateToPostParam12127Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12127Enabled

    override fun isMigrateToPostParam12130Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12130Enabled

    override fun isMigrateToPostParam12131Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12131Enabled

    override fun isMigrateToPostParam12132Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12132Enabled

    override fun isMigrateToPostParam12142Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12142Enabled

    override fun isMigrateToPostParam12143Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12143Enabled

    override fun isMigrateToPostParam12144Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12144Enabled

    override fun isMigrateToPostParam12146Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12146Enabled

    override fun isMigrateToPostParam12147Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12147Enabled

    override fun isMigrateToPostParam12148Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12148Enabled

    override fun isMigrateToPostParam12150Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12150Enabled

    override fun isMigrateToPostParam12152Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12152Enabled

    override fun isMigrateToPostParam12153Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12153Enabled

    override fun isMigrateToPostParam12154Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12154Enabled

    override fun isMigrateToPostParam12155Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12155Enabled

    override fun isMigrateToPostParam12156Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12156Enabled

    override fun isMigrateToPostParam12158Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12158Enabled

    override fun isMigrateToPostParam12159Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12159Enabled

    override fun isMigrateToPostParam12161Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12161Enabled

    override fun isMigrateToPostParam12162Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12162Enabled

    override fun isMigrateToPostParam12163Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12163Enabled

    override fun isMigrateToPostParam12165Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12165Enabled

    override fun isMigrateToPostParam12166Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12166Enabled

    override fun isMigrateToPostParam12167Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12167Enabled

    override fun isMigrateToPostParam12168Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12168Enabled

    override fun isMigrateToPostParam12169Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12169Enabled

    override fun isMigrateToPostParam12170Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12170Enabled

    override fun isMigrateToPostParam12171Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12171Enabled

    override fun isMigrateToPostParam12172Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12172Enabled

    override fun isMigrateToPostParam12176Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12176Enabled

    override fun isMigrateToPostParam12179Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12179Enabled

    override fun isMigrateToPostParam12181Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12181Enabled

    override fun isMigrateToPostParam12775Enabled(): Boolean = originalConfiguration.isMigrateToPostParam12775Enabled

    override fun isMigrationFromMpopToOauthEnabled(): Boolean = originalConfiguration.isMigrationFromMpopToOauthEnabled

    override fun isMiniMailEnabled(): Boolean = originalConfiguration.isMiniMailEnabled

    /**
     * The wrapped value is only the default. Once "money_send" has been stored, the preference
     * wins in both directions, unlike the light mode override above.
     */
    override fun isMoneyTransferEnabled(): Boolean = prefs.getBoolean(KEY_PREF_MONEY_SEND_ENABLED, originalConfiguration.isMoneyTransferEnabled)

    override fun isMovePushSupported(): Boolean = originalConfiguration.isMovePushSupported

    override fun isMsgBodyAdBlockEnabled(): Boolean = originalConfiguration.isMsgBodyAdBlockEnabled

    override fun isMultiAccountEnabled(): Boolean = originalConfiguration.isMultiAccountEnabled

    override fun isNewExternalAuthEnabled(): Boolean = originalConfiguration.isNewExternalAuthEnabled

    override fun isNewExternalAuthForceCollectorsEnabled(): Boolean = originalConfiguration.isNewExternalAuthForceCollectorsEnabled

    override fun isNewMetaThreadsSettingsEnabled() = originalConfiguration.isNewMetaThreadsSettingsEnabled

    override fun isNewNetworkRequestEnabled(): Boolean = originalConfiguration.isNewNetworkRequestEnabled

    override fun isNotificationFilterEnabled(): Boolean = originalConfiguration.isNotificationFilterEnabled

    override fun isNotificationPromoEnabled(): Boolean = originalConfiguration.isNotificationPromoEnabled

    override fun isNotificationRouterEnabled(): Boolean = originalConfiguration.isNotificationRouterEnabled

    override fun isOAuthEnabled(): Boolean = originalConfiguration.isOAuthEnabled

    override fun isOauthForcedEnabled(): Boolean = originalConfiguration.isOauthForcedEnabled

    override fun isOrderStatusConfigEnabled(): Boolean = originalConfiguration.isOrderStatusConfigEnabled

    override fun isPersonalDataProcessingDenialVisible(): Boolean = originalConfiguration.isPersonalDataProcessingDenialVisible

    override fun isPushActionIconAllowed(): Boolean = originalConfiguration.isPushActionIconAllowed

    override fun isPushMarkReadSingleAllowed(): Boolean = originalConfiguration.isPushMarkReadSingleAllowed

    override fun isRadarStatsEnabled(): Boolean = originalConfiguration.isRadarStatsEnabled

    override fun isRealSelectAllEnabled(): Boolean = originalConfiguration.isRealSelectAllEnabled

    override fun isRealSelectAllEnabledInTrash(): Boolean = originalConfiguration.isRealSelectAllEnabledInTrash

    override fun isRecaptchaEnabled(): Boolean = originalConfiguration.isRecaptchaEnabled

    override fun isReferenceTablePreferred(): Boolean = originalConfiguration.isReferenceTablePreferred

    override fun isRefreshNotificationsOnStartEnabled(): Boolean = originalConfiguration.isRefreshNotificationsOnStartEnabled

    override fun isRefreshTokenUpdateAllowed(): Boolean = originalConfiguration.isRefreshTokenUpdateAllowed

    override fun isRegServerValidationPasswordEnabled(): Boolean = originalConfiguration.isRegServerValidationPasswordEnabled

    override fun isRelevantFlagEnabled(): Boolean = originalConfiguration.isRelevantFlagEnabled

    override fun isReminderPushEnabled(): Boolean = originalConfiguration.isReminderPushEnabled

    override fun isReminderPushOnlyForInactiveUsers(): Boolean = originalConfiguration.isReminderPushOnlyForInactiveUsers

    override fun isRemoveAfterSpamEnabled(): Boolean = originalConfiguration.isRemoveAfterSpamEnabled

    override fun isRemoveAfterSpamGrantedByDefault(): Boolean = originalConfiguration.isRemoveAfterSpamGrantedByDefault

    override fun isRemoveAfterSpamNewslettersOnly(): Boolean = originalConfiguration.isRemoveAfterSpamNewslettersOnly

    override fun isRequestDurationAnalyticsEnabled(): Boolean = originalConfiguration.isRequestDurationAnalyticsEnabled

    override fun isRequestPinAppWidgetSupported(): Boolean = originalConfiguration.isRequestPinAppWidgetSupported

    override fun isResourcesOverridden(): Boolean = originalConfiguration.isResourcesOverridden

    override fun isRestorePasswordWebViewEnabled(): Boolean = originalConfiguration.isRestorePasswordWebViewEnabled

    override fun isSSLCertificatesInstallationEnabled(): Boolean = originalConfiguration.isSSLCertificatesInstallationEnabled

    override fun isSafetyFormatterEnabled(): Boolean = originalConfiguration.isSafetyFormatterEnabled

    override fun isSafetyVerificationEnabled(): Boolean = originalConfiguration.isSafetyVerificationEnabled

    override fun isSanitizeCookieEnabled() = originalConfiguration.isSanitizeCookieEnabled

    override fun isSanitizeHtmlContentEnabled() = originalConfiguration.isSanitizeHtmlContentEnabled

    override fun isSaveAnalyticOpenUrlInLocalDataBaseEnabled() = originalConfiguration.isSaveAnalyticOpenUrlInLocalDataBaseEnabled

    override fun isSearchByLabelsEnabled(): Boolean = originalConfiguration.isSearchByLabelsEnabled

    override fun isSearchMassOperationsEnabled(): Boolean = originalConfiguration.isSearchMassOperationsEnabled

    override fun isSelectFromOtherAppButtonEnabled(): Boolean = originalConfiguration.isSelectFromOtherAppButtonEnabled

    override fun isSmartLockEnabled(): Boolean = originalConfiguration.isSmartLockEnabled

    override fun isSmartReplyEnabled(): Boolean = originalConfiguration.isSmartReplyEnabled

    override fun isSubmitFormEnabled(): Boolean = originalConfiguration.isSubmitFormEnabled

    override fun isTranslateLetterEnabled(): Boolean = originalConfiguration.isTranslateLetterEnabled

    override fun isTwoStepCodeAuthEnabled(): Boolean = originalConfiguration.isTwoStepCodeAuthEnabled

    override fun isUnifiedAttachDownloadEnabled(): Boolean = originalConfiguration.isUnifiedAttachDownloadEnabled

    override fun isUnsubscribeEnabled(): Boolean = originalConfiguration.isUnsubscribeEnabled

    override fun isUriDecodeInAttachmentsEnabled() = originalConfiguration.isUriDecodeInAttachmentsEnabled

    override fun isUseExpeditedSettingsForForceSync(): Boolean = originalConfiguration.isUseExpeditedSettingsForForceSync

    override fun isUseSupervisorJobInWorkersEnabled(): Boolean = originalConfiguration.isUseSupervisorJobInWorkersEnabled

    override fun isUseSystemUserAgentHelpersUpdate(): Boolean = originalConfiguration.isUseSystemUserAgentHelpersUpdate

    override fun isUserDataRefreshEnabled(): Boolean = originalConfiguration.isUserDataRefreshEnabled

    override fun isUserRegisteredByVKIDPromoEnabled(): Boolean = originalConfiguration.isUserRegisteredByVKIDPromoEnabled

    override fun isUsingJsCalculatedHeight(): Boolean = originalConfiguration.isUsingJsCalculatedHeight

    override fun isWebViewMixedSourcesEnabled(): Boolean = originalConfiguration.isWebViewMixedSourcesEnabled

    override fun isWebviewHotfixEnabled(): Boolean = originalConfiguration.isWebviewHotfixEnabled

    override fun isWebviewWorkaroundEnabled(): Boolean = originalConfiguration.isWebviewWorkaroundEnabled

    /**
     * The label "mWrappedConfiguration" refers to originalConfiguration.
     */
    override fun toString(): String = "TestingOverrideConfigurationWrapper{mWrappedConfiguration=$originalConfiguration}"

}
