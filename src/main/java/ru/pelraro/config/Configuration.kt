package ru.pelraro.config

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
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.dogfooding.DogfoodingConfig
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mediascope.MediascopeConfiguration
import ru.pelraro.mytracker.MyTrackerConfig
import ru.pelraro.releasefetcher.ReleaseFetcherConfig
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.connection_class.BandwidthConstants

interface Configuration {
    val segments: Map<String, String>
    val segment: String?
    val shortSegments: String?
    val behaviorName: String
    val needSendAnalytics: Boolean
    val needSendPortalNetworkAnalytics: Boolean
    val sendSegmentType: SendSegmentType
    val adDomains: List<String>
    val adConfig: AdConfig

    val migrateToInternalStorageConfig: MigrateToInternalStorageConfig

    val privacyPolicyPermissionEnabled: Boolean
    val promoFeaturesConfig: List<PromoFeatureConfig>

    val metathreadRefsFixEnabled: Boolean
    val needRemoveSwitchToMpop: Boolean

    val drawerScrollAngle: Int
    val bandwidthConstants: BandwidthConstants
    val connectionSamplingPeriodSeconds: Int

    val additionalAppSizeTrackingConfig: AdditionalAppSizeTrackingConfig

    val bigBundleSaveConfig: BigBundleSaveConfig

    val notesConfig: NotesConfig
    val notesWebConfig: String?

    val calendarConfig: CalendarConfig
    val calendarWebConfig: String?
    val calendarWidgetConfig: CalendarWidgetConfig
    val calendarNotificationConfig: CalendarNotificationConfig
    val calendarPlatesConfig: CalendarPlatesConfig
    val clipboardPlatesConfig: ClipboardPlatesConfig
    val phishingConfig: PhishingConfig

    val labelsForSearch: List<MailItemTransactionCategory>

    val kasperskyConfig: KasperskyConfig

    val searchConfig: SearchConfig

    /**
     * Deprecated at warning level only, so existing callers still compile. The annotation points
     * new code to the software checker.
     */
    @Deprecated("use software checker")
    val isMetaThreadParseEnabledFeature: Boolean

    val metaThreadsFolderId: List<Long>
    val metaThreadsStatus: MetaThreadsStatus

    val releaseFetcherConfig: ReleaseFetcherConfig

    val callsConfig: CallsConfig

    val darkThemeConfig: DarkThemeConfig

    val callUIRegistrationConfig: CallUIRegistrationConfig

    val callInRegistrationConfig: CallInRegistrationConfig

    val addressBookConfig: AddressBookConfig

    val glideCacheSizeKb: Int

    val clickerSettings: ClickerSettings

    /**
     * This default getter returns NONE for every implementation that does not override it, and per
     * the enum comment NONE means ads are off. An implementation must override it to offer
     * CAN_DISABLE or CAN_BUY_SUBSCRIPTION.
     */
    val allowedAdsManagement get() = AdsManagement.NONE

    val dogfoodingConfig: DogfoodingConfig

    val inAppReviewConfig: InAppReviewConfig

    val leelooDesign: LeelooDesign

    val openInWebViewConfig: OpenInWebViewConfig

    val mailViewInlineImagesToLoadImmediate: Int

    val mailViewInlineImagesResizeConfig: MailViewInlineImagesResizeConfig

    val mailViewInlineImagesDomains: List<String>

    /**
     * As a Set, each assertion name appears at most once, and membership uses String equality.
     */
    val enabledAssertions: Set<String>

    val emptyStateConfig: EmptyStateConfig

    val plates: Collection<Plate>

    val strings: Collection<StringResEntry>

    val drawables: Collection<DrawableResEntry>

    val enabledSounds: Collection<SoundKey>

    val accountManagerAnalyticsConfig: Collection<AccountManagerAnalytics>

    /**
     * A List lets the same ConfigurationType appear more than once, and this interface does not
     * decide which entry wins. Each android.util.Pair half may be null.
     */
    val configurations: List<Pair<ConfigurationType, DTORawConfiguration>>

    val dynamicStrings: StringsMemcache

    val anyFolderMassOpConfigWithUnread: MassOperationToolBarConfiguration

    val anyFolderMassOpConfigWithoutUnread: MassOperationToolBarConfiguration

    val searchMassOpConfigWithUnread: MassOperationToolBarConfiguration

    val searchMassOpConfigWithoutUnread: MassOperationToolBarConfiguration

    val threadViewActionsMode: ThreadViewActionMode

    val mailAppDeepLinks: List<MailAppDeepLink>

    val cloudConfig: CloudConfig

    val okHttpPingInterval: Long

    val contactsOrm: ContactsOrm
    /**
     * The queryParams map holds one value per parameter name, so a rule cannot append the same
     * parameter twice. The required attributes are a Set, so their order carries no meaning.
     */
    interface AppendingQueryParamsRule {
        val name: String
        val urlValidationPattern: Pattern
        val targetUrlLocation: String
        val queryParams: Map<String, String>
        val requiredAttributes: Set<String>
    }
    val appendingQueryParamsRules: List<AppendingQueryParamsRule>

    /**
     * Период в секундах, через который производится опрос сервера на наличие новых писем вне синка
     */
    val localPushesFetchPeriodSeconds: Int

    val newEmailPopupConfig: NewEmailPopupConfig

    val pushPromoConfig: PushPromoConfig

    val pushPromoV2Config: PushPromoV2Config

    val subscriptionsPromoSheetConfig: SubscriptionsPromoConfig

    val prefetcherDelayConfig: PrefetcherDelayConfig

    val prefetchAttachmentsLimitSizeMb: Int

    /**
     * The comparison is inclusive. With acceptableBandwidthKbps at 500, a speed of 500 counts as
     * fast and 499 does not. bandwidthConstants is read on every call, so a changed value takes
     * effect at once unless an implementation overrides this method.
     */
    fun isConnectionFastEnough(speedKbps: Int): Boolean =
        speedKbps >= bandwidthConstants.acceptableBandwidthKbps

    val newActionsConfig: NewActionsConfig

    /**
     * Where a chosen constant is stored or compared by ordinal, adding a constant anywhere but at
     * the end would shift the existing values.
     */
    enum class SendSegmentType {
        COMPATIBLE, SHORTENED
    }

    val mailsListViewConfig: MailsListViewConfig

    val payFromLetterPlates: List<PayFromLetterPlate>
    val payFromLetterPlatesInThread: List<PayFromLetterPlate>


    val mailsListPaymentPlatesConfig: MailsListPaymentPlatesConfig
    val statementStatusesPlateConfig: StatementStatusesPlateConfig

    val mailsListAttachPreviewsConfig: MailsListAttachPreviewsConfig

    val retrofitUsages: List<String>

    val dtoConfiguration: DTOConfiguration

    val csatConfig: CsatConfig

    val csatListConfig: CsatListConfig

    val csatTriggersListConfig: CsatTriggersListConfig

    val createEventFromEmailConfig: CreateEventFromEmailConfig

    val createNoteFromMail: CreateNoteFromMail

    val minSupportedSBrowserVersion: String

    val serverQuotationThrashold: Long

    val notificationSmartRepliesSettings: NotificationSmartReplies

    val deeplinkSmartReplies: List<DeeplinkSmartReply>

    val multiaccPromoConfig: MultiAccPromoConfig

    val signOutSectionConfig: SignOutSectionConfig

    val accountsPopupConfig: AccountPopupConfig

    val fastReplyConfig: FastReplyConfig

    val restoreAuthFlowConfig: RestoreAuthFlowConfig

    val outDatePeriod: Long

    val codeAuthUrl: String

    val mailsPin: MailsPin
    val parentalControlConfig: ParentalControlConfig
    val newMailClipboardSuggestConfig: NewMailClipboardConfig

    val googlePayPaymentPlatesConfig: GooglePayPaymentPlatesConfig

    val contactsExportConfig: ContactsExportConfig

    val cloudQuotaConfig: CloudQuotaConfig

    val monetaPlateMaxLines: Int

    val swipeSort: SwipeSort

    val contactCardConfig: ContactCardConfig

    val metaThreadMassOperationsConfig: MetaThreadMassOperationsConfig

    val taxiConfig: List<TaxiPlateConfig>

    val emailToMySelfSuggestionsConfig: EmailToMyselfSuggestionsConfig

    val metaThreadPromoConfig: MetaThreadsPromoConfig

    val categoriesForSearch: List<MailItemTransactionCategory>

    val categoryFeedbackConfig: CategoryFeedbackConfig

    val agreementUrl: String

    val packagesToCheckInstalledApp: List<PackageCheckerItem>

    val socialLoginConfig: SocialLoginConfig

    val notificationPromoRule: ShowRule

    val coloredTagsConfig: ColoredTagsConfig

    /**
     * Each key maps to a single Pattern. A Pattern is immutable, so one instance can be shared
     * across threads while matching.
     */
    val filteredEmailUrls: Map<String, Pattern>

    val appSettingsSyncIntervals: AppSettingsSyncIntervals

    val foldersDrawerConfig: FoldersDrawerConfig

    val sendingEmailOutdatedPeriodInSeconds: Long

    val marusiaConfig: MarusiaConfig
    /**
     * These interval values carry no unit in their type. Each consumer must agree on the unit with
     * whoever builds the configuration.
     */
    interface AppSettingsSyncIntervals {
        val metaThreadInterval: Int
        val helpersInterval: Int
        val collectorsInterval: Int
        val filtersInterval: Int
        val mailCheckInterval: Int
        val boundAccsListInterval: Int
        val xmailMigrationInterval: Int
        val unpaidBillsCounterInterval: Int
        val aliasesInterval: Int
    }

    val esiaConfig: EsiaConfig

    val contactsRequestAgreementUsage: Boolean

    val gamificationConfig: GamificationConfig

    val notificationSettingsManufacturers: List<ManufacturerItem>

    val restoreAccessUrl: String

    val copyrightYear: Int

    val shrinkConfig: ShrinkConfig

    val deleteAccountUrl: String

    val loginSuggestedDomains: List<String>

    val accountManagerTypesForSignInSuggests: List<String>

    val domainsForSignInSuggests: List<String>

    val cleanMasterUrl: String

    /**
     * This is null when no JSON form is available, and callers must handle that case.
     */
    val jsonRepresentation: String?

    val providersInfo: String

    val securitySettingsUrl: String

    val covidUrl: String

    val ruStoreSdkConfig: RuStoreSdkConfig

    val ruStoreRateAppUrl: String

    val liberoDomains: List<String>

    val subscriptionList: List<String>

    interface CategoryChangeBehavior {
        enum class ViewType {
            PLATE,
            DOTS
        }

        val assignCategoryAllowViews: Set<ViewType>
        val changeExistingCategoryAllowViews: Set<ViewType>
        val isAllowFilterCreation: Boolean
        val transactionCategoriesOrder: List<MailItemTransactionCategory>
    }

    val categoryChangeBehavior: CategoryChangeBehavior

    val distributors: List<Distributor>

    val huaweiWebViewErrorConfig: HuaweiWebViewErrorConfig

    val qrAuthConfig: QrAuthConfig

    val omicronPromoList: List<OmicronPromo>

    /**
     * Either the hash or omicronConfigVersion may be null on its own, so neither one implies the
     * other is present.
     */
    val omicronConfigHash: String?

    val omicronConfigVersion: String?

    val fullscreenMenuItemPromos: List<FullscreenMenuItemPromo>

    interface ContactsExportConfig {
        val isEnabled: Boolean
        val hasMenuItem: Boolean
        val periodInHours: Int
        val isForceExport: Boolean
    }

    val androidOsSystemFeatureConfig: AndroidOsSystemFeatureConfig

    val issueTime: Long

    val dkimWarning: DKIMWarning

    val dkimMoreUrl: String

    val spamFolderConfig: SpamFolderConfig

    val shouldRequestPhonePermissions: Boolean

    val newAuthSdkConfig: NewAuthSdkConfig

    val oAuthButtonAppearance: OAuthButtonAppearance

    val qrLoginConfig: QrLoginConfig

    val maxNestingFoldersLevel: Int

    val shouldShowSpamOrUnsubscribeDialog: Boolean

    val shouldShowRemoveDialogFromMailView: Boolean

    val goToSpamDialogConfig: GoToSpamDialogConfig

    val licenseAgreementConfig: LicenseAgreementConfig

    /**
     * This is a single compiled Pattern, not a list, so every allowed domain must be expressed in
     * one regular expression.
     */
    val securitySettingsDomains: Pattern

    val securityCheckupConfig: SecurityCheckupConfig

    val permissionViewConfig: PermissionViewConfig

    val permittedCookies: List<PermittedCookie>

    /**
     * This object carries no state. It only groups the nested OrdinarAD enums under one name.
     */
    object Polaris {
        interface OrdinarAD {
            enum class State {
                OLD,
                FROM_RUPERTOS,
                FROM_PULSE,
            }

            enum class Type {
                MEDIATOR,
                FOR_ANALYTICS
            }
        }
    }

    val calendarTodoConfig: CalendarTodoConfig

    val archiveLogsEnabled: LoggingArchivation

    val mailPostponeLoaderEnabled: Boolean

    val pushTypes: List<PushConfigurationType>

    val pushMeSdk: PushMeSdk

    val shouldShowDefinitelySpam: Boolean

    val shouldShowCloudQuota: Boolean

    val shouldShowQuotaWebPurchase: Boolean

    val shouldShowCalendarThumbnailInHtml: Boolean

    val sendHttpRequestAnalyticEventsFilter: List<Pattern>
    val stickers: List<StickersGroup>

    val showQuotaRegions: List<String>

    val needToRemoveSensitivePostParams: Boolean
    val newAuthorizationSdkConfig: NewAuthorizationSdkConfig
    val relocationAgreementConfigs: List<RelocationAgreementConfig>

    /**
     * The launch counters are plain Ints with no range enforced here. Zero or negative values are
     * passed through unchanged.
     */
    interface EditModeTutorial {
        val slideConfiguration: EditModeTutorialSlide
        val listConfiguration: EditModeTutorialList
        val isEnabled: Boolean
        val editModeTutorialType: EditModeTutorialType
        val launchesBeforeFirstShowing: Int
        val launchesBeforeSecondShowing: Int
        val launchesWithoutUserInteractionBeforeFirstShowing: Int
        val launchesWithoutUserInteractionBeforeSecondShowing: Int
    }

    val editModeTutorial: EditModeTutorial

    val quickActionSwipeRightConfig: QuickActionSwipeRightConfig

    val gptProjectConfig: GptProjectConfig

    val internalApiUrlsHandlers: Map<String, InternalApiHandler>

    val callerIdentificationConfig: CallerIdentificationConfig

    val npcPromoConfig: NpcPromoConfig

    val fixEndlessAdapter: Boolean

    val existingLoginSuppressedOauth: Pattern

    val newLoginSuppressedOauth: Pattern

    val gibddPlateCheckFinesUrl: String

    val regFlowConfig: RegFlowConfig

    val appMetricsTrackerAnrTimeout: Long

    val gibddPlateSkin: GibddPlateSkin

    val appUpdateInfo: AppUpdateConfig

    val appWallSections: List<AppWallSection>

    val mediascope: MediascopeConfiguration
    val myTrackerConfig: MyTrackerConfig

    val skipWorkerConnectionCheck: Boolean

    val syncMessagesConnectionCheck: SyncMessagesConnectionCheck

    val registrationExpsConfig: RegistrationExpsConfig

    val portal: Portal

    val popularContactSectionConfig: PopularContactSectionConfig

    val uniqueBatteryLevelConfig: UniqueBatteryLevelConfig

    val uniqueOpenEmailsFrequencyConfig: UniqueOpenEmailsFrequencyConfig

    /**
     * findByKey matches against these key strings. Renaming a constant keeps lookups working, but
     * editing a string stops that key from resolving.
     */
    enum class SoundKey(val key: String) {
        ERROR("error"),
        SEND("send"),
        SPAM("spam"),
        REMOVE("remove"),
        SELECT("select");

        companion object {
            /**
             * This matches the string key exactly and case-sensitively, never the constant name.
             * Unknown or differently cased input gives null, so callers must handle null. values()
             * builds a fresh array on each call and the search is a linear scan.
             */
            fun findByKey(key: String): SoundKey? =
                values().find { it.key == key }
        }
    }

    enum class AdsManagement {
        NONE, // реклама выключена
        CAN_DISABLE, // пользователь может отключить рекламу
        CAN_BUY_SUBSCRIPTION // пользователь может купить подписку
    }

    enum class DKIMWarning { OFF, FAIL_ONLY, NOT_PASS }

    /**
     * This is a plain class, not a data class, so equals and hashCode use identity. Two items with
     * the same type, url and pattern are neither merged in a set nor found by value.
     */
    class AccountSettingsItem(
        val type: Type,
        val url: String,
        val pattern: Pattern
    ) {
        enum class Type {
            OAUTH, PASSWORD, RECOVERY, GARAGE, ACTIONS
        }
    }

    val accountSettings: List<AccountSettingsItem>

    /**
     * name and resId may both be null, and nothing here enforces a range on slot. Equality is by
     * identity, as with AccountSettingsItem.
     */
    class AppWallSection(
        val name: String?,
        val resId: String?,
        val slot: Int
    )
    /**
     * Equality is by identity, so accountManagerAnalyticsConfig may hold several entries with the
     * same name and accountType.
     */
    class AccountManagerAnalytics(val name: String, val accountType: String)

    enum class ContactsOrm {
        ORM_LITE,
        ROOM
    }

    val shouldUseJsonLd: Boolean

    val quickActionsTutorial: QuickActionsTutorial

    val uxConfig: UXConfig

    val pulseConfig: PulseConfig

    val ampConfig: AmpConfig

    val barActionsOrder: Map<BarPlace, BarActionsOrder>

    val domainsWithoutImapCheckHotfix: List<String>

    val hideLoginServicesConfig: HideLoginServices

    val linksReplacementRules: List<LinksReplacementRule>

    val locationPermissionDialog: LocationPermissionDialog

    val menuFabConfig: MenuFabConfig

    val okTracerConfig: OkTracerConfig

    val paymentCenterSettings: PaymentCenterSettings

    val promoHighlightInfo: PromoHighlightInfo

    val pushCategoryMapper: PushCategoryMapper

    val redesignPaymentPlatesConfig: RedesignPaymentPlatesConfig

    val reminderConfig: ReminderConfiguration

    val schedule: Schedule

    val secureViewerConfig: SecureViewerConfig

    val senderKarmaSettings: SenderKarmaSettings

    val shareMailConfig: ShareMailConfig

    val stories: Stories

    val summarize: Summarize

    val surveysDisabled: Boolean

    val techStat: TechStatConfig

    val themePickerUrl: String
}
