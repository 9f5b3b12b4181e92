/*
 * Serves the Configuration interface from one merged DTOConfiguration and the list of raw
 * configurations it was merged from. Three kinds of property sit side by side: lazy copies of
 * single DTO fields, mapped values whose mapper jobs share mapperScope and are recorded in
 * pendingMappers, and getters that call provider objects holding this configuration. Because the
 * mapped delegates are created while the object is being constructed, the scope and the job list
 * must be initialised before them. Callers that need every mapped value settled call
 * waitForMappersComplete first.
 */
package ru.pelraro.config

import android.util.Pair
import github.ankushsachdeva.emojicon.StickersGroup
import java.util.Collections
import java.util.regex.Pattern
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import ru.pelraro.appupdate.AppUpdateConfig
import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.config.Configuration.*
import ru.pelraro.config.dto.*
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.dogfooding.DogfoodingConfig
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mediascope.MediascopeConfiguration
import ru.pelraro.mytracker.MyTrackerConfig
import ru.pelraro.releasefetcher.ReleaseFetcherConfig
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.connection_class.BandwidthConstants
import ru.pelraro.utils.TimeProvider

/**
 * The configuration the app runs on, read from a merged [DTOConfiguration]. Plain values are read
 * lazily; values built by the DTO mappers start mapping in the background as soon as the
 * configuration is created, and [waitForMappersComplete] blocks until all of them are done.
 */
class MailAppConfiguration(
    private val configuration: DTOConfiguration,
    private val allConfigurations: List<Pair<ConfigurationType, DTORawConfiguration>>,
    override val issueTime: Long,
    private val storageProvider: StorageProvider,
    private val timeProvider: TimeProvider,
    private val analyticsSender: AnalyticsSender,
    private val rustoreInfoProvider: RustoreInfoProvider,
) : Configuration {

    /**
     * Kotlin runs property initialisers from top to bottom, and every by-mapped property below
     * builds its delegate from this scope and pendingMappers during construction; moved below the
     * first mapped property, both would still be null there and construction would fail.
     * SupervisorJob keeps one failing mapper from cancelling the scope and with it all other
     * mapper jobs; jobs started here run on the shared Dispatchers.Default pool.
     */
    private val mapperScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Jobs enter through the callback in mapped and are read by waitForMappersComplete, possibly
     * on another thread, hence the synchronized wrapper. This class only ever adds to the list and
     * never removes, so it keeps one Deferred for each job the delegates reported.
     */
    private val pendingMappers = java.util.Collections.synchronizedList(mutableListOf<Deferred<*>>())

    /**
     * A getter, not a stored copy: each read goes back to configuration.config, and every lazy and
     * mapped initialiser reads through it, background mapper jobs included. Being internal, it is
     * visible to other classes of the module but not outside it.
     */
    internal val config: DTOConfiguration.Config get() = configuration.config

    // Values that depend on stored state or the time of reading are mapped again on every read.
    private val appWallSectionsProvider = AppWallSectionsProvider(storageProvider, this)
    /**
     * These four providers take the analytics sender; the others take storage, the time provider
     * or the store info provider. Every provider is handed this while the constructor is still
     * running, before the lazy and mapped properties further down exist, so nothing in a
     * provider's own construction may read those properties; the getters below call a provider
     * only when their property is read and keep no copy of its result.
     */
    private val calendarConfigProvider = CalendarConfigProvider(analyticsSender, this)
    private val calendarTodoConfigProvider = CalendarTodoConfigProvider(analyticsSender, this)
    private val notesConfigProvider = NotesConfigProvider(analyticsSender, this)
    private val notificationPromoRuleProvider = NotificationPromoRuleProvider(storageProvider, this)
    private val platesProvider = PlatesProvider(storageProvider, timeProvider, this)
    private val ruStoreSdkConfigProvider = RuStoreSdkConfigProvider(rustoreInfoProvider, this)
    private val walletConfigProvider = WalletConfigProvider(analyticsSender, this)

    /**
     * Each use creates its own delegate: asyncProperty receives the shared scope, the initializer
     * that builds the value and a callback through which it hands over the Deferred of the job it
     * starts, and the callback stores that job so waitForMappersComplete can find it.
     */
    private fun <V> mapped(initializer: () -> V): ReadOnlyProperty<MailAppConfiguration, V> =
        asyncProperty(mapperScope, initializer) { pendingMappers.add(it) }

    /**
     * Blocks until every mapper started for this configuration has finished (or failed; a failed
     * mapper runs again on first read).
     */
    fun waitForMappersComplete() {
        // Iterating a synchronizedList needs its lock held, so the snapshot is taken inside
        // synchronized(pendingMappers). Joining the copy rather than the live list keeps the lock
        // free while waiting, so callbacks adding jobs are not blocked; a job added after the copy
        // is not waited for by this call.
        val pending = synchronized(pendingMappers) { pendingMappers.toList() }
        // runBlocking holds the calling thread until every copied job has ended; on the main
        // thread that stalls the UI for as long as the slowest mapper. join returns when a job
        // completes, fails or is cancelled and does not rethrow its exception, so a failing mapper
        // does not make this method throw. The jobs already run side by side, so joining them one
        // after another costs about the time of the slowest, not the sum.
        runBlocking { pending.forEach { it.join() } }
    }

    /**
     * Kotlin's default lazy is synchronized: the first reader on any thread computes the value and
     * later reads return the stored one. If the initializer throws, nothing is stored and the next
     * read runs it again. The same holds for every other lazy property here; none of them does any
     * work before its first read.
     */
    override val needSendAnalytics: Boolean by lazy { config.isNeedSendAnalytics }
    override val needSendPortalNetworkAnalytics: Boolean by lazy { config.isNeedSendPortalNetworkAnalytics }
    /**
     * Some mappers, this one included, receive the whole config and pick their fields themselves,
     * while others, as on the next mapped lines, receive one sub-block. When a DTO field is
     * renamed, the mappers given the whole config have to be searched as well as the lines here.
     */
    override val sendSegmentType: SendSegmentType by mapped { DTOSendSegmentTypeMapper().mapEntity(config) }
    /**
     * Taken as the DTO gives it: no filtering, deduplication or validation of the domains happens
     * here, and the same goes for the other list-valued lazy fields.
     */
    override val adDomains: List<String> by lazy { config.adDomains }
    override val adConfig: AdConfig by mapped { DTOAdConfigMapper().mapEntity(config.adConfig) }
    override val migrateToInternalStorageConfig: MigrateToInternalStorageConfig by mapped { DTOMigrateToInternalStorage().mapEntity(config.migrateToInternalStorage) }
    override val promoFeaturesConfig: List<PromoFeatureConfig> by mapped { DTOPromoFeaturesMapper().mapEntity(config.promoFeatures) }
    override val metathreadRefsFixEnabled: Boolean by lazy { config.isMetathreadRefsFixEnabled }
    /**
     * toInt drops the fractional part of a floating DTO value, so 30.9 reads as 30, and wraps a
     * Long above Int.MAX_VALUE; the other toInt and toLong reads convert the same way.
     */
    override val drawerScrollAngle: Int by lazy { config.drawerScrollAngle.toInt() }
    override val bandwidthConstants: BandwidthConstants by mapped { DTOBandwidthMapper().mapEntity(config) }
    override val connectionSamplingPeriodSeconds: Int by lazy { config.connectionSamplingPeriodSeconds.toInt() }
    override val additionalAppSizeTrackingConfig: AdditionalAppSizeTrackingConfig by mapped { DTOAdditionalAppSizeTracking().mapEntity(config.additionalAppSizeTracking) }
    override val bigBundleSaveConfig: BigBundleSaveConfig by mapped { DTOBigBundleConfigMapper().mapEntity(config.bigBundleSaveConfig) }
    override val notesConfig: NotesConfig get() = notesConfigProvider()
    override val notesWebConfig: String? by lazy { config.notesWeb }
    override val calendarConfig: CalendarConfig get() = calendarConfigProvider()
    override val calendarWidgetConfig: CalendarWidgetConfig by mapped { DTOCalendarWidgetConfigMapper().mapEntity(config) }
    override val calendarNotificationConfig: CalendarNotificationConfig by mapped { DTOCalendarNotificationConfigMapper().mapEntity(config.calendarNotificationConfig) }
    override val calendarPlatesConfig: CalendarPlatesConfig by mapped { DTOCalendarPlatesConfigMapper().mapEntity(config.calendarPlatesConfig) }
    override val clipboardPlatesConfig: ClipboardPlatesConfig by mapped { DTOClipboardPlateConfigMapper().mapEntity(config.clipboardPlates) }
    override val phishingConfig: PhishingConfig by mapped { DTOPhishingConfigMapper().mapEntity(config) }
    override val labelsForSearch: List<MailItemTransactionCategory> by mapped { DTOCategoriesMapper().mapEntity(config.labelsForSearch) }
    override val kasperskyConfig: KasperskyConfig by mapped { DTOKasperskyConfigMapper().mapEntity(config.kasperskyConfig) }
    override val searchConfig: SearchConfig by mapped { DTOSearchConfigMapper().mapEntity(config.search) }
    /**
     * Built inline instead of through a mapper, so it is computed on the reading thread at first
     * read and is not among the jobs waitForMappersComplete waits for. Names change on the way:
     * url becomes releaseInfoUrl and isWithActual becomes withActual.
     */
    override val releaseFetcherConfig: ReleaseFetcherConfig by lazy {
        val from = config.releaseFetcher
        ReleaseFetcherConfig(
            isEnabled = from.isEnabled,
            releaseInfoUrl = from.url,
            updateDelay = from.updateDelay,
            withActual = from.isWithActual,
        )
    }
    /**
     * CallsConfig defaults isEnabled to false, so the built config reports calls disabled unless
     * DTOCallsConfigMapper passes that argument; its domains and values both return
     * p2pOutgoingDomains, so the two always agree.
     */
    override val callsConfig: CallsConfig by mapped { DTOCallsConfigMapper().mapEntity(config.calls) }
    override val darkThemeConfig: DarkThemeConfig by mapped { DTODarkThemeConfigMapper().mapEntity(config.darkTheme) }
    override val callUIRegistrationConfig: CallUIRegistrationConfig by mapped { DTOCallUIRegistrationSettingsMapper().mapEntity(config.calluiRegistrationSettings) }
    override val callInRegistrationConfig: CallInRegistrationConfig by mapped { DTOCallInRegistrationSettingsMapper().mapEntity(config.callinRegistrationSettings) }
    override val addressBookConfig: AddressBookConfig by mapped { DTOAddressBookConfigMapper().mapEntity(config.addressBook) }
    override val glideCacheSizeKb: Int by lazy { config.glideCacheSizeKb.toInt() }
    override val clickerSettings: ClickerSettings by mapped { DTOClickerMapper().mapEntity(config.clickerConfig) }
    /**
     * Inline like releaseFetcherConfig: message, openText and closeText become dogfoodingText,
     * okButtonText and skipButtonText, and the two flags move to names without the is prefix.
     */
    override val dogfoodingConfig: DogfoodingConfig by lazy {
        val from = config.dogfooding
        DogfoodingConfig(
            isEnabled = from.isDogfoodingEnabled,
            dogfoodingText = from.message,
            okButtonText = from.openText,
            skipButtonText = from.closeText,
            dogfoodingForce = from.isDogfoodingForce,
            dogfoodingUrl = from.dogfoodingUrl,
        )
    }
    override val inAppReviewConfig: InAppReviewConfig by mapped { DTOInAppConfigMapper().mapEntity(config.inAppReview) }
    override val leelooDesign: LeelooDesign by mapped { DTOLeelooDesignMapper().mapEntity(config.leelooDesign) }
    override val openInWebViewConfig: OpenInWebViewConfig by mapped { DTOOpenInWebViewConfigMapper().mapEntity(config.openInWebview) }
    override val mailViewInlineImagesToLoadImmediate: Int by lazy { config.mailViewInlineImagesToLoadImmediate.toInt() }
    override val mailViewInlineImagesResizeConfig: MailViewInlineImagesResizeConfig by mapped { DTOMailViewInlineImagesResizeConfigMapper().mapEntity(config.mailViewInlineImagesResizeConfig) }
    override val mailViewInlineImagesDomains: List<String> by lazy { config.mailViewInlineImagesDomains }
    /**
     * toSet drops duplicates, so a DTO list of a, b, a gives the set {a, b}, and membership checks
     * need no scan of a list.
     */
    override val enabledAssertions: Set<String> by lazy { config.enabledAssertions.toSet() }
    override val emptyStateConfig: EmptyStateConfig by mapped { DTOEmptyStateConfigMapper().mapEntity(config.emptyState) }
    override val plates: Collection<Plate> get() = platesProvider()
    /**
     * The DTO list may hold nulls and non-string items: mapNotNull drops each null and turns every
     * other item into its toString, so 3, null and "chime" reach the mapper as "3" and "chime".
     */
    override val enabledSounds: Collection<SoundKey> by mapped { DTOSoundsMapper().mapEntity(config.enabledSounds.mapNotNull { it?.toString() }) }
    override val accountManagerAnalyticsConfig: Collection<AccountManagerAnalytics> by mapped { DTOAccountManagerAnalyticsMapper().mapEntity(config) }
    override val dynamicStrings: StringsMemcache by mapped { DTODynamicStringsMapper().mapEntity(config.dynamicStrings) }
    override val threadViewActionsMode: ThreadViewActionMode by mapped { DTOThreadViewActionModeMapper().mapEntity(config.threadViewActionsMode) }
    /**
     * filterIsInstance keeps only elements that are MailAppDeepLink and drops the rest without any
     * report; two such links plus one item of another type give the mapper two links. stickers and
     * linksReplacementRules filter their lists the same way.
     */
    override val mailAppDeepLinks: List<MailAppDeepLink> by mapped { DTOMailAppDeepLinkMapper().mapEntity(config.mailAppDeepLinks.filterIsInstance<DTOConfiguration.Config.MailAppDeepLink>()) }
    override val cloudConfig: CloudConfig by mapped { DTOCloudMapper().mapEntity(config) }
    override val allowedAdsManagement: AdsManagement by mapped { DTOAdsManagementMapper().mapEntity(config) }
    override val okHttpPingInterval: Long by lazy { config.okHttpPingInterval.toLong() }
    override val contactsOrm: ContactsOrm by mapped { DTOContactsOrmMapper().mapEntity(config.contactsOrm) }
    override val newEmailPopupConfig: NewEmailPopupConfig by mapped { DTONewEmailPopupMapper().mapEntity(config) }
    override val pushPromoConfig: PushPromoConfig by mapped { DTOPushPromoMapper().mapEntity(config.pushPromoConfig) }
    override val pushPromoV2Config: PushPromoV2Config by mapped { DTOPushPromoV2Mapper().mapEntity(config.pushPromoV2Config) }
    override val subscriptionsPromoSheetConfig: SubscriptionsPromoConfig by mapped { DTOSubscriptionsPromoConfigMapper().mapEntity(config.subscriptionsPromoConfig) }
    override val prefetcherDelayConfig: PrefetcherDelayConfig by mapped { DTOPrefetcherDelayMapper().mapEntity(config) }
    override val prefetchAttachmentsLimitSizeMb: Int by lazy { config.prefetchAttachmentsLimitSizeMb.toInt() }
    override val newActionsConfig: NewActionsConfig by mapped { DTONewActionsMapper().mapEntity(config) }
    override val mailsListViewConfig: MailsListViewConfig by mapped { DTOMailsListViewMapper().mapEntity(config.mailsListView) }
    override val payFromLetterPlates: List<PayFromLetterPlate> by mapped { DTOPayFromLetterPlateMapper().mapEntity(config.payFromLetterPlates) }
    override val payFromLetterPlatesInThread: List<PayFromLetterPlate> by mapped { DTOPayFromLetterPlateMapper().mapEntity(config.payFromLetterPlatesInThread) }
    override val mailsListPaymentPlatesConfig: MailsListPaymentPlatesConfig by mapped { DTOMailsListPaymentPlatesMapper().mapEntity(config.mailsListPaymentPlates) }
    override val statementStatusesPlateConfig: StatementStatusesPlateConfig by mapped { DTOStatementStatusesPlateConfigMapper().mapEntity(config.statementStatusesPlateConfig) }
    override val mailsListAttachPreviewsConfig: MailsListAttachPreviewsConfig by mapped { DTOMailsListAttachPreviewsMapper().mapEntity(config) }
    override val csatConfig: CsatConfig by mapped { DTOCsatMapper().mapEntity(config.currentSurvey) }
    override val csatListConfig: CsatListConfig by mapped { DTOCsatListMapper().mapEntity(config.surveys) }
    override val createEventFromEmailConfig: CreateEventFromEmailConfig by mapped { DTOCreateEventFromEmailConfigMapper().mapEntity(config.createEventFromEmailConfig) }
    override val createNoteFromMail: CreateNoteFromMail by mapped { DTOCreateNoteFromMailMapper().mapEntity(config.createNoteFromMail) }
    /**
     * Kept as the DTO's string; no version parsing or comparison happens here.
     */
    override val minSupportedSBrowserVersion: String by lazy { config.minSupportedSbrowserVersion }
    override val notificationSmartRepliesSettings: NotificationSmartReplies by mapped { DTONotificationSmartReplyMapper().mapEntity(config.notificationSmartReplies) }
    override val deeplinkSmartReplies: List<DeeplinkSmartReply> by mapped { DTODeeplinkSmartReplyMapper().mapEntity(config.deeplinkSmartReplies) }
    override val multiaccPromoConfig: MultiAccPromoConfig by mapped { DTOMultiAccPromoConfigMapper().mapEntity(config.multiaccPromo) }
    override val signOutSectionConfig: SignOutSectionConfig by mapped { DTOAddAccountPopUpMapper().mapEntity(config.signOutSection) }
    override val accountsPopupConfig: AccountPopupConfig by mapped { DTOAccountPopupMapper().mapEntity(config) }
    override val fastReplyConfig: FastReplyConfig by mapped { DTOFastReplyMapper().mapEntity(config.fastReply) }
    override val restoreAuthFlowConfig: RestoreAuthFlowConfig by mapped { DTORestoreAuthFlowConfigMapper().mapEntity(config.restoreAuthFlowConfig) }
    override val outDatePeriod: Long by lazy { config.outDatePeriod.toLong() }
    override val mailsPin: MailsPin by mapped { DTOMailsPinConfigMapper().mapEntity(config.mailsPin) }
    override val parentalControlConfig: ParentalControlConfig by mapped { DTOParentalControlConfigMapper().mapEntity(config.parentalControl) }
    override val newMailClipboardSuggestConfig: NewMailClipboardConfig by mapped { DTONewMailClipboardMapper().mapEntity(config.suggestsFromClipboard) }
    override val googlePayPaymentPlatesConfig: GooglePayPaymentPlatesConfig by mapped { DTOGooglePayPaymentPlatesMapper().mapEntity(config) }
    override val contactsExportConfig: ContactsExportConfig by mapped { DTOContactsExportConfigMapper().mapEntity(config) }
    override val cloudQuotaConfig: CloudQuotaConfig by mapped { DTOCloudQuotaMapper().mapEntity(config.cloudQuota) }
    override val monetaPlateMaxLines: Int by lazy { config.monetaPlateMaxLines.toInt() }
    override val swipeSort: SwipeSort by mapped { DTOSwipeSortMapper().mapEntity(config.swipeSort) }
    override val contactCardConfig: ContactCardConfig by mapped { DTOContactCardConfigMapper().mapEntity(config.contactCard) }
    override val emailToMySelfSuggestionsConfig: EmailToMyselfSuggestionsConfig by mapped { DTOEmailToMyselfSuggestionMapper().mapEntity(config) }
    override val categoryFeedbackConfig: CategoryFeedbackConfig by mapped { DTOCategoryFeedbackMapper().mapEntity(config.categoryFeedbackConfig) }
    override val socialLoginConfig: SocialLoginConfig by mapped { DTOSocialLoginMapper().mapEntity(config) }
    override val coloredTagsConfig: ColoredTagsConfig by mapped { DTOColoredTagsConfigMapper().mapEntity(config.coloredTagsConfig) }
    /**
     * Each value is compiled with Pattern.compile under the same key as in the DTO map, so {"x":
     * "a.*b"} gives x mapped to that pattern. One malformed pattern throws PatternSyntaxException
     * from the first read of the whole map, and since lazy stores nothing on failure every later
     * read throws again; trustedUrls is built the same way.
     */
    override val filteredEmailUrls: Map<String, Pattern> by lazy { config.filteredEmailUrls.mapValues { Pattern.compile(it.value) } }
    override val appSettingsSyncIntervals: AppSettingsSyncIntervals by mapped { DTOAppSyncSettingsMapper().mapEntity(config.appSyncConfig) }
    override val foldersDrawerConfig: FoldersDrawerConfig by mapped { DTOFoldersDrawerConfigMapper().mapEntity(config.foldersDrawerConfig) }
    override val marusiaConfig: MarusiaConfig by mapped { DTOMarusiaConfigMapper().mapEntity(config.marusia) }
    override val esiaConfig: EsiaConfig by mapped { DTOEsiaConfigMapper().mapEntity(config.esiaConfig) }
    override val gamificationConfig: GamificationConfig by mapped { DTOGamificationMapper().mapEntity(config.gamification) }
    override val restoreAccessUrl: String by lazy { config.restoreAccessUrl }
    override val copyrightYear: Int by lazy { config.copyrightYear.toInt() }
    override val shrinkConfig: ShrinkConfig by mapped { DTOShrinkConfigMapper().mapEntity(config) }
    override val deleteAccountUrl: String by lazy { config.deleteAccountUrl }
    /**
     * A top-level DTO list, separate from domainsForSignInSuggests, which comes from
     * authFlow.accountManager.
     */
    override val loginSuggestedDomains: List<String> by lazy { config.loginSuggestedDomains }
    override val cleanMasterUrl: String by lazy { config.cleanmasterUrl }
    override val securitySettingsUrl: String by lazy { config.securitySettingsUrl }
    override val covidUrl: String by lazy { config.covidUrl }
    override val ruStoreSdkConfig: RuStoreSdkConfig get() = ruStoreSdkConfigProvider()
    override val ruStoreRateAppUrl: String by lazy { config.rustoreRateAppUrl }
    /**
     * An inline copy of the webview error dialog settings, read once on first access. Several
     * names change: isDialogEnabled becomes isEnabled, title and message become dialogTitle and
     * dialogText, isGeckoViewFeatureEnabled becomes isGeckoViewEnabled, and the remaining fields
     * keep their names or lose only the is prefix.
     */
    override val huaweiWebViewErrorConfig: HuaweiWebViewErrorConfig by lazy {
        val from = config.huaweiWebviewError
        HuaweiWebViewErrorConfig(
            isEnabled = from.isDialogEnabled,
            dialogTitle = from.title,
            dialogText = from.message,
            timeout = from.timeout,
            webViewInitTimeout = from.webViewInitTimeout,
            webViewDoesntWorkTimeout = from.webViewDoesntWorkTimeout,
            newDetectEnabled = from.isNewDetectEnabled,
            instructionUrl = from.instructionUrl,
            instructionButtonText = from.instructionButtonText,
            closeButtonText = from.closeButtonText,
            readInTabsButtonEnabled = from.isReadInTabsButtonEnabled,
            readInTabsUrl = from.readInTabsUrl,
            readInTabsButtonText = from.readInTabsButtonText,
            readInTabsErrorText = from.readInTabsErrorText,
            isGeckoViewEnabled = from.isGeckoViewFeatureEnabled,
            downloadGeckoButtonEnabled = from.isDownloadGeckoButtonEnabled,
            downloadGeckoButtonText = from.downloadGeckoButtonText,
            geckoLoadingDelay = from.geckoLoadingDelay,
            checkInstaller = from.isCheckInstaller,
            availableInstallers = from.availableInstallers,
        )
    }
    override val qrAuthConfig: QrAuthConfig by mapped { DTOQrAuthMapper().mapEntity(config) }
    override val fullscreenMenuItemPromos: List<FullscreenMenuItemPromo> by mapped { DTOFullscreenMenuItemPromoMapper().mapEntity(config.fullscreenMenuItemPromos) }
    override val androidOsSystemFeatureConfig: AndroidOsSystemFeatureConfig by mapped { DTOAndroidOsSystemFeatureConfigMapper().mapEntity(config.androidOsSystemFeatureConfig) }
    override val dkimWarning: DKIMWarning by mapped { DTODkimMapper().mapEntity(config.dkimWarning) }
    override val spamFolderConfig: SpamFolderConfig by mapped { DTOSpamFolderConfigMapper().mapEntity(config.spamFolderConfig) }
    /**
     * This block and newAuthorizationSdkConfig below come from two separate DTO fields through two
     * different mappers; their captcha settings are separate types, LudwigCaptchaConfig here and
     * LudCaptchaConfig there, with the same four flags, so changing one block leaves the other
     * untouched.
     */
    override val newAuthSdkConfig: NewAuthSdkConfig by mapped { DTONewAuthSdkMapper().mapEntity(config.newAuthSdkConfig) }
    override val oAuthButtonAppearance: OAuthButtonAppearance by mapped { DTOAuthButtonMapper().mapEntity(config.oAuthButtonConfig) }
    override val qrLoginConfig: QrLoginConfig by mapped { DTOQrLoginConfigMapper().mapEntity(config.qrLogin) }
    override val maxNestingFoldersLevel: Int by lazy { config.maxNestingFoldersLevel.toInt() }
    override val goToSpamDialogConfig: GoToSpamDialogConfig by mapped { DTOGoToSpamDialogConfigMapper().mapEntity(config.goToSpamDialogConfig) }
    override val licenseAgreementConfig: LicenseAgreementConfig by mapped { DTOLicenseAgreementMapper().mapEntity(config) }
    /**
     * DTOPatternMapper turns one DTO value into a single Pattern; the same mapper builds the two
     * auth flow patterns further down, each from its own field and each as its own background job.
     */
    override val securitySettingsDomains: Pattern by mapped { DTOPatternMapper().mapEntity(config.securitySettingsDomains) }
    override val securityCheckupConfig: SecurityCheckupConfig by mapped { DTOSecurityCheckupMapper().mapEntity(config.securityCheckup) }
    override val permissionViewConfig: PermissionViewConfig by mapped { DTOPermissionViewDesignMapper().mapEntity(config.permissionViewDesign) }
    override val permittedCookies: List<PermittedCookie> by mapped { DTOPermittedCookiesMapper().mapEntity(config.permittedCookies) }
    override val calendarTodoConfig: CalendarTodoConfig get() = calendarTodoConfigProvider()
    override val archiveLogsEnabled: LoggingArchivation by mapped { DTOLoggingArchivationMapper().mapEntity(config.loggingArchivation) }
    override val mailPostponeLoaderEnabled: Boolean by lazy { config.isMailPostponeLoaderEnabled }
    override val pushTypes: List<PushConfigurationType> by mapped { DTOPushConfigurationMapper().mapEntity(config.pushTypes) }
    override val pushMeSdk: PushMeSdk by mapped { DTOPushMeSdkConfigMapper().mapEntity(config.pushmeSdk) }
    override val sendHttpRequestAnalyticEventsFilter: List<Pattern> by mapped { DTOSendHttpRequestAnalyticEventsFilterMapper().mapEntity(config) }
    override val stickers: List<StickersGroup> by mapped { DTOStickersMapper().mapEntity(config.stickers.filterIsInstance<DTOConfiguration.Config.StickerPack>()) }
    override val newAuthorizationSdkConfig: NewAuthorizationSdkConfig by mapped { DTONewAuthorizationSdkMapper().mapEntity(config.newAuthorizationSdkConfig) }
    override val editModeTutorial: EditModeTutorial by mapped { DTOEditModeTutorialMapper().mapEntity(config.editModeTutorial) }
    override val quickActionSwipeRightConfig: QuickActionSwipeRightConfig by mapped { DTOQuickActionSwipeRightMapper().mapEntity(config) }
    override val gptProjectConfig: GptProjectConfig by mapped { DTOGptProjectMapper().mapEntity(config.gptProject) }
    override val internalApiUrlsHandlers: Map<String, InternalApiHandler> by mapped { DTOInternalApiUrlsMapper().mapEntity(config.internalApiUrlsHandlers) }
    override val callerIdentificationConfig: CallerIdentificationConfig by mapped { DTOCallerIdentificationMapper().mapEntity(config.callerIdentification) }
    override val npcPromoConfig: NpcPromoConfig by mapped { DTONpcPromoConfigMapper().mapEntity(config.npcPromo) }
    override val fixEndlessAdapter: Boolean by lazy { config.isFixEndlessAdapter }
    override val existingLoginSuppressedOauth: Pattern by mapped { DTOPatternMapper().mapEntity(config.authFlow.existingLoginsSuppressOauth) }
    override val newLoginSuppressedOauth: Pattern by mapped { DTOPatternMapper().mapEntity(config.authFlow.newLoginsSuppressOauth) }
    override val gibddPlateCheckFinesUrl: String by lazy { config.gibddPlateCheckFinesUrl }
    override val regFlowConfig: RegFlowConfig by mapped { DTORegFlowConfigMapper().mapEntity(config.regFlow) }
    override val appMetricsTrackerAnrTimeout: Long by lazy { config.appMetricsTrackerAnrTimeout.toLong() }
    override val gibddPlateSkin: GibddPlateSkin by mapped { DTOGibddPlateSkinMapper().mapEntity(config.gibddPlateSkin) }
    override val appUpdateInfo: AppUpdateConfig by mapped { DTOAppUpdateMapper().mapEntity(config.appUpdate) }
    override val appWallSections: List<AppWallSection> get() = appWallSectionsProvider()
    override val mediascope: MediascopeConfiguration by mapped { DTOMediascopeMapper().mapEntity(config.mediascope) }
    override val myTrackerConfig: MyTrackerConfig by mapped { DTOMyTrackerConfigMapper().mapEntity(config.myTracker) }
    override val skipWorkerConnectionCheck: Boolean by lazy { config.isSkipWorkerConnectionCheck }
    override val syncMessagesConnectionCheck: SyncMessagesConnectionCheck by mapped { DTOSyncMessagesConfigMapper().mapEntity(config.syncMessagesConnectionCheck) }
    override val registrationExpsConfig: RegistrationExpsConfig by mapped { DTORegistrationExpsConfigMapper().mapEntity(config.registrationExperiments) }
    override val portal: Portal by mapped { DTOPortalMapper().mapEntity(config.portal) }
    override val popularContactSectionConfig: PopularContactSectionConfig by mapped { DTOPopularContactsSectionMapper().mapEntity(config) }
    override val accountSettings: List<AccountSettingsItem> by mapped { DTOAccountSettingsMapper().mapEntity(config.accountSettings) }
    override val quickActionsTutorial: QuickActionsTutorial by mapped { DTOQuickActionsTutorialMapper().mapEntity(config.quickActionsTutorial) }
    override val pulseConfig: PulseConfig by mapped { DTOPulseConfigMapper().mapEntity(config.pulse) }
    override val ampConfig: AmpConfig by mapped { DTOAmpConfigMapper().mapEntity(config.ampConfig) }
    override val barActionsOrder: Map<BarPlace, BarActionsOrder> by mapped { DTOBarActionsMapper().mapEntity(config.barActions) }
    override val domainsWithoutImapCheckHotfix: List<String> by lazy { config.domainsWithoutImapCheckHotfix }
    override val hideLoginServicesConfig: HideLoginServices by mapped { DTOHideServicesConfigMapper().mapEntity(config.hideLoginServices) }
    override val linksReplacementRules: List<LinksReplacementRule> by mapped { DTOLinksReplacementRulesMapper().mapEntity(config.linksReplacementRules.filterIsInstance<DTOConfiguration.Config.LinksReplacementRule>()) }
    override val locationPermissionDialog: LocationPermissionDialog by mapped { DTOLocationPermissionDialog().mapEntity(config.locationPermissionDialog) }
    override val menuFabConfig: MenuFabConfig by mapped { DTOMenuFabConfigMapper().mapEntity(config.fab) }
    override val okTracerConfig: OkTracerConfig by mapped { DTOOkTracerMapper().mapEntity(config.okTracer) }
    override val paymentCenterSettings: PaymentCenterSettings by mapped { DTOPaymentCenterMapper().mapEntity(config.paymentCenterSettings) }
    override val promoHighlightInfo: PromoHighlightInfo by mapped { DTOPromoHighlightMapper().mapEntity(config.highlights) }
    override val redesignPaymentPlatesConfig: RedesignPaymentPlatesConfig by mapped { DTORedesignPaymentPlatesMapper().mapEntity(config.redesignPaymentPlates) }
    override val reminderConfig: ReminderConfiguration by mapped { DTOLetterReminderConfigMapper().mapEntity(config.importantLetterReminder) }
    override val schedule: Schedule by mapped { DTOScheduledSendMapper().mapEntity(config.scheduleSendConfig) }
    override val secureViewerConfig: SecureViewerConfig by mapped { DTOSecureViewerConfigMapper().mapEntity(config.secureViewerConfig) }
    override val senderKarmaSettings: SenderKarmaSettings by mapped { DTOSenderKarmaSettings().mapEntity(config.senderKarmaSettings) }
    override val shareMailConfig: ShareMailConfig by mapped { DTOShareMailConfigMapper().mapEntity(config.shareMail) }
    override val stories: Stories by mapped { DTOStoriesMapper().mapEntity(config.stories) }
    override val summarize: Summarize by mapped { DTOSummarizeMapper().mapEntity(config.summarize) }
    override val surveysDisabled: Boolean by lazy { config.isSurveysDisabled }
    override val techStat: TechStatConfig by mapped { DTOTechStatConfigMapper().mapEntity(config.techStats) }
    override val themePickerUrl: String by lazy { config.themePickerUrl }
    override val isHideKeyboardOnLoginScreen: Boolean by lazy { config.isHideKeyboardOnLoginScreen }
    override val isInternetRuRegistrationEnabled: Boolean by lazy { config.isInternetruRegistrationEnabled }
    override val isInternetRuSecurityEnabled: Boolean by lazy { config.isInternetruSecurityEnabled }
    override val isMailViewInlineImagesAsyncLoading: Boolean by lazy { config.isMailViewInlineImagesAsyncLoading }
    override val isMailViewInlineImagesDirectDownload: Boolean by lazy { config.isMailViewInlineImagesDirectDownload }
    override val isMailViewInlineImagesLazyLoading: Boolean by lazy { config.isMailViewInlineImagesLazyLoading }
    override val isMailViewInlineImagesSequentialLoading: Boolean by lazy { config.isMailViewInlineImagesSequentialLoading }
    override val isMailViewInlineImagesUseCache: Boolean by lazy { config.isMailViewInlineImagesUseCache }
    override val isMailWebviewThemeFixEnabled: Boolean by lazy { config.isMailWebviewThemeFixEnabled }
    override val isPushActionIconAllowed: Boolean by lazy { config.isPushActionIconAllowed }
    override val isRegServerValidationPasswordEnabled: Boolean by lazy { config.isRegServerValidationPassword }
    override val isRestorePasswordWebViewEnabled: Boolean by lazy { config.isRestorePasswordWebviewEnabled }
    override val isSSLCertificatesInstallationEnabled: Boolean by lazy { config.isSslCertificatesInstallationEnabled }
    override val isSafetyFormatterEnabled: Boolean by lazy { config.isSafetyFormatterEnabled }
    override val isUnifiedAttachDownloadEnabled: Boolean by lazy { config.isUnifiedAttachDownloadEnabled }
    override val isUseExpeditedSettingsForForceSync: Boolean by lazy { config.isUseExpeditedSettingsForForceSync }
    override val isUserRegisteredByVKIDPromoEnabled: Boolean by lazy { config.isUserRegisteredByVkidPromoEnabled }
    override val isWebViewMixedSourcesEnabled: Boolean by lazy { config.isWebviewMixedSourcesEnabled }
    override val isWebviewWorkaroundEnabled: Boolean by lazy { config.isWebviewWorkaroundEnabled }
    override val timeSpentTrackerConfig: TimeSpentTrackerConfig by mapped { DTOTimeSpentConfigMapper().mapEntity(config.timeSpent) }
    override val toMyselfMetaThreadConfig: ToMyselfMetaThreadConfig by mapped { DTOToMyselfMetathreadMapper().mapEntity(config) }
    override val totalCleanConfig: TotalCleanConfig by mapped { DTOTotalCleanFolderIdsMapper().mapEntity(config) }
    override val trustedMailConfig: TrustedMailConfig by mapped { DTOTrustedMailConfigMapper().mapEntity(config.trustedMailConfig) }
    override val trustedUrls: Map<String, Pattern> by lazy { config.trustedUrls.mapValues { Pattern.compile(it.value) } }
    override val useAttachUploadPersistParams: Boolean by lazy { config.isUseAttachUploadPersistParams }
    override val useNewEulaStrings: Boolean by lazy { config.isUseNewEulaStrings }
    override val useNotOnlyTransactionCategoriesForSearch: Boolean by lazy { config.isUseNotOnlyTransactionCategoriesForSearch }
    override val useSystemSplash: Boolean by lazy { config.isUseSystemSplash }
    override val userThemeData: UserThemeData by mapped { DTOUserThemeMapper().mapEntity(config.userThemes) }
    override val usersLastSeenConfig: UsersLastSeenConfig by mapped { DTOLastSeenConfigMapper().mapEntity(config.lastSeen) }
    override val vkBindInSettingsConfig: VkBindInSettingsConfig by mapped { DTOVkBindInSettingsConfigMapper().mapEntity(config.vkBindInSettings) }
    override val vkConfig: VkConfig by mapped { DTOVkConfigMapper().mapEntity(config.vk) }
    override val vkIdBindEmailPromoConfig: VKIDBindEmailPromoConfig by mapped { DTOVKIDBindEmailConfigMapper().mapEntity(config.vkidBindEmailPromo) }
    override val vkpnsHostSdk: VkpnsHostSdk by mapped { DTOVkpnsPushSdkConfigMapper().mapEntity(config.vkpnsHostSdk) }
    override val walletConfig: WalletConfig get() = walletConfigProvider()
    override val welcomeLoginScreen: WelcomeLoginScreen by mapped { DTOWelcomeLoginMapper().mapEntity(config.welcomeLoginScreen) }
    /**
     * Mapped by XmailMigrationEntryPointExp.from inside lazy, so unlike the mapped values it is
     * computed on the thread that first reads it.
     */
    override val xmailMigrationEntryPointExp: XmailMigrationEntryPointExp by lazy { XmailMigrationEntryPointExp.from(config.xmailMigrationEntryPointExp) }
    override val xmailPlateConfig: XmailPromoConfig by mapped { DTOXmailPromoConfigMapper().mapEntity(config.xmailPromoConfig) }
    override val webViewConfig: WebViewConfig by mapped { DTOWebConfigMapper().mapEntity(config.webviewConfig) }
    override val webAuthNConfig: WebAuthNConfig by mapped { DTOWebAuthNConfigMapper().mapEntity(config.webAuthNConfig) }
    override val isImapAuthAccessWorkaroundEnabled: Boolean by lazy { config.isImapAuthAccessWorkaroundEnabled }
    override val isImapPushSubscriptionEnabled: Boolean by lazy { config.isImapPushSubscriptionEnabled }
    override val isNewNetworkRequestEnabled: Boolean by lazy { config.isNewNetworkRequestEnabled }
    override val isNewExternalAuthEnabled: Boolean by lazy { config.isNewExternalAuth }
    override val isUseSupervisorJobInWorkersEnabled: Boolean by lazy { config.isUseSupervisorJobInWorkers }
    override val isReminderPushEnabled: Boolean by lazy { config.isReminderPushEnabled }
    override val isReminderPushOnlyForInactiveUsers: Boolean by lazy { config.isReminderPushOnlyForInactiveUsers }
    override val isCallsPromoInContactsEnabled: Boolean by lazy { config.isCallsPromoInContactsEnabled }
    override val isMoneyTransferEnabled: Boolean by lazy { config.isMoneyTransferEnabled }
    /**
     * Derived from the DTO list, not from a separate flag: true exactly when
     * config.deeplinkSmartReplies has at least one entry, counted before
     * DTODeeplinkSmartReplyMapper builds deeplinkSmartReplies from it, so it reflects the raw
     * entries, not the mapped list.
     */
    override val isDeeplinkSmartRepliesEnabled: Boolean by lazy { config.deeplinkSmartReplies.isNotEmpty() }
    override val isMiniMailEnabled: Boolean by lazy { config.isMiniMail }
    override val isChildRegistrationFixEnabled: Boolean by lazy { config.isChildRegistrationFixEnabled }
    override val isPersonalDataProcessingDenialVisible: Boolean by lazy { config.isPersonalDataProcessingDenialVisible }
    override val isAccountManagerAddingFallbackEnabled: Boolean by lazy { config.isAccountManagerAddingFallbackEnabled }
    override val isAccountManagerFallbackEnabled: Boolean by lazy { config.isAccountManagerFallbackEnabled }
    override val isAdBannerReloadEnabled: Boolean by lazy { config.isAdBannerReloadEnabled }
    override val isAddContactFooterEnabled: Boolean by lazy { config.isAddContactFooterEnabled }
    override val isAdsEnabled: Boolean by lazy { config.isAdsEnabled }
    override val isAppCenterCrashesEnabled: Boolean by lazy { config.isAppCenterCrashesEnabled }
    override val isAppCenterEnabled: Boolean by lazy { config.isAppCenterEnabled }
    override val isAppCenterSendNativeCrashEnabled: Boolean by lazy { config.isAppCenterSendNativeCrash }
    override val isAppMetricsTrackerAnrDetectEnabled: Boolean by lazy { config.isAppMetricsTrackerAnrDetectEnabled }
    override val isAppMetricsTrackerEnabled: Boolean by lazy { config.isAppMetricsTrackerEnabled }
    override val isArchiveActionEnabled: Boolean by lazy { config.isArchiveActionEnabled }
    override val isCheckFacebookInstalled: Boolean by lazy { config.isCheckFacebookInstalled }
    override val isCollectorsEnabled: Boolean by lazy { config.isCollectorsEnabled }
    override val isCollectorsHintEnabled: Boolean by lazy { config.isCollectorsHintEnabled }
    override val isCopyInAccountDrawerEnabled: Boolean by lazy { config.isCopyInAccountDrawerEnabled }
    override val isCrashlyticsEnabled: Boolean by lazy { config.isCrashlyticsEnabled }
    override val isDarkThemeActivityRecreateFixEnabled: Boolean by lazy { config.isDarkThemeActivityRecreateFix }
    override val isDataAttributesExtractionEnabled: Boolean by lazy { config.isDataAttributesExtractionEnabled }
    override val isDebugAnalyticsOfMigrationFromMpopEnabled: Boolean by lazy { config.isDebugAnalyticsOfMigrationFromMpopEnabled }
    override val isDeleteMsgByPushEnabled: Boolean by lazy { config.isDeleteMsgByPushEnabled }
    override val isEmailWhiteSpaceProhibitionEnabled: Boolean by lazy { config.isEmailWhiteSpaceProhibitionEnabled }
    override val isEnableForceAuthByVKID: Boolean by lazy { config.isEnableForceAuthByVkid }
    override val isEnableReportLastExitReasonId: Boolean by lazy { config.isEnableReportLastExitReasonId }
    override val isFeedbackInAccountDrawerEnabled: Boolean by lazy { config.isFeedbackInAccountDrawerEnabled }
    override val isFixVkAccountBreakRefreshTokenEnabled: Boolean by lazy { config.isFixVkAccountBreakRefreshTokenEnabled }
    override val isFormatterHyphenEnabled: Boolean by lazy { config.isFormatterHyphenEnabled }
    override val isFormatterNbspDisabled: Boolean by lazy { config.isFormatterNbspDisabled }
    override val isGlideAsyncInitEnabled: Boolean by lazy { config.isGlideAsyncInitEnabled }
    override val isGoToActionButtonInMailsListEnabled: Boolean by lazy { config.isGoToActionButtonInMailsListEnabled }
    override val isHelpInAccountDrawerEnabled: Boolean by lazy { config.isHelpInAccountDrawerEnabled }
    override val isHmsMessageServicesEnabled: Boolean by lazy { config.isHmsMessageServicesEnabled }
    override val isImapSkipMailruOauthSteps: Boolean by lazy { config.isImapSkipMailruOauthSteps }
    override val isLibverifyEnabled: Boolean by lazy { config.isLibverifyEnabled }
    override val isLibverifyPushesPassEnabled: Boolean by lazy { config.isLibverifyPushesPassEnabled }
    override val isLightModeEnabled: Boolean by lazy { config.isLightMode }
    override val isLogsInCrashReportEnabled: Boolean by lazy { config.isLogsInCrashReportEnabled }
    override val isMailFromOtherBoxesEnabled: Boolean by lazy { config.isMailFromOtherBoxesEnabled }
    override val isMailWebViewImagesDirectDownload: Boolean by lazy { config.isMailWebviewImagesDirectDownload }
    override val isMapPlateEnabled: Boolean by lazy { config.isMapPlateEnabled }
    override val isMigrationFromMpopToOauthEnabled: Boolean by lazy { config.isMigrationFromMpopToOauthEnabled }
    override val isMsgBodyAdBlockEnabled: Boolean by lazy { config.isMsgBodyAdBlockEnabled }
    override val isNotificationFilterEnabled: Boolean by lazy { config.isNotificationFilterEnabled }
    override val isRealSelectAllEnabled: Boolean by lazy { config.isRealSelectAllEnabled }
    override val isRealSelectAllEnabledInTrash: Boolean by lazy { config.isRealSelectAllEnabledInTrash }
    override val isRecaptchaEnabled: Boolean by lazy { config.isRecaptchaEnabled }
    override val isRefreshNotificationsOnStartEnabled: Boolean by lazy { config.isRefreshNotificationsOnStartEnabled }
    override val isRemoveAfterSpamEnabled: Boolean by lazy { config.isRemoveAfterSpamEnabled }
    override val isRemoveAfterSpamGrantedByDefault: Boolean by lazy { config.isRemoveAfterSpamGrantedByDefault }
    override val isRemoveAfterSpamNewslettersOnly: Boolean by lazy { config.isRemoveAfterSpamNewslettersOnly }
    override val isRequestDurationAnalyticsEnabled: Boolean by lazy { config.isRequestDurationAnalyticsEnabled }
    override val isRequestPinAppWidgetSupported: Boolean by lazy { config.isRequestPinAppWidgetSupported }
    override val isSafetyVerificationEnabled: Boolean by lazy { config.isSafetyVerificationEnabled }
    override val isSearchByLabelsEnabled: Boolean by lazy { config.isSearchByLabelsEnabled }
    override val isSmartReplyEnabled: Boolean by lazy { config.isSmartReplyEnabled }
    override val isSubmitFormEnabled: Boolean by lazy { config.isSubmitFormEnabled }
    override val isUnsubscribeEnabled: Boolean by lazy { config.isUnsubscribeEnabled }
    override val isUriDecodeInAttachmentsEnabled: Boolean by lazy { config.isUriDecodeInAttachmentsEnabled }
    override val isUserDataRefreshEnabled: Boolean by lazy { config.isUserDataRefreshEnabled }
    override val isUsingJsCalculatedHeight: Boolean by lazy { config.isUsingJsCalculatedHeight }

    /**
     * segments, segment and shortSegments, like omicronConfigHash and omicronConfigVersion further
     * down, come from the top level of the merged DTOConfiguration, not from its config section.
     */
    override val segments: Map<String, String> by lazy { configuration.segments }
    override val segment: String? by lazy { configuration.segment }
    override val shortSegments: String? by lazy { configuration.shortSegments }
    // The DTO carries no behaviour name; the server request sends an empty one.
    override val behaviorName: String = ""
    override val privacyPolicyPermissionEnabled: Boolean by lazy { config.isPrivacyPolicyPermissionPlateEnabled }
    override val needRemoveSwitchToMpop: Boolean by lazy { config.isRemoveSwitchToMpop }
    override val calendarWebConfig: String? by lazy { config.clndWeb }
    @Deprecated("use software checker")
    override val isMetaThreadParseEnabledFeature: Boolean by lazy {
        // Reads metaThreadsStatus, a mapped value, and asks it for the status of an empty account
        // id; only FORCE_DISABLED makes the result false, and being lazy the answer is fixed after
        // the first read.
        metaThreadsStatus.getStatusForAccount("") != Configuration.MetaThreadStatus.FORCE_DISABLED
    }
    override val metaThreadsFolderId: List<Long> by lazy {
        // The folder list may hold numbers, numeric strings or other items: a Number goes through
        // toLong, anything else through toString and toLongOrNull, and whatever is null or not
        // numeric is dropped, so 12, "34", 5.0, "x" and null give 12, 34 and 5.
        config.metaThreadConfig.folders.mapNotNull { (it as? Number)?.toLong() ?: it?.toString()?.toLongOrNull() }
    }
    override val metaThreadsStatus: MetaThreadsStatus by mapped { DTOMetaThreadsStatusMapper().mapEntity(config.metaThreadConfig) }
    /**
     * strings and drawables both read config.resources, the same section whose isOverridden flag
     * backs isResourcesOverridden.
     */
    override val strings: Collection<StringResEntry> by mapped { DTOStringsMapper().mapEntity(config.resources.strings) }
    override val drawables: Collection<DrawableResEntry> by mapped { DTODrawablesMapper().mapEntity(config.resources.drawable) }
    /**
     * Returns the very list object passed to the constructor on every read.
     */
    override val configurations: List<Pair<ConfigurationType, DTORawConfiguration>> get() = allConfigurations
    /**
     * One mapper builds four toolbars from two DTO blocks: the any-folder block and the search
     * block are each wrapped once as with-unread and once as without-unread, and the wrapper class
     * is the only input that differs between the two calls on a block.
     * isAnyFolderMassOperationsEnabled and isSearchMassOperationsEnabled read the isEnabled of
     * these same two blocks.
     */
    override val anyFolderMassOpConfigWithUnread: MassOperationToolBarConfiguration by mapped {
        DTOMassOperationsMapper().mapEntity(DTOMassOperationsAnyFolderWithUnread(config.massOperationsAnyFolder))
    }
    override val anyFolderMassOpConfigWithoutUnread: MassOperationToolBarConfiguration by mapped {
        DTOMassOperationsMapper().mapEntity(DTOMassOperationsAnyFolderWithoutUnread(config.massOperationsAnyFolder))
    }
    override val searchMassOpConfigWithUnread: MassOperationToolBarConfiguration by mapped {
        DTOMassOperationsMapper().mapEntity(DTOMassOperationsSearchWithUnread(config.massOperationsSearch))
    }
    override val searchMassOpConfigWithoutUnread: MassOperationToolBarConfiguration by mapped {
        DTOMassOperationsMapper().mapEntity(DTOMassOperationsSearchWithoutUnread(config.massOperationsSearch))
    }
    @Suppress("UNCHECKED_CAST")
    override val appendingQueryParamsRules: List<AppendingQueryParamsRule> by mapped {
        // The cast checks only that the value is a List; its elements are not checked, so an
        // element of another type passes here and fails with ClassCastException only where the
        // mapper uses it as a rule.
        DTOAppendingQueryParamsRulesMapper().mapEntity(config.appendingQueryParamsToLinks as List<DTOConfiguration.Config.AppendingQueryParamsRule>)
    }
    override val localPushesFetchPeriodSeconds: Int by lazy {
        // coerceAtLeast raises a DTO period below
        // MailAppConfigurationFactory.MINIMUM_POLLING_PERIOD_SECONDS to that minimum and keeps any
        // value at or above it; with a minimum of m, a configured m - 1 reads as m and m + 5 stays
        // m + 5.
        config.localPushPollingPeriod.coerceAtLeast(MailAppConfigurationFactory.MINIMUM_POLLING_PERIOD_SECONDS)
    }
    override val retrofitUsages: List<String> by lazy { config.useRetrofit }
    override val dtoConfiguration: DTOConfiguration get() = configuration
    override val csatTriggersListConfig: CsatTriggersListConfig by mapped { DTOCsatTriggersMapper().mapEntity(config.surveysTriggersList) }
    /**
     * The property is spelled Thrashold and the DTO field Trashold, so a search by one spelling
     * misses the other.
     */
    override val serverQuotationThrashold: Long by lazy { config.serverQuotationTrashold.toLong() }
    override val codeAuthUrl: String by lazy { config.authFlow.codeAuthUrl }
    override val metaThreadMassOperationsConfig: MetaThreadMassOperationsConfig by mapped {
        DTOMetaThreadMassOperationsMapper().mapEntity(config.massOperationsMetaThread)
    }
    /**
     * Built from the DTO's taxiV2 field.
     */
    override val taxiConfig: List<TaxiPlateConfig> by mapped { DTOTaxiPlateMapper().mapEntity(config.taxiV2) }
    override val metaThreadPromoConfig: MetaThreadsPromoConfig by mapped {
        DTOMetaThreadsPromoConfigMapper().mapEntity(config.metaThreadConfig.metaThreadsPromoConfig)
    }
    /**
     * Reads the same config.labelsForSearch through the same mapper as labelsForSearch above, as a
     * second background job with a result of its own built from the same input.
     */
    override val categoriesForSearch: List<MailItemTransactionCategory> by mapped { DTOCategoriesMapper().mapEntity(config.labelsForSearch) }
    override val agreementUrl: String by lazy { config.eulaUrl }
    override val packagesToCheckInstalledApp: List<PackageCheckerItem> by mapped {
        DTOPackageCheckerItemMapper().mapEntity(config.installedPackages)
    }
    override val notificationPromoRule: ShowRule get() = notificationPromoRuleProvider()
    /**
     * Read without conversion, unlike outDatePeriod above, which goes through toLong.
     */
    override val sendingEmailOutdatedPeriodInSeconds: Long by lazy { config.sendingOutdatePeriodS }
    override val contactsRequestAgreementUsage: Boolean by lazy { config.isContacsRequestAgreementUsage }
    override val notificationSettingsManufacturers: List<ManufacturerItem> by mapped {
        DTONotificationSettingsMapper().mapEntity(config.notificationsSettingsBackport)
    }
    /**
     * Both sign-in suggest lists come from authFlow.accountManager, whose isEnabled backs
     * isAccountManagerEnabled; they are read directly, so a disabled block does not empty them
     * here.
     */
    override val accountManagerTypesForSignInSuggests: List<String> by lazy { config.authFlow.accountManager.accountTypes }
    override val domainsForSignInSuggests: List<String> by lazy { config.authFlow.accountManager.domains }
    // The raw JSON of the server (omicron) configuration, when one was loaded.
    override val jsonRepresentation: String? by lazy {
        // firstOrNull takes the first pair typed OMICRON in the order the constructor received
        // them; with no such pair, or one whose rawConfig is null, the result is null.
        allConfigurations.firstOrNull { it.first == ConfigurationType.OMICRON }?.second?.rawConfig
    }
    // The DTO carries no providers info: it is the raw server configuration's "providers_info" (named after this
    // property, as the DTOs name theirs); none leaves the stored IMAP settings as they are.
    override val providersInfo: String by lazy {
        // Parses the raw JSON again and takes the providers_info object under config, serialised
        // back to a string. Every missing step gives the empty string: no raw JSON, no config
        // object, providers_info absent or not an object, or JSON that fails to parse, which
        // runCatching turns into null. {"config":{"providers_info":{"a":1}}} gives {"a":1};
        // {"config":{"providers_info":"a"}} gives an empty string.
        jsonRepresentation?.let { runCatching { org.json.JSONObject(it).optJSONObject("config")?.optJSONObject("providers_info")?.toString() }.getOrNull() } ?: ""
    }
    override val liberoDomains: List<String> by lazy { config.domainsForLiberoApi }
    override val subscriptionList: List<String> by lazy { config.adsSubscriptions }
    override val categoryChangeBehavior: CategoryChangeBehavior by mapped { DTOCategoryChangeMapper().mapEntity(config.changeCategoryConfig) }
    override val distributors: List<Distributor> by mapped { DTODistributorMapper().mapEntity(config.distributorAnchores) }
    override val omicronPromoList: List<OmicronPromo> by mapped { DTOOmicronPromoMapper().mapEntity(config.omicronPromoPlates) }
    /**
     * condS and configV are optional top-level values of the merged DTO, so hash and version are
     * each null when the DTO carries none.
     */
    override val omicronConfigHash: String? by lazy { configuration.condS }
    override val omicronConfigVersion: String? by lazy { configuration.configV }
    override val dkimMoreUrl: String by lazy { config.defaultDkimMoreUrl }
    override val shouldRequestPhonePermissions: Boolean by lazy { config.isRequestPhonePermissions }
    override val shouldShowSpamOrUnsubscribeDialog: Boolean by lazy { config.isShowSpamOrUnsubscribeDialog }
    override val shouldShowRemoveDialogFromMailView: Boolean by lazy { config.isShowRemoveDialogInMailView }
    override val shouldShowDefinitelySpam: Boolean by lazy { config.isShowDefinitelySpam }
    override val shouldShowCloudQuota: Boolean by lazy { config.isShowCloudQuota }
    override val shouldShowQuotaWebPurchase: Boolean by lazy { config.isShowCloudQuotaPurchase }
    override val shouldShowCalendarThumbnailInHtml: Boolean by lazy { config.isShowCalendarThumbnailHtml }
    /**
     * Read separately from shouldShowCloudQuota and shouldShowQuotaWebPurchase; combining the
     * region list with those flags is left to the code that reads them.
     */
    override val showQuotaRegions: List<String> by lazy { config.showCloudQuotaRegion }
    override val needToRemoveSensitivePostParams: Boolean by lazy { config.isRemoveSensitiveParamsBeforePpConsent }
    override val relocationAgreementConfigs: List<RelocationAgreementConfig> by mapped {
        DTORelocationsAgreementMapper().mapEntity(config.relocationAgreements)
    }
    // Blocks handed on whole: no part of them is read in this tree and the DTO holds no fields for them.
    override val uniqueBatteryLevelConfig: UniqueBatteryLevelConfig = object : UniqueBatteryLevelConfig {}
    /**
     * Like uniqueBatteryLevelConfig above and uxConfig below, an empty object created once while
     * the constructor runs, not lazily; every read returns that same object.
     */
    override val uniqueOpenEmailsFrequencyConfig: UniqueOpenEmailsFrequencyConfig = object : UniqueOpenEmailsFrequencyConfig {}
    override val uxConfig: UXConfig = object : UXConfig {}
    override val shouldUseJsonLd: Boolean by lazy { config.isUseJsonLd }
    override val pushCategoryMapper: PushCategoryMapper by mapped { DTOPushCategoryMapper().mapEntity(config.pushCategoryMap) }
    override val isAnalyticSendingAckAndOpenEnabled: Boolean by lazy { config.isAnalyticOfSendingOpenAndAckEnabled }
    override val isAutoBlockQuoteEnabled: Boolean by lazy { config.isBackendQuoteEnabled }
    override val isMailViewInlineImagesUsePrefetch: Boolean by lazy { config.isMailViewInlineImagesPrefetch }
    /**
     * Reads isMarkReadEnabled straight from the notificationSmartReplies block that
     * notificationSmartRepliesSettings maps in the background, so this flag does not wait for that
     * mapper.
     */
    override val isPushMarkReadSingleAllowed: Boolean by lazy { config.notificationSmartReplies.isMarkReadEnabled }
    override val isSaveAnalyticOpenUrlInLocalDataBaseEnabled: Boolean by lazy { config.isAnalyticOpenUrlSaveInLocalDataBaseEnabled }
    override val isSearchMassOperationsEnabled: Boolean by lazy { config.massOperationsSearch.isEnabled }
    override val isTranslateLetterEnabled: Boolean by lazy { config.isEnableTranslateLetter }
    override val isUseSystemUserAgentHelpersUpdate: Boolean by lazy { config.isEnableSystemUseragentUpdate }
    @Suppress("UNCHECKED_CAST")
    override val transactionCategoriesForSearch: List<MailItemTransactionCategory> by mapped {
        // The DTO field is cast to a list of any items, which throws ClassCastException on first
        // read if it is not a List; each non-null item then becomes its toString, so 3, null and
        // "7" reach DTOCategoriesMapper as "3" and "7".
        DTOCategoriesMapper().mapEntity((config.searchTransactionCategories as List<Any?>).mapNotNull { it?.toString() })
    }
    /**
     * Maps the whole authFlow.twoStepAuth block as a background job, while
     * isTwoStepCodeAuthEnabled below copies one flag of the same block directly and needs no
     * mapper.
     */
    override val twoStepAuth: TwoStepAuth by mapped { DTOTwoStepConfigMapper().mapEntity(config.authFlow.twoStepAuth) }
    override val useNewAuthInfo: Boolean by lazy { config.isUseNewNoAuthInfo }
    override val useMessageStyleNotification: Boolean by lazy { config.isMessageStyleNotification }
    override val virgilioDomains: List<String> by lazy { config.domainsForVirgilioApi }
    override val universalToPortalPaths: Map<String, String> by lazy { config.universalToPortalPathsMap }
    /**
     * Many properties read the nested authFlow section rather than the top level: the
     * refresh-token, smart lock, two-step, account manager, code auth, multi-account and OAuth
     * switches, the code auth url and the sign-in suggest lists, so a change to that section's
     * shape touches all of them.
     */
    override val isRefreshTokenUpdateAllowed: Boolean by lazy { config.authFlow.isRefreshTokenUpdateAllowed }
    override val isNewExternalAuthForceCollectorsEnabled: Boolean by lazy { config.isNewExtAuthForceCollectorsScreen }
    override val isAutodetectToTranslateLetterEnabled: Boolean by lazy { config.isEnableAutodetectTranslateLetter }
    override val isSmartLockEnabled: Boolean by lazy { config.authFlow.smartlock.isEnabled }
    override val isMetaThreadsActionsUndoEnabled: Boolean by lazy { config.metaThreadConfig.isUndoEnabled }
    override val isTwoStepCodeAuthEnabled: Boolean by lazy { config.authFlow.twoStepAuth.isTwoStepCodeAuthEnabled }
    override val isAccountManagerEnabled: Boolean by lazy { config.authFlow.accountManager.isEnabled }
    override val isAllowedRegistrationWithoutPhone: Boolean by lazy { config.isAllowRegistrationsWithoutPhone }
    override val isAnrSendingInTracerEnabled: Boolean by lazy { config.isAppMetricsTrackerAnrSendingInTracerEnabled }
    override val isAnyFolderMassOperationsEnabled: Boolean by lazy { config.massOperationsAnyFolder.isEnabled }
    override val isAuthTypeChangePreferenceEnabled: Boolean by lazy { config.isAuthTypePreferenceEnabled }
    override val isBatchPrefetchMetaThreadsEnabled: Boolean by lazy { config.isBatchPrefetchEnabled }
    override val isBetaStateEnabled: Boolean by lazy { config.isBetaChannelEnabled }
    override val isCodeAuthEnabled: Boolean by lazy { config.authFlow.isCodeAuthEnabled }
    override val isCommonMailAdapterPreferred: Boolean by lazy { config.isUseCommonMailList }
    override val isDividersInMailsListEnabled: Boolean by lazy { config.isEnableMailListDividers }
    override val isEmailServicesLocaleIndependent: Boolean by lazy { config.authFlow.isEmailServicesLocaleIndependentEnabled }
    override val isEmojisNeedToRemove: Boolean by lazy { config.isRemoveEmoji }
    override val isEmojisSettingsEnabled: Boolean by lazy { config.isRemoveEmojiCheckboxInSettingsVisible }
    override val isFirebasePerformanceAvailable: Boolean by lazy { config.isFirebasePerformanceEnabled }
    override val isFoldingDevicesSupportEnabled: Boolean by lazy { config.isFoldingSupportEnabled }
    /**
     * Property names often differ from the DTO fields they copy, as here where isImapOnly reads
     * isImapRequired, or isRadarStatsEnabled reads isRadarsEnabled further on; to trace a flag to
     * its key in the configuration, follow the DTO name on the right.
     */
    override val isImapOnly: Boolean by lazy { config.isImapRequired }
    override val isMetaThreadBoldDomainsEnabled: Boolean by lazy { config.metaThreadConfig.isBoldDomainsEnabled }
    override val isMetaThreadDomainsSubjectEnabled: Boolean by lazy { config.metaThreadConfig.isShowSubject }
    override val isMetaThreadsNewCounterEnabled: Boolean by lazy { config.metaThreadConfig.isShowNewCounter }
    /**
     * The migrate-to-POST switches from here on each copy one DTO flag whose name differs from the
     * property only in prefix and casing; each is read once and none depends on another.
     */
    override val isMigrateToPostParam12775Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12775 }
    override val isMigrateToPostParam11954Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL11954 }
    override val isMigrateToPostParam11981Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL11981 }
    override val isMigrateToPostParam12127Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12127 }
    override val isMigrateToPostParam12130Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12130 }
    override val isMigrateToPostParam12131Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12131 }
    override val isMigrateToPostParam12132Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12132 }
    override val isMigrateToPostParam12142Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12142 }
    override val isMigrateToPostParam12143Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12143 }
    override val isMigrateToPostParam12144Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12144 }
    override val isMigrateToPostParam12146Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12146 }
    override val isMigrateToPostParam12147Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12147 }
    override val isMigrateToPostParam12148Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12148 }
    override val isMigrateToPostParam12150Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12150 }
    override val isMigrateToPostParam12152Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12152 }
    override val isMigrateToPostParam12153Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12153 }
    override val isMigrateToPostParam12154Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12154 }
    override val isMigrateToPostParam12155Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12155 }
    override val isMigrateToPostParam12156Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12156 }
    override val isMigrateToPostParam12158Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12158 }
    override val isMigrateToPostParam12159Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12159 }
    override val isMigrateToPostParam12161Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12161 }
    override val isMigrateToPostParam12162Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12162 }
    override val isMigrateToPostParam12163Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12163 }
    override val isMigrateToPostParam12165Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12165 }
    override val isMigrateToPostParam12166Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12166 }
    override val isMigrateToPostParam12167Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12167 }
    override val isMigrateToPostParam12168Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12168 }
    override val isMigrateToPostParam12169Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12169 }
    override val isMigrateToPostParam12170Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12170 }
    override val isMigrateToPostParam12171Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12171 }
    override val isMigrateToPostParam12172Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12172 }
    override val isMigrateToPostParam12176Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12176 }
    override val isMigrateToPostParam12179Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12179 }
    override val isMigrateToPostParam12181Enabled: Boolean by lazy { config.isMigrateToPostParamsANDMAIL12181 }
    override val isMovePushSupported: Boolean by lazy { config.isMovePushProcessingEnabled }
    override val isMultiAccountEnabled: Boolean by lazy { config.authFlow.isMultiAccountEnabled }
    override val isNewMetaThreadsSettingsEnabled: Boolean by lazy { config.metaThreadConfig.isNewSettingsEnabled }
    /**
     * Reads only the isEnabled of notificationFilterPromo; when the promo shows is decided by
     * notificationPromoRuleProvider through notificationPromoRule.
     */
    override val isNotificationPromoEnabled: Boolean by lazy { config.notificationFilterPromo.isEnabled }
    override val isNotificationRouterEnabled: Boolean by lazy { config.isRouterNotificationEnabled }
    override val isOAuthEnabled: Boolean by lazy { config.authFlow.isOauthEnabled }
    override val isOauthForcedEnabled: Boolean by lazy { config.authFlow.isOauthForcedEnabled }
    override val isOrderStatusConfigEnabled: Boolean by lazy { config.orderStatus.isEnabled }
    override val isRadarStatsEnabled: Boolean by lazy { config.isRadarsEnabled }
    override val isReferenceTablePreferred: Boolean by lazy { config.isUseReferenceTable }
    override val isRelevantFlagEnabled: Boolean by lazy { config.isEnableRelevantFlagOnLetter }
    override val isResourcesOverridden: Boolean by lazy { config.resources.isOverridden }
    override val isSanitizeCookieEnabled: Boolean by lazy { config.isSanitizeCookieRedirectEnabled }
    override val isSanitizeHtmlContentEnabled: Boolean by lazy { config.isSanitizeHtmlEnabled }
    override val isSelectFromOtherAppButtonEnabled: Boolean by lazy { config.isSelectFromOtherAppButtonInFilePickerEnabled }
    override val isWebviewHotfixEnabled: Boolean by lazy { config.isDarkThemeWebviewHotfixEnabled }
}
