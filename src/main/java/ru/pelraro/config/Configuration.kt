/*
 * Declares the app's whole settings surface as one Configuration interface. Implementations supply
 * every abstract property, and callers read values grouped into nested data classes, enums and
 * small interfaces. Most nested types only carry values. Several also hold the decisions callers
 * rely on: merchant white and black lists, per-folder lookups with a default, name-to-enum
 * resolvers that throw, log or fall back on unknown text, and getters derived from stored fields.
 * A few data classes expose var fields, and PulseConfig keeps two process-wide flags in its
 * companion, so not every value is fixed once built.
 */
package ru.pelraro.config

import android.util.Log
import android.util.Pair
import android.util.SparseArray
import androidx.annotation.IntDef
import androidx.compose.runtime.Stable
import github.ankushsachdeva.emojicon.StickersGroup
import java.io.Serializable
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.appupdate.AppUpdateConfig
import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.clipboard.domain.config.ClipboardConfiguration
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.dogfooding.DogfoodingConfig
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kit.routing.UniversalLinkRoutingConfig
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.Distributor
import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mediascope.MediascopeConfiguration
import ru.pelraro.mytracker.MyTrackerConfig
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.portal.app.adapter.offlinebundle.hashrout.RestoreUrlConfig
import ru.pelraro.portal.app.adapter.tabIndicator.feature.calendar.UnreadIndicatorConfig
import ru.pelraro.portal.kit.config.pulse.PulseUrlParam
import ru.pelraro.releasefetcher.ReleaseFetcherConfig
import ru.pelraro.survey.CsatCondition
import ru.pelraro.survey.CsatTrigger
import ru.pelraro.survey.CsatTriggerConfig
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.auth.welcome.IconType
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.ui.promosheet.widget.CalendarWidgetPromoModel
import ru.pelraro.ui.webview.PaymentActivity
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.connection_class.BandwidthConstants
import ru.pelraro.utils.CollectionUtils
import ru.pelraro.webcomponent.utils.LogLevel

/**
 * Of the members declared directly on this interface, only allowedAdsManagement and
 * isConnectionFastEnough have bodies. Every other property is abstract, so each implementing class
 * must provide all of them before it compiles. The nested types are not members in that sense and
 * need no override.
 */
interface Configuration {
    /**
     * Sits beside segment, shortSegments and sendSegmentType. Those name three ways of sending
     * (FULL, SHORT, NONE). How an implementation derives the nullable segment and shortSegments
     * from this map is not fixed here, so readers must handle null for both and an empty map.
     */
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
    /**
     * Kept as a nullable raw string next to the typed notesConfig. A null means the implementation
     * has nothing to hand out, so every reader needs a guard.
     */
    val notesWebConfig: String?
    val calendarConfig: CalendarConfig
    /**
     * Same nullable raw-string form as notesWebConfig, held alongside the typed calendarConfig.
     * Callers must handle null.
     */
    val calendarWebConfig: String?
    val calendarWidgetConfig: CalendarWidgetConfig
    val calendarNotificationConfig: CalendarNotificationConfig
    val calendarPlatesConfig: CalendarPlatesConfig
    val clipboardPlatesConfig: ClipboardPlatesConfig
    val phishingConfig: PhishingConfig
    /**
     * One of three lists of MailItemTransactionCategory used for search in this interface, with
     * categoriesForSearch and transactionCategoriesForSearch. Nothing here keeps the three in
     * step, so changing one leaves the others as they were.
     */
    val labelsForSearch: List<MailItemTransactionCategory>
    val kasperskyConfig: KasperskyConfig
    val searchConfig: SearchConfig

    /**
     * The deprecation only makes the compiler warn at call sites. The property is still abstract,
     * so every implementation must keep supplying a value until it is removed.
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
     * Has a getter body and no backing field, and is not abstract. The compiler therefore never
     * asks implementers for it, and any implementation that does not override it reports NONE. An
     * override may compute a fresh value on every read.
     */
    val allowedAdsManagement get() = AdsManagement.NONE
    val dogfoodingConfig: DogfoodingConfig
    val inAppReviewConfig: InAppReviewConfig
    val leelooDesign: LeelooDesign
    val openInWebViewConfig: OpenInWebViewConfig
    val mailViewInlineImagesToLoadImmediate: Int
    val mailViewInlineImagesResizeConfig: MailViewInlineImagesResizeConfig
    val mailViewInlineImagesDomains: List<String>

    val enabledAssertions: Set<String>
    val emptyStateConfig: EmptyStateConfig
    /**
     * plates, strings, drawables, enabledSounds and accountManagerAnalyticsConfig are typed as
     * Collection. Callers can rely on neither an index nor a stable order, only on iteration and
     * size.
     */
    val plates: Collection<Plate>
    val strings: Collection<StringResEntry>
    val drawables: Collection<DrawableResEntry>
    val enabledSounds: Collection<SoundKey>
    val accountManagerAnalyticsConfig: Collection<AccountManagerAnalytics>

    /**
     * Uses android.util.Pair: first holds the ConfigurationType and second the raw DTO. Being a
     * list, it can hold the same ConfigurationType more than once, so a reader that wants one
     * entry per type must choose which to keep.
     */
    val configurations: List<Pair<ConfigurationType, DTORawConfiguration>>
    val dynamicStrings: StringsMemcache
    /**
     * Four toolbar setups whose names pair a screen (any folder or search) with the presence of
     * unread items. Each is a MassOperationToolBarConfiguration with one main operation and a
     * read-only overflow list.
     */
    val anyFolderMassOpConfigWithUnread: MassOperationToolBarConfiguration
    val anyFolderMassOpConfigWithoutUnread: MassOperationToolBarConfiguration
    val searchMassOpConfigWithUnread: MassOperationToolBarConfiguration
    val searchMassOpConfigWithoutUnread: MassOperationToolBarConfiguration
    /**
     * The mode's own needShow methods turn it into toolbar visibility: ALL shows pin, flag and
     * functions, FUNCTIONS only functions, NOTHING none.
     */
    val threadViewActionsMode: ThreadViewActionMode
    val mailAppDeepLinks: List<MailAppDeepLink>
    val cloudConfig: CloudConfig
    val okHttpPingInterval: Long
    val contactsOrm: ContactsOrm

    /**
     * Only the shape of a rule is fixed here. How urlValidationPattern, targetUrlLocation,
     * queryParams and requiredAttributes are combined is left to whatever walks
     * appendingQueryParamsRules.
     */
    interface AppendingQueryParamsRule {

        val name: String

        /**
         * Held as a compiled java.util.regex.Pattern, so the expression is parsed once when the
         * rule is built rather than on every URL check.
         */
        val urlValidationPattern: Pattern
    
        val targetUrlLocation: String
        val queryParams: Map<String, String>

        val requiredAttributes: Set<String>
    
    }
    /**
     * A list keeps rule order, and several rules may match the same URL. The interface does not
     * say whether the first or all matching rules apply.
     */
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
     * The comparison is inclusive. With the moderate threshold at 500, a speed of 500 counts as
     * fast and 499 does not. bandwidthConstants is read on every call, so a changed value takes
     * effect at once unless an implementation overrides this method.
     */
    fun isConnectionFastEnough(speedKbps: Int): Boolean =
        speedKbps >= bandwidthConstants.moderate
    val newActionsConfig: NewActionsConfig

    /**
     * A when used as an expression over this enum must name FULL, SHORT and NONE or add an else
     * branch. Adding a value therefore forces every such when to be revisited before it compiles.
     */
    enum class SendSegmentType {
        FULL,
        SHORT,
        NONE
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
     * Keys name each pattern, so a key holds at most one Pattern. A duplicate key while the map is
     * built replaces the earlier entry, and a missing key reads as null.
     */
    val filteredEmailUrls: Map<String, Pattern>
    val appSettingsSyncIntervals: AppSettingsSyncIntervals
    val foldersDrawerConfig: FoldersDrawerConfig
    val sendingEmailOutdatedPeriodInSeconds: Long
    val marusiaConfig: MarusiaConfig

    /**
     * Nine separate Int intervals, one per synced settings area. No unit is declared, so the unit
     * is whatever the implementation and its readers agree on, and nothing here stops zero or
     * negative values.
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
     * Nullable, so an implementation may have no JSON form to give. Callers that log or persist it
     * must handle null.
     */
    val jsonRepresentation: String?
    val providersInfo: String
    val securitySettingsUrl: String
    val covidUrl: String
    val ruStoreSdkConfig: RuStoreSdkConfig
    val ruStoreRateAppUrl: String
    val liberoDomains: List<String>
    val subscriptionList: List<String>

    /**
     * ViewType has only PLATE and DOTS, so each allow-set below holds at most two values. The two
     * sets are independent: assigning a first category and changing an existing one can be allowed
     * in different views.
     */
    interface CategoryChangeBehavior {

        enum class ViewType {
            PLATE,

            DOTS
        }
    
        val assignCategoryAllowViews: Set<ViewType>

        val changeExistingCategoryAllowViews: Set<ViewType>

        /**
         * Разрешено ли создание фильтров.
         */
        val isAllowFilterCreation: Boolean

        /**
         * Порядок категорий транзакций.
         */
        val transactionCategoriesOrder: List<MailItemTransactionCategory>
    }
    val categoryChangeBehavior: CategoryChangeBehavior
    val distributors: List<Distributor>
    val huaweiWebViewErrorConfig: HuaweiWebViewErrorConfig
    val qrAuthConfig: QrAuthConfig
    val omicronPromoList: List<OmicronPromo>

    val omicronConfigHash: String?
    val omicronConfigVersion: String?
    val fullscreenMenuItemPromos: List<FullscreenMenuItemPromo>

    /**
     * ContactsExportConfigImpl below implements this as a data class. Two such instances compare
     * by all four values, while the interface itself fixes no equality.
     */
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
     * A single compiled Pattern rather than a list or map, so every security-settings domain has
     * to be expressed in one regular expression.
     */
    val securitySettingsDomains: Pattern
    val securityCheckupConfig: SecurityCheckupConfig
    val permissionViewConfig: PermissionViewConfig
    val permittedCookies: List<PermittedCookie>

    /**
     * Used only as a namespace. The object holds no state, and its OrdinarAD interface declares no
     * members of its own, only the State and Type enums.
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
    /**
     * The type is LoggingArchivation, not Boolean, so reading it gives both the on/off flag and
     * the archive count together.
     */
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
     * Four launch counters, split by first versus second showing and by whether user interaction
     * is counted. The interface only carries them and leaves any comparison against a real launch
     * count to the caller.
     */
    interface EditModeTutorial {

        val slideConfiguration: EditModeTutorialSlide
        val listConfiguration: EditModeTutorialList
        val isEnabled: Boolean
        // Says which of the two configurations above applies, SLIDE or LIST. slideConfiguration
        // and listConfiguration are both non-null and must both be supplied whatever type is
        // chosen.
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
     * Each constant carries the text key used in config data, separate from its Kotlin name. That
     * lets the data use lowercase keys while the constants stay uppercase.
     */
    enum class SoundKey(val key: String) {
        ERROR("error"),
        SEND("send"),
        SPAM("spam"),
        REMOVE("remove"),
        SELECT("select");

        companion object {
            /**
             * Exact, case-sensitive match over all five keys, so "send" gives SEND but "Send" or "
             * send" give null. values() builds a new array on each call, making every lookup a
             * short linear scan.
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
     * A plain class, not a data class, so two items with the same type, url and pattern are
     * unequal unless they are the same instance. Pattern itself does not override equals either.
     */
    class AccountSettingsItem(val type: Type, val url: String, val pattern: Pattern) {

        enum class Type {
            OAUTH, PASSWORD, RECOVERY, GARAGE, ACTIONS
        }
    }
    val accountSettings: List<AccountSettingsItem>

    class AppWallSection(
        val name: String?,
        val resId: String?,
        val slot: Int
    )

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
    /**
     * Lookup by BarPlace returns null for a place with no entry, so callers need their own order
     * for places the configuration leaves out.
     */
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


    /**
     * Each flag from here on is an independent abstract Boolean. The interface imposes no link
     * between them, for instance between isRemoveAfterSpamEnabled and
     * isRemoveAfterSpamGrantedByDefault, so any such rule lives in the implementation or its
     * readers.
     */
    val isAnalyticSendingAckAndOpenEnabled: Boolean
    val isAutoBlockQuoteEnabled: Boolean
    val isHideKeyboardOnLoginScreen: Boolean
    val isInternetRuRegistrationEnabled: Boolean
    val isInternetRuSecurityEnabled: Boolean
    val isMailViewInlineImagesAsyncLoading: Boolean
    val isMailViewInlineImagesDirectDownload: Boolean
    val isMailViewInlineImagesLazyLoading: Boolean
    val isMailViewInlineImagesSequentialLoading: Boolean
    val isMailViewInlineImagesUseCache: Boolean
    val isMailViewInlineImagesUsePrefetch: Boolean
    val isMigrateToPostParam12775Enabled: Boolean
    val isMailWebviewThemeFixEnabled: Boolean
    val isPushActionIconAllowed: Boolean
    val isPushMarkReadSingleAllowed: Boolean
    val isRegServerValidationPasswordEnabled: Boolean
    val isRestorePasswordWebViewEnabled: Boolean
    val isSSLCertificatesInstallationEnabled: Boolean
    val isSafetyFormatterEnabled: Boolean
    val isSaveAnalyticOpenUrlInLocalDataBaseEnabled: Boolean
    val isSearchMassOperationsEnabled: Boolean
    val isTranslateLetterEnabled: Boolean
    val isUnifiedAttachDownloadEnabled: Boolean
    val isUseExpeditedSettingsForForceSync: Boolean
    val isUseSystemUserAgentHelpersUpdate: Boolean
    val isUserRegisteredByVKIDPromoEnabled: Boolean
    val isWebViewMixedSourcesEnabled: Boolean
    val isWebviewWorkaroundEnabled: Boolean
    val timeSpentTrackerConfig: TimeSpentTrackerConfig
    val toMyselfMetaThreadConfig: ToMyselfMetaThreadConfig
    val totalCleanConfig: TotalCleanConfig
    val transactionCategoriesForSearch: List<MailItemTransactionCategory>
    val trustedMailConfig: TrustedMailConfig

    val trustedUrls: Map<String, Pattern>
    val twoStepAuth: TwoStepAuth
    val useAttachUploadPersistParams: Boolean
    val useNewAuthInfo: Boolean
    val useNewEulaStrings: Boolean
    val useNotOnlyTransactionCategoriesForSearch: Boolean
    val useSystemSplash: Boolean
    val useMessageStyleNotification: Boolean
    val userThemeData: UserThemeData
    val usersLastSeenConfig: UsersLastSeenConfig
    val virgilioDomains: List<String>
    val universalToPortalPaths: Map<String, String>
    val vkBindInSettingsConfig: VkBindInSettingsConfig
    val vkConfig: VkConfig
    val vkIdBindEmailPromoConfig: VKIDBindEmailPromoConfig
    val vkpnsHostSdk: VkpnsHostSdk
    val walletConfig: WalletConfig
    val welcomeLoginScreen: WelcomeLoginScreen
    val xmailMigrationEntryPointExp: XmailMigrationEntryPointExp
    val xmailPlateConfig: XmailPromoConfig
    val webViewConfig: WebViewConfig
    val webAuthNConfig: WebAuthNConfig
    val isImapAuthAccessWorkaroundEnabled: Boolean
    val isImapPushSubscriptionEnabled: Boolean
    val isNewNetworkRequestEnabled: Boolean
    val isRefreshTokenUpdateAllowed: Boolean
    val isNewExternalAuthEnabled: Boolean
    val isNewExternalAuthForceCollectorsEnabled: Boolean
    val isAutodetectToTranslateLetterEnabled: Boolean
    val isUseSupervisorJobInWorkersEnabled: Boolean
    val isReminderPushEnabled: Boolean
    val isReminderPushOnlyForInactiveUsers: Boolean
    val isSmartLockEnabled: Boolean
    val isCallsPromoInContactsEnabled: Boolean
    val isMoneyTransferEnabled: Boolean
    val isMetaThreadsActionsUndoEnabled: Boolean
    val isDeeplinkSmartRepliesEnabled: Boolean
    val isMiniMailEnabled: Boolean
    val isTwoStepCodeAuthEnabled: Boolean
    val isChildRegistrationFixEnabled: Boolean
    val isPersonalDataProcessingDenialVisible: Boolean
    val isAccountManagerAddingFallbackEnabled: Boolean
    val isAccountManagerEnabled: Boolean
    val isAccountManagerFallbackEnabled: Boolean
    val isAdBannerReloadEnabled: Boolean
    val isAddContactFooterEnabled: Boolean
    val isAdsEnabled: Boolean
    val isAllowedRegistrationWithoutPhone: Boolean
    val isAnrSendingInTracerEnabled: Boolean
    val isAnyFolderMassOperationsEnabled: Boolean
    val isAppCenterCrashesEnabled: Boolean
    val isAppCenterEnabled: Boolean
    val isAppCenterSendNativeCrashEnabled: Boolean
    val isAppMetricsTrackerAnrDetectEnabled: Boolean
    val isAppMetricsTrackerEnabled: Boolean
    val isArchiveActionEnabled: Boolean
    val isAuthTypeChangePreferenceEnabled: Boolean
    val isBatchPrefetchMetaThreadsEnabled: Boolean
    val isBetaStateEnabled: Boolean
    val isCheckFacebookInstalled: Boolean
    val isCodeAuthEnabled: Boolean
    val isCollectorsEnabled: Boolean
    val isCollectorsHintEnabled: Boolean
    val isCommonMailAdapterPreferred: Boolean
    val isCopyInAccountDrawerEnabled: Boolean
    val isCrashlyticsEnabled: Boolean
    val isDarkThemeActivityRecreateFixEnabled: Boolean
    val isDataAttributesExtractionEnabled: Boolean
    val isDebugAnalyticsOfMigrationFromMpopEnabled: Boolean
    val isDeleteMsgByPushEnabled: Boolean
    val isDividersInMailsListEnabled: Boolean
    val isEmailServicesLocaleIndependent: Boolean
    val isEmailWhiteSpaceProhibitionEnabled: Boolean
    val isEmojisNeedToRemove: Boolean
    val isEmojisSettingsEnabled: Boolean
    val isEnableForceAuthByVKID: Boolean
    val isEnableReportLastExitReasonId: Boolean
    val isFeedbackInAccountDrawerEnabled: Boolean
    val isFirebasePerformanceAvailable: Boolean
    val isFixVkAccountBreakRefreshTokenEnabled: Boolean
    val isFoldingDevicesSupportEnabled: Boolean
    val isFormatterHyphenEnabled: Boolean
    val isFormatterNbspDisabled: Boolean
    val isGlideAsyncInitEnabled: Boolean
    val isGoToActionButtonInMailsListEnabled: Boolean
    val isHelpInAccountDrawerEnabled: Boolean
    val isHmsMessageServicesEnabled: Boolean
    val isImapOnly: Boolean
    val isImapSkipMailruOauthSteps: Boolean
    val isLibverifyEnabled: Boolean
    val isLibverifyPushesPassEnabled: Boolean
    val isLightModeEnabled: Boolean
    val isLogsInCrashReportEnabled: Boolean
    val isMailFromOtherBoxesEnabled: Boolean
    val isMailWebViewImagesDirectDownload: Boolean
    val isMapPlateEnabled: Boolean
    val isMetaThreadBoldDomainsEnabled: Boolean
    val isMetaThreadDomainsSubjectEnabled: Boolean
    val isMetaThreadsNewCounterEnabled: Boolean
    /**
     * Every numbered flag in this run is separate: turning one on leaves the others untouched, and
     * each must be supplied by the implementation.
     */
    val isMigrateToPostParam11954Enabled: Boolean
    val isMigrateToPostParam11981Enabled: Boolean
    val isMigrateToPostParam12127Enabled: Boolean
    val isMigrateToPostParam12130Enabled: Boolean
    val isMigrateToPostParam12131Enabled: Boolean
    val isMigrateToPostParam12132Enabled: Boolean
    val isMigrateToPostParam12142Enabled: Boolean
    val isMigrateToPostParam12143Enabled: Boolean
    val isMigrateToPostParam12144Enabled: Boolean
    val isMigrateToPostParam12146Enabled: Boolean
    val isMigrateToPostParam12147Enabled: Boolean
    val isMigrateToPostParam12148Enabled: Boolean
    val isMigrateToPostParam12150Enabled: Boolean
    val isMigrateToPostParam12152Enabled: Boolean
    val isMigrateToPostParam12153Enabled: Boolean
    val isMigrateToPostParam12154Enabled: Boolean
    val isMigrateToPostParam12155Enabled: Boolean
    val isMigrateToPostParam12156Enabled: Boolean
    val isMigrateToPostParam12158Enabled: Boolean
    val isMigrateToPostParam12159Enabled: Boolean
    val isMigrateToPostParam12161Enabled: Boolean
    val isMigrateToPostParam12162Enabled: Boolean
    val isMigrateToPostParam12163Enabled: Boolean
    val isMigrateToPostParam12165Enabled: Boolean
    val isMigrateToPostParam12166Enabled: Boolean
    val isMigrateToPostParam12167Enabled: Boolean
    val isMigrateToPostParam12168Enabled: Boolean
    val isMigrateToPostParam12169Enabled: Boolean
    val isMigrateToPostParam12170Enabled: Boolean
    val isMigrateToPostParam12171Enabled: Boolean
    val isMigrateToPostParam12172Enabled: Boolean
    val isMigrateToPostParam12176Enabled: Boolean
    val isMigrateToPostParam12179Enabled: Boolean
    val isMigrateToPostParam12181Enabled: Boolean
    val isMigrationFromMpopToOauthEnabled: Boolean
    val isMovePushSupported: Boolean
    val isMsgBodyAdBlockEnabled: Boolean
    val isMultiAccountEnabled: Boolean
    val isNewMetaThreadsSettingsEnabled: Boolean
    val isNotificationFilterEnabled: Boolean
    val isNotificationPromoEnabled: Boolean
    val isNotificationRouterEnabled: Boolean
    val isOAuthEnabled: Boolean
    val isOauthForcedEnabled: Boolean
    val isOrderStatusConfigEnabled: Boolean
    val isRadarStatsEnabled: Boolean
    val isRealSelectAllEnabled: Boolean
    val isRealSelectAllEnabledInTrash: Boolean
    val isRecaptchaEnabled: Boolean
    val isReferenceTablePreferred: Boolean
    val isRefreshNotificationsOnStartEnabled: Boolean
    val isRelevantFlagEnabled: Boolean
    val isRemoveAfterSpamEnabled: Boolean
    val isRemoveAfterSpamGrantedByDefault: Boolean
    val isRemoveAfterSpamNewslettersOnly: Boolean
    val isRequestDurationAnalyticsEnabled: Boolean
    val isRequestPinAppWidgetSupported: Boolean
    val isResourcesOverridden: Boolean
    val isSafetyVerificationEnabled: Boolean
    val isSanitizeCookieEnabled: Boolean
    val isSanitizeHtmlContentEnabled: Boolean
    val isSearchByLabelsEnabled: Boolean
    val isSelectFromOtherAppButtonEnabled: Boolean
    val isSmartReplyEnabled: Boolean
    val isSubmitFormEnabled: Boolean
    val isUnsubscribeEnabled: Boolean
    val isUriDecodeInAttachmentsEnabled: Boolean
    val isUserDataRefreshEnabled: Boolean
    val isUsingJsCalculatedHeight: Boolean
    val isWebviewHotfixEnabled: Boolean

    data class AccountPopupConfig(
            val isEnabled: Boolean,
            val accountsCount: Int
    )

    /**
     * primaryAction and secondaryAction are nullable, which fits mapToAction returning null for an
     * unrecognised name. additionalActions and moreOptionActions may be empty lists.
     */
    data class ActionsConfig(
            val primaryAction: Action?,
            val secondaryAction: Action?,
            val additionalActions: List<Action>,
            val moreOptionActions: List<Action>) {

        companion object {
            /**
             * Exact, case-sensitive match over seven names. "voice_call" gives Action.VoiceCall
             * and "add_filter" gives Action.AddFilter, while null, "Write" or " write" all give
             * null. No exception is ever raised here.
             */
            fun mapToAction(actionString: String?): Action? {
                return when (actionString) {
                    "video_call" -> Action.VideoCall
                    "voice_call" -> Action.VoiceCall
                    "notification_on" -> Action.TurnOnNotification
                    "save_contact" -> Action.SaveContact
                    "write" -> Action.WriteEmail
                    "notification_off" -> Action.TurnOffNotification
                    "add_filter" -> Action.AddFilter
                    else -> null
                }
            }
        }
    }

    /**
     * shouldClearCacheOnConfigLoad is the only method in this contract; the rest are values.
     * AdConfigImpl below overrides all 27 properties and derives that method from
     * myTarget.cacheClearStrategy.
     */
    interface AdConfig {

        fun shouldClearCacheOnConfigLoad(): Boolean
        val ttlOverridden: Int
        val adScheme: String
        val preloadCacheDuration: Int
        val stubConfigRetries: Int
        val isEnabledInFilteredFolder: Boolean

        val failConfigOnRbRequestFail: Boolean
        val folderFilter: FolderFilterConfig
        val closedPositionFilterEnabled: Boolean
        val isMobileAdsInitializationEnabled: Boolean
        val consentManager: ConsentManager
        val foregroundNotReloadable: List<String>
        /**
         * TTL values stay strings keyed by event type, so parsing them and handling a missing or
         * malformed entry is left to the reader.
         */
        val pricedEventTypeToTtl: Map<String, String>
        val designConfig: DesignConfig
        val dialogOnClose: DialogOnCloseConfig
        val saveStubForSession: Boolean
        val keepUntilUsedTypes: List<String>
        val savedBannerQueue: SavedBannerQueueConfig
        val sendLoadingDurationAnalytics: Boolean
        val leadFormConfig: LeadFormConfig
        val adEnableConditions: AdEnableConditions
        val disableAdDevicePropagate: Boolean
        val expId: String
        val multiformat: Multiformat
        val adNetworkConfig: AdNetworkConfig
        val divKitConfig: String
        val myTarget: MyTarget
        val trackingConfig: TrackingConfig

        data class AdNetworkConfig(
            val highLoadFormats: List<String>,
            val networkQualityNeeded: String
        )

        data class AdEnableConditions(
            val daysForAdDisable: Int,
            val daysForSpecialAdDisable: Int
        )

        data class Carousel(
            val maxCardsAmount: Int,
            val demoScrollDelay: Int,
            val initialPreloadAmount: Int,
            val preloadInterval: Int
        )

        /**
         * An open class, unlike its data-class neighbours, so it has no generated equals,
         * hashCode, toString or copy. AdConfigImpl's generated equals compares it by identity, and
         * its toString prints a class name with a hash rather than the fields.
         */
        open class ConsentManager(
            val sdkId: Int,
            val domain: String,
            val consentStringsIds: List<String>,
            val showStrategy: ConsentManagerShowStrategy,
            val isForceLoadAd: Boolean,
            val isForceCMPServerUpdate: Boolean
        )

        /**
         * The constants are lowercase, so valueOf needs the exact text: "need_to_show" resolves,
         * while "NEED_TO_SHOW" throws IllegalArgumentException.
         */
        enum class ConsentManagerShowStrategy {
            undefined,
            need_to_show,
            never_show
        }
    

        data class DesignConfig(
                      val showClose: Boolean,
                      val useSquareIcon: Boolean,
                      val useColoredBg: Boolean,
                      val isAdsIconBackgroundEnabled: Boolean,
                      val isButtonForMtMultiformatEnabled: Boolean,
                      val showDisclaimerDuration: Int,
                      val isLabelVisible: Boolean,
                      val scalableImage: Boolean,
                      val bannersSize: BannersSize,
                      val ctaFont: CtaFontConfig,
                      val popupConfig: PopupDisclaimerConfig,
                      val expandableDescription: ExpandableDescriptionConfig,
        ) {
            data class CtaFontConfig(
                val size: Int,
                val bold: Boolean,
                val italic: Boolean,
                val underlined: Boolean,
            )

            data class PopupDisclaimerConfig(
                val isEnabled: Boolean,
                val text: String
            )

            data class ExpandableDescriptionConfig(
                val mode: Mode,
                val minLinesToEnable: Int,
                val maxExpandedLines: Int,
                val maxTitleLines: Int,
                val collapseTimeout: Int,
            ) {
                enum class Mode {
                    ONE_LINE, NO_LINE, DISABLED
                }
            }

            /**
             * Each lowercase size carries its own dp value: small 110, medium 118, big 124, so the
             * steps are 8 and 6 dp. valueOf needs the lowercase name, as with the other lowercase
             * enums here.
             */
            enum class BannersSize(val dp: Int) {
                small(110), medium(118), big(124);
            }
        }
    

        data class DialogOnCloseConfig(
            val enabled: Boolean,
            val title: String,
            val message: String,
            val actionUrl: String,
            val actionButtonText: String,
            val closeButtonText: String,
            val timeout: Int,
            val locales: List<String>,
        )

        data class Multiformat(
            val computeDescriptionLinesAmount: Boolean,
            val imageMaxWidthProportion: Float,
            val useFallbackForMultiFallback: Boolean,
            val requireIconForNativeHolder: Boolean,
            val forceNativeMode: ForceNativeMode,
        ) {
            /**
             * Three modes in declaration order: OFF, ICON_ONLY, ICON_OR_IMAGE. A when over
             * forceNativeMode must cover all three or add else.
             */
            enum class ForceNativeMode {
                OFF,
                ICON_ONLY,
                ICON_OR_IMAGE,
            }
        }

        data class FolderFilterConfig(
            val noAdsFolders: Set<String>,
            val noBlacklistAdsFolders: Set<String>,
            val blacklistedTypes: Set<String>
        )

        data class LeadFormConfig(
            val autofillEnabled: Boolean,
            val forceOldAndroidSupport: Boolean,
            val hosts: List<String>
        )
    

        data class TrackingConfig(
            val minHeightPercentForTracking: Int,
            val minShownTimeForTracking: Int,
            val extraShownTimeForTracking: Int
        )

        data class SavedBannerQueueConfig(
            val isEnabled: Boolean,
            val bannerTtl: Int,
            val maxSizeForType: Int,
            val useAfterAdsShownTimes: Int,
            val supportedBannerTypes: List<String>
        )

        /**
         * cacheClearStrategy is what AdConfigImpl.shouldClearCacheOnConfigLoad tests. Carousel is
         * a nested data class, so equality here reaches down into its four counts.
         */
        data class MyTarget(
            val cacheClearStrategy: MyTargetCacheClearStrategy,
            val cacheTtl: Int,
            val useBannerWhileVideoLoad: Boolean,
            val useBannerWhileCarouselLoad: Boolean,
            val combinedDemandEnabled: Boolean,
            val disableSdkImageLoad: Boolean,
            val useMultiformatSdkImpl: Boolean,
            val modifyImageHandleData: Boolean,
            val carousel: Carousel,
            val snackbarAdEnabled: Boolean,
            val snackbarPlacement: Int
        )

        /**
         * Lowercase constants again; only on_config_load makes shouldClearCacheOnConfigLoad return
         * true.
         */
        enum class MyTargetCacheClearStrategy {
            no_cache, on_config_load, on_app_restart, preload
        }
    
    }

    enum class MediatorDownloadPolicy {
        WIFI, WIFI_LTE, ALL, HINT
    }

    /**
     * Nothing ties highlightedPosition to the size of actions. A reader that indexes with it must
     * handle a value outside 0 until actions.size, and an empty list.
     */
    data class ActionsWithHighlightedPosition(
        val actions: List<NewActionsConfig.ActionType>,
        val highlightedPosition: Int
    )

    /**
     * Being a data class, equality and copy() cover every constructor field, and the list
     * and map fields compare by content. No field is checked here, so zero or negative retries,
     * TTL and cache durations pass through as given.
     */
    data class AdConfigImpl(
        override val stubConfigRetries: Int,
        override val saveStubForSession: Boolean,
        override val expId: String,
        override val disableAdDevicePropagate: Boolean,
        override val designConfig: AdConfig.DesignConfig,
        override val consentManager: AdConfig.ConsentManager,
        override val myTarget: AdConfig.MyTarget,
        override val trackingConfig: AdConfig.TrackingConfig,
        override val ttlOverridden: Int,
        override val preloadCacheDuration: Int,
        override val isMobileAdsInitializationEnabled: Boolean,
        override val isEnabledInFilteredFolder: Boolean,
        override val adScheme: String,
        override val divKitConfig: String,
        override val foregroundNotReloadable: List<String>,
        override val sendLoadingDurationAnalytics: Boolean,
        override val savedBannerQueue: AdConfig.SavedBannerQueueConfig,
        override val folderFilter: AdConfig.FolderFilterConfig,
        override val closedPositionFilterEnabled: Boolean,
        override val dialogOnClose: AdConfig.DialogOnCloseConfig,
        override val adEnableConditions: AdConfig.AdEnableConditions,
        override val adNetworkConfig: AdConfig.AdNetworkConfig,
        override val multiformat: AdConfig.Multiformat,
        override val pricedEventTypeToTtl: Map<String, String>,
        override val leadFormConfig: AdConfig.LeadFormConfig,
        override val failConfigOnRbRequestFail: Boolean,
        override val keepUntilUsedTypes: List<String>
    ) : AdConfig {

        // Reads myTarget on every call, so the answer follows the MyTarget this instance holds.
        // no_cache, on_app_restart and preload all give false.
        override fun shouldClearCacheOnConfigLoad(): Boolean {
            return myTarget.cacheClearStrategy == AdConfig.MyTargetCacheClearStrategy.on_config_load
        }

        // Overriding replaces the generated toString. The string lists the 27 constructor fields
        // in constructor order, and a field added to the constructor appears in logs only once it
        // is added here as well.
        override fun toString(): String {
            return "AdConfigImpl(stubConfigRetries=$stubConfigRetries, saveStubForSession=$saveStubForSession, " +
                    "expId=$expId, disableAdDevicePropagate=$disableAdDevicePropagate, designConfig=$designConfig, " +
                    "consentManager=$consentManager, myTarget=$myTarget, trackingConfig=$trackingConfig, " +
                    "ttlOverridden=$ttlOverridden, preloadCacheDuration=$preloadCacheDuration, " +
                    "isMobileAdsInitializationEnabled=$isMobileAdsInitializationEnabled, " +
                    "isEnabledInFilteredFolder=$isEnabledInFilteredFolder, adScheme=$adScheme, " +
                    "divKitConfig=$divKitConfig, foregroundNotReloadable=$foregroundNotReloadable, " +
                    "sendLoadingDurationAnalytics=$sendLoadingDurationAnalytics, " +
                    "savedBannerQueue=$savedBannerQueue, folderFilter=$folderFilter, " +
                    "closedPositionFilterEnabled=$closedPositionFilterEnabled, dialogOnClose=$dialogOnClose, " +
                    "adEnableConditions=$adEnableConditions, adNetworkConfig=$adNetworkConfig, " +
                    "multiformat=$multiformat, pricedEventTypeToTtl=$pricedEventTypeToTtl, " +
                    "leadFormConfig=$leadFormConfig, failConfigOnRbRequestFail=$failConfigOnRbRequestFail," +
                    " keepUntilUsedTypes=$keepUntilUsedTypes)"
        }
    
    }

    data class AdditionalAppSizeTrackingConfig(
        val data: List<String>,
        val cache: List<String>
    )

    data class AddressBookConfig(
        val localContactsBirthday: LocalContactsBirthday
    ) {
        data class LocalContactsBirthday(
            val isEnabled: Boolean,
            val openCongratulationScreen: OpenCongratulationScreen,
        ) {
            /**
             * A plain class, so two LocalContactsBirthday or AddressBookConfig instances built
             * from separate OpenCongratulationScreen objects compare unequal even when the flag is
             * the same.
             */
            class OpenCongratulationScreen(val isEnabled: Boolean)
        }
    }

    /**
     * isEnabled is a var, so it can change after construction. It counts in equals and hashCode,
     * so changing it on an instance held in a hash set or as a map key makes that entry
     * unreachable.
     */
    data class AmpConfig(
        var isEnabled: Boolean,
        val iFrameSrc: String,
        val cdnHost: String,
        val proxyHost: String,
        val isDebug: Boolean,
        val timeout: Int,
        val viewerLogTag: String,
    )

    /**
     * Three plate styles for the attachSafetyPlate field further down; NONE is the first constant.
     */
    enum class AttachSafetyPlate {
        NONE,
        NORMAL,
        OUTLINE,
    }

    /**
     * attachment-safety plate screens; a List of these lives in the same config as
     * attachSafetyPlate, so a screen can be listed twice.
     */
    enum class AttachSafetyScreen {
        READ,
        ATTACH
    }

    /**
     * Three lists for always shown, shown if room and always hidden. Nothing here stops one action
     * from appearing in more than one list, and as a plain class it compares by identity.
     */
    class BarActionsOrder(
        val alwaysShown: List<ActionMenu.Action>,
        val ifRoom: List<ActionMenu.Action>,
        val alwaysHidden: List<ActionMenu.Action>,
    )

    data class BigBundleSaveConfig(
        val isEnabled: Boolean,
        val bundleSizeThreshold: Int,
    )

    data class BottomBarConfig(
        val centerItem: CenterItem,
    ) {
        data class CenterItem(
            val action: Action,
        ) {
            /**
             * type defaults to null, so Action() means no centre action type is set. A when over
             * type needs a null branch besides the three constants.
             */
            data class Action(val type: Type? = null) {
                enum class Type {
                    CREATE_NOTE,
                    CREATE_EVENT,
                    SHORT_CREATE_EVENT,
                }
            }
        }
    }

    /**
     * Shares BottomBarConfig and OfflineBundleUpdateConfig with NotesConfig, so changing either
     * type changes both. The two Pattern lists compare by identity inside this data class's
     * equals.
     */
    data class CalendarConfig(
        val shortCreateEvent: ShortCreateEvent,

        val bottomBarConfig: BottomBarConfig,

        val offlineBundleUpdateConfig: OfflineBundleUpdateConfig,

        val prefetchNetworkContentConfig: PrefetchNetworkContentConfig,

        val isSnackbarEventCreatedEnabled: Boolean,

        val isOldUrlHandlerEnabled: Boolean,

        val isOnMlNotFoundRequestEnabled: Boolean,

        val fullScreenWebViewConfig: CalendarWebViewConfig,

        val fullscreenUrlPathPattern: List<Pattern>,

        val fullscreenUrlActionParamPattern: List<Pattern>,

        val universalLinkRoutingConfig: UniversalLinkRoutingConfig,

        val restoreUrlConfig: RestoreUrlConfig,

        val consoleLogLevel: LogLevel,

        val unreadIndicatorConfig: UnreadIndicatorConfig,

        val isNetworkCheckingEnabled: Boolean
    ) {

        data class PrefetchNetworkContentConfig(
            val isEnabled: Boolean,
            /**
             * Время протухания в часах
             */
            val timeoutHours: Int,
        )

        data class ShortCreateEvent(
            val isEnabled: Boolean,
            val eventDurationMinutes: Int
        )

        data class CalendarWebViewConfig(
            val isTransparentBackgroundEnabled: Boolean,
            val isStorageEnabled: Boolean,
        )
    
    }

    data class AndroidOsSystemFeatureConfig(
        val notSupportAddWidgetDialogVendors: List<String>
    )

    /**
     * The three notification kinds reuse one NotificationType shape. Each carries its own enable,
     * snooze and large-icon switches and its own snoozeDelayMinutes.
     */
    data class CalendarNotificationConfig(
        val mlNotification: NotificationType,
        val reminderNotification: NotificationType,
        val reminderWithCallNotification: NotificationType,
        val actions: Actions
    ) {

        data class Actions(
            val openMessage: Action
        ) {

            data class Action(val isEnabled: Boolean) {}
        }

        data class NotificationType(
            val isEnabled: Boolean,
            val isSnoozeEnabled: Boolean,
            val snoozeDelayMinutes: Int,
            val isLargeIconEnabled: Boolean
        )
    }

    /**
     * ICS.InMailView and ML.InMailView share a simple name but are unrelated types with different
     * fields. Refer to them qualified so the two are not mixed up.
     */
    data class CalendarPlatesConfig(
        val ics: ICS,
        val ml: ML
    ) {

        data class ICS(
            val inMailView: InMailView
        ) {

            /**
             * Three switches for ICS plates in the mail view; hiding the ICS attachment and
             * intersecting events are separate from the main isEnabled.
             */
            data class InMailView(
                val isEnabled: Boolean,
                val isNeedHideICSAttach: Boolean,
                val isIntersectingEventsEnabled: Boolean
            )
        }

        data class ML(
            val inMailView: InMailView
        ) {

            /**
             * notSupportTypes is a Set of plain strings, so repeated types collapse and lookup is
             * by exact text.
             */
            data class InMailView(
                val isEnabled: Boolean,
                val notSupportTypes: Set<String>
            )
        }
    }

    /**
     * Three separate critical-URL regex lists meet here: criticalUrlRegexps,
     * portalCriticalUrlRegexps and the one inside calendarOfflineMode. This class merges none of
     * them, so each is read on its own.
     */
    data class CalendarTodoConfig(
        val isTodoEnabled: Boolean,
        val portalTodoUrl: String,
        val isCalendarEnabled: Boolean,
        val portalCalendarUrl: String,
        val calendarNewEventUrl: String,
        val criticalUrlRegexps: List<Pattern>,
        val portalCriticalUrlRegexps: List<Pattern>,
        val calendarOfflineMode: CalendarOfflineMode,
        val portalAuthFailedUrlsRegexps: List<Pattern>,
        val calendarUrls: List<String>,
        /**
         * Включено ли открытие письма по deeplink
         */
        val isOpenMessageDeeplinkEnabled: Boolean,
        /**
         * Включено ли открытие вложения по deeplink
         */
        val isOpenAttachDeeplinkEnabled: Boolean,
        /**
         * Создавать ли событие из письма
         */
        val isCreateEventFromMessageEnabled: Boolean,
        /**
         * Создавать ли событие из сторонних приложений
         */
        val isCreateEventFromThirdPartyAppsEnabled: Boolean,
        val graphQlApiUrl: String,
        val graphQlTimeoutInMillis: Long,
        /**
         * Calendar authorization type.
         */
        val authType: String,
        /**
         * Calendar day url. Navigate to specific day page in calendar
         */
        val calendarForSpecificDayUrl: String,
        val calendarInvitationsUrl: String,
    ) {

        /**
         * interceptRequestUrls are plain strings, while criticalUrlRegexps are compiled Patterns,
         * so the two lists are matched in different ways by their readers.
         */
        data class CalendarOfflineMode(
            val interceptRequestUrls: List<String>,
            val criticalUrlRegexps: List<Pattern>
        )
    
    }

    /**
     * Agenda and CurrentDay carry near-identical fields, but only Agenda has daysCountToShow and
     * promoConfig. They are separate types, so a change meant for both must be made in both.
     */
    data class CalendarWidgetConfig(
        val agenda: Agenda,
        val currentDay: CurrentDay
    ) {

        data class Agenda(
            val isWidgetEnabled: Boolean,
            val updateOnHideApp: Boolean,
            val daysCountToSearch: Int,
            val daysCountToShow: Int,
            val eventsCountToShow: Int,
            val retryCount: Int,
            val timeoutSeconds: Int,
            val promoConfig: Promo,
            val birthdaysConfig: SystemContactsBirthdays,
            val isAnalyticsLimited: Boolean,
            val updateDelayThreshold: Int,
            val eventTitleMaxLines: Int,
            val eventDescriptionMaxLines: Int,
            val isPartiallyUpdateEnabled: Boolean
        ) {
            data class Promo(val isEnabled: Boolean, private val type: Int) {
                /**
                 * Not stored: every read of model calls CalendarWidgetPromoModel.forType(type)
                 * again. The type stays private, so callers reach it only through model, but it
                 * still counts in equals.
                 */
                val model get() = CalendarWidgetPromoModel.forType(type)
            }
        }
    

        /**
         * @param isWidgetEnabled - Включён ли виджет.
         * @param updateOnHideApp - Обновлять ли виджет, когда приложение скрылось.
         * @param daysCountToSearch - Количество дней вперёд от текущей даты, за которое обрабатывать события.
         * @param eventsCountToShow - Количество отображаемых событий.
         * @param retryCount - Количество попыток обновления содержимого виджета.
         * @param timeoutSeconds - Таймаут в секундах.
         * @param birthdaysConfig - Настройки показа дней рождения из системных контактов.
         * @param eventTitleMaxLines - Максимальное количество строк для заголовков событий.
         * @param eventDescriptionMaxLines - Максимальное количество строк для описаний событий.
         * @param isPartiallyUpdateEnabled - Включена ли поддержка частичного обновления виджета.
         */
        data class CurrentDay(
            val isWidgetEnabled: Boolean,
            val updateOnHideApp: Boolean,
            val daysCountToSearch: Int,
            val eventsCountToShow: Int,
            val retryCount: Int,
            val timeoutSeconds: Int,
            val birthdaysConfig: SystemContactsBirthdays,
            val isAnalyticsLimited: Boolean,
            val updateDelayThreshold: Int,
            val eventTitleMaxLines: Int,
            val eventDescriptionMaxLines: Int,
            val isPartiallyUpdateEnabled: Boolean,
        )

        /**
         * maxCount is an Int with no bound checked here. OpenCongratulationScreen below is a plain
         * class, so equality of this data class depends on sharing that instance.
         */
        data class SystemContactsBirthdays(
            val isEnabled: Boolean,
            val maxCount: Int,
            val openCongratulationScreen: OpenCongratulationScreen
        ) {

            /**
             * Unrelated to the same-named class in AddressBookConfig. This one also compares by
             * identity inside SystemContactsBirthdays' generated equals.
             */
            class OpenCongratulationScreen(
                val isEnabled: Boolean
            )
        }
    
    }

    data class CallInRegistrationConfig(
        val isSecondBtnOnScreenEnabled: Boolean,
        val timeoutDelta: Int,
        val numberOfRetry: Int,
        val secondBtnFallback: FallbackCallFlow
    )

    /**
     * Used by both registration configs, CallInRegistrationConfig and CallUIRegistrationConfig, so
     * adding a value affects the fallback choice of both.
     */
    enum class FallbackCallFlow {
        CAPTURE,
        SMS
    }

    data class CallUIRegistrationConfig(
        val isSecondBtnOnScreenEnabled: Boolean,
        val secondBtnFallback: FallbackCallFlow
    )

    data class CategoryFeedbackConfig(
        val isPlateEnabled: Boolean,
        val enabledPlateIds: List<Int>,
        val isShowOnePerDay: Boolean,
    )

    /**
     * deadlineDatetime is kept as text. Parsing and its format are left to the reader.
     */
    data class ChallengeConfig(
        val isEnabled: Boolean,
        val period: Int,
        val deadlineDatetime: String,
    )

    /**
     * Настройка кликера
     */
    data class ClickerSettings(
        val isEnabled: Boolean,
        val isForHttpSchemeOnly: Boolean,
        val type: Type,
        val linksUrl: String,
        val apiUrl: String,
        val clickerApiUrl: String,
        val isExternalLinksWarningEnabled: Boolean,
        val isExternalLinksWarningDeeplinkSkippedEnabled: Boolean,
        val isWarningDialogEnabled: Boolean,
        val isWarningDialogTickEnabled: Boolean,
        val dontAskWarningKey: String,
        val safeSenders: List<String>,
        val isSafeSenderCheckEnabled: Boolean,
        val safeSiteDomains: List<String>,
        val isSafeSiteDomainCheckEnabled: Boolean,
        val excludeNewClickerAccountTypes: List<String>,
        val excludeWarningDialogAccountTypes: List<String>
    ) {
        enum class Type {
            DEFAULT,
            WITH_LOAD_SCREEN,
        }
    }

    /**
     * Настройки для функциональности плашек
     */
    data class ClipboardPlatesConfig(
        val containsContentAnalyticsEnabled: Boolean,
        val expirationSeconds: Int,
        val fromMenuPlusConfig: FromMenuPlusConfig,
        val plateOnEmailsConfig: PlateOnEmailsConfig,
        val actions: ClipboardActions
    ) {

        companion object {
            /**
             * Copies only containsContentAnalyticsEnabled and expirationSeconds, passed by
             * position in that order, into a ClipboardConfiguration. Menu, plate and action
             * settings are dropped, so code that needs them must read this config directly.
             */
            fun toClipboardConfiguration(from: ClipboardPlatesConfig): ClipboardConfiguration {
                return ClipboardConfiguration(
                    from.containsContentAnalyticsEnabled,
                    from.expirationSeconds
                )
            }
        }
    

        data class ClipboardActions(
            val createEvent: CreateEventAction,
            val createLetter: CreateLetterAction,
            val createNote: CreateNoteAction,
        ) {
            /**
             * dateRegexToFormat and timeRegexToFormat map a regex, stored as a plain string and
             * compiled by whoever applies it, to a format. As maps they hold one format per regex.
             */
            data class CreateEventAction(
                val actionId: String,
                val titleMaxLength: Int,
                val descriptionMaxLength: Int,
                val specialCharactersToRemove: List<String>,
                val dateRegexToFormat: Map<String, String>,
                val timeRegexToFormat: Map<String, String>,
            )

            /**
             * emailRegex is raw text, not a Pattern, so each use that compiles it pays the parsing
             * cost again.
             */
            data class CreateLetterAction(
                val actionId: String,
                val emailRegex: String,
                val specialCharactersToRemove: List<String>,
            )

            data class CreateNoteAction(
                val actionId: String,
                val awaitTimeoutForShowNewNote: Long,
            )
        }

        /**
         * enabledActionsInOrder is a List, so the configured order reaches the plate.
         * FromMenuPlusConfig keeps its own separate ordered list.
         */
        data class PlateOnEmailsConfig(
            val isEnabled: Boolean,
            val showSeconds: Int,
            val enabledActionsInOrder: List<String>,
            val showCloseButton: Boolean
        )

        data class FromMenuPlusConfig(
            val isEnabled: Boolean,
            val onboardingAnimation: OnboardingAnimation,
            val enabledActionsInOrder: List<String>
        ) {
            /**
             * stepsWithDelay lists step numbers as plain Ints; nothing checks them against
             * stepCount.
             */
            data class OnboardingAnimation(
                val isEnabled: Boolean,
                val startDelay: Int,
                val stepCount: Int,
                val stepDelay: Int,
                val stepsWithDelay: List<Int>
            )
        }
    
    }

    data class ContactCardConfig(
		val actionsConfig: ActionsConfig
	)

    data class ColoredTagsConfig(
        val isEnabled: Boolean,
        val customOrder: List<String>
    )

    data class CloudQuotaConfig(val menuConfig: MenuConfig) {

        data class MenuConfig(
            val enabled: Boolean,
            val freeUpUrl: String,
            val subscriptionsUrl: String,
            val detailsUrl: String
        )
    }

    data class CloseButtonDefinition(
        val enabled: Boolean,
        val color: String,
        val colorDark: String,
    )

    /**
     * surveyId, showAfterDays, repeatAfterDays and webviewUrl may all be null. Readers must pick
     * their own default when a survey leaves them out.
     */
    data class CsatConfig(
        val surveyId: Long?,
        val showAfterDays: Int?,
        val repeatAfterDays: Int?,
        val webviewUrl: String?,
        val triggers: List<CsatTrigger>,
        val conditions: List<CsatCondition>,
    )

    /**
     * Both quarantine day counts are nullable. quarantineIds is a list of survey ids as Long.
     */
    data class CsatListConfig(
        val quarantineByShowDays: Int?,
        val quarantineByAnswerDays: Int?,
        val quarantineIds: List<Long>,
        val csatListConfig: List<CsatConfig>
    )

    /**
     * Constructor order differs from the interface: periodInHours comes second and hasMenuItem
     * last. Positional construction must follow this order, not the interface's.
     */
    data class ContactsExportConfigImpl(
        override val isEnabled: Boolean,
        override val periodInHours: Int,
        override val isForceExport: Boolean,
        override val hasMenuItem: Boolean
    ) : ContactsExportConfig

    data class CreateEventFromEmailConfig(
        val isEnabled: Boolean
    )

    data class CreateNoteFromMail(
        val enabledInFastReply: Boolean,
        val fastReplyPersonalEnabled: Boolean,
        val fastReplySelfAndNewsEnabled: Boolean,
        val enabledInMainAction: Boolean,
        val clearBodyEnabled: Boolean,
        val whiteSpaceCodes: List<Int>
    )

    /**
     * The default lets CsatTriggersListConfig() stand for a config with no triggers.
     */
    data class CsatTriggersListConfig(
        val triggers: List<CsatTriggerConfig> = emptyList()
    )

    data class DarkThemeConfig(
        val isDarkThemeEnabled: Boolean,
        val isAutoAvailable: Boolean,
        val defaultState: DarkThemeUtils.DarkThemeSetting,
        val useAltNightModeMethod: Boolean
    )

    data class DeeplinkSmartReply(
            val type: String,
            val name: String,
            val brandName: String,
            val deeplink: String,
            val condition: DeeplinkSmartReplyCondition
    )

    /**
     * fromRegexp and fromDomain are plain strings; compiling the regex is left to the code that
     * checks the sender.
     */
    data class DeeplinkSmartReplyCondition(
            val fromRegexp: String,
            val fromDomain: String
    )

	enum class EditModeTutorialType {
		SLIDE,
		LIST
	}

	interface EditModeTutorialSlide {
		val isAddCloseOnEditModeTutorialSlide: Boolean
		val isAddPulsarOnEditModeTutorialSlide: Boolean
		val isCloseOnClickEverywhereInEditModeTutorialSlide: Boolean
	}

	interface EditModeTutorialList {
        val editModeTutorialAnimationType: EditModeTutorialListType
    }

	enum class EditModeTutorialListType {
        PULSAR,
        ICON
    }

    data class EmailToMyselfSuggestionsConfig(
        val isDropDownListEnabled: Boolean,
        val isAddressBookEnabled: Boolean,
        val isEmailLineForcedInDropDown: Boolean,
        val isShowEmailLineInAddressBook: Boolean
    )

    data class EmptyStateConfig(
        val isUseAnimatedEmptyStates: Boolean,
        val isPulseFeedEnabled: Boolean,
        val isPulseFeedCheckboxInSettingsVisible: Boolean
    )

    /**
     * FoldersDrawerConfig uses this enum for both of its fields, so the create-folder item and the
     * fast actions are placed independently and either can be NONE.
     */
    enum class FoldersDrawerPlace {
        NONE, BEFORE_VIRTUAL_FOLDERS, AFTER_VIRTUAL_FOLDERS
    }

    data class FoldersDrawerConfig(
        val createNewFolderItem: FoldersDrawerPlace,
        val fastActions: FoldersDrawerPlace,
    )

    data class GamificationConfig(
        val appName: String,
        val imageUrls: List<String>,
        val imageUrlsDark: List<String>,
        val descriptions: List<String>,
        val isUseResImageAsFirstImage: Boolean,
        val timeoutNotification: Long,
        val challengeConfig: ChallengeConfig,
    )

    data class GoToSpamDialogConfig(
        val isEnabled: Boolean,
        val maxShowCount: Int,
    )

    enum class GibddPlateSkin {
        COMPACT, EXTENDED;

        companion object {
            /**
             * Kotlin's uppercase() is locale-independent, so "compact" and "Compact" both give
             * COMPACT on any device. Any other text makes valueOf throw IllegalArgumentException,
             * and nothing here catches it.
             */
            fun from(value: String): GibddPlateSkin = valueOf(value.uppercase())
        }
    }

    data class FullscreenMenuItemPromo(
        val id: String,
        val title: String,
        val description: String,
        val maxShowingNumber: Int,
        val showingFrequency: Long,
        val menuItemId: String,
    )

    data class EsiaConfig(
        val isLoginEnabled: Boolean,
        val isRegistrationEnabled: Boolean,
        val isWebviewFlow: Boolean,
        val help2faErrorUrl: String,
    )

    enum class MerchantsFilter {
        ALL,
        WHITE_LIST,
        BLACK_LIST
    }

    /**
     * Shared by the two payment plate configs below. Each keeps its own set of enabled locations,
     * so enabling a location in one does not enable it in the other.
     */
    enum class PlateLocation {
        MAILS_LIST,
        MAIL_READ,
        INSIDE_THREAD
    }

    /**
     * Most filtering data is private, so callers go through the methods below instead of reading
     * the sets. All private fields still count in equals, and Pattern compares by identity, so two
     * configs built from separate but equal regexes are unequal.
     */
    data class GooglePayPaymentPlatesConfig(
            private val enabledLocations: Set<PlateLocation>,
            val isForceGooglePayButton: Boolean,
            val isAllowCreditCardFallback: Boolean,
            val merchantId: String,
            val gatewayMerchantId: String,
            private val merchantsFilter: MerchantsFilter,
            private val customFilterMerchants: Set<Pattern>,
            private val supportedVisaMerchants: Set<Pattern>,
            private val merchantsRequiredSubject: Set<Pattern>,
            private val localFee: List<Fee>) {

        /**
         * Uses matches(), so a pattern must cover the whole merchant string, not a part. An empty
         * set gives false.
         */
        private fun matchesAnyPattern(patterns: Set<Pattern>, value: String): Boolean {
            return patterns.any { it.matcher(value).matches() }
        }

        // Applies the configured white/black list to the merchant.
        private fun doesRequireFilter(merchant: String): Boolean {
            // A true result lets isEnabledFor go ahead for the merchant. With patterns {shop.*},
            // WHITE_LIST passes "shopX" and rejects "other", and BLACK_LIST does the opposite. An
            // empty pattern set makes WHITE_LIST reject every merchant and BLACK_LIST accept every
            // one.
            return when (merchantsFilter) {
                MerchantsFilter.ALL -> true
                MerchantsFilter.WHITE_LIST -> matchesAnyPattern(customFilterMerchants, merchant)
                MerchantsFilter.BLACK_LIST -> !matchesAnyPattern(customFilterMerchants, merchant)
            }
        }

        /**
         * An empty merchant returns false before any pattern is tried, even one such as ".*" that
         * would match the empty string. Otherwise each pattern must match the whole name.
         */
        fun doesSupportVisa(merchant: String): Boolean {
            if (merchant.isEmpty()) {
                return false
            }
            return supportedVisaMerchants.any { it.matcher(merchant).matches() }
        }

        /**
         * Returns the first Fee whose merchantId equals the merchant exactly, case included. With
         * duplicate ids, later entries are never reached, and no match gives null. The return
         * inside forEach leaves getFeeFor itself because forEach is inline.
         */
        fun getFeeFor(merchant: String): Fee? {
            localFee.forEach { fee: Fee ->
                if (merchant == fee.merchantId) {
                    return fee
                }
            }
            return null
        }

        /**
         * Checks the location first, and && stops there, so merchant patterns are not evaluated
         * for a disabled location. With enabledLocations {MAIL_READ} and filter ALL, MAIL_READ
         * gives true and MAILS_LIST gives false.
         */
        fun isEnabledFor(merchant: String, location: PlateLocation): Boolean {
            return enabledLocations.contains(location) && doesRequireFilter(merchant)
        }

        /**
         * Same rules as the support check above: an empty merchant is false without consulting
         * merchantsRequiredSubject, and other merchants need a whole-string match.
         */
        fun shouldPassSubjectForMerchant(merchant: String): Boolean {
            if (merchant.isEmpty()) {
                return false
            }
            return merchantsRequiredSubject.any { it.matcher(merchant).matches() }
        }

        /**
         * Both amounts stay strings, so no parsing or rounding happens here. Converting them, and
         * handling bad text, is up to the caller.
         */
        data class Fee(
                val merchantId: String,
                val feePercentage: String,
                val minFeeAmount: String)
    }

    data class GptProjectConfig(
        val isEnabled: Boolean,
        val openUrl: String
    )

    data class HideLoginServices(
            val services: List<String>
    )

    data class InAppReviewConfig(
        val isEnabled: Boolean,
        val daysFlowSuccess: Long,
        val daysRequestFailed: Long,
        val daysRequestSuccessFlowFailed: Long,
        val appStartsBeforeShowRate: Int
    )

    /**
     * Two image variants, read through SecurityCheckupConfig.image.
     */
    enum class ImageVariant {
        GREEN,
        ORANGE
    }

    /**
     * Timeouts have no declared unit and mixed types: timeout, webViewInitTimeout and
     * webViewDoesntWorkTimeout are Int while geckoLoadingDelay is Long. availableInstallers is a
     * plain string list.
     */
    data class HuaweiWebViewErrorConfig(
        val isEnabled: Boolean,
        val dialogTitle: String,
        val dialogText: String,
        val timeout: Int,
        val webViewInitTimeout: Int,
        val webViewDoesntWorkTimeout: Int,
        val newDetectEnabled: Boolean,
        val instructionUrl: String,
        val instructionButtonText: String,
        val closeButtonText: String,
        val readInTabsButtonEnabled: Boolean,
        val readInTabsUrl: String,
        val readInTabsButtonText: String,
        val readInTabsErrorText: String,
        val isGeckoViewEnabled: Boolean,
        val downloadGeckoButtonEnabled: Boolean,
        val downloadGeckoButtonText: String,
        val geckoLoadingDelay: Long,
        val checkInstaller: Boolean,
        val availableInstallers: List<String>,
    )

    /**
     * safePlateExcludeFolders holds folder ids as Long, the same id type the folder lookups
     * elsewhere in this interface take.
     */
    data class KasperskyConfig(
        val promoType: PromoType,
        val antivirusItemEnabled: Boolean,
        val infoButtonUrl: String,
        val isIconEnabled: Boolean,
        val isAdInfoContainerEnabled: Boolean,
        val attachSafetyPlate: AttachSafetyPlate,
        val safePlateExcludeFolders: List<Long>,
        val safePlateScreens: List<AttachSafetyScreen>,
        val safeExtensions: List<String>,
        val popupEnabled: Boolean
    )

    data class InstallTestBundleByDeeplinkConfig(
        val isEnabled: Boolean,
        val allowedCdnHosts: List<String>,
        val isAutoRestart: Boolean
    )

    /**
     * Each constant binds an Activity class and must implement shouldOpenInNewTask; a constant
     * without that override will not compile. PAYMENTS ignores the configuration it is given and
     * always answers false.
     */
    enum class InternalApiHandler(val activityClass: Class<*>) {
        PAYMENTS(PaymentActivity::class.java) {
            override fun shouldOpenInNewTask(configuration: Configuration) = false
        };

        abstract fun shouldOpenInNewTask(configuration: Configuration): Boolean
    }

    data class LeelooDesign(
        val isAccountsChooserCycleEnabled: Boolean
    )

    /**
     * The date is private and nullable but still counts in equals, where Date compares by its
     * millisecond value. A null date stays null when read back rather than becoming a default.
     */
    data class LicenseAgreementConfig(
        private val licenseAgreementDate: Date?,
        val privacyPolicyUrl: String,
        val termsOfUseUrl: String,
        val changesHighLevelSummaryUrl: String,
        val newslettersCheckboxInitialDialog: NewslettersCheckbox,
        val newslettersAgreementUpdatedDialog: NewslettersCheckbox,
        val acceptCheckboxOnInitialDialogEnabled: Boolean,
        val acceptCheckboxOnAgreementUpdatedDialogEnabled: Boolean,
        val shouldShowRelocationMessage: Boolean) {

        // Hands out a copy so callers cannot mutate the stored date
        fun getLicenseAgreementDate(): Date? = licenseAgreementDate?.let { it.clone() as Date }

        enum class NewslettersCheckbox {
            DISABLED, ONLY_FIRST_TIME, ALWAYS
        }
    }

    interface LinksReplacementRule {
        val name: String
        val url: String
        val attrsMapping: Map<String, String>
        val conditions: List<Condition>
    }

    /**
     * intentAction and component are plain strings, so nothing here checks that they name a real
     * action or component. paramsMapping is applied by the code that handles a match.
     */
    interface MailAppDeepLink {
        val rulesName: String
        val pattern: Pattern
        val intentAction: String
        val component: String
        val paramsMapping: Map<String, String>
    }

    data class LocationPermissionDialog(
        val requestLocationEnabled: Boolean,
        val minRunsCount: Int,
        val daysForNextShow: Int)

    data class LoggingArchivation(
            val enabled: Boolean,
            val numberOfArchives: Int)

    data class MailViewInlineImagesResizeConfig(
            val useResize: Boolean,
            val scaleFactor: Float)

    data class MailsListAttachPreviewsConfig(
            private val enabledState: EnabledFoldersState,
            private val customFoldersIds: Set<Long>) {
        /**
         * ALL is true for any id, and CUSTOM_FOLDERS is true only for ids in customFoldersIds.
         * NONE falls to else and is false. With CUSTOM_FOLDERS and {5}, folder 5 gives true and
         * folder 6 false. A new enum value would also land in else and answer false.
         */
        fun isEnabledForFolder(folderId: Long): Boolean {
            return when (enabledState) {
                EnabledFoldersState.ALL -> true
                EnabledFoldersState.CUSTOM_FOLDERS -> customFoldersIds.contains(folderId)
                else -> false
            }
        }

        enum class EnabledFoldersState {
            NONE, ALL, CUSTOM_FOLDERS
        }
    }

    data class MailsPin(
        val maillistEnabled: Boolean,
        val readmailEnabled: Boolean
    )

    class ManufacturerItem(manufacturer: String) {
        /**
         * Lowercased with Locale.ROOT, so "ABC" and "abc" make equal items with the same hash.
         * Locale.ROOT keeps the result the same on every device locale, avoiding cases such as the
         * Turkish dotless i.
         */
        val name: String = manufacturer.lowercase(Locale.ROOT)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val item = other as ManufacturerItem
            return name == item.name
        }

        override fun hashCode(): Int {
            // Hashes only name, matching equals, so equal items always share a hash.
            return Objects.hash(name)
        }
    }

    data class MailsListPaymentPlatesConfig(
        private val enabledPlates: Set<PayFromLetterPlate>,
        val isPreviewImageEnabled: Boolean,
        val isMapEnabled: Boolean,
        val mapZoom: Int,
        var mapUrl: String,
        val isCloseButtonEnabled: Boolean,
        val allowedMerchants: Set<String>,
        val excludedMerchants: Set<String>
    ) {
        // An empty allow list permits every merchant
        fun isMerchantAllowed(merchant: String): Boolean {
            return allowedMerchants.isEmpty() || allowedMerchants.contains(merchant)
        }

        /**
         * An empty exclusion set forbids no merchant. A merchant can be both allowed and
         * forbidden, for instance when the allow list is empty and the merchant is excluded, so
         * callers must check both methods.
         */
        fun isMerchantForbidden(merchant: String): Boolean {
            return excludedMerchants.isNotEmpty() && excludedMerchants.contains(merchant)
        }

        /**
         * enabledPlates is private, so this is the only way in. A plate missing from the set is
         * disabled.
         */
        fun isPlateEnabled(plate: PayFromLetterPlate): Boolean {
            return enabledPlates.contains(plate)
        }
    }

    /**
     * Properties related to Marusia
     *
     * [isMarusiaEnabled] determines is option present at all
     * [isAnonSessionEnabled] toggles the anonymous session
     * [isMailRuSkillEnabled] toggles the mail.ru skill
     * [isWelcomeLogoEnabled] toggles the welcome logo
     * [bubbleConfig] decides when there will be a bubble to read the message
     * [isFlowModeEnabled] Marusia flow mode enable/disable
     * [isDeeplinksEnabled] deeplinks enable/disable
     * [isShowPromoEnabled] should promo be shown or not
     * [showPromoPopupEnabled] should promo popup be shown or not
     * [isTabLogoAnimationEnabled] should tab logo animation be shown or not
     * [isImportantMessagesEnabled] toggles important messages
     * [isVkCapabilitiesEnabled] toggles vk capabilities
     * [promoPopupTitle] marusia promo popup title
     * [promoPopupSubtitle] marusia promo popup subtitle
     * [isEmailTranslationEnabled] enables marusia translation
     */
    data class MarusiaConfig(
        val isMarusiaEnabled: Boolean,
        val isAnonSessionEnabled: Boolean,
        val isMailRuSkillEnabled: Boolean,
        val isWelcomeLogoEnabled: Boolean,
        val bubbleConfig: MarusiaReadBubbleConfig,
        val isFlowModeEnabled: Boolean,
        val isDeeplinksEnabled: Boolean,
        val isShowPromoEnabled: Boolean,
        val showPromoPopupEnabled: Boolean,
        val isTabLogoAnimationEnabled: Boolean,
        val isImportantMessagesEnabled: Boolean,
        val isVkCapabilitiesEnabled: Boolean,
        val promoPopupTitle: String,
        val promoPopupSubtitle: String,
        val isEmailTranslationEnabled: Boolean
    ) {
        enum class MarusiaReadBubbleConfig {
            NEVER,
            WITH_REPLIES,
            ALWAYS
        }
    }

    enum class MassOperation {
        MARK_ALL_READ,
        EDIT,
        SELECT_ALL,
        DELETE_ALL,
        JUST_TEXT,
        MUTE_UNMUTE_NOTIFICATIONS,
        MUTE_NOTIFICATIONS,
        UNMUTE_NOTIFICATIONS;

        companion object {
            fun from(value: String): MassOperation {
                // Upper-cases with Locale.ENGLISH, so "mark_all_read" gives MARK_ALL_READ on any
                // device locale. An unknown name makes valueOf throw IllegalArgumentException, and
                // nothing here catches it.
                val upperCase = value.uppercase(Locale.ENGLISH)
                return valueOf(upperCase)
            }
        }
    }

    /**
     * Toolbar configuration for mass operations.
     *
     * @see MassOperation
     */
    class MassOperationToolBarConfiguration(
        val mainOperation: MassOperation,
        overflow: List<MassOperation>
    ) {
        /**
         * A read-only view over the list passed in, not a copy. If the caller keeps and changes
         * that list, the change shows through here and alters equals and hashCode.
         */
        val overflowOperations = Collections.unmodifiableList(overflow)

        override fun equals(other: Any?): Boolean {

            if (this === other) {
                return true
            }

            // other?.javaClass is null when other is null, so this comparison also rejects null.
            if (MassOperationToolBarConfiguration::class.java != other?.javaClass) {
                return false
            }

            other as MassOperationToolBarConfiguration

            if (mainOperation != other.mainOperation) {
                return false
            }

            // List equality is by content and order, so [EDIT, SELECT_ALL] and [SELECT_ALL, EDIT]
            // are different configurations.
            if (overflowOperations != other.overflowOperations) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Combines the same two fields equals compares, with the usual 31 multiplier, so equal
            // objects always get equal hashes.
            return mainOperation.hashCode() * 31 + overflowOperations.hashCode()
        }
    }

    /**
     * Every field has a default, so MenuFabConfig() gives the DEFAULT icon, the DEFAULT background
     * and no label.
     */
    data class MenuFabConfig(
        val icon: Icon = Icon.DEFAULT,
        val background: Background = Background.DEFAULT,
        val showLabel: Boolean = false
    ) {
        enum class Icon {
            DEFAULT, PEN
        }

        enum class Background {
            DEFAULT, SQUARE, HEXAGONAL
        }
    }

    enum class MetaThreadStatus {
        FORCE_ENABLED,
        FORCE_DISABLED,
        USE_UI_FLAG
    }

    data class MetaThreadsPromoConfig(
        val isEnabled: Boolean,
        val startCounter: Int,
        val version: Int
    )

    data class MultiAccPromoConfig(
        val isEnabled: Boolean,
        val isEmailPromoEnabled: Boolean,
        val period: Int,
        val appRunsBeforeStart: Int,
        val isForceShow: Boolean
    )

    data class MigrateToInternalStorageConfig(
        val isEnabled: Boolean,
        val isAnalyticsEnabled: Boolean
    )

    data class MetaThreadMassOperationsConfig(
        private val massOperations: List<MetaThreadMassOperation>
    ) {

        /**
         * Runs the same search as getConfigForFolder and is true exactly when that would return an
         * entry.
         */
        fun isEnabledForFolder(folderId: Long): Boolean {
            return getConfigForFolder(folderId) != null
        }

        /**
         * find returns the first entry whose folders contain the id, so when two entries list the
         * same folder the later one is never used. No match gives null.
         */
        fun getConfigForFolder(folderId: Long): MetaThreadMassOperation? {
            return massOperations.find { it.folders.contains(folderId) }
        }
    }

    /**
     * folders is a List, so each contains check scans it. As a plain class it compares by
     * identity, which also governs equals of MetaThreadMassOperationsConfig.
     */
    class MetaThreadMassOperation(
        val folders: List<Long>,
        val configurationWithUnread: MassOperationToolBarConfiguration,
        val configurationWithoutUnread: MassOperationToolBarConfiguration
    )

    data class NewEmailPopupConfig(
        val isEnabled: Boolean,
        val isEmailToMyselfEnabled: Boolean,
        val isCreateNewTaskEnabled: Boolean,
        val isCreateNewEventEnabled: Boolean,
        val contactsCount: Int,
    )

    /**
     * actions is keyed by plain strings, so a missing key reads as null.
     */
    data class NewActionsConfig(
        val isEnabled: Boolean,
        val isCreateNewTaskEnabled: Boolean,
        val isCreateNewEventEnabled: Boolean,
        val contactsCount: Int,
        val actions: Map<String, ActionsWithHighlightedPosition>,
        val emailToMyselfStyle: EmailToMyselfStyle,
        val actionsViewType: ActionsStyle,
        val hapticConfig: HapticConfig
    ) {
        /**
         * UNKNOWN is the last action type, sitting after the seven named actions.
         */
        enum class ActionType {
            CREATE_EMAIL, DICTATE_EMAIL, CREATE_CALL, CREATE_EVENT, CREATE_TASK, TO_MYSELF, CREATE_NOTE, UNKNOWN
        }

        enum class ActionsStyle {
            LIST, GRID, LIST_COLORFUL, LIST_COLORFUL_BG, LIST_NO_COLORFUL
        }

        data class EmailToMyselfStyle(
            val iconStyle: Style,
            val titleDynamicStringKey: String?,
            val titleTypeface: Typeface,
            val titleFontFamily: String,
            val titleTextColor: Style
        ) {

            enum class Style {
                DEFAULT, ACCENT
            }

            enum class Typeface {
                DEFAULT, BOLD
            }
        }

        /**
         * actionWithHaptic lists the action types that get feedback; hapticFeedbackValue is an Int
         * not checked here.
         */
        data class HapticConfig(
            val actionWithHaptic: List<ActionType>,
            val hapticFeedbackValue: Int
        )
    }

    data class NewMailClipboardConfig(
        val isEnabledForEmail: Boolean,
        val isEnabledForText: Boolean,
        val emailSuggestTTL: Int,
        val textSuggestTTL: Int,
        val expiryTimeInSeconds: Int,
        val supportedKeyboards: List<Pattern>,
    )

    data class NotesConfig(
        val notesUrl: String,
        val newNoteUrl: String,
        val hosts: List<String>,
        val interceptAppHosts: List<String>,
        val newWindowUrlsRegexps: List<Pattern>,
        val bottomBarConfig: BottomBarConfig,
        val offlineBundleUpdateConfig: OfflineBundleUpdateConfig,
        val offlineModeConfig: OfflineModeConfig,
        val universalLinkRoutingConfig: UniversalLinkRoutingConfig,
        val restoreUrlConfig: RestoreUrlConfig,
        val consoleLogLevel: LogLevel,
        val apiConfig: APIConfig,
        val fullscreenWebViewConfig: NotesWebViewConfig,
    ) {

        data class NotesWebViewConfig(
            val isStorageEnabled: Boolean
        )

        data class APIConfig(
            val isCollectAnalyticsRequestApiEnabled: Boolean,
            val isCollectAnalyticApiErrorsEnabled: Boolean,
            val isCollectAnalyticAuthErrorsEnabled: Boolean
        )

        data class OfflineModeConfig(
            val criticalUrlRegexps: List<Pattern>
        )

    
    }

    /**
     * Declared as functions rather than properties, so an implementation may work out each answer
     * afresh on every call.
     */
    interface OAuthButtonAppearance {

        fun isShowEmail(): Boolean

        fun isShowUserInfoMultipleAccs(): Boolean
    }

    data class NotificationSmartReplies(
        val actionType: ActionType,
        val isEnabled: Boolean,
        val isShouldMarkRead: Boolean,
        val requestDelaySeconds: Int,
        val requestAmountLimit: Int,
        val sendDelay: Long
    ) {

        enum class ActionType(val configName: String) {

            EDIT("edit"), SEND("send");

            companion object {
                // Unknown names are logged and fall back to EDIT
                fun forName(name: String): ActionType {
                    // Lower-cases the input with Locale.ROOT before an exact compare, so "SEND"
                    // and "Send" both give SEND. Text such as "" or "reply" falls through and is
                    // logged with an IllegalArgumentException that is built only for its stack
                    // trace, never thrown. The method then yields EDIT.
                    for (type in values()) {
                        if (type.configName == name.lowercase(Locale.ROOT)) {
                            return type
                        }
                    }
                    Log.e(
                        Configuration::class.java.name,
                        "Failed to resolve enum",
                        IllegalArgumentException("No type for name = $name")
                    )
                    return EDIT
                }
            }

        }

    }

    data class NpcPromoConfig(
        val isEnabled: Boolean,
        val npcTypeGroups: List<Group>
    ) {
        data class Group(
            val name: String,
            val allowedNpcTypes: List<Int>,
            val customPeriod: Int
        )
    }

    /**
     * Shared by the calendar and notes configs. versions maps strings to strings and is compared
     * by content in equals.
     */
    data class OfflineBundleUpdateConfig(
        val isEnabled: Boolean,
        val isAuto: Boolean,
        val delay: Long,
        val hostUrl: String,
        val manifestName: String,
        val versions: Map<String, String>,
        val installTestBundleByDeeplink: InstallTestBundleByDeeplinkConfig,
    )

    data class OkTracerConfig(
        val diskUsage: OkTracerDiskUsageConfig,
        val heapDump: OkTracerHeapDumpConfig,
        val systraceProfiling: OkTracerSystraceProfiling,
        val samplingProfiling: OkTracerSamplingProfiling,
        val crashReportsEnabled: Boolean,
        val asserterEnabled: Boolean,
        val debugUploadEnabled: Boolean,
        val sendLogsEnabled: Boolean,
        val crashFreeEnabled: Boolean,
        val nativeCrashReportsEnabled: Boolean,
    )

    data class OkTracerDiskUsageConfig(
        val enabled: Boolean,
        val probability: Long,
        val interestingSize: Long,
        val excludePaths: List<String>,
    )

    data class OkTracerHeapDumpConfig(
        val enabled: Boolean,
        val probability: Long,
    )

    /**
     * One shape serves all four recording triggers in both profiling configs below, so changing it
     * changes every trigger at once.
     */
    data class OkTracerProfilingCondition(
        val probability: Long,
        val interestingDuration: Long,
    )

    /**
     * Параметры сэмплинг-профилирования
     *
     * @property enabled           Определяет состояние сэмплинг-профилирования (вкл/откл)
     * @property duration          Длительность записи
     * @property appStart          Включает/выключает запись на старте приложения
     * @property appStartUi        Включает/выключает запись на старте приложения до отрисовки первого кадра
     * @property uiStartAnr        Включает/выключает запись ANR в пользовательском потоке
     * @property uiStartFreeze     Включает/выключает запись фриза в пользовательском потоке
     */
    data class OkTracerSamplingProfiling(
        val enabled: Boolean,
        val duration: Int,
        val appStart: OkTracerProfilingCondition,
        val appStartUi: OkTracerProfilingCondition,
        val uiStartAnr: OkTracerProfilingCondition,
        val uiStartFreeze: OkTracerProfilingCondition
    )

    /**
     * Параметры системного профилирования
     *
     * @property enabled           Определяет состояние системного профилирования (вкл/откл)
     * @property duration          Длительность записи
     * @property appStart          Включает/выключает запись на старте приложения
     * @property appStartUi        Включает/выключает запись на старте приложения до отрисовки первого кадра
     * @property uiStartAnr        Включает/выключает запись ANR в пользовательском потоке
     * @property uiStartFreeze     Включает/выключает запись фриза в пользовательском потоке
     */
    data class OkTracerSystraceProfiling(
        val enabled: Boolean,
        val duration: Int,
        val appStart: OkTracerProfilingCondition,
        val appStartUi: OkTracerProfilingCondition,
        val uiStartAnr: OkTracerProfilingCondition,
        val uiStartFreeze: OkTracerProfilingCondition
    )

    /**
     * Правила запроса/показа промо-плашек Omicron через Div.
     */
    data class OmicronPromoPlates(
        val promoList: List<OmicronPromo>
    )

    /**
     * Параметры, описывающие плашку
     * @property id       идентификатор плашки
     * @property divKitJson Json, описывающий плашку
     * @property closeButtonDefinition Параметры кнопки закрытия
     * @property plateRule правила запроса/показа для плашки
     * @property conditions правила показа для плашки
     * @property type тип плашки
    */

    data class OmicronPromo(
        val id: String,
        val divKitJson: String,
        val closeButtonDefinition: CloseButtonDefinition,
        val plateRule: OmicronPlateRule,
        val conditions: List<ShowRule>,
        val type: OmicronPlateType
    )

    /**
     * Defaults are period 1, priority 0 and showsLimit -1, so OmicronPlateRule() can be built
     * without arguments. How each number is applied is up to the code that reads the rule.
     */
    data class OmicronPlateRule(
        val period: Int = 1,
        val priority: Int = 0,
        val showsLimit: Int = -1
    )

    enum class OmicronPlateType {
        DEFAULT,
        MINI,
        DIALOG
    }

    data class OpenInWebViewConfig(
        val isEnabled: Boolean,
        val isCheckCert: Boolean,
        private val mUrls: Set<Pattern>,
    ) {
        /**
         * Returns a new read-only view on every call. mUrls is private but, as a constructor
         * field, still counts in equals, where Pattern compares by identity.
         */
        fun getUrls(): Set<Pattern> = Collections.unmodifiableSet(mUrls)
    }

    data class PackageCheckerItem(val name: String, val packageName: String) : Serializable {
        companion object {
            /**
             * Fixed so serialized forms stay readable while the id is unchanged. Changing it stops
             * earlier serialized data from being read back.
             */
            private const val serialVersionUID = -1811252854536761517L
        }
    }

    data class ParentalControlConfig(
        val isEnabled: Boolean,
        val isChildTrashEnabled: Boolean,
        val isChildAuthEnabled: Boolean,
        val isParentModeratePlateEnabled: Boolean,
        val parentAccountsSyncInterval: Long,
        val childRegPromo: PromoConfig
    ) {
        /**
         * Inside this class PromoType resolves to the nested enum with FIRST and SECOND, not to
         * the imported PromoType used by the config further up, because the inner name wins.
         */
        data class PromoConfig(
            val isEnabled: Boolean,
            val promoType: PromoType,
            val showNumber: Int,
            val titleText: String,
            val subtitleText: String,
            val buttonText: String,
        )

        enum class PromoType { FIRST, SECOND }
    }

    data class PaymentCenterSettings(
        val isEnabledInAccountMenu: Boolean,
        val isUnpaidBillsCounterEnabled: Boolean,
        val url: String,
        val maxUnpaidFinesCount: Int,
        val maxUnpaidBillsCount: Int,
        val isScannerEnabled: Boolean,
        private val refreshWebViewConfig: RefreshWebViewConfig
    ) {

        /**
         * NONE turns both refresh paths off and ALL turns both on. NATIVE_ONLY and
         * POST_MESSAGE_ONLY each enable one, so this method and isPostMessageRefreshEnabled are
         * both true only for ALL.
         */
        fun isNativeWebViewRefreshEnabled() =
                refreshWebViewConfig == RefreshWebViewConfig.NATIVE_ONLY
                        || refreshWebViewConfig == RefreshWebViewConfig.ALL

        fun isPostMessageRefreshEnabled() =
                refreshWebViewConfig == RefreshWebViewConfig.POST_MESSAGE_ONLY
                        || refreshWebViewConfig == RefreshWebViewConfig.ALL

        enum class RefreshWebViewConfig { NONE, NATIVE_ONLY, POST_MESSAGE_ONLY, ALL }
    }

    class PermittedCookie(
            val domain: String,
            val cookieName: String
    )

    data class PermissionViewConfig(
            val showCloseIcon: Boolean,
            val showSkipButton: Boolean
    )

    data class PhishingConfig(
            val isPlateEnabled: Boolean,
            val plateTextVariant: PlateTextVariant,
            val isHighlightEmailEnabled: Boolean
    ) {
        enum class PlateTextVariant {
            DANGEROUS, FRAUDULENT
        }
    }

    data class PopularContactSectionConfig(
            val isEnabled: Boolean,
            val contactsAmount: Int
    )

    /**
     * Three private constructor values, secretPhrase, useLayerTypeRefresh and
     * shouldShowDisabledServiceInMenu, are reached only through the methods below. lastTabAppId is
     * the only nullable field.
     */
    data class Portal(
            val isPortalEnabled: Boolean,
            val isPortalEnabledForNew: Boolean,
            val maxFragmentsCount: Int,
            val isWithPromoDialog: Boolean,
            val isLeaveButtonEnabled: Boolean,
            val isEnterButtonEnabled: Boolean,
            val isPortalLaunchActivityByLinksEnabled: Boolean,
            val isAppsChooserInSettingsEnabled: Boolean,
            val switcherMode: SwitcherMode,
            val auth: Auth,
            private val secretPhrase: String,
            val enabledAppIds: List<String>,
            val homeAppId: String,
            val prefetchAppIds: List<String>,
            private val useLayerTypeRefresh: Boolean,
            private val shouldShowDisabledServiceInMenu: Boolean,
            val notifications: Notifications,
            val appForcedPositions: Map<String, Int>,
            val prefetchAppsTimeout: Long,
            val appIdsForChildren: Set<String>,
            val lastTabAppId: String?,
            val isHideMarusiaInTabs: Boolean,
            val isShowTitleForMarusiaInDrawer: Boolean,
            val hideAppBar: Boolean,
            val baseServiceId: String
    ) {

        class Auth(val isCollectAnalyticAuthErrorsEnabled: Boolean)

        enum class SwitcherMode {
            MANUAL, SOFT, FORCE
        }

        // An empty secret phrase never matches; otherwise the comparison ignores case.
        fun doesItMatchSecretPhrase(phrase: String?): Boolean =
                secretPhrase.isNotEmpty() && secretPhrase.equals(phrase, true)
    

        /**
         * MANUAL makes both of these false. Since the mode holds one value, the force and soft
         * checks are never true together.
         */
        fun isPortalActivationForce() = switcherMode == SwitcherMode.FORCE
        fun isPortalActivationSoft() = switcherMode == SwitcherMode.SOFT
        fun useLayerTypeRefresh() = useLayerTypeRefresh
        fun shouldShowDisabledServiceInMenu() = shouldShowDisabledServiceInMenu

        class Notifications(
            val status: Status,
            val customFilter: List<String>,
            private val getParamsFromDeepLinkToSendInAnalytic: Set<Pattern>,
            private val appTags: Map<String, Set<Tag>>,
            val isUniqueAppIconsEnabled: Boolean,
            val experiment: Experiment?,
            val isSummaryTextEnabled: Boolean,
        ) {
            enum class Status {
                NONE, ALL, WHITE_LIST, BLACK_LIST
            }

            /**
             * Tries each pattern with a full matches() and stops at the first hit. An empty set
             * gives false for every parameter.
             */
            private fun matchesAnyPattern(value: String): Boolean {
                for (pattern in getParamsFromDeepLinkToSendInAnalytic) {
                    if (pattern.matcher(value).matches()) {
                        return true
                    }
                }
                return false
            }

            // Only the status and the filters take part in equality
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other == null || Notifications::class != other::class) return false
                val that = other as Notifications

                // The negated OR means equal only when all three fields are equal. The pattern set
                // holds Pattern objects, which compare by identity, so two Notifications built
                // separately from the same regexes are unequal.
                return !(status != that.status ||
                        customFilter != that.customFilter ||
                        getParamsFromDeepLinkToSendInAnalytic != that.getParamsFromDeepLinkToSendInAnalytic)
            }

            /**
             * Hashes the same three fields equals compares, so equal instances share a hash.
             * appTags, experiment and the two flags are ignored by both.
             */
            override fun hashCode(): Int {
                return Objects.hash(status, customFilter, getParamsFromDeepLinkToSendInAnalytic)
            }

            fun getTagsForApp(appId: String): Set<Tag> {
                // An app id with no entry gets an empty set instead of null.
                return appTags[appId] ?: emptySet()
            }

            fun isParameterEnabledForSendInAnalytic(param: String): Boolean {
                return matchesAnyPattern(param)
            }

            class Experiment(
                val appId: String,
                val experimentId: String,
                val importance: String,
                val channelName: String,
                val isSoundEnabled: Boolean,
                val isVibrationEnabled: Boolean
            )
        }

        @Suppress("UNCHECKED_CAST")
        fun getNotificationsEnabledApps(): Collection<String> {
            return when (notifications.status) {
                Notifications.Status.ALL -> enabledAppIds
                Notifications.Status.WHITE_LIST -> CollectionUtils.intersection(
                    enabledAppIds,
                    notifications.customFilter
                ) as Collection<String>
                Notifications.Status.BLACK_LIST -> CollectionUtils.difference(
                    enabledAppIds,
                    notifications.customFilter
                ) as Collection<String>
                else -> emptyList()
            }
        }
    
    }


    data class ActivatableSettingsElement(val section: String, val element: String)

    class SettingsItem(
            val category: String,
            val option: String
    )

    data class PrefetcherDelayConfig(private val defaultDelayInMs: Long, private val customFolderDelays: Map<Long, Long>) {
        /**
         * A folder with its own entry gets that delay, and any other gets defaultDelayInMs. With
         * default 500 and {3 to 0}, folder 3 gets 0 and folder 4 gets 500. getOrElse runs the
         * fallback lambda only when the key is missing.
         */
        fun getDelayForFolder(folderId: Long): Long = customFolderDelays.getOrElse(folderId) { defaultDelayInMs }
    }

    data class PromoFeatureConfig(val name: String,
                                  val location: Location,
                                  val promotedViewId: String,
                                  val promoTextDynamicStringKey: String,
                                  val iconUrl: String,
                                  val isArrowEnabled: Boolean,
                                  val conditions: List<ru.pelraro.logic.markdown.Condition>
    ) {
        enum class Location {
            MAILVIEW_FRAGMENT;

            companion object {
                fun findByName(name: String): Location? {
                    // Case-insensitive match on the constant name, so "mailview_fragment" finds
                    // MAILVIEW_FRAGMENT. Any other text gives null instead of throwing.
                    return Location.values().firstOrNull { it.name.equals(name, true) }
                }
            }
        }
    }

    data class PromoHighlightInfo(val featureName: String, private val shouldHighlightSettingsButton: Boolean,
                                  private val shouldHighlightToolbarCounter: Boolean, val settingsItem: SettingsItem?,
                                  private val shouldScrollToItem: Boolean) {

        /**
         * The three should-methods expose private flags. settingsItem may be null, so callers of
         * shouldScrollToItem need an item to scroll to.
         */
        fun shouldHighlightSettingsButton(): Boolean = shouldHighlightSettingsButton

        fun shouldHighlightToolbarCounter(): Boolean = shouldHighlightToolbarCounter

        fun shouldScrollToItem(): Boolean = shouldScrollToItem
    }

    enum class WebSocketType {
        WEBSOCKET, WEBSOCKET_EUROPE, HTTP_EVENTS, WEBSOCKET_WRAPPED
    }

    data class PushCategoryMapper(
        private val idToCategoryMap: SparseArray<MailItemTransactionCategory>,
    ) {
        /**
         * SparseArray.get returns null for a missing id. SparseArray does not override equals, so
         * this data class compares its map by identity.
         */
        fun getCategory(id: Int): MailItemTransactionCategory? = idToCategoryMap[id]
    }

    data class PushPromoConfig(
        val isPlateEnabled: Boolean,
        val daysDelayIfNotEnabledPush: Int
    )

    data class PushMeSdk(
        val isEnabled: Boolean,
        val sendSettingsIntervalInMinutes: Long
    )

    data class PulseConfig(
        val uaSuffix: String,
        val urlParams: List<PulseUrlParam>,
        val plateProviderItemsCount: Int,
        val useVKTrustManager: Boolean,
        val vkDomains: String,
        val prefixUrlsToIgnoreInWebview: String,
        val availableWebviewUrlPrefix: String,
        val isRbGaidEnabled: Boolean,
        val allNewsRequestsTimeout: Long,
        val newsAdClid: Int,
        val newsAdUtmPartnerId: Int,
        val isCitySelectEnabled: Boolean,
        val cityDefault: String,
        val isRubricMenuEnabled: Boolean
    ) {

        companion object {
            /**
             * These flags live in the companion, so they are shared by every PulseConfig in the
             * process. They are not part of equals, and they keep their value across newly built
             * configs until set again.
             */
            var isRubricMenuMockActive: Boolean = false
            var isCitySelectMockActive: Boolean = false
        }
    }

    public interface QuickActionsTutorial {
        enum class DesignName {
            MIDDLE_SWIPE_WITH_BACKGROUND,
            MIDDLE_SWIPE_WITHOUT_BACKGROUND,
            SMALL_SWIPE_WITH_BACKGROUND
        }
        public val designName: DesignName
        val isEnabled: Boolean
        val startCounter: Int
    }

    data class QuickActionSwipeRightConfig(
        val isEnabled: Boolean,
        val isVibrate: Boolean,
        val isEnabledForCustomArchives: Boolean,
        val quickAction: QuickAction
    ) {
        enum class QuickAction {
            NONE, DELETE, READ, ARCHIVE
        }
    }

    data class QrLoginConfig(
        val isEnabled: Boolean,
        val qrInitUrl: String,
        val qrScanUrlPath: String,
        val helpUrl: String,
        val retryCount: Int,
        val retryWaitMs: Int
    )

    data class QrAuthConfig(
        val isWebAuthEnabled: Boolean,
        val isShowConfirmWarning: Boolean,
        val isShowDomainWarning: Boolean,
        val helpUrl: String
    )

    data class PushPromoV2Config(
        val isPlateInReadMailEnabled: Boolean,
        val isPlateOnMailSendEnabled: Boolean,
        val quarantineDays: Int,
        val delayBetweenShowsHours: Int,
        val delayBetweenShowsHoursForMailSend: Int,
        val excludeFolderIds: List<Long>
    )

    data class RedesignPaymentPlatesConfig(
        private val enabledLocations: Set<PlateLocation>,
        val isMapEnabled: Boolean,
        val mapZoom: Int,
        val mapUrl: String,
        val photosConfig: PhotosConfig
    ) {

        enum class PhotosConfig {
            DISABLED, NO_AUTH, WITH_AUTH
        }
        fun isEnabled(location: PlateLocation): Boolean {
            // An empty enabledLocations set disables the plate in every location.
            return enabledLocations.contains(location)
        }
    }

    data class RegFlowConfig(
        val useTabs: Boolean,
        val childEula: String
    )

    data class RegistrationExpsConfig(
        val isGenderHidden: Boolean,
        val isDobHidden: Boolean,
        val isEulaCheckboxEnabled: Boolean,
        val isLoginForgotPasswordHidden: Boolean,
        val defaultDobDecrementValue: Int,
        val isLoginForgotPasswordHiddenWithNewCreateButton: Boolean,
        val autofillRegEmail: Boolean,
        val isGeneratePasswordEnabled: Boolean,
        val isPassLoginEmailToSignupEnabled: Boolean,
        val isVkAuthButtonPlaceBottomEnabled: Boolean
    )

    /**
     * Unlike LicenseAgreementConfig, showAgreementDate is non-null here, so getShowAgreementDate
     * always returns a Date.
     */
    data class RelocationAgreementConfig(
        private val showAgreementDate: Date,
        val name: String,
        val privacyPolicyUrl: String,
        val termsOfUseUrl: String,
        val stringsMemcache: StringsMemcache
    ) {
        // Hands out a copy so the stored date can't be changed from outside
        fun getShowAgreementDate(): Date {
            return showAgreementDate.clone() as Date
        }
    }

    /**
     * isEnabled, minReminderTimeMillis and defaultCustomOffset are var and count in equals and
     * hashCode. Change them only on instances not held as keys in hash-based collections. The
     * three start hours carry no range check.
     */
    data class ReminderConfiguration(
        var isEnabled: Boolean,
        val morningStartHour: Int,
        val afternoonStartHour: Int,
        val eveningStartHour: Int,
        val diffInMinutes: Int,
        var minReminderTimeMillis: Long,
        var defaultCustomOffset: Long
    )

    data class RestoreAuthFlowConfig(
        val minimumDelay: Int,
        val timePoints: List<Int>,
        val isEnabled: Boolean,
        val isForceServiceChooser: Boolean,
        val showLimit: Int,
    )

    data class RuStoreSdkConfig(
        val isPushSdkEnabled: Boolean,
        val isPushSdkEnabledForAllApps: Boolean,
        val pushProjectId: String?,
        val isPushAnalyticsEnabled: Boolean,
        val showPushConfig: ShowPushConfig,
        val preferredHost: PreferredHost
    ) {
        enum class PreferredHost {
            AUTO,
            AUTO_SDK,
            FORCE_RUSTORE,
            FORCE_MAIL,
        }

        data class ShowPushConfig(
            val isEnabled: Boolean,
            val ruStoreMinVersion: Long,
            val hostPermissionRequired: Boolean,
            val keepReceivedPushesTillTheLast: Boolean
        )
    }

    // Contains schedule configuration
    interface Schedule {

        val defaultTab: String

        val delay: Long
        val isEnabled: Boolean
    }

    data class SearchConfig(
            val isRequestAnalyticsEnabled: Boolean,
            val isMailOfflineSearchEnabled: Boolean,
            val isSitesSearchEnabled: Boolean,
            val isForceOldMailSearch: Boolean,
            val singleSearchTabs: Set<String>,
            val isUseNewSearchIcon: Boolean,
            val isNewMailsSearchEnabled: Boolean,
            val isOrderByParamEnabled: Boolean,
            val isAnalyticsForApiEnabled: Boolean
    )

    data class SecureViewerConfig(
            val isPlateEnabled: Boolean,
            val isForcedInSpam: Boolean
    )

    data class SecurityCheckupConfig(
            val isPromoEnabled: Boolean,
            val daysAfterReg: Int,
            val showPeriodDays: Int,
            val helperAwaitTimeoutMs: Int,
            val image: ImageVariant
    )

    data class SenderKarmaSettings(
            val timePeriodInDays: Int,
            val recognizableDeleteAmount: Int
        )


    data class SignOutSectionConfig(val numberOfPopUpImpressions: Int, val isAddAccountButtonEnabled: Boolean)

    /**
     * startHour and endHour are plain Ints with no check that start comes before end or that both
     * lie in 0 to 23. The two var fields can change after construction and count in equals.
     */
    data class ShrinkConfig(
        val isEnabled: Boolean,
        val maxMissedStarts: Int,
        val timePeriod: Int,
        val timeFlex: Int,
        val startHour: Int,
        val endHour: Int,
        var shrinkAttachmentsLimitSizeMb: Int,
        var shrinkSoftModePeriodInDays: Int
    )

    /**
     * Inside this class, Condition means the nested Condition below, a list of Flag values. It is
     * not the imported markdown Condition used by LinksReplacementRule.
     */
    data class ShareMailConfig(
        val isEnabled: Boolean,
        val excludeFolders: List<Long>,
        val excludeCategories: List<MailItemTransactionCategory>,
        val excludeConditions: List<Condition>,
        val sendCopyAnalytics: Boolean,
        val screenshotPromoEnabled: Boolean,
        val popupConfig: PopupConfig
    ) {
        data class Condition(val flags: List<Flag>)

        data class Flag(val name: String, val value: Boolean)

        data class PopupConfig(val isEnabled: Boolean, val showLimit: Int, val delayMinutes: Int)
    }

    data class SocialLoginConfig(
        val vkConnectHost: String,
        val isVKConnectSignupEnabled: Boolean,
        val isVKConnectLoginEnabled: Boolean,
        val vkConnectScopes: String,
        val isSuperAppkitEnabled: Boolean,
        val isOneTapEnabled: Boolean,
        val isForceVkAuthEnabled: Boolean,
        val isVkDataAutofillEnabled: Boolean,
        val isVkRegWithOnlyEmail: Boolean,
        val isVkRegWithFullData: Boolean,
        val isVkRegSkipEnabled: Boolean,
        val vkBindSuggestDomains: List<String>,
        val isSuperAppkitLibverifyEnabled: Boolean,
        val skipVKIDDoregistration: Boolean,
        val isVkRegDesignedFlowEnabled: Boolean,
        val isVkIdAutoLoginEnabled: Boolean,
    )

    data class SpamFolderConfig(
        val isSpamClearPlateEnabled: Boolean,
        val isCustomEmptyStateEnabled: Boolean,
    )

    data class StatementStatusesPlateConfig(
        val isInThreadEnabled: Boolean,
    )

    data class Stories(
        val enabled: Boolean,
        val lifetimeHours: Int,
        val slideDurationSeconds: Int,
        val json: String
    )

    data class SubscriptionsPromoConfig(
        val isEnabled: Boolean,
        val version: Int,
        val maxUnreadMessage: Int,
        val maxShownCount: Int
    )

    data class Summarize(
        val enabled: Boolean,
        val streamingEnabled: Boolean,
        val group: String?,
        val retryCount: Int,
        val requestTimeout: Int,
        val filter: Filter
    ) {
        data class Filter(val include: List<String>, val exclude: List<String>)
    }

    data class SwipeSort(
        val enabled: Boolean,
        val leftAction: MailAction,
        val rightAction: MailAction,
        val visibleCardsAmount: Int,
        val preloadInterval: Int,
        val operationsBatchInterval: Int,
        val swipeThresholdPercent: Int,
        val maxDegree: Int,
        val scaleIntervalPercent: Int,
        val verticalInterval: Int
    ) {

        enum class MailAction {
            DELETE, READ
        }
    }

    data class SyncMessagesConnectionCheck(
        val skipConnectionCheck: Boolean,
        val backoffCriteria: Int
    )

    class TaxiPlateConfig(
            val activeLocales: List<String>,
            val templateUrlOrderTaxi: String,
            val templateOrderParams: List<TemplateParam>,
            val templateUrlOpenMarket: String,
            val packageName: String,
            val templateOpenMarketParams: List<TemplateParam>
    ) {
        enum class TemplateParam {
            LATITUDE, LONGITUDE, ADDRESS
        }
    }

    data class TechStatConfig(
            val activityBundleConsiderableSize: Int,
            val fragmentBundleConsiderableSize: Int,
            val forbiddenKeys: List<Pattern>,
    ) {
        /**
         * A negative considerable size turns the check off, and 0 or any positive value turns it
         * on. -1 disables the activity check while 0 enables it.
         */
        val isActivityBundleEnabled: Boolean
            get() = activityBundleConsiderableSize >= 0

        val isFragmentBundleEnabled: Boolean
            get() = fragmentBundleConsiderableSize >= 0
    }

    data class Theme(
        val name: String,
        val lightImages: List<ThemeImages>,
        val darkImages: List<ThemeImages>
    )

    data class ThemeImages(
        val name: String,
        val smallSize: String,
        val normalSize: String,
        val largeSize: String,
        val xLargeSize: String
    )

    enum class ThreadViewActionMode {
        NOTHING, FUNCTIONS, ALL;

        /**
         * Only ALL shows the pin. FUNCTIONS shows functions alone, and NOTHING makes all three
         * checks false.
         */
        fun needShowPinOnToolbar(): Boolean {
            return this == ALL
        }

        fun needShowFlagOnToolbar(): Boolean {
            return this == ALL
        }

        fun needShowFunctionOnToolbar(): Boolean {
            return (this == ALL) || (this == FUNCTIONS)
        }
    }

    data class TimeSpentTrackerConfig(
            val timerPeriod: Long,
            val skipSessionPeriod: Long,
            val launchTimeout: Long,
    )

    data class ToMyselfMetaThreadConfig(
            val isEnabledInSettings: Boolean,
            val subjectLimitInSymbols: Int,
            val subjectsMaxLines: Int
    )
    data class TotalCleanConfig(val availableFolderIds: Set<Long>)

    /**
     * Has its own isCodeAuthEnabled, separate from the top-level Configuration.isCodeAuthEnabled;
     * this class does not link the two. immediateCodeAuthUrl is a var and counts in equals.
     */
    data class TwoStepAuth(
        val isEnabled: Boolean,
        val isSkipDomainChooser: Boolean,
        val loginButtonPosition: LoginButtonPosition,
        val isImmediateCodeAuthEnabled: Boolean,
        val isCodeAuthEnabled: Boolean,
        val isUseProviderInfo: Boolean,
        var immediateCodeAuthUrl: String,
    ) {
        enum class LoginButtonPosition {
            TOP,
            BOTTOM
        }

    }

    data class TrustedMailConfig(
        val isEnabled: Boolean,
        val bimiConfig: BimiFlagsConfig,
        val officialConfig: OfficialFlagsConfig,
    ) {
        /**
         * Needs both the list switch and the highlight switch from the same source. A bimi config
         * on the list with isBimiImportantHighlighted false adds nothing, while the official list
         * plus official highlight is enough alone. isEnabled, the read-mail switches and
         * isOfficialNewsletterHighlighted play no part.
         */
        val isAnyHighlightsEnabled: Boolean
            get() = (bimiConfig.isEnabledOnList && bimiConfig.isBimiImportantHighlighted) ||
                    (officialConfig.isEnabledOnList && officialConfig.isOfficialHighlighted)

        data class BimiFlagsConfig(
            val isEnabledOnList: Boolean,
            val isEnabledOnReadMail: Boolean,
            val isBimiImportantHighlighted: Boolean,
        )

        data class OfficialFlagsConfig(
            val isEnabledOnList: Boolean,
            val isEnabledOnReadMail: Boolean,
            val isOfficialHighlighted: Boolean,
            val isOfficialNewsletterHighlighted: Boolean,
            val isEnabledMetathread: Boolean,
            val isShowSignInOffNewsMetathread: Boolean,
        )
    }

    data class UserThemeData(
        val isEnabled: Boolean,
        val themes: List<Theme>
    )

    /**
     * @param updateTtlInMinutes Time in minutes, after which the lastSeen from backend will be actual
     */
    data class UsersLastSeenConfig(
        val isEnabled: Boolean,
        val isInAddressBookEnabled: Boolean,
        val isInContactInfoEnabled: Boolean,
        val updateTtlInMinutes: Long
    )

    /**
     * @param getSocialAccountsRequestTimeout Timeout between requests for social accounts info
     * @param bindEmailRequestTimeout Timeout between requests for bind email
     */
    data class VKIDBindEmailPromoConfig(
        val isEnabled: Boolean,
        val getSocialAccountsRequestTimeout: Long,
        val bindEmailRequestTimeout: Long,
        val newPromo: NewPromo
    ) {
        data class NewPromo(
            val isEnabled: Boolean,
            val isCloseVisible: Boolean,
            val isHandleViewVisible: Boolean,
        )
    }

    /**
     * @param bindEmailRequestTimeout Timeout between requests for bind email
     */
    data class VkBindInSettingsConfig(
        val isEnabled: Boolean,
        val bindEmailRequestTimeout: Long
    )

    /**
     * @param isVkWidgetEnabled Включен ли сам виджет
     * @param isVkWidgetDescriptionEnabled `true` если описание отображается поверх виджета.
     * @param isVkStatEventsEnabled Включены ли все ивенты по виджету
     */
    data class VkConfig(
        val isVkWidgetEnabled: Boolean,
        val isVkWidgetDescriptionEnabled: Boolean,
        val isVkStatEventsEnabled: Boolean
    )

    data class VkpnsHostSdk(
        val isEnabled: Boolean,
        val analyticsFilters: Collection<Pattern>,
        val dialogConfig: BackgroundPermissionDialog
    ) {
        data class BackgroundPermissionDialog(
            val isEnabled: Boolean,
            val helpUrl: String,
            val internalApiUrl: String,
            val maxShowCount: Int,
            val showIntervalInDays: Long
        )
    }

    /**
     * cookieSessionTimeout may be null, so readers need a fallback. AppStrings pairs a list of
     * locales with a string map, and nothing prevents two entries listing the same locale.
     */
    data class WalletConfig(
        val appStrings: List<AppStrings>,
        val appUrl: String,
        val handlingUrls: List<String>,
        val criticalRegexps: List<Pattern>,
        val authFailedUrlsRegexps: List<Pattern>,
        val cookieSessionTimeout: Long?
    ) {

        data class AppStrings(val locales: List<String>, val idsToStringValues: Map<String, String>)
    }

    data class WebAuthNConfig(
        val isWebAuthEnabled: Boolean,
        val isAddKeysEnableInSettings: Boolean,
        val isPromoSheetEnabled: Boolean,
        val isPromoInSettingsEnabled: Boolean,
        val periodForPromoSheet: Int
    )

    data class WebViewConfig(
        val mailWebViewEventsConfig: MailWebViewEventsConfig,
        val isTrustedUrlsLoadingViewEnabled: Boolean,
        val isThirdPartyCookiesEnabled: Boolean,
        val isWebviewDomStorageEnabled: Boolean,
        val isDisableServiceWorker: Boolean,
        val isForceDarkModeEnabled: Boolean,
        val sendTrackOnNotAppLoadedTimeout: Long,
        val urlSchemesForWebview: List<String>,
        val innerDomains: Map<String, List<String>>,
        val composeMailUrls: List<String>,
        val darkoshaConfig: DarkoshaConfig
    )

    data class WelcomeLoginScreen(
        val isEnabled: Boolean,
        val isEnabledWithCheckWasLogin: Boolean,
        val iconType: IconType
    )

    /**
     * Each constant holds the lowercase name used in config data, reached through getExpName.
     */
    enum class XmailMigrationEntryPointExp(private val expName: String) {
        DEFAULT("none"),

        EXP1V1("exp1v1"),
        EXP1V2("exp1v2"),
        EXP1V3("exp1v3"),

        EXP2V1("exp2v1"),
        EXP2V2("exp2v2"),
        EXP2V3("exp2v3"),

        EXP3("exp3"),
        EXP4("exp4");

        companion object {

            // Case-insensitive lookup by experiment name; unknown names fall back to DEFAULT
            fun from(value: String): XmailMigrationEntryPointExp {
                // from("EXP2V1") and from("exp2v1") both give EXP2V1. from("none") and
                // from("exp5") both give DEFAULT, so a caller cannot tell DEFAULT apart from an
                // unknown value.
                return values().find { it.expName.equals(value, true) } ?: DEFAULT
            }
        }

        fun getExpName() = expName
    }

    /**
     * Конфигурация промо-страницы Xmail
     */
    data class XmailPromoConfig(
        val isEnabled: Boolean,
        val showInterval: Int,
        val helpUrl: String,
        val isOpenHelpInTab: Boolean,
        val isIgnorePromoSheetTimeout: Boolean,
        val showCount: Int,
        val migrationButtonEnabled: Boolean,
        val infoButtonEnabled: Boolean,
    )

    /**
     * Settings block read under uniqueBatteryLevelConfig; handed on whole, no part of it is read
     * in this tree.
     */
    interface UniqueBatteryLevelConfig

    /**
     * Settings block read under uniqueOpenEmailsFrequencyConfig; handed on whole, no part of it is
     * read in this tree.
     */
    interface UniqueOpenEmailsFrequencyConfig

    /**
     * Settings block read under uxConfig; handed on whole, no part of it is read in this tree.
     */
    interface UXConfig
}
