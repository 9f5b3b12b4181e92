package ru.pelraro.config

import java.util.regex.Pattern
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.addressbook.model.Action

/**
 * Every member is a read-only val, so callers can read configuration through this interface but
 * never change it. Each value comes from the implementation, which may compute it on each access.
 */
interface Configuration {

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
    /**
     * The values are already compiled Patterns, so callers can match directly without compiling
     * again. Keys are plain strings and duplicates can't exist, so a later put for the same key
     * replaces the earlier pattern.
     */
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

    /**
     * This is a plain class, not a data class, so equals and hashCode compare identity. Two
     * instances with the same name and accountType are not equal and will not deduplicate in a
     * set.
     */
    class AccountManagerAnalytics(val name: String, val accountType: String)

    /**
     * This is also a plain class with identity equality. Each item pairs a url with a precompiled
     * Pattern, so matching needs no compile per call. The Type tells callers which of the five
     * kinds of item this is.
     */
    class AccountSettingsItem(val type: Type, val url: String, val pattern: Pattern) {

        /**
         * Adding or renaming a constant changes the set that exhaustive when expressions over Type
         * must cover. Renaming also breaks any code that looks up a constant by name().
         */
        enum class Type {
            OAUTH, PASSWORD, RECOVERY, GARAGE, ACTIONS
        }
    }

    /**
     * As a data class, two configs with equal isEnabled and accountsCount compare equal and can be
     * copied with copy(). accountsCount has no range check here, so zero or negative values pass
     * through.
     */
    data class AccountPopupConfig(
            val isEnabled: Boolean,
            val accountsCount: Int
    )

    /**
     * The primary and secondary slots are nullable because mapToAction returns null for unknown
     * strings. The two lists may be empty. Nothing here stops the same Action from appearing in
     * more than one slot or list.
     */
    data class ActionsConfig(
            val primaryAction: Action?,
            val secondaryAction: Action?,
            val additionalActions: List<Action>,
            val moreOptionActions: List<Action>) {

        companion object {
            /**
             * Turns a config string into an Action, or null if there is no match. Callers must
             * handle null, for example by leaving that action slot empty or skipping the entry.
             */
            fun mapToAction(actionString: String?): Action? {
                // Null and any unlisted string both fall to the else branch. Matching is exact
                // String equality, so "Write", " write" or "video-call" give null rather than an
                // action.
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
}
