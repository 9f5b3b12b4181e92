/*
 * Wraps another Configuration and answers almost every property by reading the same property from
 * the wrapped object at the moment of access, so the wrapper adds no caching of its own. Seven
 * properties differ. Three read switches from the default shared preferences: mock stickers, light
 * mode and money transfer. One takes a period from the settings screen helper. Three always add or
 * replace data: assertions gain "test", trusted URLs gain a "FinePayments" pattern, and portal
 * paths come from a fixed table built here. Preferences are read on every access, so a changed
 * setting applies on the next read without rebuilding the wrapper, and wrapped collections are
 * copied rather than altered.
 */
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
 * Both the constructor arguments are used right away: the wrapped configuration is kept as a
 * public property, so callers holding this wrapper can still reach the unmodified values, and the
 * context is reduced to its application context. The class is open and its overrides are not
 * marked final, so under Kotlin rules a subclass may replace any of these getters, including the
 * ones that apply test overrides. Because this is a concrete class implementing Configuration,
 * every abstract member of that interface must have a body here, either a forward or an override.
 */
open class TestingOverrideConfigurationWrapper(val originalConfiguration: Configuration, context: Context) : Configuration {

    /**
     * Keeping the application context rather than the context passed in means the wrapper does not
     * hold a reference to a shorter-lived context such as an Activity. It is the only context used
     * afterwards, both for the preferences and for the settings helper that supplies the push
     * fetch period.
     */
    private val applicationContext = context.applicationContext

    /**
     * Preference keys in the default shared preferences. The first is public so other code can
     * refer to it through the class name; the other two are private and are read only by the
     * getters in this class.
     */
    companion object {
        const val KEY_PREF_FORCE_NEW_SEND_API = "force_new_send_api"
        /**
         * Read by useMockStickers with a default of false, so the wrapped stickers are used until
         * something stores true under this key.
         */
        private const val KEY_PREF_MOCK_STICKERS = "use_mock_stickers"
        /**
         * Read by isMoneyTransferEnabled, where the default passed to getBoolean is the wrapped
         * value, so an absent entry means "no override".
         */
        private const val KEY_PREF_MONEY_SEND_ENABLED = "money_send"
    }

    /**
     * Asks the preferences afresh on each call instead of remembering the answer, so the stickers
     * getter follows the switch immediately. A missing key yields false, which keeps the wrapped
     * stickers.
     */
    private fun useMockStickers(): Boolean {
        return prefs.getBoolean(KEY_PREF_MOCK_STICKERS, false)
    }

    /**
     * A getter without a backing field, so it can sit below the function that uses it without any
     * initialization-order concern; each access asks PreferenceManager for the default preferences
     * of the application context, which means values written elsewhere in the app are seen on the
     * next read.
     */
    private val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(applicationContext)

    /**
     * This is the first of the plain forwarding getters. Each one is a get() body rather than a
     * stored value, so the wrapped object is consulted every time and nothing is captured when the
     * wrapper is built; if the wrapped configuration's values change, the wrapper reports the new
     * values too. The property types are inferred from the wrapped configuration's members.
     */
    override val accountManagerAnalyticsConfig get() = originalConfiguration.accountManagerAnalyticsConfig

    override val accountManagerTypesForSignInSuggests get() = originalConfiguration.accountManagerTypesForSignInSuggests

    override val accountSettings get() = originalConfiguration.accountSettings

    override val accountsPopupConfig get() = originalConfiguration.accountsPopupConfig

    override val adConfig get() = originalConfiguration.adConfig

    override val adDomains get() = originalConfiguration.adDomains

    override val additionalAppSizeTrackingConfig get() = originalConfiguration.additionalAppSizeTrackingConfig

    override val addressBookConfig get() = originalConfiguration.addressBookConfig

    override val agreementUrl get() = originalConfiguration.agreementUrl

    override val allowedAdsManagement get() = originalConfiguration.allowedAdsManagement

    override val ampConfig get() = originalConfiguration.ampConfig

    override val androidOsSystemFeatureConfig get() = originalConfiguration.androidOsSystemFeatureConfig

    override val anyFolderMassOpConfigWithUnread get() = originalConfiguration.anyFolderMassOpConfigWithUnread

    override val anyFolderMassOpConfigWithoutUnread get() = originalConfiguration.anyFolderMassOpConfigWithoutUnread

    override val appMetricsTrackerAnrTimeout get() = originalConfiguration.appMetricsTrackerAnrTimeout

    override val appSettingsSyncIntervals get() = originalConfiguration.appSettingsSyncIntervals

    /**
     * Forwarded as is; this wrapper applies no test override to the update information.
     */
    override val appUpdateInfo get() = originalConfiguration.appUpdateInfo

    override val appWallSections get() = originalConfiguration.appWallSections

    override val appendingQueryParamsRules get() = originalConfiguration.appendingQueryParamsRules

    override val archiveLogsEnabled get() = originalConfiguration.archiveLogsEnabled

    /**
     * Forwarded unchanged; the bandwidth constants seen through the wrapper are exactly those of
     * the wrapped configuration.
     */
    override val bandwidthConstants get() = originalConfiguration.bandwidthConstants

    override val barActionsOrder get() = originalConfiguration.barActionsOrder

    override val behaviorName get() = originalConfiguration.behaviorName

    override val bigBundleSaveConfig get() = originalConfiguration.bigBundleSaveConfig

    override val calendarConfig get() = originalConfiguration.calendarConfig

    override val calendarNotificationConfig get() = originalConfiguration.calendarNotificationConfig

    override val calendarPlatesConfig get() = originalConfiguration.calendarPlatesConfig

    override val calendarTodoConfig get() = originalConfiguration.calendarTodoConfig

    override val calendarWebConfig get() = originalConfiguration.calendarWebConfig

    override val calendarWidgetConfig get() = originalConfiguration.calendarWidgetConfig

    override val callInRegistrationConfig get() = originalConfiguration.callInRegistrationConfig

    override val callUIRegistrationConfig get() = originalConfiguration.callUIRegistrationConfig

    override val callerIdentificationConfig get() = originalConfiguration.callerIdentificationConfig

    override val callsConfig get() = originalConfiguration.callsConfig

    override val categoriesForSearch get() = originalConfiguration.categoriesForSearch

    override val categoryChangeBehavior get() = originalConfiguration.categoryChangeBehavior

    override val categoryFeedbackConfig get() = originalConfiguration.categoryFeedbackConfig

    override val cleanMasterUrl get() = originalConfiguration.cleanMasterUrl

    override val clickerSettings get() = originalConfiguration.clickerSettings

    override val clipboardPlatesConfig get() = originalConfiguration.clipboardPlatesConfig

    override val cloudConfig get() = originalConfiguration.cloudConfig

    override val cloudQuotaConfig get() = originalConfiguration.cloudQuotaConfig

    override val codeAuthUrl get() = originalConfiguration.codeAuthUrl

    override val coloredTagsConfig get() = originalConfiguration.coloredTagsConfig

    /**
     * Returned straight from the wrapped object, so this value describes the wrapped configuration
     * and does not include any of the overrides this class applies, such as the mock stickers or
     * the extra trusted URL pattern.
     */
    override val configurations get() = originalConfiguration.configurations

    override val connectionSamplingPeriodSeconds get() = originalConfiguration.connectionSamplingPeriodSeconds

    override val contactCardConfig get() = originalConfiguration.contactCardConfig

    override val contactsExportConfig get() = originalConfiguration.contactsExportConfig

    override val contactsOrm get() = originalConfiguration.contactsOrm

    override val contactsRequestAgreementUsage get() = originalConfiguration.contactsRequestAgreementUsage

    override val copyrightYear get() = originalConfiguration.copyrightYear

    override val covidUrl get() = originalConfiguration.covidUrl

    override val createEventFromEmailConfig get() = originalConfiguration.createEventFromEmailConfig

    override val createNoteFromMail get() = originalConfiguration.createNoteFromMail

    override val csatConfig get() = originalConfiguration.csatConfig

    override val csatListConfig get() = originalConfiguration.csatListConfig

    override val csatTriggersListConfig get() = originalConfiguration.csatTriggersListConfig

    override val darkThemeConfig get() = originalConfiguration.darkThemeConfig

    override val deeplinkSmartReplies get() = originalConfiguration.deeplinkSmartReplies

    override val deleteAccountUrl get() = originalConfiguration.deleteAccountUrl

    override val distributors get() = originalConfiguration.distributors

    override val dkimMoreUrl get() = originalConfiguration.dkimMoreUrl

    override val dkimWarning get() = originalConfiguration.dkimWarning

    /**
     * Forwarded like the rest; the wrapper does not alter the dogfooding settings.
     */
    override val dogfoodingConfig get() = originalConfiguration.dogfoodingConfig

    override val domainsForSignInSuggests get() = originalConfiguration.domainsForSignInSuggests

    override val domainsWithoutImapCheckHotfix get() = originalConfiguration.domainsWithoutImapCheckHotfix

    /**
     * Forwarded without change; only string-keyed and sticker data receive special treatment in
     * this class, and drawables are not among them.
     */
    override val drawables get() = originalConfiguration.drawables

    override val drawerScrollAngle get() = originalConfiguration.drawerScrollAngle

    /**
     * The wrapped DTO is handed out unchanged, so code that reads raw data from it bypasses every
     * override made by this wrapper.
     */
    override val dtoConfiguration get() = originalConfiguration.dtoConfiguration

    /**
     * Forwarded as is; the dynamic strings are not affected by any preference switch here.
     */
    override val dynamicStrings get() = originalConfiguration.dynamicStrings

    override val editModeTutorial get() = originalConfiguration.editModeTutorial

    override val emailToMySelfSuggestionsConfig get() = originalConfiguration.emailToMySelfSuggestionsConfig

    override val emptyStateConfig get() = originalConfiguration.emptyStateConfig

    /**
     * Every read builds a new HashSet from the wrapped set and adds "test" to it. Changes a caller
     * makes to the returned set therefore last only for that one object, and the next read starts
     * again from the wrapped contents. For example, if the wrapped set holds "a", each read
     * returns a fresh set holding "a" and "test"; if the wrapped set already holds "test", the set
     * keeps a single copy.
     */
    override val enabledAssertions: MutableSet<String>
        get() {
        // Copy so the wrapped configuration's set is left untouched
        val original = HashSet(originalConfiguration.enabledAssertions)
        // apply returns the set itself rather than the Boolean result of add, which is discarded;
        // that result would be false when "test" was already present, and that case is harmless.
        return original.apply { add("test") }
    }

    override val enabledSounds get() = originalConfiguration.enabledSounds

    override val esiaConfig get() = originalConfiguration.esiaConfig

    /**
     * Same forwarding as the other getters, only written across two lines.
     */
    override val existingLoginSuppressedOauth get() =
        originalConfiguration.existingLoginSuppressedOauth

    override val fastReplyConfig get() = originalConfiguration.fastReplyConfig

    override val filteredEmailUrls get() = originalConfiguration.filteredEmailUrls

    override val fixEndlessAdapter get() = originalConfiguration.fixEndlessAdapter

    override val foldersDrawerConfig get() = originalConfiguration.foldersDrawerConfig

    override val fullscreenMenuItemPromos get() = originalConfiguration.fullscreenMenuItemPromos

    override val gamificationConfig get() = originalConfiguration.gamificationConfig

    override val gibddPlateCheckFinesUrl get() = originalConfiguration.gibddPlateCheckFinesUrl

    override val gibddPlateSkin get() = originalConfiguration.gibddPlateSkin

    override val glideCacheSizeKb get() = originalConfiguration.glideCacheSizeKb

    override val goToSpamDialogConfig get() = originalConfiguration.goToSpamDialogConfig

    override val googlePayPaymentPlatesConfig get() = originalConfiguration.googlePayPaymentPlatesConfig

    override val gptProjectConfig get() = originalConfiguration.gptProjectConfig

    override val hideLoginServicesConfig get() = originalConfiguration.hideLoginServicesConfig

    override val huaweiWebViewErrorConfig get() = originalConfiguration.huaweiWebViewErrorConfig

    override val inAppReviewConfig get() = originalConfiguration.inAppReviewConfig

    override val internalApiUrlsHandlers get() = originalConfiguration.internalApiUrlsHandlers

    /**
     * Forwarded unchanged, so the issue time reported through the wrapper is the wrapped
     * configuration's own, even though some values seen here differ from it.
     */
    override val issueTime get() = originalConfiguration.issueTime

    /**
     * The JSON form comes from the wrapped configuration alone, so it can disagree with what this
     * wrapper returns for stickers, assertions, trusted URLs, portal paths, the push period, light
     * mode and money transfer.
     */
    override val jsonRepresentation get() = originalConfiguration.jsonRepresentation

    override val kasperskyConfig get() = originalConfiguration.kasperskyConfig

    override val labelsForSearch get() = originalConfiguration.labelsForSearch

    override val leelooDesign get() = originalConfiguration.leelooDesign

    override val liberoDomains get() = originalConfiguration.liberoDomains

    override val licenseAgreementConfig get() = originalConfiguration.licenseAgreementConfig

    override val linksReplacementRules get() = originalConfiguration.linksReplacementRules

    /**
     * The settings helper is queried on every read, so changing the value in the settings screen
     * affects the next read without recreating the wrapper. Zero and negative numbers are the "not
     * set" signal described below.
     */
    override val localPushesFetchPeriodSeconds: Int
        get() {
        // A non-positive override from the settings means "use the wrapped value"
        val overriddenPeriod = BaseSettingsActivity.getLocalPushesFetchPeriod(applicationContext)
        // Worked cases: an override of 300 returns 300; an override of 0 or -1 returns whatever
        // the wrapped configuration reports. No upper bound is applied, so any positive number
        // from the settings is passed through as is.
        return if (overriddenPeriod <= 0) originalConfiguration.localPushesFetchPeriodSeconds else overriddenPeriod
    }

    override val locationPermissionDialog get() = originalConfiguration.locationPermissionDialog

    override val loginSuggestedDomains get() = originalConfiguration.loginSuggestedDomains

    override val mailAppDeepLinks get() = originalConfiguration.mailAppDeepLinks

    override val mailPostponeLoaderEnabled get() = originalConfiguration.mailPostponeLoaderEnabled

    override val mailViewInlineImagesDomains get() = originalConfiguration.mailViewInlineImagesDomains

    override val mailViewInlineImagesResizeConfig get() = originalConfiguration.mailViewInlineImagesResizeConfig

    override val mailViewInlineImagesToLoadImmediate get() = originalConfiguration.mailViewInlineImagesToLoadImmediate

    override val mailsListAttachPreviewsConfig get() = originalConfiguration.mailsListAttachPreviewsConfig

    override val mailsListPaymentPlatesConfig get() = originalConfiguration.mailsListPaymentPlatesConfig

    override val mailsListViewConfig get() = originalConfiguration.mailsListViewConfig

    override val mailsPin get() = originalConfiguration.mailsPin

    override val marusiaConfig get() = originalConfiguration.marusiaConfig

    override val maxNestingFoldersLevel get() = originalConfiguration.maxNestingFoldersLevel

    override val mediascope get() = originalConfiguration.mediascope

    override val menuFabConfig get() = originalConfiguration.menuFabConfig

    override val metaThreadMassOperationsConfig get() = originalConfiguration.metaThreadMassOperationsConfig

    override val metaThreadPromoConfig get() = originalConfiguration.metaThreadPromoConfig

    override val metaThreadsFolderId get() = originalConfiguration.metaThreadsFolderId

    override val metaThreadsStatus get() = originalConfiguration.metaThreadsStatus

    override val metathreadRefsFixEnabled get() = originalConfiguration.metathreadRefsFixEnabled

    override val migrateToInternalStorageConfig get() = originalConfiguration.migrateToInternalStorageConfig

    override val minSupportedSBrowserVersion get() = originalConfiguration.minSupportedSBrowserVersion

    override val monetaPlateMaxLines get() = originalConfiguration.monetaPlateMaxLines

    override val multiaccPromoConfig get() = originalConfiguration.multiaccPromoConfig

    override val myTrackerConfig get() = originalConfiguration.myTrackerConfig

    override val needRemoveSwitchToMpop get() = originalConfiguration.needRemoveSwitchToMpop

    override val needSendAnalytics get() = originalConfiguration.needSendAnalytics

    override val needSendPortalNetworkAnalytics get() = originalConfiguration.needSendPortalNetworkAnalytics

    override val needToRemoveSensitivePostParams get() = originalConfiguration.needToRemoveSensitivePostParams

    override val newActionsConfig get() = originalConfiguration.newActionsConfig

    override val newAuthSdkConfig get() = originalConfiguration.newAuthSdkConfig

    override val newAuthorizationSdkConfig get() = originalConfiguration.newAuthorizationSdkConfig

    override val newEmailPopupConfig get() = originalConfiguration.newEmailPopupConfig

    override val newLoginSuppressedOauth get() = originalConfiguration.newLoginSuppressedOauth

    override val newMailClipboardSuggestConfig get() = originalConfiguration.newMailClipboardSuggestConfig

    override val notesConfig get() = originalConfiguration.notesConfig

    override val notesWebConfig get() = originalConfiguration.notesWebConfig

    override val notificationPromoRule get() = originalConfiguration.notificationPromoRule

    override val notificationSettingsManufacturers get() = originalConfiguration.notificationSettingsManufacturers

    override val notificationSmartRepliesSettings get() = originalConfiguration.notificationSmartRepliesSettings

    override val npcPromoConfig get() = originalConfiguration.npcPromoConfig

    override val oAuthButtonAppearance get() = originalConfiguration.oAuthButtonAppearance

    override val okHttpPingInterval get() = originalConfiguration.okHttpPingInterval

    override val okTracerConfig get() = originalConfiguration.okTracerConfig

    /**
     * Forwarded as is, like omicronConfigVersion below; neither value is adjusted for the
     * overrides applied by this class.
     */
    override val omicronConfigHash get() = originalConfiguration.omicronConfigHash

    override val omicronConfigVersion get() = originalConfiguration.omicronConfigVersion

    override val omicronPromoList get() = originalConfiguration.omicronPromoList

    override val openInWebViewConfig get() = originalConfiguration.openInWebViewConfig

    override val outDatePeriod get() = originalConfiguration.outDatePeriod

    override val packagesToCheckInstalledApp get() = originalConfiguration.packagesToCheckInstalledApp

    override val parentalControlConfig get() = originalConfiguration.parentalControlConfig

    override val payFromLetterPlates get() = originalConfiguration.payFromLetterPlates

    override val payFromLetterPlatesInThread get() = originalConfiguration.payFromLetterPlatesInThread

    override val paymentCenterSettings get() = originalConfiguration.paymentCenterSettings

    override val permissionViewConfig get() = originalConfiguration.permissionViewConfig

    override val permittedCookies get() = originalConfiguration.permittedCookies

    override val phishingConfig get() = originalConfiguration.phishingConfig

    /**
     * Plates are forwarded unchanged; no preference in this class switches them.
     */
    override val plates get() = originalConfiguration.plates

    override val popularContactSectionConfig get() = originalConfiguration.popularContactSectionConfig

    override val portal get() = originalConfiguration.portal

    override val prefetchAttachmentsLimitSizeMb get() = originalConfiguration.prefetchAttachmentsLimitSizeMb

    override val prefetcherDelayConfig get() = originalConfiguration.prefetcherDelayConfig

    override val privacyPolicyPermissionEnabled get() = originalConfiguration.privacyPolicyPermissionEnabled

    override val promoFeaturesConfig get() = originalConfiguration.promoFeaturesConfig

    override val promoHighlightInfo get() = originalConfiguration.promoHighlightInfo

    override val providersInfo get() = originalConfiguration.providersInfo

    override val pulseConfig get() = originalConfiguration.pulseConfig

    override val pushCategoryMapper get() = originalConfiguration.pushCategoryMapper

    override val pushMeSdk get() = originalConfiguration.pushMeSdk

    override val pushPromoConfig get() = originalConfiguration.pushPromoConfig

    override val pushPromoV2Config get() = originalConfiguration.pushPromoV2Config

    override val pushTypes get() = originalConfiguration.pushTypes

    override val qrAuthConfig get() = originalConfiguration.qrAuthConfig

    override val qrLoginConfig get() = originalConfiguration.qrLoginConfig

    override val quickActionSwipeRightConfig get() = originalConfiguration.quickActionSwipeRightConfig

    override val quickActionsTutorial get() = originalConfiguration.quickActionsTutorial

    override val redesignPaymentPlatesConfig get() = originalConfiguration.redesignPaymentPlatesConfig

    override val regFlowConfig get() = originalConfiguration.regFlowConfig

    override val registrationExpsConfig get() = originalConfiguration.registrationExpsConfig

    override val releaseFetcherConfig get() = originalConfiguration.releaseFetcherConfig

    override val relocationAgreementConfigs get() = originalConfiguration.relocationAgreementConfigs

    override val reminderConfig get() = originalConfiguration.reminderConfig

    override val restoreAccessUrl get() = originalConfiguration.restoreAccessUrl

    /**
     * Forwarded unchanged; none of the restore or authorization settings is affected by a
     * preference switch here.
     */
    override val restoreAuthFlowConfig get() = originalConfiguration.restoreAuthFlowConfig

    override val retrofitUsages get() = originalConfiguration.retrofitUsages

    override val ruStoreRateAppUrl get() = originalConfiguration.ruStoreRateAppUrl

    override val ruStoreSdkConfig get() = originalConfiguration.ruStoreSdkConfig

    override val schedule get() = originalConfiguration.schedule

    override val searchConfig get() = originalConfiguration.searchConfig

    override val searchMassOpConfigWithUnread get() = originalConfiguration.searchMassOpConfigWithUnread

    override val searchMassOpConfigWithoutUnread get() = originalConfiguration.searchMassOpConfigWithoutUnread

    override val secureViewerConfig get() = originalConfiguration.secureViewerConfig

    override val securityCheckupConfig get() = originalConfiguration.securityCheckupConfig

    override val securitySettingsDomains get() = originalConfiguration.securitySettingsDomains

    override val securitySettingsUrl get() = originalConfiguration.securitySettingsUrl

    override val segment get() = originalConfiguration.segment

    /**
     * Forwarded without change, as are segment and shortSegments around it.
     */
    override val segments get() = originalConfiguration.segments

    override val sendHttpRequestAnalyticEventsFilter get() = originalConfiguration.sendHttpRequestAnalyticEventsFilter

    override val sendSegmentType get() = originalConfiguration.sendSegmentType

    override val senderKarmaSettings get() = originalConfiguration.senderKarmaSettings

    override val sendingEmailOutdatedPeriodInSeconds get() = originalConfiguration.sendingEmailOutdatedPeriodInSeconds

    override val serverQuotationThrashold get() = originalConfiguration.serverQuotationThrashold

    override val shareMailConfig get() = originalConfiguration.shareMailConfig

    override val shortSegments get() = originalConfiguration.shortSegments

    override val shouldRequestPhonePermissions get() = originalConfiguration.shouldRequestPhonePermissions

    override val shouldShowCalendarThumbnailInHtml get() = originalConfiguration.shouldShowCalendarThumbnailInHtml

    override val shouldShowCloudQuota get() = originalConfiguration.shouldShowCloudQuota

    override val shouldShowDefinitelySpam get() = originalConfiguration.shouldShowDefinitelySpam

    override val shouldShowQuotaWebPurchase get() = originalConfiguration.shouldShowQuotaWebPurchase

    override val shouldShowRemoveDialogFromMailView get() = originalConfiguration.shouldShowRemoveDialogFromMailView

    override val shouldShowSpamOrUnsubscribeDialog get() = originalConfiguration.shouldShowSpamOrUnsubscribeDialog

    override val shouldUseJsonLd get() = originalConfiguration.shouldUseJsonLd

    override val showQuotaRegions get() = originalConfiguration.showQuotaRegions

    override val shrinkConfig get() = originalConfiguration.shrinkConfig

    override val signOutSectionConfig get() = originalConfiguration.signOutSectionConfig

    override val skipWorkerConnectionCheck get() = originalConfiguration.skipWorkerConnectionCheck

    override val socialLoginConfig get() = originalConfiguration.socialLoginConfig

    override val spamFolderConfig get() = originalConfiguration.spamFolderConfig

    override val statementStatusesPlateConfig get() = originalConfiguration.statementStatusesPlateConfig

    /**
     * When the mock switch is on, the stickers come from the predefined packs run through a new
     * DTOStickersMapper, and the wrapped stickers are not read at all. Because both the mapper and
     * its output are created on each access, two reads return separate objects; callers that
     * compare by identity, or that expect the result to be cached, will see a new value every
     * time.
     */
    override val stickers get() = if (useMockStickers()) {
        // The predefined packs are mapped into the same form as configuration stickers, so callers
        // of stickers see no difference in type between the mock and the real source.
        DTOStickersMapper().mapEntity(PredefinedStickers.getPredefinedPacks())
    } else {
        // The default branch, taken when the preference is absent or false.
        originalConfiguration.stickers
    }

    override val stories get() = originalConfiguration.stories

    /**
     * Strings are forwarded unchanged, unlike the sticker data just above.
     */
    override val strings get() = originalConfiguration.strings

    override val subscriptionList get() = originalConfiguration.subscriptionList

    override val subscriptionsPromoSheetConfig get() = originalConfiguration.subscriptionsPromoSheetConfig

    override val summarize get() = originalConfiguration.summarize

    override val surveysDisabled get() = originalConfiguration.surveysDisabled

    override val swipeSort get() = originalConfiguration.swipeSort

    override val syncMessagesConnectionCheck get() = originalConfiguration.syncMessagesConnectionCheck

    override val taxiConfig get() = originalConfiguration.taxiConfig

    override val techStat get() = originalConfiguration.techStat

    override val themePickerUrl get() = originalConfiguration.themePickerUrl

    override val threadViewActionsMode get() = originalConfiguration.threadViewActionsMode

    override val timeSpentTrackerConfig get() = originalConfiguration.timeSpentTrackerConfig

    override val toMyselfMetaThreadConfig get() = originalConfiguration.toMyselfMetaThreadConfig

    override val totalCleanConfig get() = originalConfiguration.totalCleanConfig

    override val transactionCategoriesForSearch get() = originalConfiguration.transactionCategoriesForSearch

    override val trustedMailConfig get() = originalConfiguration.trustedMailConfig


    /**
     * Every read returns a new map: a mutable copy of the wrapped trusted URLs with one extra
     * entry. Callers may change the result without affecting the wrapped configuration or later
     * reads.
     */
    override val trustedUrls: MutableMap<String, Pattern>
        get() {
        // toMutableMap copies into a new map that keeps the wrapped map's iteration order; edits
        // to this copy never reach the wrapped configuration.
        val original: MutableMap<String, Pattern> = originalConfiguration.trustedUrls.toMutableMap()
        // The pattern is compiled again on each read, which costs a regex compilation per access.
        // In the pattern, the dots are escaped so they match only literal dots, and the .* part
        // accepts any text between the two host names.
        val finesPattern: Pattern = Pattern.compile("https://r\\.mail\\.ru/.*/gibdd\\.mail\\.ru")
        // Indexing by key replaces any entry the wrapped map already had under "FinePayments".
        // When no such entry exists, the new one goes after all copied entries in iteration order.
        original["FinePayments"] = finesPattern
        return original
    }

    /**
     * Forwarded as is; two-step authorization is not part of the test overrides.
     */
    override val twoStepAuth get() = originalConfiguration.twoStepAuth

    /**
     * Unlike almost every other property, this ignores the wrapped configuration completely and
     * builds a new HashMap from a fixed table on each read. Keys are lower-case paths. Several
     * values rename or re-case them: "settings/personal_data" becomes "settings/personaldata",
     * "settings/customize_tabs" becomes "settings/customizeTabs", and "settings/cleanmaster"
     * becomes "subscriptions". "calendar/new" and "calendar/create" both map to "Calendar/new". A
     * key missing from the table yields null from get. Adding a path means editing this table,
     * because nothing from the wrapped configuration is merged in.
     */
    override val universalToPortalPaths get() = hashMapOf(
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

    /**
     * From here through the rest of the non-flag members every getter forwards again; nothing
     * between this line and the boolean flag block is overridden.
     */
    override val useAttachUploadPersistParams get() = originalConfiguration.useAttachUploadPersistParams

    override val useMessageStyleNotification get() = originalConfiguration.useMessageStyleNotification

    override val useNewAuthInfo get() = originalConfiguration.useNewAuthInfo

    override val useNewEulaStrings get() = originalConfiguration.useNewEulaStrings

    override val useNotOnlyTransactionCategoriesForSearch get() = originalConfiguration.useNotOnlyTransactionCategoriesForSearch

    override val useSystemSplash get() = originalConfiguration.useSystemSplash

    /**
     * Forwarded unchanged; theme data is not altered for tests, so the dark theme and light mode
     * behaviour below are the only appearance values that can differ.
     */
    override val userThemeData get() = originalConfiguration.userThemeData

    override val usersLastSeenConfig get() = originalConfiguration.usersLastSeenConfig

    override val virgilioDomains get() = originalConfiguration.virgilioDomains

    override val vkBindInSettingsConfig get() = originalConfiguration.vkBindInSettingsConfig

    override val vkConfig get() = originalConfiguration.vkConfig

    override val vkIdBindEmailPromoConfig get() = originalConfiguration.vkIdBindEmailPromoConfig

    override val vkpnsHostSdk get() = originalConfiguration.vkpnsHostSdk

    /**
     * Wallet settings are forwarded; the "wallet" portal path above is fixed by this class
     * regardless of what the wrapped wallet configuration contains.
     */
    override val walletConfig get() = originalConfiguration.walletConfig

    override val webAuthNConfig get() = originalConfiguration.webAuthNConfig

    override val webViewConfig get() = originalConfiguration.webViewConfig

    override val welcomeLoginScreen get() = originalConfiguration.welcomeLoginScreen

    override val xmailMigrationEntryPointExp get() = originalConfiguration.xmailMigrationEntryPointExp

    override val xmailPlateConfig get() = originalConfiguration.xmailPlateConfig

    /**
     * The boolean flags start here. All of them forward to the wrapped configuration, except
     * isLightModeEnabled and isMoneyTransferEnabled, which consult preferences first.
     */
    override val isAccountManagerAddingFallbackEnabled get() = originalConfiguration.isAccountManagerAddingFallbackEnabled

    override val isAccountManagerEnabled get() = originalConfiguration.isAccountManagerEnabled

    override val isAccountManagerFallbackEnabled get() = originalConfiguration.isAccountManagerFallbackEnabled

    override val isAdBannerReloadEnabled get() = originalConfiguration.isAdBannerReloadEnabled

    override val isAddContactFooterEnabled get() = originalConfiguration.isAddContactFooterEnabled

    override val isAdsEnabled get() = originalConfiguration.isAdsEnabled

    override val isAllowedRegistrationWithoutPhone get() = originalConfiguration.isAllowedRegistrationWithoutPhone

    override val isAnalyticSendingAckAndOpenEnabled get() = originalConfiguration.isAnalyticSendingAckAndOpenEnabled

    override val isAnrSendingInTracerEnabled get() = originalConfiguration.isAnrSendingInTracerEnabled

    override val isAnyFolderMassOperationsEnabled get() = originalConfiguration.isAnyFolderMassOperationsEnabled

    override val isAppCenterCrashesEnabled get() = originalConfiguration.isAppCenterCrashesEnabled

    override val isAppCenterEnabled get() = originalConfiguration.isAppCenterEnabled

    override val isAppCenterSendNativeCrashEnabled get() = originalConfiguration.isAppCenterSendNativeCrashEnabled

    override val isAppMetricsTrackerAnrDetectEnabled get() = originalConfiguration.isAppMetricsTrackerAnrDetectEnabled

    override val isAppMetricsTrackerEnabled get() = originalConfiguration.isAppMetricsTrackerEnabled

    override val isArchiveActionEnabled get() = originalConfiguration.isArchiveActionEnabled

    override val isAuthTypeChangePreferenceEnabled get() = originalConfiguration.isAuthTypeChangePreferenceEnabled

    override val isAutoBlockQuoteEnabled get() = originalConfiguration.isAutoBlockQuoteEnabled

    override val isAutodetectToTranslateLetterEnabled get() = originalConfiguration.isAutodetectToTranslateLetterEnabled

    override val isBatchPrefetchMetaThreadsEnabled get() = originalConfiguration.isBatchPrefetchMetaThreadsEnabled

    /**
     * Forwarded unchanged; the wrapper adds no preference switch for the beta state.
     */
    override val isBetaStateEnabled get() = originalConfiguration.isBetaStateEnabled

    override val isCallsPromoInContactsEnabled get() = originalConfiguration.isCallsPromoInContactsEnabled

    override val isCheckFacebookInstalled get() = originalConfiguration.isCheckFacebookInstalled

    override val isChildRegistrationFixEnabled get() = originalConfiguration.isChildRegistrationFixEnabled

    override val isCodeAuthEnabled get() = originalConfiguration.isCodeAuthEnabled

    override val isCollectorsEnabled get() = originalConfiguration.isCollectorsEnabled

    override val isCollectorsHintEnabled get() = originalConfiguration.isCollectorsHintEnabled

    override val isCommonMailAdapterPreferred get() = originalConfiguration.isCommonMailAdapterPreferred

    override val isCopyInAccountDrawerEnabled get() = originalConfiguration.isCopyInAccountDrawerEnabled

    override val isCrashlyticsEnabled get() = originalConfiguration.isCrashlyticsEnabled

    override val isDarkThemeActivityRecreateFixEnabled get() = originalConfiguration.isDarkThemeActivityRecreateFixEnabled

    override val isDataAttributesExtractionEnabled get() = originalConfiguration.isDataAttributesExtractionEnabled

    override val isDebugAnalyticsOfMigrationFromMpopEnabled get() = originalConfiguration.isDebugAnalyticsOfMigrationFromMpopEnabled

    override val isDeeplinkSmartRepliesEnabled get() = originalConfiguration.isDeeplinkSmartRepliesEnabled

    override val isDeleteMsgByPushEnabled get() = originalConfiguration.isDeleteMsgByPushEnabled

    override val isDividersInMailsListEnabled get() = originalConfiguration.isDividersInMailsListEnabled

    override val isEmailServicesLocaleIndependent get() = originalConfiguration.isEmailServicesLocaleIndependent

    override val isEmailWhiteSpaceProhibitionEnabled get() = originalConfiguration.isEmailWhiteSpaceProhibitionEnabled

    override val isEmojisNeedToRemove get() = originalConfiguration.isEmojisNeedToRemove

    override val isEmojisSettingsEnabled get() = originalConfiguration.isEmojisSettingsEnabled

    override val isEnableForceAuthByVKID get() = originalConfiguration.isEnableForceAuthByVKID

    override val isEnableReportLastExitReasonId get() = originalConfiguration.isEnableReportLastExitReasonId

    override val isFeedbackInAccountDrawerEnabled get() = originalConfiguration.isFeedbackInAccountDrawerEnabled

    override val isFirebasePerformanceAvailable get() = originalConfiguration.isFirebasePerformanceAvailable

    override val isFixVkAccountBreakRefreshTokenEnabled get() = originalConfiguration.isFixVkAccountBreakRefreshTokenEnabled

    override val isFoldingDevicesSupportEnabled get() = originalConfiguration.isFoldingDevicesSupportEnabled

    override val isFormatterHyphenEnabled get() = originalConfiguration.isFormatterHyphenEnabled

    override val isFormatterNbspDisabled get() = originalConfiguration.isFormatterNbspDisabled

    override val isGlideAsyncInitEnabled get() = originalConfiguration.isGlideAsyncInitEnabled

    override val isGoToActionButtonInMailsListEnabled get() = originalConfiguration.isGoToActionButtonInMailsListEnabled

    override val isHelpInAccountDrawerEnabled get() = originalConfiguration.isHelpInAccountDrawerEnabled

    override val isHideKeyboardOnLoginScreen get() = originalConfiguration.isHideKeyboardOnLoginScreen

    override val isHmsMessageServicesEnabled get() = originalConfiguration.isHmsMessageServicesEnabled

    override val isImapAuthAccessWorkaroundEnabled get() = originalConfiguration.isImapAuthAccessWorkaroundEnabled

    override val isImapOnly get() = originalConfiguration.isImapOnly

    override val isImapPushSubscriptionEnabled get() = originalConfiguration.isImapPushSubscriptionEnabled

    override val isImapSkipMailruOauthSteps get() = originalConfiguration.isImapSkipMailruOauthSteps

    override val isInternetRuRegistrationEnabled get() = originalConfiguration.isInternetRuRegistrationEnabled

    override val isInternetRuSecurityEnabled get() = originalConfiguration.isInternetRuSecurityEnabled

    override val isLibverifyEnabled get() = originalConfiguration.isLibverifyEnabled

    override val isLibverifyPushesPassEnabled get() = originalConfiguration.isLibverifyPushesPassEnabled

    /**
     * The preference key is a literal rather than a companion constant, and it defaults to false.
     * Because of the logical or, the override can only switch light mode on. For example, with the
     * preference true the result is true and the wrapped flag is not read, because evaluation
     * stops at the first operand; with the preference false or absent the wrapped flag decides.
     * Storing false cannot turn off a wrapped true.
     */
    override val isLightModeEnabled get() = prefs.getBoolean("light_mode_enabled_override", false)
            || originalConfiguration.isLightModeEnabled

    override val isLogsInCrashReportEnabled get() = originalConfiguration.isLogsInCrashReportEnabled

    override val isMailFromOtherBoxesEnabled get() = originalConfiguration.isMailFromOtherBoxesEnabled

    override val isMailViewInlineImagesAsyncLoading get() = originalConfiguration.isMailViewInlineImagesAsyncLoading

    override val isMailViewInlineImagesDirectDownload get() = originalConfiguration.isMailViewInlineImagesDirectDownload

    override val isMailViewInlineImagesLazyLoading get() = originalConfiguration.isMailViewInlineImagesLazyLoading

    override val isMailViewInlineImagesSequentialLoading get() = originalConfiguration.isMailViewInlineImagesSequentialLoading

    override val isMailViewInlineImagesUseCache get() = originalConfiguration.isMailViewInlineImagesUseCache

    override val isMailViewInlineImagesUsePrefetch get() = originalConfiguration.isMailViewInlineImagesUsePrefetch

    override val isMailWebViewImagesDirectDownload get() = originalConfiguration.isMailWebViewImagesDirectDownload

    override val isMailWebviewThemeFixEnabled get() = originalConfiguration.isMailWebviewThemeFixEnabled

    override val isMapPlateEnabled get() = originalConfiguration.isMapPlateEnabled

    override val isMetaThreadBoldDomainsEnabled get() = originalConfiguration.isMetaThreadBoldDomainsEnabled

    override val isMetaThreadDomainsSubjectEnabled get() = originalConfiguration.isMetaThreadDomainsSubjectEnabled

    override val isMetaThreadsActionsUndoEnabled get() = originalConfiguration.isMetaThreadsActionsUndoEnabled

    override val isMetaThreadsNewCounterEnabled get() = originalConfiguration.isMetaThreadsNewCounterEnabled

    /**
     * This run of migration flags is forwarded one to one; each keeps the wrapped value, and none
     * can be changed through preferences here.
     */
    override val isMigrateToPostParam11954Enabled get() = originalConfiguration.isMigrateToPostParam11954Enabled

    override val isMigrateToPostParam11981Enabled get() = originalConfiguration.isMigrateToPostParam11981Enabled

    override val isMigrateToPostParam12127Enabled get() = originalConfiguration.isMigrateToPostParam12127Enabled

    override val isMigrateToPostParam12130Enabled get() = originalConfiguration.isMigrateToPostParam12130Enabled

    override val isMigrateToPostParam12131Enabled get() = originalConfiguration.isMigrateToPostParam12131Enabled

    override val isMigrateToPostParam12132Enabled get() = originalConfiguration.isMigrateToPostParam12132Enabled

    override val isMigrateToPostParam12142Enabled get() = originalConfiguration.isMigrateToPostParam12142Enabled

    override val isMigrateToPostParam12143Enabled get() = originalConfiguration.isMigrateToPostParam12143Enabled

    override val isMigrateToPostParam12144Enabled get() = originalConfiguration.isMigrateToPostParam12144Enabled

    override val isMigrateToPostParam12146Enabled get() = originalConfiguration.isMigrateToPostParam12146Enabled

    override val isMigrateToPostParam12147Enabled get() = originalConfiguration.isMigrateToPostParam12147Enabled

    override val isMigrateToPostParam12148Enabled get() = originalConfiguration.isMigrateToPostParam12148Enabled

    override val isMigrateToPostParam12150Enabled get() = originalConfiguration.isMigrateToPostParam12150Enabled

    override val isMigrateToPostParam12152Enabled get() = originalConfiguration.isMigrateToPostParam12152Enabled

    override val isMigrateToPostParam12153Enabled get() = originalConfiguration.isMigrateToPostParam12153Enabled

    override val isMigrateToPostParam12154Enabled get() = originalConfiguration.isMigrateToPostParam12154Enabled

    override val isMigrateToPostParam12155Enabled get() = originalConfiguration.isMigrateToPostParam12155Enabled

    override val isMigrateToPostParam12156Enabled get() = originalConfiguration.isMigrateToPostParam12156Enabled

    override val isMigrateToPostParam12158Enabled get() = originalConfiguration.isMigrateToPostParam12158Enabled

    override val isMigrateToPostParam12159Enabled get() = originalConfiguration.isMigrateToPostParam12159Enabled

    override val isMigrateToPostParam12161Enabled get() = originalConfiguration.isMigrateToPostParam12161Enabled

    override val isMigrateToPostParam12162Enabled get() = originalConfiguration.isMigrateToPostParam12162Enabled

    override val isMigrateToPostParam12163Enabled get() = originalConfiguration.isMigrateToPostParam12163Enabled

    override val isMigrateToPostParam12165Enabled get() = originalConfiguration.isMigrateToPostParam12165Enabled

    override val isMigrateToPostParam12166Enabled get() = originalConfiguration.isMigrateToPostParam12166Enabled

    override val isMigrateToPostParam12167Enabled get() = originalConfiguration.isMigrateToPostParam12167Enabled

    override val isMigrateToPostParam12168Enabled get() = originalConfiguration.isMigrateToPostParam12168Enabled

    override val isMigrateToPostParam12169Enabled get() = originalConfiguration.isMigrateToPostParam12169Enabled

    override val isMigrateToPostParam12170Enabled get() = originalConfiguration.isMigrateToPostParam12170Enabled

    override val isMigrateToPostParam12171Enabled get() = originalConfiguration.isMigrateToPostParam12171Enabled

    override val isMigrateToPostParam12172Enabled get() = originalConfiguration.isMigrateToPostParam12172Enabled

    override val isMigrateToPostParam12176Enabled get() = originalConfiguration.isMigrateToPostParam12176Enabled

    override val isMigrateToPostParam12179Enabled get() = originalConfiguration.isMigrateToPostParam12179Enabled

    override val isMigrateToPostParam12181Enabled get() = originalConfiguration.isMigrateToPostParam12181Enabled

    override val isMigrateToPostParam12775Enabled get() = originalConfiguration.isMigrateToPostParam12775Enabled

    override val isMigrationFromMpopToOauthEnabled get() = originalConfiguration.isMigrationFromMpopToOauthEnabled

    override val isMiniMailEnabled get() = originalConfiguration.isMiniMailEnabled

    /**
     * Unlike light mode, this override works in both directions: a stored true or false wins over
     * the wrapped value, and only a missing key falls back to it. For example, wrapped true with a
     * stored false gives false, and wrapped false with no stored entry gives false. The wrapped
     * getter is evaluated on every read, because it is the default argument, even when a stored
     * value is then returned.
     */
    override val isMoneyTransferEnabled get() = prefs.getBoolean(KEY_PREF_MONEY_SEND_ENABLED, originalConfiguration.isMoneyTransferEnabled)

    override val isMovePushSupported get() = originalConfiguration.isMovePushSupported

    override val isMsgBodyAdBlockEnabled get() = originalConfiguration.isMsgBodyAdBlockEnabled

    override val isMultiAccountEnabled get() = originalConfiguration.isMultiAccountEnabled

    override val isNewExternalAuthEnabled get() = originalConfiguration.isNewExternalAuthEnabled

    override val isNewExternalAuthForceCollectorsEnabled get() = originalConfiguration.isNewExternalAuthForceCollectorsEnabled

    override val isNewMetaThreadsSettingsEnabled get() = originalConfiguration.isNewMetaThreadsSettingsEnabled

    override val isNewNetworkRequestEnabled get() = originalConfiguration.isNewNetworkRequestEnabled

    override val isNotificationFilterEnabled get() = originalConfiguration.isNotificationFilterEnabled

    override val isNotificationPromoEnabled get() = originalConfiguration.isNotificationPromoEnabled

    override val isNotificationRouterEnabled get() = originalConfiguration.isNotificationRouterEnabled

    override val isOAuthEnabled get() = originalConfiguration.isOAuthEnabled

    override val isOauthForcedEnabled get() = originalConfiguration.isOauthForcedEnabled

    override val isOrderStatusConfigEnabled get() = originalConfiguration.isOrderStatusConfigEnabled

    override val isPersonalDataProcessingDenialVisible get() = originalConfiguration.isPersonalDataProcessingDenialVisible

    override val isPushActionIconAllowed get() = originalConfiguration.isPushActionIconAllowed

    override val isPushMarkReadSingleAllowed get() = originalConfiguration.isPushMarkReadSingleAllowed

    override val isRadarStatsEnabled get() = originalConfiguration.isRadarStatsEnabled

    override val isRealSelectAllEnabled get() = originalConfiguration.isRealSelectAllEnabled

    override val isRealSelectAllEnabledInTrash get() = originalConfiguration.isRealSelectAllEnabledInTrash

    override val isRecaptchaEnabled get() = originalConfiguration.isRecaptchaEnabled

    override val isReferenceTablePreferred get() = originalConfiguration.isReferenceTablePreferred

    override val isRefreshNotificationsOnStartEnabled get() = originalConfiguration.isRefreshNotificationsOnStartEnabled

    override val isRefreshTokenUpdateAllowed get() = originalConfiguration.isRefreshTokenUpdateAllowed

    override val isRegServerValidationPasswordEnabled get() = originalConfiguration.isRegServerValidationPasswordEnabled

    override val isRelevantFlagEnabled get() = originalConfiguration.isRelevantFlagEnabled

    override val isReminderPushEnabled get() = originalConfiguration.isReminderPushEnabled

    override val isReminderPushOnlyForInactiveUsers get() = originalConfiguration.isReminderPushOnlyForInactiveUsers

    override val isRemoveAfterSpamEnabled get() = originalConfiguration.isRemoveAfterSpamEnabled

    override val isRemoveAfterSpamGrantedByDefault get() = originalConfiguration.isRemoveAfterSpamGrantedByDefault

    override val isRemoveAfterSpamNewslettersOnly get() = originalConfiguration.isRemoveAfterSpamNewslettersOnly

    override val isRequestDurationAnalyticsEnabled get() = originalConfiguration.isRequestDurationAnalyticsEnabled

    override val isRequestPinAppWidgetSupported get() = originalConfiguration.isRequestPinAppWidgetSupported

    /**
     * Forwarded as is; the wrapped configuration answers this, and the answer does not take into
     * account the values this wrapper itself replaces.
     */
    override val isResourcesOverridden get() = originalConfiguration.isResourcesOverridden

    override val isRestorePasswordWebViewEnabled get() = originalConfiguration.isRestorePasswordWebViewEnabled

    override val isSSLCertificatesInstallationEnabled get() = originalConfiguration.isSSLCertificatesInstallationEnabled

    override val isSafetyFormatterEnabled get() = originalConfiguration.isSafetyFormatterEnabled

    override val isSafetyVerificationEnabled get() = originalConfiguration.isSafetyVerificationEnabled

    override val isSanitizeCookieEnabled get() = originalConfiguration.isSanitizeCookieEnabled

    override val isSanitizeHtmlContentEnabled get() = originalConfiguration.isSanitizeHtmlContentEnabled

    override val isSaveAnalyticOpenUrlInLocalDataBaseEnabled get() = originalConfiguration.isSaveAnalyticOpenUrlInLocalDataBaseEnabled

    override val isSearchByLabelsEnabled get() = originalConfiguration.isSearchByLabelsEnabled

    override val isSearchMassOperationsEnabled get() = originalConfiguration.isSearchMassOperationsEnabled

    override val isSelectFromOtherAppButtonEnabled get() = originalConfiguration.isSelectFromOtherAppButtonEnabled

    override val isSmartLockEnabled get() = originalConfiguration.isSmartLockEnabled

    override val isSmartReplyEnabled get() = originalConfiguration.isSmartReplyEnabled

    override val isSubmitFormEnabled get() = originalConfiguration.isSubmitFormEnabled

    override val isTranslateLetterEnabled get() = originalConfiguration.isTranslateLetterEnabled

    override val isTwoStepCodeAuthEnabled get() = originalConfiguration.isTwoStepCodeAuthEnabled

    override val isUnifiedAttachDownloadEnabled get() = originalConfiguration.isUnifiedAttachDownloadEnabled

    override val isUnsubscribeEnabled get() = originalConfiguration.isUnsubscribeEnabled

    override val isUriDecodeInAttachmentsEnabled get() = originalConfiguration.isUriDecodeInAttachmentsEnabled

    override val isUseExpeditedSettingsForForceSync get() = originalConfiguration.isUseExpeditedSettingsForForceSync

    override val isUseSupervisorJobInWorkersEnabled get() = originalConfiguration.isUseSupervisorJobInWorkersEnabled

    override val isUseSystemUserAgentHelpersUpdate get() = originalConfiguration.isUseSystemUserAgentHelpersUpdate

    override val isUserDataRefreshEnabled get() = originalConfiguration.isUserDataRefreshEnabled

    override val isUserRegisteredByVKIDPromoEnabled get() = originalConfiguration.isUserRegisteredByVKIDPromoEnabled

    override val isUsingJsCalculatedHeight get() = originalConfiguration.isUsingJsCalculatedHeight

    override val isWebViewMixedSourcesEnabled get() = originalConfiguration.isWebViewMixedSourcesEnabled

    override val isWebviewHotfixEnabled get() = originalConfiguration.isWebviewHotfixEnabled

    override val isWebviewWorkaroundEnabled get() = originalConfiguration.isWebviewWorkaroundEnabled

    /**
     * The text embeds the wrapped configuration's own toString, so logs show which configuration
     * is being wrapped. None of the overridden values appear in it.
     */
    override fun toString(): String = "TestingOverrideConfigurationWrapper{mWrappedConfiguration=$originalConfiguration}"

    /**
     * The annotation is applied to the override as well, so Kotlin reports a deprecation warning
     * wherever this property is read through the wrapper's type. The value is still simply
     * forwarded.
     */
    @Deprecated("use software checker")
    override val isMetaThreadParseEnabledFeature get() = originalConfiguration.isMetaThreadParseEnabledFeature

    /**
     * These last getters come after toString but follow the same forwarding rule as the rest,
     * reading the wrapped object on each access.
     */
    override val uniqueBatteryLevelConfig get() = originalConfiguration.uniqueBatteryLevelConfig

    override val uniqueOpenEmailsFrequencyConfig get() = originalConfiguration.uniqueOpenEmailsFrequencyConfig

    /**
     * Last member of the wrapper. A member added to Configuration without a default body needs a
     * matching forward or override in this class before it will compile.
     */
    override val uxConfig get() = originalConfiguration.uxConfig
}
