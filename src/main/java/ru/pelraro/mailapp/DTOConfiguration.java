/*
 * Declares a read-only, nested client configuration model using interfaces only. DTOConfiguration
 * holds segment strings and a Config, and Config holds the feature settings, many of them grouped
 * into nested interfaces several levels deep. Most settings are read through boxed Boolean,
 * Integer or Long getters, or through String, List or Map getters. Each is usually declared near a
 * primitive boolean getter whose name ends in Set. Many grouping interfaces declare a merge(other)
 * that takes their own type and returns void, so combining two configurations can only change the
 * receiver. Element types of lists, such as rules, conditions and entries, declare neither merge
 * nor Set getters.
 */
package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

/**
 * Root of the model. It declares six value getters (getCondS, getConfig, getConfigV, getSegment,
 * getSegments and getShortSegments), each directly followed by its Set getter, and then merge.
 * That makes thirteen members. Interface members are implicitly public and abstract, so every
 * implementing class must provide all thirteen. Segments comes back as a typed Map<String,String>,
 * while segment and short segments are single Strings. The interface declares no relation between
 * the map and the two single values.
 */
public interface DTOConfiguration {
    /**
     * The String result can be null or empty as far as the type goes. getCondSSet below is a
     * primitive boolean and can be neither. The two are separate signals, and nothing in this
     * interface ties one to the other. Code must not assume that a true flag implies a non-null
     * value, or that a false flag implies null.
     */
    String getCondS();

    boolean getCondSSet();

    /**
     * Returns the nested settings tree as a reference, which can be null unless an implementation
     * rules it out. A chained read such as getConfig().isAdsEnabled() then throws
     * NullPointerException before the inner getter is reached. Code that cannot exclude null
     * should call getConfig() once, test the result and keep the reference, rather than chaining a
     * fresh call for each setting.
     */
    Config getConfig();

    boolean getConfigSet();

    String getConfigV();

    boolean getConfigVSet();

    String getSegment();

    boolean getSegmentSet();

    /**
     * Typed as Map<String,String>, so values need no cast. Map.get returns null both for an absent
     * key and, in maps that allow null values, for a key mapped to null. containsKey is the call
     * that tells those two cases apart. getSegmentsSet is a third, separate signal about the map
     * as a whole, not about any single key.
     */
    Map<String, String> getSegments();

    boolean getSegmentsSet();

    String getShortSegments();

    boolean getShortSegmentsSet();

    /**
     * Takes another DTOConfiguration and returns nothing, so the result of a merge can only be
     * seen afterwards through this object's getters. The parameter has the interface type, so an
     * implementation that does not cast can read other only through the getters above. Their Set
     * flags are the only per-value markers it can consult. The nested Config can be handed to
     * Config.merge, which accepts a Config.
     */
    void merge(DTOConfiguration other);

    /**
     * Holds the flat feature settings plus accessors for the nested groups declared at its end. A
     * value getter and its Set getter are usually not adjacent: isBatchPrefetchEnabled and
     * getBatchPrefetchEnabledSet, for example, are separated by many unrelated members. Look a
     * pair up by name, not by position. Nested interfaces here are implicitly public and static,
     * so they are named as DTOConfiguration.Config.Name and need no Config instance to be used as
     * types.
     */
    interface Config {
        /**
         * Boxed Boolean, so there are three possible results: TRUE, FALSE or null. Writing if
         * (config.isPrivacyPolicyPermissionPlateEnabled()) unboxes the value and throws
         * NullPointerException on null. Boolean.TRUE.equals(...) returns false for both FALSE and
         * null. Boolean.FALSE.equals(...) returns true only for an explicit FALSE. Every is-getter
         * in Config and its nested groups returns Boolean, so the same three-way reading applies
         * to each of them.
         */
        Boolean isPrivacyPolicyPermissionPlateEnabled();

        /**
         * Primitive boolean, so unlike the Boolean getter above it has exactly two states and
         * never throws on unboxing. The interface does not bind this flag to whether
         * isPrivacyPolicyPermissionPlateEnabled returns null. A true flag paired with a null
         * value, or a false flag paired with TRUE, is representable.
         */
        boolean getPrivacyPolicyPermissionPlateEnabledSet();

        /**
         * Flag for the List<AccountSettings> returned by getAccountSettings much further down. A
         * list getter can return null, an empty list or a filled one. This flag is a separate
         * declared signal, and none of those three list states is bound to it by the interface, so
         * each must be handled on its own.
         */
        boolean getAccountSettingsSet();

        Boolean isBatchPrefetchEnabled();

        boolean getLoginSuggestedDomainsSet();

        /**
         * ReleaseFetcher is declared near the end of Config and has its own merge(ReleaseFetcher).
         * The returned object therefore carries per-field Set flags of its own, which are
         * independent of getReleaseFetcherSet on Config. That flag describes the group as a whole,
         * not any field inside it.
         */
        ReleaseFetcher getReleaseFetcher();

        boolean getOkHttpPingIntervalSet();

        Boolean isEnableSystemUseragentUpdate();

        boolean getRequestDurationAnalyticsEnabledSet();

        Boolean isMovePushProcessingEnabled();

        boolean getCrashlyticsEnabledSet();

        LicenseAgreement getLicenseAgreement();

        boolean getBatchPrefetchEnabledSet();

        boolean getEnableSystemUseragentUpdateSet();

        boolean getMovePushProcessingEnabledSet();

        /**
         * No getter named getClicker is declared. The nearest value getter by name is
         * getClickerConfig, whose ClickerConfig type carries its own getEnabledSet and a Set
         * getter for almost every field, plus its own merge.
         */
        boolean getClickerSet();

        boolean getDarkThemeSet();

        Search getSearch();

        boolean getOrderStatusSet();

        Boolean isMessageStyleNotification();

        boolean getMessageStyleNotificationSet();

        Boolean isUseSystemSplash();

        VkBindInSettings getVkBindInSettings();

        Boolean isUseAttachUploadPersistParams();

        /**
         * Declared with a raw List, so elements come back as Object. Reading them as StickerPack,
         * the sticker type declared below, needs an explicit cast that the compiler cannot check.
         * An element of another class fails only at run time, with ClassCastException at the cast.
         * Assigning the result to a List<StickerPack> variable compiles with an
         * unchecked-conversion warning rather than an error.
         */
        List getStickers();

        boolean getUseSystemSplashSet();

        boolean getUseAttachUploadPersistParamsSet();

        boolean getRestoreAuthFlowSet();

        Boolean isRouterNotificationEnabled();

        boolean getRouterNotificationEnabledSet();

        Boolean isBetaChannelEnabled();

        boolean getBetaChannelEnabledSet();

        OkTracer getOkTracer();

        Boolean isNewExternalAuth();

        boolean getPayFromLetterPlatesSet();

        boolean getPayFromLetterPlatesInThreadSet();

        boolean getDeleteAccountUrlSet();

        boolean getGibddPlateSkinSet();

        boolean getGibddPlateCheckFinesUrlSet();

        boolean getMonetaPlateMaxLinesSet();

        Boolean isNewExtAuthForceCollectorsScreen();

        boolean getRedesignPaymentPlatesSet();

        NpcPromo getNpcPromo();

        Boolean isDarkThemeActivityRecreateFix();

        boolean getMailsListPaymentPlatesSet();

        boolean getJsonnameSet();

        GptProject getGptProject();

        Boolean isRegServerValidationPassword();

        boolean getTrustedUrlsSet();

        PushmeSdk getPushmeSdk();

        String getCleanmasterUrl();

        boolean getUniversalToPortalPathsMapSet();

        boolean getFilteredEmailUrlsSet();

        CalluiRegistrationSettings getCalluiRegistrationSettings();

        boolean getInternalApiUrlsHandlersSet();

        boolean getPushCategoryMapSet();

        boolean getPushTypesSet();

        Boolean isMailViewInlineImagesPrefetch();

        boolean getReminderPushEnabledSet();

        boolean getReminderPushOnlyForInactiveUsersSet();

        Boolean isMailWebviewImagesDirectDownload();

        Boolean isUseCommonMailList();

        TotalClean getTotalClean();

        Boolean isUseReferenceTable();

        boolean getNotificationSmartRepliesSet();

        boolean getTechStatsSet();

        boolean getQrAuthSet();

        boolean getSocialLoginSet();

        boolean getEsiaConfigSet();

        boolean getRegistrationExperimentsSet();

        /**
         * Integer rather than int, so the value can be null, and unboxing it into an int then
         * throws NullPointerException. Compare two Integer results with equals or after unboxing,
         * never with ==, which compares references. Java guarantees shared boxes only from -128 to
         * 127. Two boxes of 100 are therefore equal under ==, while two separately boxed values of
         * 1000 can be unequal.
         */
        Integer getServerQuotationTrashold();

        boolean getPhishingConfigSet();

        InAppReview getInAppReview();

        boolean getSecureViewerConfigSet();

        boolean getTrustedMailConfigSet();

        boolean getCategoryFeedbackConfigSet();

        boolean getPushPromoConfigSet();

        boolean getPushPromoV2ConfigSet();

        boolean getNewExternalAuthSet();

        boolean getNewExtAuthForceCollectorsScreenSet();

        boolean getMailsPinSet();

        TimeSpent getTimeSpent();

        Boolean isUsingJsCalculatedHeight();

        Boolean isSkipWorkerConnectionCheck();

        boolean getSwipeSortSet();

        boolean getHideLoginServicesSet();

        Boolean isUseNewEulaStrings();

        boolean getAuthFlowSet();

        boolean getRegFlowSet();

        boolean getShareMailSet();

        /**
         * Raw List. AppendingQueryParamsRule, declared below, has a name, typed query parameters,
         * required attributes, a target location and a validation pattern. Nothing in this
         * signature binds the list to that type, so each element needs a cast, and a mismatch
         * surfaces only as a ClassCastException at the cast site.
         */
        List getAppendingQueryParamsToLinks();

        boolean getOmicronPromoPlatesSet();

        boolean getDarkThemeActivityRecreateFixSet();

        boolean getRegServerValidationPasswordSet();

        VkidBindEmailPromo getVkidBindEmailPromo();

        boolean getPromoSet();

        boolean getMailViewInlineImagesToLoadImmediateSet();

        boolean getMailViewInlineImagesPrefetchSet();

        boolean getMailViewInlineImagesLazyLoadingSet();

        boolean getMailViewInlineImagesDirectDownloadSet();

        boolean getMailViewInlineImagesUseCacheSet();

        Boolean isAllowRegistrationsWithoutPhone();

        boolean getMailViewInlineImagesAsyncLoadingSet();

        boolean getMailViewInlineImagesSequentialLoadingSet();

        boolean getMailViewInlineImagesResizeConfigSet();

        boolean getMailViewInlineImagesDomainsSet();

        /**
         * Typed with the qualified nested name, so elements need no cast. Each AppWallSectionInfo
         * has an Integer slot that may be null. Sorting with
         * Comparator.comparing(AppWallSectionInfo::getSlot) throws NullPointerException when it
         * compares a null slot. Wrapping naturalOrder in Comparator.nullsLast instead keeps such
         * entries at the end of the sorted list.
         */
        List<DTOConfiguration.Config.AppWallSectionInfo> getAppWallSections();

        boolean getMailWebviewImagesDirectDownloadSet();

        boolean getResourcesSet();

        EmailToMyselfSuggestions getEmailToMyselfSuggestions();

        Boolean isInternetruRegistrationEnabled();

        Boolean isInternetruSecurityEnabled();

        Boolean isMiniMail();

        boolean getDynamicStringsSet();

        boolean getStickersSet();

        Boolean isLightMode();

        boolean getUseCommonMailListSet();

        boolean getUseReferenceTableSet();

        Boolean isShowRemoveDialogInMailView();

        Boolean isSanitizeHtmlEnabled();

        boolean getIsUsingJsCalculatedHeightSet();

        boolean getRestoreAccessUrlSet();

        LastSeen getLastSeen();

        boolean getCleanmasterUrlSet();

        boolean getFoldersDrawerConfigSet();

        Boolean isEnableForceAuthByVkid();

        boolean getCovidUrlSet();

        SocialLogin getSocialLogin();

        boolean getThemePickerUrlSet();

        BarActions getBarActions();

        Boolean isUserRegisteredByVkidPromoEnabled();

        boolean getPaymentCenterSet();

        boolean getEulaUrlSet();

        boolean getSkipWorkerConnectionCheckSet();

        /**
         * One of three Integer bandwidth values; getDefaultModerateBandwidth and
         * getDefaultGoodBandwidth are declared separately, each with its own Set getter. The
         * interface does not order the three. Code that picks a tier by comparing a measurement
         * against them must handle any of them being null and must check, not assume, that poor <
         * moderate < good.
         */
        Integer getDefaultPoorBandwidth();

        Boolean isReadPushButtonShow();

        boolean getSyncMessagesConnectionCheckSet();

        boolean getUseExpeditedSettingsForForceSyncSet();

        boolean getUseNewEulaStringsSet();

        boolean getAllowRegistrationsWithoutPhoneSet();

        LoggingArchivation getLoggingArchivation();

        boolean getInternetruRegistrationEnabledSet();

        boolean getInternetruSecurityEnabledSet();

        boolean getMiniMailSet();

        Map<String, String> getUniversalToPortalPathsMap();

        boolean getLightModeSet();

        boolean getCollectorsEnabledSet();

        boolean getCollectorsHintEnabledSet();

        boolean getUnsubscribeEnabledSet();

        MailsListView getMailsListView();

        NewEmailPopup getNewEmailPopup();

        boolean getSecuritySettingsUrlSet();

        boolean getSecuritySettingsDomainsSet();

        boolean getShowRemoveDialogInMailViewSet();

        boolean getSanitizeHtmlEnabledSet();

        Integer getDefaultModerateBandwidth();

        Boolean isUseNotOnlyTransactionCategoriesForSearch();

        boolean getCheckFacebookInstalledSet();

        boolean getEnableReportLastExitReasonIdSet();

        boolean getEnableForceAuthByVkidSet();

        boolean getXmailMigrationEntryPointExpSet();

        boolean getXmailPromoConfigSet();

        boolean getVkidBindEmailPromoSet();

        AuthFlow getAuthFlow();

        boolean getUserRegisteredByVkidPromoEnabledSet();

        String getEulaUrl();

        Boolean isFixEndlessAdapter();

        boolean getVkBindInSettingsSet();

        boolean getNpcPromoSet();

        Marusia getMarusia();

        boolean getMultiaccPromoSet();

        DarkTheme getDarkTheme();

        boolean getSecurityCheckupSet();

        boolean getDataAttributesExtractionEnabledSet();

        CurrentSurvey getCurrentSurvey();

        boolean getLinksReplacementRulesSet();

        boolean getAppendingQueryParamsToLinksSet();

        /**
         * Each RelocationAgreements element carries its own privacy-policy and terms URLs. The
         * type has no merge, so two such lists can only be kept or replaced as a whole; no
         * element-by-element combination is declared.
         */
        List<DTOConfiguration.Config.RelocationAgreements> getRelocationAgreements();

        boolean getMailAppDeepLinksSet();

        List<String> getDomainsForVirgilioApi();

        boolean getAddContactFooterEnabledSet();

        Boolean isCloudUploadEnabled();

        Boolean isBackendQuoteEnabled();

        boolean getReadPushButtonShowSet();

        boolean getPushActionIconAllowedSet();

        boolean getLibverifyEnabledSet();

        Boolean isFirebasePerformanceEnabled();

        /**
         * A version held as text. If it is ordered with String.compareTo, "10.1" sorts before
         * "9.0", because the first differing characters '1' and '9' decide. Numeric order requires
         * splitting on the dots and comparing the parts as integers. A null here, which the String
         * type allows, must be handled before either approach.
         */
        String getMinSupportedSbrowserVersion();

        boolean getAccountManagerFallbackEnabledSet();

        boolean getAccountManagerAddingFallbackEnabledSet();

        boolean getRecaptchaEnabledSet();

        Boolean isAuthTypePreferenceEnabled();

        boolean getMsgBodyAdBlockEnabledSet();

        Boolean isSanitizeCookieRedirectEnabled();

        UserThemes getUserThemes();

        boolean getConnectionSamplingPeriodSecondsSet();

        boolean getSearchTransactionCategoriesSet();

        boolean getUseNotOnlyTransactionCategoriesForSearchSet();

        boolean getSearchCategoriesSet();

        boolean getSearchByLabelsEnabledSet();

        boolean getLabelsForSearchSet();

        boolean getEnabledSoundsSet();

        boolean getLogsInCrashReportEnabledSet();

        Boolean isContacsRequestAgreementUsage();

        boolean getUserDataRefreshEnabledSet();

        boolean getSubmitFormEnabledSet();

        AdditionalAppSizeTracking getAdditionalAppSizeTracking();

        boolean getSafetyVerificationEnabledSet();

        boolean getChangeCategorySet();

        Boolean isWebviewMixedSourcesEnabled();

        boolean getScheduleSet();

        boolean getAppSyncSet();

        boolean getEnabledAssertionsSet();

        Boolean isRadarsEnabled();

        String getDefaultDkimMoreUrl();

        boolean getFixEndlessAdapterSet();

        boolean getNotificationsSettingsBackportSet();

        Boolean isImapRequired();

        Boolean isShowCalendarThumbnailHtml();

        boolean getShrinkConfigSet();

        boolean getUriDecodeInAttachmentsEnabledSet();

        boolean getRealSelectAllEnabledSet();

        boolean getRealSelectAllEnabledInTrashSet();

        boolean getMinSupportedSbrowserVersionSet();

        boolean getUnifiedAttachDownloadEnabledSet();

        MyTracker getMyTracker();

        boolean getPersonalDataProcessingDenialVisibleSet();

        boolean getCloudUploadEnabledSet();

        boolean getDkimWarningSet();

        boolean getContactsOrmSet();

        boolean getDefaultDkimMoreUrlSet();

        boolean getSmartReplyEnabledSet();

        boolean getFastReplySet();

        boolean getBackendQuoteEnabledSet();

        boolean getServerQuotationTrasholdSet();

        Boolean isRequestPhonePermissions();

        NotificationFilterPromo getNotificationFilterPromo();

        boolean getDrawerScrollAngleSet();

        boolean getFirebasePerformanceEnabledSet();

        Boolean isAppMetricsTrackerAnrSendingInTracerEnabled();

        boolean getAuthTypePreferenceEnabledSet();

        boolean getSanitizeCookieRedirectEnabledSet();

        boolean getAppWallSectionsSet();

        boolean getAddressBookSet();

        boolean getClndWebSet();

        boolean getNotesWebSet();

        boolean getCalendarTodoSet();

        boolean getCalendarSet();

        boolean getCalendarPlatesConfigSet();

        boolean getCalendarWidgetConfigSet();

        boolean getCalendarNotificationConfigSet();

        Boolean isMailCloudSectionEnabled();

        boolean getNotesSet();

        boolean getClipboardPlatesSet();

        SecurityCheckup getSecurityCheckup();

        Vk getVk();

        boolean getGamificationSet();

        boolean getWalletSet();

        boolean getContacsRequestAgreementUsageSet();

        boolean getLicenseAgreementSet();

        Boolean isUseJsonLd();

        ShareMail getShareMail();

        boolean getRelocationAgreementsSet();

        MassOperationsSearch getMassOperationsSearch();

        Boolean isAppCenterSendNativeCrash();

        boolean getOutDatePeriodSet();

        boolean getGlideCacheSizeKbSet();

        boolean getGlideAsyncInitEnabledSet();

        boolean getGptProjectSet();

        OpenInWebview getOpenInWebview();

        boolean getSendingOutdatePeriodSSet();

        boolean getDefaultPoorBandwidthSet();

        boolean getDefaultModerateBandwidthSet();

        boolean getDefaultGoodBandwidthSet();

        Boolean isMetathreadRefsFixEnabled();

        boolean getLocalPushPollingPeriodSet();

        boolean getAllowedAdsManagementSet();

        boolean getAdsSubscriptionsSet();

        /**
         * Long rather than Integer, so the value is not capped at 2147483647. Once it is unboxed
         * to a long, arithmetic with it is done in long: 3000000000 times 1000 gives 3000000000000
         * without wrapping, where the same product in int would overflow.
         */
        Long getSendingOutdatePeriodS();

        boolean getAdsEnabledSet();

        boolean getAmpSettingsSet();

        boolean getWebviewMixedSourcesEnabledSet();

        boolean getMoneyTransferEnabledSet();

        Boolean isUseSupervisorJobInWorkers();

        boolean getRadarsEnabledSet();

        boolean getMailWebviewThemeFixEnabledSet();

        Integer getDefaultGoodBandwidth();

        boolean getAdDomainsSet();

        boolean getDomainsForVirgilioApiSet();

        boolean getDomainsForLiberoApiSet();

        boolean getDistributorAnchoresSet();

        boolean getOauthButtonSet();

        boolean getFabSet();

        boolean getMetathreadsSet();

        Pulse getPulse();

        QrLogin getQrLogin();

        boolean getMetathreadToMyselfSet();

        boolean getMassOperationsMetaThreadSet();

        MailsListAttachesPreview getMailsListAttachesPreview();

        Boolean isAnalyticOfSendingOpenAndAckEnabled();

        boolean getMassOperationsAnyFolderSet();

        PopularContactSection getPopularContactSection();

        boolean getMassOperationsSearchSet();

        boolean getRemoveAfterSpamEnabledSet();

        boolean getRemoveAfterSpamGrantedByDefaultSet();

        Boolean isRemoveSwitchToMpop();

        Boolean isMailPostponeLoaderEnabled();

        NotificationSmartReplies getNotificationSmartReplies();

        boolean getRemoveAfterSpamNewslettersOnlySet();

        boolean getEditModeTutorialSet();

        boolean getImapRedirectSet();

        ScheduleSendConfig getScheduleSendConfig();

        boolean getImapAuthAccessWorkaroundEnabledSet();

        boolean getImapRequiredSet();

        Boolean isAnalyticOpenUrlSaveInLocalDataBaseEnabled();

        AppSyncConfig getAppSyncConfig();

        boolean getImapSkipMailruOauthStepsSet();

        boolean getImapPushSubscriptionEnabledSet();

        List<String> getDomainsForLiberoApi();

        Boolean isMigrateToPostParamsANDMAIL11954();

        boolean getShowCalendarThumbnailHtmlSet();

        Boolean isMigrateToPostParamsANDMAIL12146();

        boolean getRequestPhonePermissionsSet();

        boolean getLocationPermissionDialogSet();

        Boolean isMigrateToPostParamsANDMAIL12147();

        boolean getThreadViewActionsModeSet();

        boolean getHighlightsSet();

        /**
         * Config's own merge, taking only a Config. The nested groups that declare merge also take
         * only their own type, so combining two AdConfig values goes through AdConfig.merge on one
         * of them. List-valued settings such as getPushTypes have element types without merge, so
         * these interfaces offer no way to combine two such lists element by element.
         */
        void merge(Config other);

        String getClndWeb();

        boolean getBarActionsSet();

        boolean getQuickActionsTutorialSet();

        Boolean isMigrateToPostParamsANDMAIL12148();

        boolean getSendHttpRequestFiltersSet();

        QuickActionSwipeRight getQuickActionSwipeRight();

        boolean getAppMetricsTrackerEnabledSet();

        Boolean isMigrateToPostParamsANDMAIL11981();

        boolean getAppMetricsTrackerAnrDetectEnabledSet();

        Boolean isMigrateToPostParamsANDMAIL12127();

        boolean getAppMetricsTrackerAnrSendingInTracerEnabledSet();

        boolean getAppMetricsTrackerAnrTimeoutSet();

        boolean getNotificationFilterEnabledSet();

        Boolean isMigrateToPostParamsANDMAIL12130();

        Boolean isMigrateToPostParamsANDMAIL12154();

        boolean getPrefetchAttachmentsLimitSizeMbSet();

        boolean getMailCloudSectionEnabledSet();

        boolean getCloudSpaceSyncPeriodInSecondsSet();

        AccountsPopup getAccountsPopup();

        Boolean isMigrateToPostParamsANDMAIL12155();

        boolean getNotificationFilterPromoSet();

        boolean getLibverifyPushesPassEnabledSet();

        boolean getImportantLetterReminderSet();

        Boolean isMigrateToPostParamsANDMAIL12150();

        XmailPromoConfig getXmailPromoConfig();

        Boolean isMigrateToPostParamsANDMAIL12152();

        boolean getFullscreenMenuItemPromosSet();

        ContactsExport getContactsExport();

        String getNotesWeb();

        boolean getPromoFeaturesSet();

        boolean getInstalledPackagesSet();

        boolean getSenderKarmaSettingsSet();

        boolean getAppUpdateSet();

        boolean getMapPlateEnabledSet();

        Boolean isMigrateToPostParamsANDMAIL12153();

        boolean getTaxiV2Set();

        Boolean isMigrateToPostParamsANDMAIL12156();

        boolean getTotalCleanSet();

        boolean getLoggingArchivationSet();

        Boolean isMigrateToPostParamsANDMAIL12158();

        boolean getUseJsonLdSet();

        boolean getWelcomeLoginScreenSet();

        HideLoginServices getHideLoginServices();

        boolean getLeelooDesignSet();

        Boolean isMigrateToPostParamsANDMAIL12159();

        boolean getUserThemesSet();

        Boolean isMigrateToPostParamsANDMAIL12161();

        boolean getAppCenterEnabledSet();

        boolean getAppCenterCrashesEnabledSet();

        List<String> getSendHttpRequestFilters();

        boolean getAppCenterSendNativeCrashSet();

        boolean getEmailToMyselfSuggestionsSet();

        boolean getNewEmailPopupSet();

        boolean getNewActionsSet();

        boolean getAccountsPopupSet();

        Boolean isMigrateToPostParamsANDMAIL12168();

        boolean getQrLoginSet();

        boolean getSuggestsFromClipboardSet();

        Boolean isMigrateToPostParamsANDMAIL12170();

        boolean getMailsListAttachesPreviewSet();

        boolean getMailsListPrefetcherDelaySet();

        boolean getMetathreadRefsFixEnabledSet();

        boolean getContactsExportSet();

        String getImapRedirect();

        boolean getMarusiaSet();

        boolean getStoriesSet();

        boolean getSummarizeSet();

        boolean getCreateNoteFromMailSet();

        boolean getAdConfigSet();

        boolean getCallsSet();

        /**
         * Each AccountSettings element exposes its domains as a single String, not a list, along
         * with an id and a url. Matching one domain against it depends on how that String is split
         * or searched, and the interface leaves that open. String.contains, for example, would
         * also match a shorter domain inside a longer one.
         */
        List<AccountSettings> getAccountSettings();

        AdConfig getAdConfig();

        List<String> getAdDomains();

        String getAllowedAdsManagement();

        AmpConfig getAmpConfig();

        AndroidOsSystemFeatureConfig getAndroidOsSystemFeatureConfig();

        /**
         * Long, while most counts and timeouts in Config are Integer. Narrowing it to an int with
         * intValue silently keeps only the low 32 bits: 4294967296L becomes 0, and 2147483648L
         * becomes -2147483648.
         */
        Long getAppMetricsTrackerAnrTimeout();

        BigBundleSaveConfig getBigBundleSaveConfig();

        CalendarNotificationConfig getCalendarNotificationConfig();

        CalendarPlatesConfig getCalendarPlatesConfig();

        CalendarTodo getCalendarTodo();

        CalendarWidgetConfig getCalendarWidgetConfig();

        Calls getCalls();

        CategoryFeedbackConfig getCategoryFeedbackConfig();

        Cloud getCloud();

        ColoredTagsConfig getColoredTagsConfig();

        Integer getConnectionSamplingPeriodSeconds();

        String getContactsOrm();

        /**
         * Nullable Integer. Building text with "(c) " + year prints "(c) null" rather than failing
         * when the value is absent, because string concatenation turns a null reference into the
         * word null. A missing year therefore shows up on screen, not as an exception.
         */
        Integer getCopyrightYear();

        String getCovidUrl();

        CreateEventFromEmailConfig getCreateEventFromEmailConfig();

        CreateNoteFromMail getCreateNoteFromMail();

        String getDeleteAccountUrl();

        String getDkimWarning();

        List<String> getDomainsWithoutImapCheckHotfix();

        Integer getDrawerScrollAngle();

        List<DynamicStrings> getDynamicStrings();

        EditModeTutorial getEditModeTutorial();

        List<String> getEnabledAssertions();

        List getEnabledSounds();

        EsiaConfig getEsiaConfig();

        FastReply getFastReply();

        Map<String, String> getFilteredEmailUrls();

        FoldersDrawerConfig getFoldersDrawerConfig();

        List<FullscreenMenuItemPromos> getFullscreenMenuItemPromos();

        String getGibddPlateCheckFinesUrl();

        String getGibddPlateSkin();

        Integer getGlideCacheSizeKb();

        GoToSpamDialogConfig getGoToSpamDialogConfig();

        List<DTOConfiguration.Config.InstalledPackages> getInstalledPackages();

        Map<String, String> getInternalApiUrlsHandlers();

        String getJsonname();

        KasperskyConfig getKasperskyConfig();

        List<String> getLabelsForSearch();

        LeelooDesign getLeelooDesign();

        /**
         * Typed List<LinksReplacementRule>. getLinksReplacementRules, declared much later, returns
         * a raw List, and getLinksReplacementRulesSet is the only Set getter whose name matches
         * either. The two getters are separate abstract methods, so an implementation may back
         * them with different data. Code should pick one and read it consistently.
         */
        List<LinksReplacementRule> getLinksReplacementRule();

        List<DistributorAnchores> getDistributorAnchores();

        List<TaxiV2> getTaxiV2();

        List<String> getUseRetrofit();

        LocationPermissionDialog getLocationPermissionDialog();

        List<String> getLoginSuggestedDomains();

        /**
         * Typed List<MailAppDeepLink>. getMailAppDeepLinks, declared later, returns a raw List,
         * and getMailAppDeepLinksSet is the nearest-named flag for either. As with the
         * link-replacement pair, the typed and the raw getter are independent declarations and may
         * return different lists.
         */
        List<MailAppDeepLink> getMailAppDeepLink();

        List<String> getMailViewInlineImagesDomains();

        MailViewInlineImagesResizeConfig getMailViewInlineImagesResizeConfig();

        Integer getMailViewInlineImagesToLoadImmediate();

        MailsPin getMailsPin();

        MassOperationsAnyFolder getMassOperationsAnyFolder();

        List<MassOperationsMetaThread> getMassOperationsMetaThread();

        /**
         * A nesting limit held as a nullable Integer. A depth check written depth <
         * config.getMaxNestingFoldersLevel() unboxes the value and throws NullPointerException
         * when it is absent. A fallback must be substituted before the comparison, for example
         * with Objects.requireNonNullElse.
         */
        Integer getMaxNestingFoldersLevel();

        Mediascope getMediascope();

        Integer getMonetaPlateMaxLines();

        MultiaccPromo getMultiaccPromo();

        NewAuthSdkConfig getNewAuthSdkConfig();

        NewAuthorizationSdkConfig getNewAuthorizationSdkConfig();

        Notes getNotes();

        Long getOkHttpPingInterval();

        OmicronPromoPlates getOmicronPromoPlates();

        OrderStatus getOrderStatus();

        Integer getOutDatePeriod();

        ParentalControl getParentalControl();

        List<String> getPayFromLetterPlates();

        List<String> getPayFromLetterPlatesInThread();

        PaymentCenterSettings getPaymentCenterSettings();

        List<DTOConfiguration.Config.PermittedCookies> getPermittedCookies();

        PhishingConfig getPhishingConfig();

        Portal getPortal();

        Integer getPrefetchAttachmentsLimitSizeMb();

        Promo getPromo();

        List<PromoFeatureConfig> getPromoFeatureConfig();

        PushPromoConfig getPushPromoConfig();

        PushPromoV2Config getPushPromoV2Config();

        List<PushTypes> getPushTypes();

        QuickActionsTutorial getQuickActionsTutorial();

        RedesignPaymentPlates getRedesignPaymentPlates();

        RegFlow getRegFlow();

        RegistrationExperiments getRegistrationExperiments();

        Resources getResources();

        String getRestoreAccessUrl();

        RestoreAuthFlowConfig getRestoreAuthFlowConfig();

        SecureViewerConfig getSecureViewerConfig();

        String getSecuritySettingsDomains();

        String getSecuritySettingsUrl();

        String getSendSegmentType();

        SenderKarmaSettings getSenderKarmaSettings();

        ShrinkConfig getShrinkConfig();

        SignOutSection getSignOutSection();

        SpamFolderConfig getSpamFolderConfig();

        StatementStatusesPlateConfig getStatementStatusesPlateConfig();

        Stories getStories();

        SuggestsFromClipboard getSuggestsFromClipboard();

        Summarize getSummarize();

        Surveys getSurveys();

        List<SurveysTriggersList> getSurveysTriggersList();

        SwipeSort getSwipeSort();

        SyncMessagesConnectionCheck getSyncMessagesConnectionCheck();

        String getThemePickerUrl();

        String getThreadViewActionsMode();

        ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig();

        TrustedMailConfig getTrustedMailConfig();

        Map<String, String> getTrustedUrls();

        VkpnsHostSdk getVkpnsHostSdk();

        WebAuthNConfig getWebAuthNConfig();

        WebviewConfig getWebviewConfig();

        WelcomeLoginScreen getWelcomeLoginScreen();

        String getXmailMigrationEntryPointExp();

        boolean getCallerIdentificationSet();

        boolean getMaxNestingFoldersLevelSet();

        boolean getContactCardSet();

        boolean getGooglePaySet();

        boolean getArchiveActionEnabledSet();

        boolean getQuickActionSwipeRightSet();

        boolean getMiniappsSet();

        boolean getUseSupervisorJobInWorkersSet();

        boolean getRefreshNotificationsOnStartEnabledSet();

        Boolean isMigrateToPostParamsANDMAIL12172();

        Boolean isMigrateToPostParamsANDMAIL12167();

        Fab getFab();

        /**
         * Returns the same element type as getPromoFeatureConfig declared earlier, and
         * getPromoFeaturesSet is the nearest-named flag. Both are separate abstract methods with
         * no declared relation, so code reading promo features should settle on one of them.
         */
        List<DTOConfiguration.Config.PromoFeatureConfig> getPromoFeatures();

        boolean getAnalyticOfSendingOpenAndAckEnabledSet();

        Boolean isMigrateToPostParamsANDMAIL12165();

        Boolean isMigrateToPostParamsANDMAIL12163();

        Boolean isMigrateToPostParamsANDMAIL12162();

        Boolean isMigrateToPostParamsANDMAIL12166();

        boolean getRemoveSwitchToMpopSet();

        boolean getMigrationFromMpopToOauthEnabledSet();

        boolean getChildRegistrationFixEnabledSet();

        Boolean isMigrateToPostParamsANDMAIL12169();

        boolean getDebugAnalyticsOfMigrationFromMpopEnabledSet();

        Boolean isMigrateToPostParamsANDMAIL12142();

        Boolean isAccountManagerAddingFallbackEnabled();

        Boolean isAccountManagerFallbackEnabled();

        Boolean isAdBannerReloadEnabled();

        Boolean isAddContactFooterEnabled();

        Boolean isAdsEnabled();

        Boolean isAppCenterCrashesEnabled();

        Boolean isAppCenterEnabled();

        Boolean isAppMetricsTrackerAnrDetectEnabled();

        Boolean isAppMetricsTrackerEnabled();

        Boolean isArchiveActionEnabled();

        Boolean isCallsPromoInContactsEnabled();

        Boolean isCheckFacebookInstalled();

        Boolean isChildRegistrationFixEnabled();

        Boolean isCollectorsEnabled();

        Boolean isCollectorsHintEnabled();

        Boolean isCopyInAccountDrawerEnabled();

        Boolean isCrashlyticsEnabled();

        Boolean isDataAttributesExtractionEnabled();

        Boolean isDebugAnalyticsOfMigrationFromMpopEnabled();

        Boolean isDeleteMsgByPushEnabled();

        Boolean isEnableReportLastExitReasonId();

        Boolean isFeedbackInAccountDrawerEnabled();

        Boolean isFixVkAccountBreakRefreshTokenEnabled();

        Boolean isFormatterHyphenEnabled();

        Boolean isFormatterNbspDisabled();

        Boolean isGlideAsyncInitEnabled();

        Boolean isGoToActionButtonInMailsListEnabled();

        Boolean isHelpInAccountDrawerEnabled();

        Boolean isHideKeyboardOnLoginScreen();

        Boolean isHmsMessageServicesEnabled();

        Boolean isImapAuthAccessWorkaroundEnabled();

        Boolean isImapPushSubscriptionEnabled();

        Boolean isImapSkipMailruOauthSteps();

        Boolean isLibverifyEnabled();

        Boolean isLibverifyPushesPassEnabled();

        Boolean isLogsInCrashReportEnabled();

        Boolean isMailFromOtherBoxesEnabled();

        Boolean isMailViewInlineImagesAsyncLoading();

        Boolean isMailViewInlineImagesDirectDownload();

        Boolean isMailViewInlineImagesLazyLoading();

        Boolean isMailViewInlineImagesSequentialLoading();

        Boolean isMailViewInlineImagesUseCache();

        Boolean isMailWebviewThemeFixEnabled();

        Boolean isMapPlateEnabled();

        Boolean isMigrationFromMpopToOauthEnabled();

        Boolean isMoneyTransferEnabled();

        Boolean isMsgBodyAdBlockEnabled();

        Boolean isNewNetworkRequestEnabled();

        Boolean isNotificationFilterEnabled();

        Boolean isPersonalDataProcessingDenialVisible();

        Boolean isPushActionIconAllowed();

        Boolean isRealSelectAllEnabled();

        Boolean isRealSelectAllEnabledInTrash();

        Boolean isRecaptchaEnabled();

        Boolean isRefreshNotificationsOnStartEnabled();

        Boolean isReminderPushEnabled();

        Boolean isReminderPushOnlyForInactiveUsers();

        Boolean isRemoveAfterSpamEnabled();

        Boolean isRemoveAfterSpamGrantedByDefault();

        Boolean isRemoveAfterSpamNewslettersOnly();

        Boolean isRequestDurationAnalyticsEnabled();

        Boolean isRequestPinAppWidgetSupported();

        Boolean isSafetyFormatterEnabled();

        Boolean isSafetyVerificationEnabled();

        Boolean isSearchByLabelsEnabled();

        Boolean isSmartReplyEnabled();

        Boolean isSubmitFormEnabled();

        Boolean isUnifiedAttachDownloadEnabled();

        Boolean isUnsubscribeEnabled();

        Boolean isUriDecodeInAttachmentsEnabled();

        Boolean isUseExpeditedSettingsForForceSync();

        Boolean isUserDataRefreshEnabled();

        Boolean isWebviewWorkaroundEnabled();

        ContactCard getContactCard();

        boolean getFixVkAccountBreakRefreshTokenEnabledSet();

        boolean getDogfoodingSet();

        boolean getReleaseFetcherSet();

        boolean getMailPostponeLoaderEnabledSet();

        boolean getHuaweiWebviewErrorSet();

        Boolean isMigrateToPostParamsANDMAIL12132();

        boolean getAnalyticOpenUrlSaveInLocalDataBaseEnabledSet();

        /**
         * One of a family of migrate-to-post-params flags. Each member of the family has a Boolean
         * is-getter and a boolean Set getter, declared apart from each other and interleaved with
         * the rest of the family. The interface declares no relation between members, so one being
         * TRUE says nothing about any other.
         */
        boolean getMigrateToPostParamsANDMAIL11954Set();

        MailsListPrefetcherDelay getMailsListPrefetcherDelay();

        boolean getMigrateToPostParamsANDMAIL12146Set();

        HuaweiWebviewError getHuaweiWebviewError();

        boolean getMigrateToPostParamsANDMAIL12147Set();

        PermissionViewDesign getPermissionViewDesign();

        Boolean isMigrateToPostParamsANDMAIL12176();

        MigrateToInternalStorage getMigrateToInternalStorage();

        NewActionsDrawer getNewActionsDrawer();

        boolean getMigrateToPostParamsANDMAIL12148Set();

        Highlights getHighlights();

        boolean getMigrateToPostParamsANDMAIL11981Set();

        boolean getMigrateToPostParamsANDMAIL12127Set();

        Miniapps getMiniapps();

        boolean getMigrateToPostParamsANDMAIL12130Set();

        boolean getMigrateToPostParamsANDMAIL12154Set();

        Boolean isMigrateToPostParamsANDMAIL12179();

        boolean getMigrateToPostParamsANDMAIL12155Set();

        EmptyState getEmptyState();

        boolean getMigrateToPostParamsANDMAIL12150Set();

        boolean getMigrateToPostParamsANDMAIL12152Set();

        AppUpdate getAppUpdate();

        boolean getMigrateToPostParamsANDMAIL12153Set();

        boolean getMigrateToPostParamsANDMAIL12156Set();

        Boolean isMigrateToPostParamsANDMAIL12144();

        boolean getMigrateToPostParamsANDMAIL12158Set();

        boolean getMigrateToPostParamsANDMAIL12159Set();

        boolean getMigrateToPostParamsANDMAIL12161Set();

        boolean getMigrateToPostParamsANDMAIL12168Set();

        boolean getMigrateToPostParamsANDMAIL12170Set();

        List<DTOConfiguration.Config.DeeplinkSmartReply> getDeeplinkSmartReplies();

        boolean getMigrateToPostParamsANDMAIL12172Set();

        Boolean isMigrateToPostParamsANDMAIL12143();

        boolean getMigrateToPostParamsANDMAIL12167Set();

        boolean getMigrateToPostParamsANDMAIL12165Set();

        List<DTOConfiguration.Config.AccountManagerAnalytics> getAccountManagerAnalytics();

        boolean getMigrateToPostParamsANDMAIL12163Set();

        List<String> getShowCloudQuotaRegion();

        boolean getMigrateToPostParamsANDMAIL12162Set();

        boolean getMigrateToPostParamsANDMAIL12166Set();

        List<DTOConfiguration.Config.PushCategoryMap> getPushCategoryMap();

        CallinRegistrationSettings getCallinRegistrationSettings();

        CallerIdentification getCallerIdentification();

        boolean getMigrateToPostParamsANDMAIL12169Set();

        boolean getMigrateToPostParamsANDMAIL12142Set();

        TechStats getTechStats();

        boolean getMigrateToPostParamsANDMAIL12132Set();

        boolean getMigrateToPostParamsANDMAIL12176Set();

        List getLinksReplacementRules();

        boolean getMigrateToPostParamsANDMAIL12179Set();

        boolean getMigrateToPostParamsANDMAIL12144Set();

        boolean getMigrateToPostParamsANDMAIL12143Set();

        boolean getMigrateToPostParamsANDMAIL12181Set();

        List getMailAppDeepLinks();

        boolean getMigrateToPostParamsANDMAIL12171Set();

        Gamification getGamification();

        Boolean isMigrateToPostParamsANDMAIL12181();

        boolean getMigrateToPostParamsANDMAIL12131Set();

        /**
         * Raw List, as is getSearchCategories further down, while getLabelsForSearch is
         * List<String>. Reading the two category lists as strings means casting each element. An
         * element that is not a String throws ClassCastException only at the cast, not when the
         * list is returned.
         */
        List getSearchTransactionCategories();

        boolean getMigrateToPostParamsANDMAIL12775Set();

        boolean getNeedSendPortalNetworkAnalyticsSet();

        boolean getUseRetrofitSet();

        Boolean isMigrateToPostParamsANDMAIL12171();

        Boolean isMigrateToPostParamsANDMAIL12131();

        boolean getNeedSendAnalyticsSet();

        /**
         * An Integer polling period. A periodic schedule built from it must reject or replace both
         * null and non-positive values before use, because a period of 0 or less makes a
         * fixed-rate loop spin or is refused by schedulers.
         * ScheduledExecutorService.scheduleAtFixedRate, for one, throws IllegalArgumentException
         * on a period of 0 or less.
         */
        Integer getLocalPushPollingPeriod();

        boolean getOkTracerSet();

        Boolean isMigrateToPostParamsANDMAIL12775();

        boolean getSelectFromOtherAppButtonInFilePickerEnabledSet();

        boolean getPortalSet();

        boolean getTimeSpentSet();

        AddressBook getAddressBook();

        ChangeCategoryConfig getChangeCategoryConfig();

        boolean getSignOutSectionSet();

        boolean getSendSegmentTypeSet();

        boolean getAdditionalAppSizeTrackingSet();

        Boolean isNeedSendPortalNetworkAnalytics();

        boolean getMigrateToInternalStorageSet();

        boolean getLastSeenSet();

        Boolean isNeedSendAnalytics();

        boolean getHmsMessageServicesEnabledSet();

        boolean getWebviewConfigSet();

        boolean getCallsPromoInContactsEnabledSet();

        List getSearchCategories();

        MailsListPaymentPlates getMailsListPaymentPlates();

        boolean getPulseSet();

        boolean getSearchSet();

        boolean getInAppReviewSet();

        boolean getCloudSet();

        boolean getAdBannerReloadEnabledSet();

        boolean getVkSet();

        boolean getPopularContactSectionSet();

        Boolean isSelectFromOtherAppButtonInFilePickerEnabled();

        OAuthButtonConfig getOAuthButtonConfig();

        Calendar getCalendar();

        Boolean isDarkThemeWebviewHotfixEnabled();

        SubscriptionsPromoConfig getSubscriptionsPromoConfig();

        boolean getDarkThemeWebviewHotfixEnabledSet();

        boolean getDeeplinkSmartReplyEnabledSet();

        boolean getDeeplinkSmartRepliesSet();

        Boolean isDeeplinkSmartReplyEnabled();

        RustoreSdk getRustoreSdk();

        boolean getPermittedCookiesSet();

        Boolean isEnableMailListDividers();

        boolean getNewNetworkRequestEnabledSet();

        boolean getAccountManagerAnalyticsSet();

        boolean getEnableMailListDividersSet();

        MetaThreadConfig getMetaThreadConfig();

        boolean getMailsListViewSet();

        boolean getEmptyStateSet();

        List<String> getNotificationsSettingsBackport();

        boolean getPermissionViewDesignSet();

        Boolean isSslCertificatesInstallationEnabled();

        boolean getSslCertificatesInstallationEnabledSet();

        boolean getParentalControlSet();

        boolean getEnableTranslateLetterSet();

        boolean getEnableAutodetectTranslateLetterSet();

        /**
         * Seconds held in an Integer. Converting to milliseconds with int arithmetic overflows
         * above 2147483 seconds: 2147484 * 1000 exceeds 2147483647 and wraps negative. Widening
         * first, as in seconds * 1000L or TimeUnit.SECONDS.toMillis(seconds), keeps the product
         * exact.
         */
        Integer getCloudSpaceSyncPeriodInSeconds();

        boolean getEnableRelevantFlagOnLetterSet();

        Boolean isEnableTranslateLetter();

        boolean getBigBundleSaveConfigSet();

        boolean getShowDefinitelySpamSet();

        boolean getShowSpamOrUnsubscribeDialogSet();

        boolean getOpenInWebviewSet();

        boolean getMyTrackerSet();

        boolean getCopyrightYearSet();

        Boolean isEnableAutodetectTranslateLetter();

        boolean getShowCloudQuotaSet();

        Wallet getWallet();

        boolean getShowCloudQuotaPurchaseSet();

        boolean getShowCloudQuotaRegionSet();

        Boolean isEnableRelevantFlagOnLetter();

        boolean getCloudQuotaSet();

        boolean getColoredTagsConfigSet();

        Boolean isShowDefinitelySpam();

        QrAuth getQrAuth();

        boolean getGoToActionButtonInMailsListEnabledSet();

        List<String> getAdsSubscriptions();

        boolean getSafetyFormatterEnabledSet();

        Boolean isShowSpamOrUnsubscribeDialog();

        boolean getFormatterHyphenEnabledSet();

        boolean getFormatterNbspDisabledSet();

        boolean getStatementStatusesPlateConfigSet();

        boolean getKasperskyConfigSet();

        boolean getRustoreSdkSet();

        CloudQuota getCloudQuota();

        boolean getVkpnsHostSdkSet();

        boolean getPushmeSdkSet();

        Boolean isShowCloudQuota();

        GooglePay getGooglePay();

        boolean getUseNewNoAuthInfoSet();

        boolean getCurrentSurveySet();

        boolean getSurveysDisabledSet();

        boolean getSurveysSet();

        boolean getSurveysTriggersSet();

        boolean getHelpInAccountDrawerEnabledSet();

        Boolean isShowCloudQuotaPurchase();

        boolean getFeedbackInAccountDrawerEnabledSet();

        boolean getCopyInAccountDrawerEnabledSet();

        Boolean isUseNewNoAuthInfo();

        boolean getRequestPinAppWidgetSupportedSet();

        Boolean isSurveysDisabled();

        boolean getAndroidOsSystemFeatureConfigSet();

        Boolean isEmailWhiteSpaceProhibitionEnabled();

        boolean getCreateEventFromEmailConfigSet();

        /**
         * The Set getter carries an Is prefix (getIsEmailWhiteSpaceProhibitionEnabledSet) that the
         * value getter isEmailWhiteSpaceProhibitionEnabled does not.
         * getIsUsingJsCalculatedHeightSet pairs with isUsingJsCalculatedHeight in the same way, so
         * a search for a pair by name has to allow for the extra Is.
         */
        boolean getIsEmailWhiteSpaceProhibitionEnabledSet();

        boolean getNewAuthSdkConfigSet();

        boolean getNewAuthorizationSdkConfigSet();

        boolean getRestorePasswordWebviewEnabledSet();

        boolean getWebAuthNConfigSet();

        boolean getRemoveSensitiveParamsBeforePpConsentSet();

        boolean getMediascopeSet();

        Boolean isRestorePasswordWebviewEnabled();

        ImportantLetterReminder getImportantLetterReminder();

        boolean getGoToSpamDialogConfigSet();

        Boolean isRemoveSensitiveParamsBeforePpConsent();

        boolean getRustoreRateAppUrlSet();

        Boolean isRemoveEmoji();

        boolean getSpamFolderConfigSet();

        ClipboardPlates getClipboardPlates();

        Boolean isRemoveEmojiCheckboxInSettingsVisible();

        Dogfooding getDogfooding();

        String getRustoreRateAppUrl();

        Boolean isFoldingSupportEnabled();

        boolean getSubscriptionsPromoConfigSet();

        boolean getMailFromOtherBoxesEnabledSet();

        boolean getDomainsWithoutImapCheckHotfixSet();

        boolean getDeleteMsgByPushEnabledSet();

        boolean getWebviewWorkaroundEnabledSet();

        boolean getCallinRegistrationSettingsSet();

        boolean getRemoveEmojiSet();

        boolean getRemoveEmojiCheckboxInSettingsVisibleSet();

        boolean getFoldingSupportEnabledSet();

        ClickerConfig getClickerConfig();

        boolean getCalluiRegistrationSettingsSet();

        boolean getHideKeyboardOnLoginScreenSet();

        /**
         * One element of getSurveysTriggersList: a type string, plain event names, and events that
         * carry a parameter test. It declares no merge and no Set getters. EventsWithParameters
         * keeps parameter, operand, name and value all as String, so a numeric test implied by an
         * operand needs the value parsed first. Integer.parseInt throws NumberFormatException on
         * text such as 1.5.
         */
        interface SurveysTriggersList {
            String getType();

            List<DTOConfiguration.Config.SurveysTriggersList.EventsWithParameters> getEventsWithParameters();

            List<String> getEvents();

            interface EventsWithParameters {
                String getParameter();

                String getOperand();

                String getName();

                String getValue();
            }
        }

        /**
         * Name and type pairs, both Strings, with no Set getters and no merge. A field missing
         * from an element can only appear as null or as an empty string, and the reader has to
         * treat both.
         */
        interface AccountManagerAnalytics {
            String getName();

            String getType();
        }

        /**
         * Cookie name and domain pairs. Matching a host with equals is exact, so a domain written
         * with a leading dot and the same domain without it are different strings. Any
         * normalisation must happen in the code that reads these entries.
         */
        interface PermittedCookies {
            String getCookieName();

            String getDomain();
        }

        /**
         * A deep-link reply entry with brand, name, type, link and a Conditions object holding a
         * sender regexp and a sender domain. The regexp arrives as a String.
         * java.util.regex.Pattern.compile throws PatternSyntaxException on a malformed one, and
         * compiling it again for every message repeats that work, so compiling once per
         * configuration is cheaper.
         */
        interface DeeplinkSmartReply {
            String getBrandName();

            String getDeeplink();

            Conditions getConditions();

            String getName();

            String getType();

            interface Conditions {
                String getFromRegexp();

                String getFromDomain();
            }
        }

        /**
         * Pairs two URL strings with two ordered List<String> parameter lists, plus a package name
         * and a list of active cities. The interface does not enforce that each parameter list
         * fits its URL, so a mismatch is representable and must be handled by whatever fills the
         * URL in.
         */
        interface TaxiV2 {
            String getTemplateUrlOrderTaxi();

            List<String> getTemplateParamsOrder();

            String getTemplateUrlOpenPlayMarket();

            String getAppPackageName();

            List<String> getTemplateParamsOpen();

            List<String> getActiveCities();
        }

        /**
         * Two Strings per entry and nothing else. There is no merge, so a list of these can only
         * be kept or replaced whole.
         */
        interface InstalledPackages {
            String getName();

            String getPackageName();
        }

        /**
         * Describes one promoted view: its id, location, icon URL, dynamic-string key, an arrow
         * Boolean and a list of conditions. Each condition is a variable, clause and value triple
         * of Strings, so the comparison is named as text rather than given as a typed operator. An
         * unknown clause string is representable and needs a default branch in the reader.
         */
        interface PromoFeatureConfig {
            List<DTOConfiguration.Config.PromoFeatureConfig.PromoFeatureConditions> getPromoConditions();

            String getPromotedViewId();

            Boolean isArrowEnabled();

            String getPromoTextDynamicStringKey();

            String getIconUrl();

            String getLocation();

            String getName();

            interface PromoFeatureConditions {
                String getVariable();

                String getClause();

                String getValue();
            }
        }

        /**
         * getMaxShowingNumber and getHeight are nullable Integers. A guard such as shown <
         * promo.getMaxShowingNumber() throws NullPointerException when the number is absent.
         * Objects.requireNonNullElse(promo.getMaxShowingNumber(), 0) supplies a fallback before
         * the comparison unboxes.
         */
        interface FullscreenMenuItemPromos {
            String getPromoId();

            String getPromoTitle();

            String getPromoDescription();

            Integer getMaxShowingNumber();

            String getMenuItemId();

            Integer getHeight();
        }

        /**
         * Actions holds NoUnreadMail and HasUnreadMail. Both have identical members, a main action
         * String and an overflow List<String>, yet they are separate interfaces. A method typed to
         * accept one will not accept the other, so shared handling needs either duplicated code or
         * a copy of the two fields into a common form. getFolders is a raw List whose elements
         * need casts.
         */
        interface MassOperationsMetaThread {
            Actions getActions();

            List getFolders();

            interface Actions {
                NoUnreadMail getNoUnreadMail();

                HasUnreadMail getHasUnreadMail();

                interface NoUnreadMail {
                    String getMain();

                    List<String> getOverflow();
                }

                interface HasUnreadMail {
                    String getMain();

                    List<String> getOverflow();
                }
            }
        }

        /**
         * Each anchor has a name, a list of name/pattern variables and a BuildInfo. All eleven
         * BuildInfo fields are Strings, including time. Ordering two build times through this
         * interface is therefore a text comparison unless the reader parses them into numbers or
         * instants first.
         */
        interface DistributorAnchores {
            List<DTOConfiguration.Config.DistributorAnchores.DistributorVariables> getVariables();

            BuildInfo getBuildInfo();

            String getName();

            interface DistributorVariables {
                String getName();

                String getPattern();
            }

            interface BuildInfo {
                String getBoard();

                String getBootloader();

                String getBrand();

                String getFingerprint();

                String getHardware();

                String getManufacturer();

                String getProduct();

                String getDevice();

                String getModel();

                String getTags();

                String getTime();
            }
        }

        /**
         * Each agreement carries a name, a show date, privacy and terms URLs, and a list of
         * localised string sets. The show date is a String, so before-or-after checks require
         * parsing. java.time.LocalDate.parse accepts only ISO-8601 year-month-day text by default
         * and throws DateTimeParseException on anything else.
         */
        interface RelocationAgreements {
            List<DTOConfiguration.Config.RelocationAgreements.AgreementStrings> getAgreementStrings();

            String getAgreementShowDate();

            String getName();

            String getPrivacyPolicyUrl();

            String getTermsOfUseUrl();

            /**
             * Has the same five members as DynamicStrings and Resources.Strings: a values map, a
             * raw locales list, and height, orientation and width as Strings. It is nonetheless a
             * distinct type. An AgreementStrings cannot be passed where a DynamicStrings is
             * expected, even though the shapes match.
             */
            interface AgreementStrings {
                Map<String, String> getValues();

                List getLocales();

                String getHeight();

                String getOrientation();

                String getWidth();
            }
        }

        /**
         * getNameResId is a String, not an int, so any lookup it drives goes by text. The Integer
         * slot and both Strings can each be null independently; there are no Set getters to tell
         * an absent value from a present one.
         */
        interface AppWallSectionInfo {
            Integer getSlot();

            String getNameResId();

            String getName();
        }

        /**
         * Maps a pattern to an intent action and a component, with a raw Map for parameter
         * mapping. Keys and values of that map come back as Object, so reading them as text needs
         * a cast or String.valueOf. String.valueOf on a null Object yields the text null rather
         * than failing.
         */
        interface MailAppDeepLink {
            String getComponent();

            String getIntentAction();

            Map getParamsMapping();

            String getPattern();

            String getRulesName();
        }

        /**
         * Typed Map<String,String> of query parameters, plus required attributes and a URL
         * validation pattern. Appending map entries to a URL needs each key and value
         * percent-encoded. URLEncoder.encode with UTF-8 turns a space into + rather than %20,
         * following form encoding, so it does not suit path segments.
         */
        interface AppendingQueryParamsRule {
            String getName();

            Map<String, String> getQueryParams();

            List<String> getRequiredAttributes();

            String getTargetUrlLocation();

            String getUrlValidationPattern();
        }

        /**
         * getConditions is a raw List even though LinksReplacementRuleConditions is declared
         * inside this interface. The attributes mapping, by contrast, is a typed
         * Map<String,String>. Casting each condition element is unchecked, so an element of the
         * wrong type fails only at the cast site.
         */
        interface LinksReplacementRule {
            List getConditions();

            Map<String, String> getAttributesMapping();

            String getName();

            String getUrl();

            interface LinksReplacementRuleConditions {
                String getVariable();

                String getClause();

                String getValue();
            }
        }

        /**
         * A pack has an id, a name and a raw list of entries, and StickerEntry holds only an image
         * URL String. Neither type declares merge, so there is no declared way to combine two
         * packs field by field.
         */
        interface StickerPack {
            String getId();

            List getStickers();

            String getName();

            interface StickerEntry {
                String getImageUrl();
            }
        }

        /**
         * values is a typed Map<String,String>, while locales is a raw List. Height, orientation
         * and width are Strings rather than numbers, so choosing a variant by screen size compares
         * text unless each is parsed first. Integer.parseInt("600dp") throws
         * NumberFormatException.
         */
        interface DynamicStrings {
            Map<String, String> getValues();

            List getLocales();

            String getHeight();

            String getOrientation();

            String getWidth();
        }

        /**
         * A push type string with three List<String> fields: categories, buttons, and buttons for
         * wear devices. List.contains uses equals, so a button id matches only on exact case and
         * spelling.
         */
        interface PushTypes {
            List<String> getCategories();

            List<String> getButtonsForWear();

            List<String> getButtons();

            String getType();
        }

        /**
         * The ids are a List<Integer>. ids.contains(5L) boxes a Long and returns false even when
         * the list holds 5, because Integer.equals accepts only Integer arguments. Passing an int,
         * or Integer.valueOf(5), matches. The same holds for indexOf and remove(Object).
         */
        interface PushCategoryMap {
            String getCategory();

            List<Integer> getIds();
        }

        interface AccountSettings {
            String getDomains();

            String getId();

            String getUrl();
        }

        /**
         * Two settings only, a Boolean for a second on-screen button and a String for its flow,
         * each with a Set getter, plus merge. CallinRegistrationSettings below has the same two
         * and adds a timeout delta and a phone-change count. The two interfaces share no
         * supertype, so neither can stand in for the other.
         */
        interface CalluiRegistrationSettings {
            boolean getSecondBtnOnScreenEnabledSet();

            String getSecondBtnOnScreenFlow();

            boolean getSecondBtnOnScreenFlowSet();

            Boolean isSecondBtnOnScreenEnabled();

            void merge(CalluiRegistrationSettings other);
        }

        interface CallinRegistrationSettings {
            boolean getSecondBtnOnScreenEnabledSet();

            String getSecondBtnOnScreenFlow();

            boolean getSecondBtnTimeoutDeltaSet();

            Boolean isSecondBtnOnScreenEnabled();

            void merge(CallinRegistrationSettings other);

            boolean getNumberOfChangingPhoneSet();

            /**
             * A nullable Integer. Arithmetic such as baseTimeout +
             * settings.getSecondBtnTimeoutDelta() unboxes it and throws NullPointerException when
             * it is absent. getSecondBtnTimeoutDeltaSet does not by itself guarantee the value is
             * non-null.
             */
            Integer getSecondBtnTimeoutDelta();

            boolean getSecondBtnOnScreenFlowSet();

            Integer getNumberOfChangingPhone();
        }

        /**
         * Version, unread-message ceiling and shown-count ceiling are Integers beside a Boolean
         * enabled. A check like shown < getMaxShownCount() && unread <= getMaxUnreadMessage()
         * unboxes both limits. Because && stops early, a null second limit throws only when the
         * first test passes: with shown 5 and max 3 it is never evaluated.
         */
        interface SubscriptionsPromoConfig {
            boolean getEnabledSet();

            boolean getVersionSet();

            boolean getMaxUnreadMessageSet();

            Integer getMaxUnreadMessage();

            boolean getMaxShownCountSet();

            void merge(SubscriptionsPromoConfig other);

            Integer getMaxShownCount();

            Integer getVersion();

            Boolean isEnabled();
        }

        /**
         * Two independent Boolean flags, each with its own Set getter. Showing a clear plate and
         * showing a custom empty state are separate values, so all four TRUE/FALSE combinations
         * are representable, as is null in either.
         */
        interface SpamFolderConfig {
            boolean getShowClearPlateSet();

            Boolean isShowClearPlate();

            Boolean isShowCustomEmptyState();

            void merge(SpamFolderConfig other);

            boolean getShowCustomEmptyStateSet();
        }

        /**
         * A Boolean enabled and an Integer maximum show count. With a stored count of 3 and a
         * maximum of 3, count < max is false while count <= max is true. The chosen operator
         * therefore decides whether one more showing qualifies, and the interface does not fix
         * which is meant.
         */
        interface GoToSpamDialogConfig {
            boolean getEnabledSet();

            Integer getMaxShowCount();

            boolean getMaxShowCountSet();

            void merge(GoToSpamDialogConfig other);

            Boolean isEnabled();
        }

        /**
         * A mode String and two Long timeouts, in-use and request, each with a Set getter. The
         * signatures do not state a unit for the timeouts, so any TimeUnit conversion applied to
         * them must match whatever unit the implementation stores.
         */
        interface Mediascope {
            String getMode();

            boolean getModeSet();

            boolean getInUseTimeoutSet();

            Long getInUseTimeout();

            Long getRequestTimeout();

            boolean getRequestTimeoutSet();

            void merge(Mediascope other);
        }

        /**
         * Four Boolean switches (login, add-keys settings, promo backdrop and promo in settings)
         * and an Integer period, each with its own Set getter. The switches are independent
         * values, so the promo switches can be TRUE while login is FALSE or null.
         */
        interface WebAuthNConfig {
            boolean getWebAuthNLoginEnabledSet();

            Integer getPeriod();

            boolean getEnabledAddKeysSettingsSet();

            Boolean isWebAuthNLoginEnabled();

            void merge(WebAuthNConfig other);

            Boolean isEnabledAddKeysSettings();

            boolean getPromoBackdropEnabledSet();

            boolean getPromoInSettingsEnabledSet();

            Boolean isPromoBackdropEnabled();

            boolean getPeriodSet();

            Boolean isPromoInSettingsEnabled();
        }

        /**
         * Carries Boolean switches and a nested LudCaptcha. LudCaptcha and
         * NewAuthSdkConfig.LudwigCaptcha declare the same members: four Boolean getters, four Set
         * getters, and a merge typed to their own interface. They are unrelated types, though.
         * Merge on one cannot take the other, and shared handling needs an adapter or duplicated
         * code.
         */
        interface NewAuthorizationSdkConfig {
            Boolean isOneTimeCodeEnabled();

            boolean getLudCaptchaSet();

            LudCaptcha getLudCaptcha();

            void merge(NewAuthorizationSdkConfig other);

            boolean getOneTimeCodeEnabledSet();

            boolean getNativeGoogleAuthEnabledSet();

            boolean getExternalAccMigrationEnabledSet();

            Boolean isNativeGoogleAuthEnabled();

            Boolean isExternalAccMigrationEnabled();

            boolean getSecondStepEnabledSet();

            Boolean isSecondStepEnabled();

            interface LudCaptcha {
                Boolean isLudwigCaptchaEnabled();

                Boolean isLudwigCaptchaTestHostEnabled();

                Boolean isLudwigWebviewDomStorageEnabled();

                boolean getLudwigCaptchaEnabledSet();

                boolean getLudwigCaptchaTestHostEnabledSet();

                boolean getLudwigWebviewDomStorageEnabledSet();

                Boolean isLudwigWebviewTextZoomDisabled();

                boolean getLudwigWebviewTextZoomDisabledSet();

                void merge(LudCaptcha other);
            }
        }

        /**
         * Boolean flags for the feature itself and for several screens, plus a LudwigCaptcha
         * group. getServiceChooserFragmentIsEnabledSet matches isServiceChooserFragmentIsEnabled
         * word for word, so a name search for that pair must include the inner Is.
         */
        interface NewAuthSdkConfig {
            boolean getEnabledSet();

            boolean getNativeGoogleSignInEnabledSet();

            Boolean isNativeGoogleSignInEnabled();

            boolean getServiceChooserFragmentIsEnabledSet();

            boolean getVkMainLoginScreenFragmentEnabledSet();

            Boolean isServiceChooserFragmentIsEnabled();

            Boolean isVkMainLoginScreenFragmentEnabled();

            Boolean isSuperAppKitInitInSocialAuthModule();

            void merge(NewAuthSdkConfig other);

            Boolean isEnabled();

            boolean getSuperAppKitInitInSocialAuthModuleSet();

            boolean getSocialAuthViewModelEnabledSet();

            LudwigCaptcha getLudwigCaptcha();

            boolean getLudwigCaptchaSet();

            Boolean isSocialAuthViewModelEnabled();

            interface LudwigCaptcha {
                Boolean isLudwigCaptchaEnabled();

                Boolean isLudwigCaptchaTestHostEnabled();

                Boolean isLudwigWebviewDomStorageEnabled();

                boolean getLudwigCaptchaEnabledSet();

                boolean getLudwigCaptchaTestHostEnabledSet();

                boolean getLudwigWebviewDomStorageEnabledSet();

                Boolean isLudwigWebviewTextZoomDisabled();

                boolean getLudwigWebviewTextZoomDisabledSet();

                void merge(LudwigCaptcha other);
            }
        }

        /**
         * The smallest group shape: one Boolean, its Set getter and merge. Even here isEnabled can
         * return null, so Boolean.TRUE.equals(group.isEnabled()) is the read that cannot throw.
         */
        interface CreateEventFromEmailConfig {
            boolean getEnabledSet();

            void merge(CreateEventFromEmailConfig other);

            Boolean isEnabled();
        }

        /**
         * Holds a single raw List of vendor names plus its Set getter and merge. A vendor test
         * with contains compares by equals, which is case-sensitive, so a list entry that differs
         * from the device value only in letter case does not match.
         */
        interface AndroidOsSystemFeatureConfig {
            void merge(AndroidOsSystemFeatureConfig other);

            List getNotSupportAddWidgetDialogVendors();

            boolean getNotSupportAddWidgetDialogVendorsSet();
        }

        /**
         * Quarantine-by-show and quarantine-by-answer days are Integers, quarantine ids are a
         * List<Long>, and each SurveysList entry has a Long survey id. Since both sides are Long,
         * quarantineIds.contains(entry.getSurveyId()) works. contains(42), by contrast, boxes an
         * Integer and is always false. The same trap applies to every List<Long> getter in Config.
         */
        interface Surveys {
            boolean getQuarantineIdsSet();

            boolean getQuarantineByShowDaysSet();

            Integer getQuarantineByShowDays();

            void merge(Surveys other);

            List<Long> getQuarantineIds();

            Integer getQuarantineByAnswerDays();

            boolean getQuarantineByAnswerDaysSet();

            List<DTOConfiguration.Config.Surveys.SurveysList> getSurveysList();

            boolean getSurveysListSet();

            /**
             * showAfterDays and repeatAfterDays are Integers, trigger events carry a Long minimum
             * delay, and conditions are clause/type/value Strings. Turning days into milliseconds
             * as days * 86400000 in int overflows once days exceeds 24, since 25 * 86400000 is
             * 2160000000. Multiplying as long, or using TimeUnit.DAYS.toMillis, avoids this.
             */
            interface SurveysList {
                String getWebviewUrl();

                Integer getShowAfterDays();

                Long getSurveyId();

                List<DTOConfiguration.Config.Surveys.SurveysList.TriggerEvents> getTriggerEvents();

                Integer getRepeatAfterDays();

                List<DTOConfiguration.Config.Surveys.SurveysList.SurveyConditions> getConditions();

                interface SurveyConditions {
                    String getClause();

                    String getType();

                    String getValue();
                }

                interface TriggerEvents {
                    Long getMinDelay();

                    String getType();
                }
            }
        }

        /**
         * A single survey with a webview URL, a repeat interval and a Long id, each with a Set
         * getter, plus merge. Unlike Surveys.SurveysList entries it has no conditions or trigger
         * events, and the two are separate types that cannot be substituted for each other.
         */
        interface CurrentSurvey {
            String getWebviewUrl();

            Integer getRepeatAfterDays();

            Long getSurveyId();

            void merge(CurrentSurvey other);

            boolean getSurveyIdSet();

            boolean getRepeatAfterDaysSet();

            boolean getWebviewUrlSet();
        }

        /**
         * A Boolean init switch and a Long interval in minutes. TimeUnit.MINUTES.toMillis
         * saturates at Long.MAX_VALUE instead of overflowing. The plain product minutes * 60000
         * wraps negative above 153722867280912 minutes.
         */
        interface PushmeSdk {
            Boolean isInitSdk();

            boolean getInitSdkSet();

            boolean getSendSubscriptionIntervalInMinutesSet();

            void merge(PushmeSdk other);

            Long getSendSubscriptionIntervalInMinutes();
        }

        /**
         * An init switch, a List<String> of analytics filters and an AskPermissionDialog. The
         * dialog has its own enabled flag, maximum show count, show interval in days, help URL and
         * callback URL. Its Integer fields are nullable, and each field has a Set getter of its
         * own, separate from getAskPermissionDialogSet on the outer group.
         */
        interface VkpnsHostSdk {
            Boolean isInitSdk();

            boolean getInitSdkSet();

            boolean getAnalyticsFiltersSet();

            void merge(VkpnsHostSdk other);

            AskPermissionDialog getAskPermissionDialog();

            List<String> getAnalyticsFilters();

            boolean getAskPermissionDialogSet();

            interface AskPermissionDialog {
                boolean getEnabledSet();

                Integer getMaxShowCount();

                boolean getHelpUrlSet();

                String getHelpUrl();

                boolean getCallbackUrlFromWebviewSet();

                boolean getMaxShowCountSet();

                void merge(AskPermissionDialog other);

                Integer getShowIntervalInDays();

                String getCallbackUrlFromWebview();

                Boolean isEnabled();

                boolean getShowIntervalInDaysSet();
            }
        }

        /**
         * getPackageName is the one value getter in this group without a Set getter, and
         * getPushProjectIdSet has no value getter here. ShowPushConfig holds its minimum version
         * as a Long, so comparing it with a numeric version is an ordinary long comparison, unlike
         * the String-typed versions elsewhere in Config.
         */
        interface RustoreSdk {
            boolean getInitPushSdkSet();

            boolean getInitPushSdkForAllAppsSet();

            Boolean isInitPushSdk();

            Boolean isInitPushSdkForAllApps();

            String getPackageName();

            boolean getPushProjectIdSet();

            String getPreferredHost();

            boolean getPushAnalyticsEnabledSet();

            Boolean isPushAnalyticsEnabled();

            void merge(RustoreSdk other);

            boolean getShowPushConfigSet();

            boolean getPreferredHostSet();

            ShowPushConfig getShowPushConfig();

            interface ShowPushConfig {
                boolean getEnabledSet();

                Long getRustoreMinVersion();

                boolean getRustoreMinVersionSet();

                boolean getHostBgPermissionRequiredSet();

                boolean getKeepReceivedPushesTillTheLastSet();

                Boolean isHostBgPermissionRequired();

                Boolean isKeepReceivedPushesTillTheLast();

                void merge(ShowPushConfig other);

                Boolean isEnabled();
            }
        }

        /**
         * A promo type and an info link as Strings, three Boolean display switches and a nested
         * SafeAttach. SafeAttach mixes typed and raw lists: white extensions are List<String>,
         * while exclude folders and screens are raw. Only the extensions can be read without
         * casts. An extension test with contains is case-sensitive, so "PDF" and "pdf" differ.
         */
        interface KasperskyConfig {
            boolean getPromoTypeSet();

            String getPromoType();

            void merge(KasperskyConfig other);

            boolean getAntivirusItemEnabledSet();

            Boolean isAntivirusItemEnabled();

            SafeAttach getSafeAttach();

            Boolean isShowLogoEnabled();

            boolean getShowLogoEnabledSet();

            boolean getShowInfoEnabledSet();

            String getInfoBtnLink();

            Boolean isShowInfoEnabled();

            boolean getInfoBtnLinkSet();

            boolean getSafeAttachSet();

            interface SafeAttach {
                String getPlateType();

                void merge(SafeAttach other);

                List getExcludeFolders();

                boolean getPlateTypeSet();

                boolean getExcludeFoldersSet();

                Popup getPopup();

                List getScreens();

                boolean getScreensSet();

                boolean getPopupSet();

                List<String> getWhiteExtensions();

                boolean getWhiteExtensionsSet();

                interface Popup {
                    boolean getEnabledSet();

                    void merge(Popup other);

                    Boolean isEnabled();
                }
            }
        }

        /**
         * A single Boolean with its Set getter and merge. A null result must be read as neither on
         * nor off unless the caller picks a default.
         */
        interface StatementStatusesPlateConfig {
            boolean getInThreadEnabledSet();

            void merge(StatementStatusesPlateConfig other);

            Boolean isInThreadEnabled();
        }

        /**
         * The custom order is a List<String>. Ordering tags with
         * Comparator.comparingInt(order::indexOf) gives -1 to tags missing from the list, which
         * sorts them ahead of every listed tag. Missing entries therefore need an explicit rank,
         * such as Integer.MAX_VALUE, to go last.
         */
        interface ColoredTagsConfig {
            boolean getEnabledSet();

            List<String> getCustomOrder();

            boolean getCustomOrderSet();

            void merge(ColoredTagsConfig other);

            Boolean isEnabled();
        }

        /**
         * Holds only a nested Menu with three URL Strings and an enabled Boolean. CloudQuota.merge
         * and Menu.merge are separate declarations. getMenuSet belongs to the outer group and says
         * nothing about the individual Set flags inside Menu.
         */
        interface CloudQuota {
            void merge(CloudQuota other);

            boolean getMenuSet();

            Menu getMenu();

            interface Menu {
                boolean getEnabledSet();

                void merge(Menu other);

                boolean getFreeUpUrlSet();

                boolean getSubscriptionsUrlSet();

                String getFreeUpUrl();

                boolean getDetailsUrlSet();

                String getSubscriptionsUrl();

                String getDetailsUrl();

                Boolean isEnabled();
            }
        }

        /**
         * An Integer buffering period, a Long configure delay and three Boolean flush and
         * buffering switches. Adding the two numeric values promotes the sum to long, so period +
         * delay must be cast back if an int is needed. Either operand being null throws on
         * unboxing.
         */
        interface MyTracker {
            boolean getFlushOnBackgroundEnabledSet();

            void merge(MyTracker other);

            Integer getBufferingPeriod();

            Boolean isFlushOnBackgroundEnabled();

            Boolean isFlushOnAccountSwitchEnabled();

            boolean getFlushOnAccountSwitchEnabledSet();

            Long getConfigureDelay();

            Boolean isBufferOnFlushEnabled();

            boolean getBufferingPeriodSet();

            boolean getConfigureDelaySet();

            boolean getBufferOnFlushEnabledSet();
        }

        /**
         * A URL list plus enabled and check-cert Booleans. A test with urls.contains(url) is exact
         * string equality. Prefix or host matching needs startsWith or java.net.URI parsing, and
         * the list itself does not say which kind of match is intended.
         */
        interface OpenInWebview {
            boolean getEnabledSet();

            boolean getCheckCertSet();

            boolean getUrlsSet();

            void merge(OpenInWebview other);

            Boolean isCheckCert();

            List<String> getUrls();

            Boolean isEnabled();
        }

        /**
         * The threshold is an Integer, so it cannot exceed 2147483647 and may be null. Comparing a
         * size against it unboxes it first, and a null throws NullPointerException there. A
         * threshold of 0 makes every non-empty size exceed it.
         */
        interface BigBundleSaveConfig {
            boolean getEnabledSet();

            void merge(BigBundleSaveConfig other);

            Integer getBundleSizeThreshold();

            boolean getBundleSizeThresholdSet();

            Boolean isEnabled();
        }

        /**
         * Several independent Boolean switches, a Long account sync interval and a nested
         * RegChildMailPromo. RegChildMailPromo's getPromoType returns an Integer, while another
         * getPromoType in Config returns a String. Code copied between the two needs its test
         * changed from text equals to a numeric comparison.
         */
        interface ParentalControl {
            boolean getChildAuthEnabledSet();

            Boolean isChildAuthEnabled();

            Long getParentAccountSyncInterval();

            boolean getEnabledSet();

            RegChildMailPromo getRegChildMailPromo();

            Boolean isChildTrashEnabled();

            boolean getChildTrashEnabledSet();

            void merge(ParentalControl other);

            Boolean isParentModeratePlateEnabled();

            Boolean isEnabled();

            boolean getParentModeratePlateEnabledSet();

            boolean getParentAccountSyncIntervalSet();

            boolean getRegChildMailPromoSet();

            /**
             * Title, subtitle and button texts are Strings, promo type and show number are
             * Integers, and enabled is a Boolean. Each of the six fields has its own Set getter,
             * so the fields can vary independently when a merge runs.
             */
            interface RegChildMailPromo {
                boolean getEnabledSet();

                boolean getPromoTypeSet();

                Integer getPromoType();

                Integer getShowNumber();

                boolean getShowNumberSet();

                String getSubtitleText();

                boolean getTitleTextSet();

                String getButtonText();

                String getTitleText();

                void merge(RegChildMailPromo other);

                boolean getSubtitleTextSet();

                Boolean isEnabled();

                boolean getButtonTextSet();
            }
        }

        /**
         * Close and skip buttons are separate Booleans. Both FALSE, both TRUE and any mix with
         * null are representable, so a view with neither exit is a state the reader must decide
         * how to handle.
         */
        interface PermissionViewDesign {
            boolean getWithCloseButtonSet();

            Boolean isWithCloseButton();

            Boolean isWithSkipButton();

            void merge(PermissionViewDesign other);

            boolean getWithSkipButtonSet();
        }

        /**
         * Three independent Booleans: animated empty states, the pulse feed, and whether its
         * settings checkbox is visible. The checkbox flag can be TRUE while the feed itself is
         * FALSE or null.
         */
        interface EmptyState {
            boolean getUseAnimatedEmptyStatesSet();

            boolean getPulseFeedEnabledSet();

            Boolean isUseAnimatedEmptyStates();

            void merge(EmptyState other);

            Boolean isPulseFeedEnabled();

            Boolean isPulseFeedCheckboxInSettingsVisible();

            boolean getPulseFeedCheckboxInSettingsVisibleSet();
        }

        /**
         * Mixes Strings and Booleans. The force-hide snippet setting, the force-hide avatar
         * setting and use-grouping are Strings, while the grouping default and the shimmer loader
         * are Booleans. Comparing a String such as "true" with equals is case-sensitive.
         * Boolean.parseBoolean accepts any letter case of true and maps everything else, null
         * included, to false.
         */
        interface MailsListView {
            String getForceHideSnippetSettings();

            boolean getForceHideSnippetSettingsSet();

            Boolean isGroupingSettingDefaultValue();

            boolean getForceHideAvatarSettingsSet();

            boolean getUseGroupingSet();

            String getForceHideAvatarSettings();

            boolean getGroupingConfigForOthersSet();

            String getUseGrouping();

            GroupingConfigForOthers getGroupingConfigForOthers();

            boolean getGroupingSettingDefaultValueSet();

            Boolean isUseShimmerAsLoader();

            boolean getUseShimmerAsLoaderSet();

            void merge(MailsListView other);

            /**
             * A Boolean enabled with Integer maximum list items and maximum dividers, each with a
             * Set getter. A divider cap of 0 and an absent cap are different states: 0 is a value,
             * while null must be replaced by a default before any comparison unboxes it.
             */
            interface GroupingConfigForOthers {
                boolean getEnabledSet();

                Integer getMaxMaillistItems();

                boolean getMaxMaillistItemsSet();

                Integer getMaxDividers();

                boolean getMaxDividersSet();

                void merge(GroupingConfigForOthers other);

                Boolean isEnabled();
            }
        }

        /**
         * The contacts amount is an Integer. Taking that many entries with subList(0, amount)
         * throws IndexOutOfBoundsException when the amount exceeds the list size. Math.min(amount,
         * list.size()) is the bound that cannot overrun, and a null amount must be handled before
         * either call.
         */
        interface PopularContactSection {
            boolean getEnabledSet();

            boolean getContactsAmountSet();

            void merge(PopularContactSection other);

            Integer getContactsAmount();

            Boolean isEnabled();
        }

        /**
         * Three Boolean switches, each with a Set getter, plus merge.
         */
        interface Vk {
            Boolean isShowWidget();

            boolean getShowWidgetSet();

            boolean getShowWidgetUnreadCounterSet();

            boolean getVkStatEventsEnabledSet();

            Boolean isShowWidgetUnreadCounter();

            Boolean isVkStatEventsEnabled();

            void merge(Vk other);
        }

        /**
         * Many Boolean switches, two market-link Strings and a FileViewerConfig.
         * getFileViewerConfigEnabledSet and getFileViewerConfigSet are different flags, the first
         * for a Boolean and the second for the group. ViewerRules match by extension or content
         * type and carry a Long maximum size. A test like fileSize <= rule.getMaxSize() throws
         * when the maximum is null.
         */
        interface Cloud {
            Boolean isSaveFolderChooserEnabled();

            boolean getSaveFolderChooserEnabledSet();

            String getInstallBannerMarketLink();

            boolean getEnableStoriesSet();

            Boolean isEnableStories();

            boolean getEnableOpeningPdfInCloudSet();

            boolean getAutouploadEnabledSet();

            FileViewerConfig getFileViewerConfig();

            Boolean isEnableOpeningPdfInCloud();

            boolean getAutouploadIgnoreCloudSet();

            Boolean isAutouploadEnabled();

            boolean getInstallBannerAtTopSet();

            Boolean isAutouploadIgnoreCloud();

            boolean getInstallBannerMarketLinkSet();

            String getOtherMarketLink();

            boolean getOtherMarketLinkSet();

            boolean getFileViewerConfigEnabledSet();

            Boolean isInstallBannerAtTop();

            Boolean isFileViewerConfigEnabled();

            Boolean isSubscriptionExpiresInfoBlockEnabled();

            void merge(Cloud other);

            boolean getFileViewerConfigSet();

            boolean getSubscriptionExpiresInfoBlockEnabledSet();

            interface FileViewerConfig {
                List<DTOConfiguration.Config.Cloud.FileViewerConfig.ViewerRules> getViewerRules();

                boolean getViewerRulesSet();

                void merge(FileViewerConfig other);

                interface ViewerRules {
                    String getViewerType();

                    String getExtension();

                    String getContentType();

                    Long getMaxSize();
                }
            }
        }

        /**
         * Three day counts are Long while the app starts before showing a rating is an Integer.
         * Days-to-milliseconds as days * 86_400_000L stays in long. Because the types differ, a
         * single helper typed to Integer cannot read all four values.
         */
        interface InAppReview {
            boolean getEnabledSet();

            void merge(InAppReview other);

            boolean getDaysFlowSuccessSet();

            Long getDaysFlowSuccess();

            Integer getAppStartsBeforeShowRate();

            boolean getDaysRequestFailedSet();

            boolean getDaysRequestSuccessFlowFailedSet();

            Long getDaysRequestFailed();

            Long getDaysRequestSuccessFlowFailed();

            Boolean isEnabled();

            boolean getAppStartsBeforeShowRateSet();
        }

        /**
         * Mostly Boolean switches, plus a List<String> of single-search tabs, each with its own
         * Set getter. isForceOldMailSearch and isNewMailsSearchEnabled are separate values and can
         * both be TRUE at once. The interface does not say which wins, so the reader has to
         * choose.
         */
        interface Search {
            Boolean isRequestAnalyticsEnabled();

            Boolean isSitesSearchEnabled();

            Boolean isMailOfflineSearchEnabled();

            Boolean isForceOldMailSearch();

            Boolean isUseNewSearchIcon();

            Boolean isNewMailsSearchEnabled();

            boolean getRequestAnalyticsEnabledSet();

            Boolean isOrderByParamEnabled();

            void merge(Search other);

            List<String> getSingleSearchTabs();

            boolean getSingleSearchTabsSet();

            boolean getSitesSearchEnabledSet();

            boolean getMailOfflineSearchEnabledSet();

            boolean getForceOldMailSearchSet();

            Boolean isAnalyticsForApiEnabled();

            boolean getUseNewSearchIconSet();

            boolean getNewMailsSearchEnabledSet();

            boolean getOrderByParamEnabledSet();

            boolean getAnalyticsForApiEnabledSet();
        }

        /**
         * getTags returns a List<UrlParam>, where each UrlParam is a key, type and value String.
         * The domains getter and the ignore-prefix getter each return one String, so if either
         * carries several entries, the separator is chosen by whoever splits it. The request
         * timeout is a Long, while counts and ids are Integers.
         */
        interface Pulse {
            boolean getUaSuffixSet();

            boolean getUrlParamsSet();

            boolean getPlateProviderItemsCountSet();

            boolean getUseVkTrustManagerSet();

            Boolean isUseVkTrustManager();

            boolean getVkDomainsSet();

            void merge(Pulse other);

            Integer getPlateProviderItemsCount();

            boolean getPrefixUrlsToIgnoreInWebviewSet();

            Integer getNewsAdClid();

            String getUaSuffix();

            boolean getAvailableWebviewUrlPrefixSet();

            String getVkDomains();

            String getPrefixUrlsToIgnoreInWebview();

            boolean getRbGaidEnabledSet();

            boolean getAllNewsRequestsTimeoutSet();

            boolean getNewsAdClidSet();

            Boolean isRbGaidEnabled();

            Boolean isCitySelectEnabled();

            boolean getNewsAdUtmPartnerIdSet();

            boolean getCitySelectEnabledSet();

            Integer getNewsAdUtmPartnerId();

            Long getAllNewsRequestsTimeout();

            String getAvailableWebviewUrlPrefix();

            List<DTOConfiguration.Config.Pulse.UrlParam> getTags();

            String getCityDefault();

            boolean getCityDefaultSet();

            boolean getRubricsEnabledSet();

            Boolean isRubricsEnabled();

            interface UrlParam {
                String getKey();

                String getType();

                String getValue();
            }
        }

        /**
         * getInnerDomains is a raw Map, while compose-mail URLs and URL schemes are List<String>.
         * Darkosha keeps two modes as Booleans and one, getDarkModeAsync, as a String.
         * WebviewEvent declares getAnalyticsRegexSet without a matching value getter in this
         * interface, so the regex itself cannot be read through it.
         */
        interface WebviewConfig {
            Boolean isTrustedUrlsLoadingViewEnabled();

            boolean getWebviewEventSet();

            Boolean isThirdPartyCookiesEnabled();

            Map getInnerDomains();

            boolean getTrustedUrlsLoadingViewEnabledSet();

            Boolean isWebviewDomStorageEnabled();

            boolean getThirdPartyCookiesEnabledSet();

            boolean getWebviewDomStorageEnabledSet();

            Boolean isDisableServiceWorker();

            boolean getDisableServiceWorkerSet();

            boolean getUrlSchemesForWebviewSet();

            boolean getSendTrackOnNotAppLoadedTimeoutSet();

            Darkosha getDarkosha();

            Long getSendTrackOnNotAppLoadedTimeout();

            boolean getInnerDomainsSet();

            boolean getComposeMailUrlsSet();

            void merge(WebviewConfig other);

            boolean getDarkoshaSet();

            boolean getDarkThemeEnabledSet();

            List<String> getUrlSchemesForWebview();

            Boolean isDarkThemeEnabled();

            List<String> getComposeMailUrls();

            WebviewEvent getWebviewEvent();

            interface Darkosha {
                Boolean isDarkModeSneaky();

                boolean getDarkModeAsyncSet();

                void merge(Darkosha other);

                boolean getDarkModeSneakySet();

                String getDarkModeAsync();

                boolean getDarkModeMediaQuerySet();

                Boolean isDarkModeMediaQuery();
            }

            interface WebviewEvent {
                List<String> getAmpFallbackLogTags();

                void merge(WebviewEvent other);

                String getName();

                Boolean isLoggingEnabled();

                boolean getLoggingEnabledSet();

                boolean getAnalyticsRegexSet();

                boolean getAmpFallbackLogTagsSet();
            }
        }

        /**
         * The update TTL is a Long. A staleness test written now - lastUpdate > ttl unboxes it and
         * throws on null. Three Booleans switch the feature as a whole, in the address book and in
         * contact info, independently of one another.
         */
        interface LastSeen {
            boolean getEnabledSet();

            void merge(LastSeen other);

            boolean getInAddressBookEnabledSet();

            boolean getInContactInfoEnabledSet();

            Boolean isInAddressBookEnabled();

            Long getLastSeenUpdateTtl();

            boolean getLastSeenUpdateTtlSet();

            Boolean isInContactInfoEnabled();

            Boolean isEnabled();
        }

        /**
         * Two Booleans, enabled and analytics, each with a Set getter. Analytics can be TRUE while
         * the migration itself is FALSE or null.
         */
        interface MigrateToInternalStorage {
            boolean getEnabledSet();

            void merge(MigrateToInternalStorage other);

            boolean getAnalyticsEnabledSet();

            Boolean isAnalyticsEnabled();

            Boolean isEnabled();
        }

        /**
         * Declares two boolean probes for the data list, hasDataValue and getDataSet, and none for
         * caches. A reader checking whether data is present has two methods whose relation the
         * interface leaves open. For caches, only a null or empty list can signal absence.
         */
        interface AdditionalAppSizeTracking {
            boolean hasDataValue();

            List<String> getCaches();

            void merge(AdditionalAppSizeTracking other);

            List<String> getData();

            boolean getDataSet();
        }

        /**
         * The impressions limit is an Integer. A test like shown <
         * section.getNumberOfExitOrAddAccountPopUpImpressions() unboxes it and throws on null. A
         * limit of 0 makes the test false from the very first check.
         */
        interface SignOutSection {
            boolean getAddAccountButtonEnabledSet();

            boolean getNumberOfExitOrAddAccountPopUpImpressionsSet();

            Boolean isAddAccountButtonEnabled();

            Integer getNumberOfExitOrAddAccountPopUpImpressions();

            void merge(SignOutSection other);
        }

        /**
         * The timer period, skip-session period and launch timeout are all Long, each with a Set
         * getter. Passing one as a long argument unboxes it at the call, so a null must be
         * replaced before the call rather than inside the callee.
         */
        interface TimeSpent {
            Long getTimerPeriod();

            Long getSkipSessionPeriod();

            boolean getTimerPeriodSet();

            Long getLaunchTimeout();

            void merge(TimeSpent other);

            boolean getSkipSessionPeriodSet();

            boolean getLaunchTimeoutSet();
        }

        /**
         * Holds lists of app ids, a Long prefetch timeout, an Integer fragments cap, several
         * Booleans, and the Notifications and PortalAuthConfig groups. getAppForcedPositions is a
         * Map<String,String>, so a position is text: Integer.parseInt on it throws
         * NumberFormatException for non-digits, and an absent key yields null. getCloudDomains is
         * raw, while every other list in this group is List<String>.
         */
        interface Portal {
            boolean getPortalModeEnabledSet();

            boolean getEnabledForNewSet();

            boolean getMaxFragmentsCountSet();

            Boolean isPortalModeEnabled();

            boolean getWithPromoDialogSet();

            boolean getLeaveButtonEnabledSet();

            String getSwitcherMode();

            boolean getEnterButtonEnabledSet();

            boolean getPortalLaunchActivityByLinksEnabledSet();

            boolean getSwitcherModeSet();

            boolean getAppsChooserInSettingsEnabledSet();

            Boolean isEnabledForNew();

            Boolean isWithPromoDialog();

            PortalAuthConfig getPortalAuthConfig();

            Boolean isLeaveButtonEnabled();

            boolean getSecretPhraseSet();

            Notifications getNotifications();

            boolean getEnabledAppIdsSet();

            Boolean isEnterButtonEnabled();

            Integer getMaxFragmentsCount();

            Boolean isPortalLaunchActivityByLinksEnabled();

            boolean getHomePageAppIdSet();

            boolean getPrefetchAppIdsSet();

            boolean getPrefetchAppsTimeoutSet();

            Map<String, String> getAppForcedPositions();

            boolean getUseLayerTypeRefreshSet();

            boolean getCloudDomainsFilteringEnabledSet();

            Long getPrefetchAppsTimeout();

            List<String> getPrefetchAppIds();

            Boolean isAppsChooserInSettingsEnabled();

            Boolean isUseLayerTypeRefresh();

            String getSecretPhrase();

            void merge(Portal other);

            List<String> getAppIdsForChildren();

            boolean getCloudDomainsSet();

            Boolean isCloudDomainsFilteringEnabled();

            String getHomePageAppId();

            Boolean isShowDisabledServiceInMenu();

            boolean getShowDisabledServiceInMenuSet();

            boolean getAuthSet();

            boolean getNotificationsSet();

            Boolean isHideMarusiaInTabs();

            boolean getAppForcedPositionsSet();

            boolean getAppIdsForChildrenSet();

            boolean getLastTabAppIdSet();

            boolean getHideMarusiaInTabsSet();

            List<String> getEnabledAppIds();

            boolean getShowTitleForMarusiaInDrawerSet();

            boolean getHideAppBarSet();

            String getLastTabAppId();

            Boolean isShowTitleForMarusiaInDrawer();

            List getCloudDomains();

            String getBaseServiceId();

            Boolean isHideAppBar();

            boolean getBaseServiceIdSet();

            /**
             * getEnabled returns a String, not a Boolean, while getEnabledSet is a boolean as
             * elsewhere. Reading it as on or off means interpreting text, and Boolean.parseBoolean
             * maps anything other than a case-insensitive true, including null, to false. Tag
             * settings form a typed list, but each entry's getTags is raw, with PortalAppTags
             * declared for its elements.
             */
            interface Notifications {
                List<String> getCustomFilter();

                boolean getExperimentSet();

                boolean getSummaryTextEnabledSet();

                boolean getUniqueAppIconsEnabledSet();

                Boolean isSummaryTextEnabled();

                boolean getEnabledSet();

                String getEnabled();

                List<String> getParamsFromDlToSendInAnalytic();

                boolean getCustomFilterSet();

                boolean getParamsFromDlToSendInAnalyticSet();

                boolean getTagsSettingsSet();

                Experiment getExperiment();

                Boolean isUniqueAppIconsEnabled();

                void merge(Notifications other);

                List<DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings> getTagsSettings();

                interface PortalAppsTagSettings {
                    List getTags();

                    String getAppId();

                    interface PortalAppTags {
                        String getTitleDynamicStringKey();

                        Integer getTagPusherId();
                    }
                }

                /**
                 * Channel-level settings for an experiment: app id, experiment id, channel name,
                 * an importance String, and Booleans for sound and vibration, each with a Set
                 * getter. Importance is text, so any consumer that takes a numeric level needs an
                 * explicit mapping. An unrecognised string needs a default branch.
                 */
                interface Experiment {
                    boolean getAppIdSet();

                    String getExperimentId();

                    boolean getExperimentIdSet();

                    String getExperimentChannelName();

                    boolean getExperimentChannelNameSet();

                    String getImportance();

                    Boolean isSoundEnabled();

                    String getAppId();

                    Boolean isVibrationEnabled();

                    boolean getImportanceSet();

                    boolean getSoundEnabledSet();

                    void merge(Experiment other);

                    boolean getVibrationEnabledSet();
                }
            }

            /**
             * One Boolean with its Set getter and merge. Notes.APIConfig declares a method with
             * the same name, but the two interfaces are unrelated, so one cannot be passed where
             * the other is expected.
             */
            interface PortalAuthConfig {
                boolean getCollectAnalyticAuthErrorsEnabledSet();

                Boolean isCollectAnalyticAuthErrorsEnabled();

                void merge(PortalAuthConfig other);
            }
        }

        /**
         * Boolean switches for reporting features plus four nested groups. SamplingProfiling and
         * SystraceProfiling each hold an Integer duration and four child groups. All eight
         * children declare the same members, a Long probability and a Long interesting duration
         * with Set getters, and a merge typed to their own interface. They share no supertype, so
         * a helper must be written per type or take the two Longs as arguments.
         */
        interface OkTracer {
            Boolean isDebugUploadEnabled();

            SystraceProfiling getSystraceProfiling();

            boolean getDebugUploadEnabledSet();

            Boolean isCrashReportsEnabled();

            boolean getCrashReportsEnabledSet();

            Boolean isCrashFreeEnabled();

            boolean getCrashFreeEnabledSet();

            DiskUsage getDiskUsage();

            boolean getNativeCrashReportsEnabledSet();

            Boolean isNativeCrashReportsEnabled();

            HeapDump getHeapDump();

            boolean getAsserterEnabledSet();

            boolean getSendLogsEnabledSet();

            SamplingProfiling getSamplingProfiling();

            void merge(OkTracer other);

            boolean getDiskUsageSet();

            boolean getHeapDumpSet();

            Boolean isAsserterEnabled();

            boolean getSystraceProfilingSet();

            Boolean isSendLogsEnabled();

            boolean getSamplingProfilingSet();

            interface SamplingProfiling {
                boolean getEnabledSet();

                boolean getDurationSet();

                AppStartSamplingProfiling getAppStartSamplingProfiling();

                UiStartFreezeSamplingProfiling getUiStartFreezeSamplingProfiling();

                boolean getAppStartSamplingProfilingSet();

                boolean getAppStartUiSamplingProfilingSet();

                AppStartUiSamplingProfiling getAppStartUiSamplingProfiling();

                Integer getDuration();

                boolean getUiStartAnrSamplingProfilingSet();

                void merge(SamplingProfiling other);

                Boolean isEnabled();

                UiStartAnrSamplingProfiling getUiStartAnrSamplingProfiling();

                boolean getUiStartFreezeSamplingProfilingSet();

                interface UiStartFreezeSamplingProfiling {
                    boolean getProbabilitySet();

                    Long getProbability();

                    boolean getInterestingDurationSet();

                    Long getInterestingDuration();

                    void merge(UiStartFreezeSamplingProfiling other);
                }

                interface UiStartAnrSamplingProfiling {
                    boolean getProbabilitySet();

                    Long getProbability();

                    boolean getInterestingDurationSet();

                    Long getInterestingDuration();

                    void merge(UiStartAnrSamplingProfiling other);
                }

                interface AppStartUiSamplingProfiling {
                    boolean getProbabilitySet();

                    Long getProbability();

                    boolean getInterestingDurationSet();

                    Long getInterestingDuration();

                    void merge(AppStartUiSamplingProfiling other);
                }

                interface AppStartSamplingProfiling {
                    boolean getProbabilitySet();

                    Long getProbability();

                    boolean getInterestingDurationSet();

                    Long getInterestingDuration();

                    void merge(AppStartSamplingProfiling other);
                }
            }

            interface SystraceProfiling {
                boolean getEnabledSet();

                boolean getDurationSet();

                boolean getAppStartSystraceProfilingSet();

                boolean getAppStartUiSystraceProfilingSet();

                boolean getUiStartAnrSystraceProfilingSet();

                AppStartSystraceProfiling getAppStartSystraceProfiling();

                AppStartUiSystraceProfiling getAppStartUiSystraceProfiling();

                Integer getDuration();

                boolean getUiStartFreezeSystraceProfilingSet();

                void merge(SystraceProfiling other);

                Boolean isEnabled();

                UiStartFreezeSystraceProfiling getUiStartFreezeSystraceProfiling();

                UiStartAnrSystraceProfiling getUiStartAnrSystraceProfiling();

                interface UiStartFreezeSystraceProfiling {
                    boolean getProbabilitySet();

                    Long getProbability();

                    boolean getInterestingDurationSet();

                    Long getInterestingDuration();

                    void merge(UiStartFreezeSystraceProfiling other);
                }

                interface UiStartAnrSystraceProfiling {
                    boolean getProbabilitySet();

                    Long getProbability();

                    boolean getInterestingDurationSet();

                    Long getInterestingDuration();

                    void merge(UiStartAnrSystraceProfiling other);
                }

                interface AppStartUiSystraceProfiling {
                    boolean getProbabilitySet();

                    Long getProbability();

                    boolean getInterestingDurationSet();

                    Long getInterestingDuration();

                    void merge(AppStartUiSystraceProfiling other);
                }

                interface AppStartSystraceProfiling {
                    boolean getProbabilitySet();

                    Long getProbability();

                    boolean getInterestingDurationSet();

                    Long getInterestingDuration();

                    void merge(AppStartSystraceProfiling other);
                }
            }

            /**
             * The probability is a Long, and its scale is not given by the type. Read as a
             * percent, random.nextInt(100) < 5 fires about one time in twenty. Read as a fraction,
             * random.nextDouble() < 5 is always true. The same stored 5 thus means very different
             * rates depending on the reader.
             */
            interface HeapDump {
                boolean getEnabledSet();

                Long getProbability();

                boolean getProbabilitySet();

                void merge(HeapDump other);

                Boolean isEnabled();
            }

            /**
             * Adds a Long interesting size and a List<String> of excluded paths. A prefix test
             * with String.startsWith treats /data/app2 as inside /data/app.
             * java.nio.file.Path.startsWith compares whole name elements instead, so it does not
             * make that mistake.
             */
            interface DiskUsage {
                boolean getEnabledSet();

                Long getProbability();

                boolean getProbabilitySet();

                Long getInterestingSize();

                List<String> getExcludePath();

                boolean getInterestingSizeSet();

                boolean getExcludePathSet();

                void merge(DiskUsage other);

                Boolean isEnabled();
            }
        }

        /**
         * Dialog texts and URLs as Strings, Boolean switches, two Integer timeouts, one Long
         * loading delay and a List<String> of installers. The title and message are read through
         * getTitle and getMessage, while the nearest Set getters are named getDialogTitleSet and
         * getDialogTextSet. The Integer timeouts and the Long delay cannot be summed without
         * widening to long.
         */
        interface HuaweiWebviewError {
            Boolean isDialogEnabled();

            boolean getDialogEnabledSet();

            String getTitle();

            boolean getDialogTitleSet();

            boolean getDialogTextSet();

            Long getGeckoLoadingDelay();

            boolean getTimeoutSet();

            Integer getTimeout();

            List<String> getAvailableInstallers();

            boolean getWebViewInitTimeoutSet();

            Boolean isNewDetectEnabled();

            void merge(HuaweiWebviewError other);

            String getMessage();

            boolean getWebViewDoesntWorkTimeoutSet();

            boolean getNewDetectEnabledSet();

            boolean getInstructionUrlSet();

            Integer getWebViewInitTimeout();

            boolean getInstructionButtonTextSet();

            Boolean isReadInTabsButtonEnabled();

            boolean getCloseButtonTextSet();

            boolean getReadInTabsButtonEnabledSet();

            boolean getReadInTabsUrlSet();

            boolean getReadInTabsButtonTextSet();

            Boolean isGeckoViewFeatureEnabled();

            boolean getReadInTabsErrorTextSet();

            boolean getGeckoViewFeatureEnabledSet();

            String getInstructionUrl();

            String getInstructionButtonText();

            Boolean isDownloadGeckoButtonEnabled();

            String getCloseButtonText();

            String getReadInTabsUrl();

            boolean getDownloadGeckoButtonEnabledSet();

            String getReadInTabsButtonText();

            Integer getWebViewDoesntWorkTimeout();

            boolean getDownloadGeckoButtonTextSet();

            boolean getGeckoLoadingDelaySet();

            String getReadInTabsErrorText();

            boolean getCheckInstallerSet();

            String getDownloadGeckoButtonText();

            boolean getAvailableInstallersSet();

            Boolean isCheckInstaller();
        }

        /**
         * The URL is read with getUrl, while the only URL-related Set getter here is
         * getReleasesInfoUrlSet. The update delay is a Long, and isWithActual and isEnabled are
         * independent Booleans, each with a Set getter.
         */
        interface ReleaseFetcher {
            boolean getEnabledSet();

            Boolean isWithActual();

            Long getUpdateDelay();

            String getUrl();

            void merge(ReleaseFetcher other);

            boolean getReleasesInfoUrlSet();

            boolean getWithActualSet();

            boolean getUpdateDelaySet();

            Boolean isEnabled();
        }

        /**
         * No getMessageSet is declared. The text-related Set getters are getDogfoodingTextSet,
         * getOpenTextSet and getCloseTextSet, and the URL has getDogfoodingUrlSet.
         * isDogfoodingForce and isDogfoodingEnabled are separate Booleans, so force can be TRUE
         * while enabled is FALSE or null.
         */
        interface Dogfooding {
            boolean getDogfoodingEnabledSet();

            String getMessage();

            boolean getDogfoodingTextSet();

            void merge(Dogfooding other);

            Boolean isDogfoodingEnabled();

            Boolean isDogfoodingForce();

            boolean getOpenTextSet();

            boolean getCloseTextSet();

            String getOpenText();

            String getCloseText();

            String getDogfoodingUrl();

            boolean getDogfoodingForceSet();

            boolean getDogfoodingUrlSet();
        }

        /**
         * Four String settings (mode, usage, app URL and URL type), none typed as an enum, so
         * unexpected text is representable and needs a default branch.
         * getMiniappsCatalogInMoreTabUsageSet has no value getter in this interface.
         */
        interface Miniapps {
            String getMode();

            boolean getUsageSet();

            void merge(Miniapps other);

            boolean getMiniappsCatalogInMoreTabUsageSet();

            String getAppUrl();

            boolean getAppUrlSet();

            boolean getUrlTypeSet();

            String getUsage();

            String getUrlType();
        }

        /**
         * The default action is a String. A switch statement on it throws NullPointerException
         * when the String is null, because switching on a String calls its hashCode first. The
         * null case has to be tested before the switch.
         */
        interface QuickActionSwipeRight {
            boolean getEnabledSet();

            Boolean isVibrate();

            void merge(QuickActionSwipeRight other);

            boolean getVibrateSet();

            String getDefaultAction();

            Boolean isEnabledForCustomArchiveFolders();

            boolean getDefaultActionSet();

            boolean getEnabledForCustomArchiveFoldersSet();

            Boolean isEnabled();
        }

        /**
         * A merchant id and a PaymentPlates group. Fee keeps its percentage and minimum sum as
         * Strings. new java.math.BigDecimal("2.5") keeps such a value exact, whereas
         * Double.parseDouble gives a binary approximation; in double arithmetic, 0.1 + 0.2 is
         * 0.30000000000000004. PaymentPlates.getEnabled returns a raw List, not a Boolean,
         * alongside getEnabledSet.
         */
        interface GooglePay {
            String getMerchantId();

            PaymentPlates getPaymentPlates();

            boolean getMerchantIdSet();

            void merge(GooglePay other);

            boolean getPaymentPlatesSet();

            interface PaymentPlates {
                boolean getEnabledSet();

                boolean getForceGooglePayButtonOnPlateSet();

                List<String> getCustomFilter();

                boolean getAllowCreditCardFallbackSet();

                boolean getGatewayMerchantIdSet();

                String getGatewayMerchantId();

                Boolean isForceGooglePayButtonOnPlate();

                List<DTOConfiguration.Config.GooglePay.PaymentPlates.Fee> getFee();

                List getEnabled();

                boolean getFilterMerchantsSet();

                boolean getCustomFilterSet();

                boolean getMerchantsWithVisaSupportSet();

                boolean getMerchantsRequiredSubjectSet();

                boolean getFeeSet();

                List<String> getMerchantsWithVisaSupport();

                Boolean isAllowCreditCardFallback();

                List<String> getMerchantsRequiredSubject();

                String getFilterMerchants();

                void merge(PaymentPlates other);

                interface Fee {
                    String getMerchantId();

                    String getFeePercentage();

                    String getMinFeeSum();
                }
            }
        }

        /**
         * ContactCardActions holds main and secondary as Strings, additional as a List<String> and
         * more as a raw List, each with a Set getter. The inner type has its own merge, so
         * ContactCard.merge and ContactCardActions.merge are separate steps, and the outer
         * getContactCardActionsSet covers only the group as a whole.
         */
        interface ContactCard {
            ContactCardActions getContactCardActions();

            void merge(ContactCard other);

            boolean getContactCardActionsSet();

            interface ContactCardActions {
                String getMain();

                boolean getMainSet();

                boolean getSecondarySet();

                List<String> getAdditional();

                boolean getMoreSet();

                boolean getAdditionalSet();

                List getMore();

                String getSecondary();

                void merge(ContactCardActions other);
            }
        }

        /**
         * An Integer update period and a Boolean notification switch, each with a Set getter. A
         * period of 0 and an absent period are different states that the reader must tell apart
         * before scheduling anything from this value.
         */
        interface CallerIdentification {
            Integer getUpdatePeriod();

            void merge(CallerIdentification other);

            boolean getNotificationEnabledSet();

            Boolean isNotificationEnabled();

            boolean getUpdatePeriodSet();
        }

        /**
         * Boolean switches for call features, a String video priority, a List<String> of outgoing
         * domains and an Integer ringing timeout. A host test against the domain list with
         * contains is exact, so a subdomain does not match an entry for its parent domain unless
         * the reader checks suffixes.
         */
        interface Calls {
            boolean getLinkEnabledSet();

            String getVideoPriority();

            boolean getPopupEnabledSet();

            void merge(Calls other);

            boolean getAccountMenuEnabledSet();

            boolean getViewfinderEnabledSet();

            Boolean isLinkEnabled();

            Boolean isPopupEnabled();

            Boolean isAccountMenuEnabled();

            Boolean isViewfinderEnabled();

            boolean getVideoPrioritySet();

            boolean getJoinEnabledSet();

            boolean getChatEnabledSet();

            boolean getQualitySurveyEnabledSet();

            List<String> getP2pOutgoingDomains();

            Boolean isJoinEnabled();

            Boolean isChatEnabled();

            Boolean isQualitySurveyEnabled();

            boolean getP2pEnabledSet();

            Boolean isP2pEnabled();

            boolean getP2pOutgoingEnabledSet();

            Integer getP2pRingingTimeout();

            Boolean isP2pOutgoingEnabled();

            boolean getP2pOutgoingDomainsSet();

            boolean getP2pRingingTimeoutSet();
        }

        /**
         * Combines Boolean switches, Integer TTLs and counts, Strings for strategy, scheme,
         * experiment id and UI mode, several lists and eleven nested groups, each with its own
         * merge. getBannerPricedTypeToTtl maps to String TTLs, while getMtCachedBannerTtl and
         * getTtlOverride are Integers. A TTL taken from the map must be parsed before it can be
         * compared with those two.
         */
        interface AdConfig {
            boolean getStubConfigRetriesSet();

            Map<String, String> getBannerPricedTypeToTtl();

            boolean getSaveStubForSessionSet();

            boolean getExpIdSet();

            boolean getConsentManagerSet();

            boolean getMultiformatSet();

            boolean getDesignSet();

            Boolean isSaveStubForSession();

            Boolean isMtUseBannerWhileVideoLoad();

            boolean getTrackingConfigSet();

            Integer getMtCachedBannerTtl();

            boolean getMtUseBannerWhileVideoLoadSet();

            MtCarousel getMtCarousel();

            Integer getMtSnackbarPlacement();

            AdEnabled getAdEnabled();

            boolean getMtUseBannerWhileCarouselLoadSet();

            String getMtCacheClearStrategy();

            Boolean isMtUseBannerWhileCarouselLoad();

            Integer getTtlOverride();

            String getDivKitUi();

            Boolean isMtRemoveImageFiled();

            boolean getMtCacheClearStrategySet();

            boolean getMtCachedBannerTtlSet();

            Boolean isMtCombinedDemandEnabled();

            boolean getMtRemoveImageFiledSet();

            LeadForm getLeadForm();

            boolean getMtCombinedDemandEnabledSet();

            boolean getMtDisableSdkImageLoadSet();

            Boolean isMtDisableSdkImageLoad();

            boolean getMtMultiformatSdkImplSet();

            Boolean isMtMultiformatSdkImpl();

            boolean getMtCarouselSet();

            AdNetConfig getAdNetConfig();

            Design getDesign();

            boolean getMtSnackbarAdEnabledSet();

            boolean getMtSnackbarPlacementSet();

            Boolean isMtSnackbarAdEnabled();

            boolean getPreloadCacheDurationSet();

            boolean getTtlOverrideSet();

            boolean getMobileAdsInitializationEnabledSet();

            ConsentManager getConsentManager();

            DialogOnClose getDialogOnClose();

            String getExpId();

            FolderFilter getFolderFilter();

            List<String> getForegroundNotReloadable();

            List<String> getKeepUntilUsedTypes();

            Multiformat getMultiformat();

            Integer getPreloadCacheDuration();

            SavedBannerQueue getSavedBannerQueue();

            String getScheme();

            Integer getStubConfigRetries();

            TrackingConfig getTrackingConfig();

            void merge(AdConfig other);

            Boolean isAdLoadingAnalytics();

            boolean getEnabledInFilteredFolderSet();

            boolean getSchemeSet();

            Boolean isEnabledInFilteredFolder();

            Boolean isMobileAdsInitializationEnabled();

            boolean getDivKitUiSet();

            Boolean isClosedPositionFilterEnabled();

            boolean getForegroundNotReloadableSet();

            boolean getAdLoadingAnalyticsSet();

            Boolean isDisableAdDevicePropagate();

            boolean getSavedBannerQueueSet();

            boolean getAdNetConfigSet();

            boolean getFolderFilterSet();

            boolean getClosedPositionFilterEnabledSet();

            Boolean isFailConfigOnRbRequestFail();

            boolean getDialogOnCloseSet();

            boolean getAdEnabledSet();

            boolean getDisableAdDevicePropagateSet();

            boolean getBannerPricedTypeToTtlSet();

            boolean getLeadFormSet();

            boolean getFailConfigOnRbRequestFailSet();

            boolean getKeepUntilUsedTypesSet();

            /**
             * The supported hosts are a List<String> beside two Booleans. An exact contains test
             * does not match the same host in different letter case, and java.net.URI.getHost
             * returns the host as written, without lowering it.
             */
            interface LeadForm {
                Boolean isAutofillEnabled();

                List<String> getSupportedHosts();

                boolean getAutofillEnabledSet();

                boolean getForceOldAndroidSupportSet();

                boolean getSupportedHostsSet();

                void merge(LeadForm other);

                Boolean isForceOldAndroidSupport();
            }

            /**
             * Only two Integer day counts and their Set getters, with no Boolean switch as most
             * groups have. Age-in-days tests against them unbox, so a null count throws unless it
             * is replaced first.
             */
            interface AdEnabled {
                void merge(AdEnabled other);

                boolean getAdDisabledAfterDaysSet();

                Integer getAdDisabledAfterDays();

                Integer getSpecialAdDisabledAfterDays();

                boolean getSpecialAdDisabledAfterDaysSet();
            }

            /**
             * Title, message, buttons and action URL are Strings, the timeout is an Integer and
             * the locales are a raw List. Every field has its own Set getter, locales included.
             */
            interface DialogOnClose {
                boolean getEnabledSet();

                Integer getTimeout();

                boolean getTitleSet();

                String getActionUrl();

                void merge(DialogOnClose other);

                boolean getMessageSet();

                boolean getActionUrlSet();

                String getCloseButton();

                String getMessage();

                String getTitle();

                boolean getActionButtonSet();

                boolean getCloseButtonSet();

                Boolean isEnabled();

                boolean getTimeoutSet();

                List getLocales();

                String getActionButton();

                boolean getLocalesSet();
            }

            /**
             * Three List<String> lists: no-ads folders, no-blacklist-ads folders and blacklisted
             * types. Other groups in Config keep folder ids as List<Long>. If these strings hold
             * folder ids too, a Long id needs Long.toString before contains can match, and "05"
             * still would not equal "5".
             */
            interface FolderFilter {
                List<String> getNoAdsFolders();

                boolean getNoAdsFoldersSet();

                List<String> getNoBlacklistAdsFolders();

                boolean getNoBlacklistAdsFoldersSet();

                void merge(FolderFilter other);

                List<String> getBlacklistedTypes();

                boolean getBlacklistedTypesSet();
            }

            /**
             * A List<String> of high-load formats and a single String naming a load format by net
             * quality, each with a Set getter and merge.
             */
            interface AdNetConfig {
                List<String> getHighNetLoadFormats();

                boolean getHighNetLoadFormatsSet();

                void merge(AdNetConfig other);

                boolean getLoadFormatWithNetQualitySet();

                String getLoadFormatWithNetQuality();
            }

            /**
             * The banner TTL, the maximum size per type and a use-after count are Integers, and
             * supported banner types is a raw List. A queue bounded with size() >=
             * getMaxSizeForType() unboxes the limit. A limit of 0 makes every insert fail that
             * test.
             */
            interface SavedBannerQueue {
                boolean getEnabledSet();

                Integer getBannerTtl();

                boolean getBannerTtlSet();

                boolean getSupportedBannerTypesSet();

                List getSupportedBannerTypes();

                Integer getMaxSizeForType();

                Integer getUseAfterAdsShownTimes();

                boolean getMaxSizeForTypeSet();

                boolean getUseAfterAdsShownTimesSet();

                Boolean isEnabled();

                void merge(SavedBannerQueue other);
            }

            /**
             * Four Integer carousel settings: maximum cards, demo scroll delay, initial preload
             * amount and preload interval, each with a Set getter. A preload amount larger than
             * maximum cards is representable and must be clamped by the reader.
             */
            interface MtCarousel {
                Integer getMaxCards();

                boolean getMaxCardsSet();

                boolean getDemoScrollDelaySet();

                boolean getInitialPreloadAmountSet();

                boolean getPreloadIntervalSet();

                Integer getDemoScrollDelay();

                Integer getInitialPreloadAmount();

                Integer getPreloadInterval();

                void merge(MtCarousel other);
            }

            /**
             * The minimum height is an Integer percent, and the two shown durations are Integer
             * milliseconds. Computing a visible percent in int as 45 * 100 / 60 gives 75 by
             * truncation, while 45 / 60 * 100 gives 0, so the multiplication must come first.
             */
            interface TrackingConfig {
                Integer getBannerMinHeightPercent();

                Integer getBannerShownMilliseconds();

                Integer getExtraBannerShownMilliseconds();

                boolean getBannerMinHeightPercentSet();

                boolean getBannerShownMillisecondsSet();

                boolean getExtraBannerShownMillisecondsSet();

                void merge(TrackingConfig other);
            }

            /**
             * Booleans, an Integer disclaimer duration, a String banner size and three nested
             * groups, each with its own merge and Set getter. getCtaFontSet,
             * getExpandableDescriptionSet and getPopupDisclaimerSet cover only whole groups.
             */
            interface Design {
                boolean getShowCloseSet();

                Boolean isShowClose();

                CtaFont getCtaFont();

                ExpandableDescription getExpandableDescription();

                PopupDisclaimer getPopupDisclaimer();

                boolean getSquareIconSet();

                Boolean isSquareIcon();

                boolean getColoredBackgroundSet();

                Boolean isColoredBackground();

                Boolean isAdsIconBackgroundEnabled();

                boolean getAdsIconBackgroundEnabledSet();

                boolean getButtonForMtMultiformatEnabledSet();

                boolean getShowDisclaimerDurationSet();

                boolean getLabelVisibleSet();

                boolean getScalableImageSet();

                String getBannersSize();

                boolean getBannersSizeSet();

                void merge(Design other);

                boolean getCtaFontSet();

                Boolean isButtonForMtMultiformatEnabled();

                boolean getPopupDisclaimerSet();

                Boolean isLabelVisible();

                Integer getShowDisclaimerDuration();

                boolean getExpandableDescriptionSet();

                Boolean isScalableImage();

                /**
                 * Integer line limits with a String mode. A maximum below a minimum, say
                 * minLinesToEnable 4 with maxExpandedLines 2, is representable. The reader decides
                 * whether such a pair disables expansion or is clamped.
                 */
                interface ExpandableDescription {
                    String getMode();

                    boolean getModeSet();

                    boolean getMinLinesToEnableSet();

                    boolean getMaxExpandedLinesSet();

                    boolean getMaxTitleLinesSet();

                    void merge(ExpandableDescription other);

                    Integer getMinLinesToEnable();

                    boolean getCollapseTimeoutSet();

                    Integer getMaxExpandedLines();

                    Integer getMaxTitleLines();

                    Integer getCollapseTimeout();
                }

                interface PopupDisclaimer {
                    boolean getEnabledSet();

                    boolean getTextSet();

                    void merge(PopupDisclaimer other);

                    String getText();

                    Boolean isEnabled();
                }

                /**
                 * An Integer size with bold, italic and underlined Booleans, each with a Set
                 * getter. The three style flags are independent, so all eight combinations, plus
                 * nulls, are representable.
                 */
                interface CtaFont {
                    void merge(CtaFont other);

                    boolean getSizeSet();

                    boolean getBoldSet();

                    boolean getItalicSet();

                    Boolean isBold();

                    Boolean isItalic();

                    Boolean isUnderlined();

                    Integer getSize();

                    boolean getUnderlinedSet();
                }
            }

            /**
             * getForceNativeMode is a String while its siblings are Booleans, and the image
             * maximum width proportion is an Integer. A proportion of 0 makes any width check
             * derived from it reject every image.
             */
            interface Multiformat {
                Integer getImageMaxWidthProportion();

                boolean getForceNativeModeSet();

                String getForceNativeMode();

                boolean getComputeDescriptionLinesAmountSet();

                void merge(Multiformat other);

                Boolean isComputeDescriptionLinesAmount();

                boolean getImageMaxWidthProportionSet();

                Boolean isUseFallbackForMultiFallback();

                boolean getUseFallbackForMultiFallbackSet();

                boolean getRequireIconForNativeHolderSet();

                Boolean isRequireIconForNativeHolder();
            }

            /**
             * Server domain and show strategy are Strings, the SDK id is an Integer, consent
             * strings are a raw List, and there are two Booleans. Each field has a Set getter, and
             * the raw list's elements need casts when read.
             */
            interface ConsentManager {
                Boolean isForceLoadAd();

                boolean getSdkIdSet();

                boolean getServerDomainSet();

                boolean getShowStrategySet();

                String getServerDomain();

                boolean getConsentsStringsSet();

                List getConsentsStrings();

                Boolean isForceCmpServerUpdate();

                void merge(ConsentManager other);

                String getShowStrategy();

                boolean getForceLoadAdSet();

                boolean getForceCmpServerUpdateSet();

                Integer getSdkId();
            }
        }

        /**
         * The whitespace codes are a List<Integer>. codes.contains(' ') boxes a Character, which
         * never equals an Integer, so it is false even when 32 is listed. codes.contains((int) '
         * ') boxes an Integer 32 and matches. The same applies to any char taken from a message
         * body.
         */
        interface CreateNoteFromMail {
            Boolean isEnabledInFastReply();

            List<Integer> getWhiteSpaceCodes();

            void merge(CreateNoteFromMail other);

            Boolean isFastReplyPersonalEnabled();

            boolean getEnabledInFastReplySet();

            boolean getFastReplyPersonalEnabledSet();

            boolean getFastReplySelfAndNewsEnabledSet();

            Boolean isFastReplySelfAndNewsEnabled();

            Boolean isEnabledInMainAction();

            boolean getEnabledInMainActionSet();

            Boolean isClearBodyEnabled();

            boolean getClearBodyEnabledSet();

            boolean getWhiteSpaceCodesSet();
        }

        /**
         * Retry count and request timeout are Integers, the group is a String, and Filter holds
         * include and exclude category lists. With both lists non-empty, a category in both is
         * included or excluded depending on which list the reader checks first; the interface does
         * not order them.
         */
        interface Summarize {
            boolean getEnabledSet();

            boolean getStreamingEnabledSet();

            Integer getRetryCount();

            boolean getGroupSet();

            Integer getRequestTimeout();

            boolean getRetryCountSet();

            Boolean isStreamingEnabled();

            Filter getFilter();

            String getGroup();

            void merge(Summarize other);

            boolean getRequestTimeoutSet();

            Boolean isEnabled();

            boolean getFilterSet();

            interface Filter {
                boolean getIncludeCategoriesSet();

                List<String> getIncludeCategories();

                boolean getExcludeCategoriesSet();

                void merge(Filter other);

                List<String> getExcludeCategories();
            }
        }

        /**
         * getStoriesJson returns JSON as a String, so it has to be parsed before use. A JSON
         * parser rejects malformed text, typically with an exception the reader must catch.
         * Lifetime hours and slide duration seconds are Integers.
         */
        interface Stories {
            boolean getEnabledSet();

            boolean getLifetimeHoursSet();

            boolean getSlideDurationSecondsSet();

            void merge(Stories other);

            boolean getStoriesJsonSet();

            String getStoriesJson();

            Integer getLifetimeHours();

            Integer getSlideDurationSeconds();

            Boolean isEnabled();
        }

        /**
         * Many Boolean switches with Set getters, plus three Strings: a read-mail value, a promo
         * title and a promo subtitle. The switches are independent of one another, so a promo
         * popup flag can be TRUE while the feature's own enabled flag is FALSE or null.
         */
        interface Marusia {
            Boolean isMarusiaEnabled();

            Boolean isAnonSessionEnabled();

            Boolean isMailRuSkillEnabled();

            Boolean isWelcomeLogoEnabled();

            void merge(Marusia other);

            Boolean isMarusiaSkillFlowModeEnabled();

            Boolean isDeeplinksEnabled();

            Boolean isSnowPromoEnabled();

            String getMarusiaReadMail();

            boolean getMarusiaEnabledSet();

            boolean getAnonSessionEnabledSet();

            boolean getMailRuSkillEnabledSet();

            boolean getWelcomeLogoEnabledSet();

            Boolean isMarusiaShowPromoPopup();

            boolean getMarusiaReadMailSet();

            Boolean isMarusiaShowAudioPromoPopup();

            boolean getMarusiaSkillFlowModeEnabledSet();

            Boolean isMarusiaTabLogoAnimationEnabled();

            boolean getDeeplinksEnabledSet();

            boolean getSnowPromoEnabledSet();

            boolean getMarusiaShowPromoPopupSet();

            boolean getMarusiaShowAudioPromoPopupSet();

            Boolean isMarusiaImportantMessagesEnabled();

            boolean getMarusiaPromoPopupTitleSet();

            String getMarusiaPromoPopupTitle();

            boolean getMarusiaPromoPopupSubtitleSet();

            String getMarusiaPromoPopupSubtitle();

            boolean getMarusiaTabLogoAnimationEnabledSet();

            boolean getMarusiaImportantMessagesEnabledSet();

            boolean getMarusiaVkCapabilitiesEnabledSet();

            Boolean isMarusiaVkCapabilitiesEnabled();

            boolean getMarusiaEmailTranslationEnabledSet();

            Boolean isMarusiaEmailTranslationEnabled();
        }

        /**
         * The upload period in hours is an Integer. Converting with hours * 3600000 in int
         * overflows above 596 hours, since 597 * 3600000 is 2149200000. TimeUnit.HOURS.toMillis
         * works in long.
         */
        interface ContactsExport {
            boolean getEnabledSet();

            Boolean isHasMenuItem();

            boolean getUploadPeriodInHoursSet();

            boolean getForceExportSet();

            void merge(ContactsExport other);

            boolean getHasMenuItemSet();

            Integer getUploadPeriodInHours();

            Boolean isEnabled();

            Boolean isForceExport();
        }

        /**
         * A default delay Integer and a raw Map of custom folders. Keys come back as Object, so
         * get(5L) finds only an entry whose key is a Long 5, not one keyed by an Integer 5 or by
         * the String "5".
         */
        interface MailsListPrefetcherDelay {
            Integer getDefaultDelay();

            boolean getDefaultDelaySet();

            Map getCustomFolders();

            void merge(MailsListPrefetcherDelay other);

            boolean getCustomFoldersSet();
        }

        /**
         * Folder ids are a List<Long>, while getEnabledInFolder is a String. On this list,
         * folders.remove(3) removes the element at index 3, whereas
         * folders.remove(Long.valueOf(3)) removes the value 3. List declares both overloads, and
         * an int argument picks the index one.
         */
        interface MailsListAttachesPreview {
            List<Long> getFolders();

            String getEnabledInFolder();

            boolean getEnabledInFolderSet();

            void merge(MailsListAttachesPreview other);

            boolean getFoldersSet();
        }

        /**
         * NewMailSuggests holds email and text suggestion TTLs and a clipboard expiry as Integers,
         * plus a keyboard white list as a List<String>. An age test written now - createdAt > ttl
         * * 1000L keeps the multiplication in long because of the L suffix.
         */
        interface SuggestsFromClipboard {
            boolean getNewMailSuggestsSet();

            void merge(SuggestsFromClipboard other);

            NewMailSuggests getNewMailSuggests();

            interface NewMailSuggests {
                boolean getEnabledForEmailSet();

                Integer getEmailSuggestTtlInSeconds();

                boolean getEnabledForTextSet();

                Integer getTextSuggestTtlInSeconds();

                Boolean isEnabledForEmail();

                Boolean isEnabledForText();

                void merge(NewMailSuggests other);

                boolean getEmailSuggestTtlInSecondsSet();

                boolean getTextSuggestTtlInSecondsSet();

                List<String> getKeyboardsWhiteList();

                Integer getClipboardExpiryTime();

                boolean getClipboardExpiryTimeSet();

                boolean getKeyboardsWhiteListSet();
            }
        }

        /**
         * Retry count and retry wait in milliseconds are Integers. A loop of count attempts that
         * waits only between consecutive attempts waits count - 1 times, so 3 attempts at 500 ms
         * add 1000 ms, not 1500.
         */
        interface QrLogin {
            boolean getEnabledSet();

            boolean getInitQrUrlSet();

            Integer getRetryCount();

            String getInitQrUrl();

            boolean getQrScanUrlPathSet();

            boolean getHelpUrlSet();

            boolean getRetryCountSet();

            boolean getRetryWaitMsSet();

            Integer getRetryWaitMs();

            Boolean isEnabled();

            void merge(QrLogin other);

            String getQrScanUrlPath();

            String getHelpUrl();
        }

        /**
         * A Boolean enabled and an Integer accounts count, each with a Set getter. A count of 0
         * and an absent count differ: only the latter throws when unboxed.
         */
        interface AccountsPopup {
            boolean getEnabledSet();

            void merge(AccountsPopup other);

            boolean getAccountsCountSet();

            Integer getAccountsCount();

            Boolean isEnabled();
        }

        /**
         * Booleans, an Integer contacts count, a String view type, a raw list of AppsNameToActions
         * and two nested groups with their own merge. AppsNameToActions has a raw actions list and
         * an Integer highlighted position. HapticConfig's feedback is an Integer.
         * EmailToMyselfStyle keeps colour, typeface and font family as Strings, to be parsed by
         * the reader.
         */
        interface NewActionsDrawer {
            boolean getEnabledSet();

            boolean getContactsCountSet();

            boolean getCreateNewTaskEnabledSet();

            Boolean isCreateNewTaskEnabled();

            boolean getCreateNewEventEnabledSet();

            Boolean isCreateNewEventEnabled();

            Integer getContactsCount();

            boolean getAppsNameToActionsSet();

            boolean getEmailToMyselfStyleSet();

            Boolean isEnabled();

            boolean getActionsViewTypeSet();

            EmailToMyselfStyle getEmailToMyselfStyle();

            void merge(NewActionsDrawer other);

            boolean getHapticConfigSet();

            List getAppsNameToActions();

            HapticConfig getHapticConfig();

            String getActionsViewType();

            interface AppsNameToActions {
                List getActions();

                String getAppName();

                Integer getHighlightedPosition();
            }

            interface HapticConfig {
                boolean getHapticFeedbackSet();

                Integer getHapticFeedback();

                List getActionsWithHaptic();

                boolean getActionsWithHapticSet();

                void merge(HapticConfig other);
            }

            interface EmailToMyselfStyle {
                String getIconStyle();

                String getTitleDynamicStringKey();

                void merge(EmailToMyselfStyle other);

                boolean getIconStyleSet();

                boolean getTitleDynamicStringKeySet();

                boolean getTitleTypefaceSet();

                boolean getTitleFontFamilySet();

                String getTitleTypeface();

                String getTitleFontFamily();

                boolean getTitleTextColorSet();

                String getTitleTextColor();
            }
        }

        /**
         * Has the same create-task, create-event and contacts-count fields as NewActionsDrawer,
         * plus email-to-myself. It is nonetheless an unrelated type with its own merge, so values
         * cannot be passed between the two without copying field by field.
         */
        interface NewEmailPopup {
            boolean getEnabledSet();

            boolean getEmailToMyselfEnabledSet();

            boolean getCreateNewTaskEnabledSet();

            Boolean isEmailToMyselfEnabled();

            boolean getCreateNewEventEnabledSet();

            Boolean isCreateNewTaskEnabled();

            Integer getContactsCount();

            Boolean isCreateNewEventEnabled();

            void merge(NewEmailPopup other);

            Boolean isEnabled();

            boolean getContactsCountSet();
        }

        /**
         * Four independent Booleans for drop-down and address-book suggestions and for showing
         * email in each, each with a Set getter.
         */
        interface EmailToMyselfSuggestions {
            boolean getDropDownListEnabledSet();

            boolean getAddressBookEnabledSet();

            Boolean isDropDownListEnabled();

            Boolean isAddressBookEnabled();

            Boolean isForceShowingEmailInDropDown();

            Boolean isShowingEmailInAddressBook();

            boolean getForceShowingEmailInDropDownSet();

            void merge(EmailToMyselfSuggestions other);

            boolean getShowingEmailInAddressBookSet();
        }

        /**
         * ThemesData has Light and Dark, each a typed list of image sets holding small, normal,
         * large and xlarge URL Strings and a name. ImagesLight and ImagesDark have identical
         * members but are distinct types. getThemesData on UserThemes is raw, so the cast of each
         * element to ThemesData is unchecked.
         */
        interface UserThemes {
            boolean getThemesDataSet();

            void merge(UserThemes other);

            List getThemesData();

            boolean getEnabledSet();

            Boolean isEnabled();

            interface ThemesData {
                Light getLight();

                Dark getDark();

                String getName();

                interface Dark {
                    List<DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark> getImages();

                    interface ImagesDark {
                        String getSmall();

                        String getNormal();

                        String getLarge();

                        String getXlarge();

                        String getName();
                    }
                }

                interface Light {
                    List<DTOConfiguration.Config.UserThemes.ThemesData.Light.ImagesLight> getImages();

                    interface ImagesLight {
                        String getSmall();

                        String getNormal();

                        String getLarge();

                        String getXlarge();

                        String getName();
                    }
                }
            }
        }

        /**
         * A single Boolean switch with its Set getter and merge.
         */
        interface LeelooDesign {
            Boolean isAccountsChooserCycleEnabled();

            boolean getAccountsChooserCycleEnabledSet();

            void merge(LeelooDesign other);
        }

        /**
         * Two Booleans, enabled and enabled-with-check-was-login, and a String icon type. The two
         * Booleans are independent, so both can be TRUE at once.
         */
        interface WelcomeLoginScreen {
            boolean getEnabledSet();

            boolean getEnabledWithCheckWasLoginSet();

            boolean getIconTypeSet();

            void merge(WelcomeLoginScreen other);

            String getIconType();

            Boolean isEnabledWithCheckWasLogin();

            Boolean isEnabled();
        }

        /**
         * The archive count is an Integer. A count of 0 and a null are distinct: 0 is a stored
         * value, while null is an absent one that must be replaced before any size comparison
         * unboxes it.
         */
        interface LoggingArchivation {
            boolean getEnabledSet();

            void merge(LoggingArchivation other);

            Integer getArchivesNumber();

            boolean getArchivesNumberSet();

            Boolean isEnabled();
        }

        /**
         * Folder ids are a List<Long>. When many folders are tested, copying the list into a
         * HashSet<Long> once turns each membership check from a linear scan into a hash lookup,
         * and the same Long-versus-Integer boxing rule still applies to the values looked up.
         */
        interface TotalClean {
            boolean getAvailableFolderIdsSet();

            void merge(TotalClean other);

            List<Long> getAvailableFolderIds();
        }

        /**
         * Each UpdateRule carries Integer min and max, a dialog TTL and a dialog count, and String
         * rule and flow types. A range test min <= v && v <= max unboxes both bounds and throws if
         * either is null. With max 100, v = 100 passes <= but fails <, so the chosen operator
         * decides inclusivity.
         */
        interface AppUpdate {
            boolean getEnabledSet();

            boolean getRulesSet();

            List<DTOConfiguration.Config.AppUpdate.UpdateRule> getRules();

            void merge(AppUpdate other);

            Boolean isEnabled();

            interface UpdateRule {
                Integer getShowUpdateDialogTtl();

                String getRuleType();

                Integer getShowUpdateDialogCount();

                String getFlowType();

                Integer getMax();

                Integer getMin();

                String getName();
            }
        }

        /**
         * Two Integers, a period and a delete-actions amount, each with a Set getter. A delete
         * count of 0 as the threshold makes any count meet a >= test.
         */
        interface SenderKarmaSettings {
            boolean getPeriodSet();

            Integer getPeriod();

            boolean getRecognizableDeleteActionsAmountSet();

            Integer getRecognizableDeleteActionsAmount();

            void merge(SenderKarmaSettings other);
        }

        /**
         * Morning, afternoon and evening are Integers with Set getters. getSnoozeMinutes has no
         * Set getter, and getMinTimeInMinutesSet has no value getter in this interface. The diff
         * in minutes and the default custom offset are Integers that must be non-null before use
         * in arithmetic.
         */
        interface ImportantLetterReminder {
            boolean getEnabledSet();

            boolean getMorningSet();

            boolean getAfternoonSet();

            boolean getEveningSet();

            void merge(ImportantLetterReminder other);

            Integer getMorning();

            Integer getAfternoon();

            Integer getEvening();

            Integer getDiffInMinutes();

            Boolean isEnabled();

            boolean getDiffInMinutesSet();

            Integer getSnoozeMinutes();

            boolean getMinTimeInMinutesSet();

            boolean getDefaultCustomOffsetSet();

            Integer getDefaultCustomOffset();
        }

        /**
         * A maximum impression count and a period in days, both Integers. With a maximum of 2 and
         * a period of 7, a test impressions < max fails once two impressions fall inside the same
         * 7 days, so a third is refused until the window moves.
         */
        interface NotificationFilterPromo {
            boolean getEnabledSet();

            Integer getMaxImpressions();

            Integer getPeriodInDays();

            boolean getMaxImpressionsSet();

            void merge(NotificationFilterPromo other);

            boolean getPeriodInDaysSet();

            Boolean isEnabled();
        }

        /**
         * An Integer start counter, a String tutorial design name and a Boolean enabled, each with
         * a Set getter and merge.
         */
        interface QuickActionsTutorial {
            boolean getEnabledSet();

            boolean getStartCounterSet();

            void merge(QuickActionsTutorial other);

            String getTutorialDesignName();

            boolean getTutorialDesignNameSet();

            Integer getStartCounter();

            Boolean isEnabled();
        }

        /**
         * MessagesInThread uses has-prefixed booleans (hasAlwaysShown, hasIfRoom and
         * hasAlwaysHidden) in place of Set getters, beside three raw lists. An action present in
         * two of the lists is representable, so a reader must decide which list takes precedence.
         */
        interface BarActions {
            MessagesInThread getMessagesInThread();

            boolean getMessagesInThreadSet();

            void merge(BarActions other);

            interface MessagesInThread {
                boolean hasAlwaysShown();

                List getAlwaysShown();

                List getIfRoom();

                void merge(MessagesInThread other);

                boolean hasIfRoom();

                List getAlwaysHidden();

                boolean hasAlwaysHidden();
            }
        }

        /**
         * getHighlightSettingsItem is a String, while the highlight settings button and toolbar
         * counter are Booleans. getTitle has no Set getter, and getFeatureNameSet has no value
         * getter in this interface.
         */
        interface Highlights {
            boolean getFeatureNameSet();

            boolean getHighlightSettingsButtonSet();

            Boolean isHighlightSettingsButton();

            boolean getHighlightToolbarCounterSet();

            String getTitle();

            String getHighlightSettingsItem();

            void merge(Highlights other);

            boolean getHighlightSettingsItemSet();

            Boolean isHighlightToolbarCounter();

            Boolean isGoStraightToHighlightedItem();

            boolean getGoStraightToHighlightedItemSet();
        }

        /**
         * Minimum runs and days before the next showing are Integers, and the location request is
         * a Boolean. The days-gap test needs a last-shown time, which this interface does not
         * hold.
         */
        interface LocationPermissionDialog {
            Integer getMinRunsCount();

            Boolean isRequestLocationEnabled();

            void merge(LocationPermissionDialog other);

            boolean getRequestLocationEnabledSet();

            Integer getDaysForNextShow();

            boolean getMinRunsCountSet();

            boolean getDaysForNextShowSet();
        }

        /**
         * Launch thresholds for a first and a second showing, with and without user interaction,
         * are Integers, each with a Set getter. The type is a String, and two nested groups carry
         * a String animation type and three slide Booleans.
         */
        interface EditModeTutorial {
            boolean getEnabledSet();

            Integer getMinLaunchesBeforeFirstShowing();

            void merge(EditModeTutorial other);

            boolean getMinLaunchesBeforeFirstShowingSet();

            boolean getMinLaunchesBeforeSecondShowingSet();

            boolean getMinLaunchesWithoutUserInteractionBeforeFirstShowingSet();

            boolean getMinLaunchesWithoutUserInteractionBeforeSecondShowingSet();

            String getEditModeTutorialType();

            boolean getEditModeTutorialTypeSet();

            boolean getEditModeTutorialSlideSet();

            Boolean isEnabled();

            Integer getMinLaunchesBeforeSecondShowing();

            EditModeTutorialSlide getEditModeTutorialSlide();

            EditModeTutorialList getEditModeTutorialList();

            Integer getMinLaunchesWithoutUserInteractionBeforeFirstShowing();

            boolean getEditModeTutorialListSet();

            Integer getMinLaunchesWithoutUserInteractionBeforeSecondShowing();

            interface EditModeTutorialList {
                String getAnimationType();

                boolean getAnimationTypeSet();

                void merge(EditModeTutorialList other);
            }

            interface EditModeTutorialSlide {
                boolean getAddPulsarOnEditModeTutorialSlideSet();

                void merge(EditModeTutorialSlide other);

                boolean getAddCloseOnEditModeTutorialSlideSet();

                boolean getCloseOnClickEverywhereInEditModeTutorialSlideSet();

                Boolean isAddCloseOnEditModeTutorialSlide();

                Boolean isAddPulsarOnEditModeTutorialSlide();

                Boolean isCloseOnClickEverywhereInEditModeTutorialSlide();
            }
        }

        /**
         * SearchNoUnreadMail returns its filters as a raw List, while SearchHasUnreadMail returns
         * List<String>. Otherwise both hold an action String and Set getters for main and
         * overflow, which have no value getters in these two interfaces. The outer group declares
         * getActionsSet while its object getter is getSearchActions.
         */
        interface MassOperationsSearch {
            boolean getEnabledSet();

            void merge(MassOperationsSearch other);

            SearchActions getSearchActions();

            boolean getActionsSet();

            Boolean isEnabled();

            interface SearchActions {
                void merge(SearchActions other);

                SearchHasUnreadMail getSearchHasUnreadMail();

                boolean getHasUnreadMailSet();

                boolean getNoUnreadMailSet();

                SearchNoUnreadMail getSearchNoUnreadMail();

                interface SearchNoUnreadMail {
                    String getAction();

                    boolean getMainSet();

                    List getFilters();

                    void merge(SearchNoUnreadMail other);

                    boolean getOverflowSet();
                }

                interface SearchHasUnreadMail {
                    String getAction();

                    boolean getMainSet();

                    boolean getOverflowSet();

                    List<String> getFilters();

                    void merge(SearchHasUnreadMail other);
                }
            }
        }

        /**
         * Unlike the search variant, AnyFolderNoUnreadMail and AnyFolderHasUnreadMail both expose
         * main and overflow values alongside their Set getters. They are still two distinct types
         * with identical members.
         */
        interface MassOperationsAnyFolder {
            boolean getEnabledSet();

            void merge(MassOperationsAnyFolder other);

            boolean getActionsSet();

            AnyFolderActions getAnyFolderActions();

            Boolean isEnabled();

            interface AnyFolderActions {
                AnyFolderNoUnreadMail getAnyFolderNoUnreadMail();

                void merge(AnyFolderActions other);

                boolean getHasUnreadMailSet();

                AnyFolderHasUnreadMail getAnyFolderHasUnreadMail();

                boolean getNoUnreadMailSet();

                interface AnyFolderNoUnreadMail {
                    String getMain();

                    boolean getMainSet();

                    List<String> getOverflow();

                    boolean getOverflowSet();

                    void merge(AnyFolderNoUnreadMail other);
                }

                interface AnyFolderHasUnreadMail {
                    String getMain();

                    boolean getMainSet();

                    void merge(AnyFolderHasUnreadMail other);

                    boolean getOverflowSet();

                    List<String> getOverflow();
                }
            }
        }

        /**
         * The subject limit in symbols is an Integer. String.substring(0, limit) throws
         * StringIndexOutOfBoundsException when the subject is shorter, and cutting by char can
         * split a surrogate pair, leaving half an emoji. Counting with codePointCount and cutting
         * at offsetByCodePoints keeps symbols whole.
         */
        interface ToMyselfMetaThreadConfig {
            boolean getEnabledInSettingsSet();

            void merge(ToMyselfMetaThreadConfig other);

            Boolean isEnabledInSettings();

            Integer getSubjectLimitInSymbols();

            boolean getSubjectLimitInSymbolsSet();

            boolean getSubjectsMaxLinesSet();

            Integer getSubjectsMaxLines();
        }

        /**
         * Status holds four Strings: default policy, force disabled, force enabled and use UI
         * flag. Force enabled and force disabled can both be present, and precedence between them
         * is left to the reader. getFolders is raw, and MetaThreadsPromoConfig carries Integer
         * start counter and version.
         */
        interface MetaThreadConfig {
            Boolean isShowSubject();

            Boolean isShowNewCounter();

            boolean getShowSubjectSet();

            boolean getFoldersSet();

            MetaThreadsPromoConfig getMetaThreadsPromoConfig();

            boolean getStatusSet();

            boolean getShowNewCounterSet();

            List getFolders();

            Status getStatus();

            boolean getBoldDomainsEnabledSet();

            boolean getUndoEnabledSet();

            Boolean isBoldDomainsEnabled();

            boolean getNewSettingsEnabledSet();

            Boolean isUndoEnabled();

            boolean getMetathreadsPromoSet();

            Boolean isNewSettingsEnabled();

            void merge(MetaThreadConfig other);

            interface MetaThreadsPromoConfig {
                boolean getEnabledSet();

                boolean getStartCounterSet();

                boolean getVersionSet();

                void merge(MetaThreadsPromoConfig other);

                Integer getStartCounter();

                Integer getVersion();

                Boolean isEnabled();
            }

            interface Status {
                String getDefaultPolicy();

                boolean getDefaultPolicySet();

                String getForceDisabled();

                boolean getForceDisabledSet();

                String getForceEnabled();

                boolean getForceEnabledSet();

                String getUseUiFlag();

                boolean getUseUiFlagSet();

                void merge(Status other);
            }
        }

        /**
         * Background and icon are Integers. If they hold colours, opaque red as an int is
         * 0xFFFF0000, which is -65536. A check like color > 0 would then reject every opaque
         * colour.
         */
        interface Fab {
            boolean getBackgroundSet();

            boolean getIconSet();

            void merge(Fab other);

            Boolean isShowLabel();

            boolean getShowLabelSet();

            Integer getBackground();

            Integer getIcon();
        }

        /**
         * Two Booleans, show email and show user info for multiple accounts, each with a Set
         * getter. Config's nearest flag for this group is getOauthButtonSet, which is spelt
         * differently from getOAuthButtonConfig.
         */
        interface OAuthButtonConfig {
            boolean getShowEmailSet();

            Boolean isShowUserInfoMultipleAccounts();

            boolean getShowUserInfoMultipleAccountsSet();

            void merge(OAuthButtonConfig other);

            Boolean isShowEmail();
        }

        /**
         * An Integer timeout, the iframe source, CDN host, proxy host and viewer log tag as
         * Strings, and debug and enabled Booleans, each with a Set getter. A timeout of 0 is a
         * value distinct from an absent one.
         */
        interface AmpConfig {
            boolean getEnabledSet();

            Integer getTimeout();

            boolean getIframeSrcSet();

            String getIframeSrc();

            String getCdnHost();

            Boolean isDebug();

            boolean getCdnHostSet();

            String getProxyHost();

            boolean getProxyHostSet();

            boolean getDebugSet();

            Boolean isEnabled();

            boolean getTimeoutSet();

            boolean getViewerLogTagSet();

            void merge(AmpConfig other);

            String getViewerLogTag();
        }

        /**
         * An open URL String and a Boolean enabled, each with a Set getter and merge.
         */
        interface GptProject {
            boolean getEnabledSet();

            boolean getOpenUrlSet();

            String getOpenUrl();

            void merge(GptProject other);

            Boolean isEnabled();
        }

        /**
         * The agreement date, the URLs and the two newsletter-checkbox values are Strings, while
         * the accept checkboxes and the relocation message are Booleans. The date has to be parsed
         * before any before-or-after test. The newsletter values cannot be read as booleans
         * without interpreting their text.
         */
        interface LicenseAgreement {
            Boolean isAcceptCheckboxInitialDialog();

            boolean getAgreementDateSet();

            boolean getPrivacyPolicyUrlSet();

            boolean getTermsOfUseUrlSet();

            Boolean isAcceptCheckboxAgreementUpdatedDialog();

            boolean getChangesHighLevelSummaryUrlSet();

            boolean getNewslettersCheckboxInitialDialogSet();

            String getAgreementDate();

            String getPrivacyPolicyUrl();

            String getTermsOfUseUrl();

            boolean getNewslettersCheckboxAgreementUpdatedDialogSet();

            String getChangesHighLevelSummaryUrl();

            boolean getAcceptCheckboxInitialDialogSet();

            boolean getAcceptCheckboxAgreementUpdatedDialogSet();

            String getNewslettersCheckboxInitialDialog();

            String getNewslettersCheckboxAgreementUpdatedDialog();

            boolean getShowRelocationMessageSet();

            Boolean isShowRelocationMessage();

            void merge(LicenseAgreement other);
        }

        /**
         * An Integer cookie session timeout, three URL lists and AppStrings entries with typed
         * values and raw locales. List.contains on the URL lists is exact, so a URL carrying extra
         * query text does not match its listed form.
         */
        interface Wallet {
            String getAppUrl();

            boolean getAppStringsSet();

            boolean getAppUrlSet();

            boolean getWalletHandlingUrlsSet();

            Integer getCookieSessionTimeout();

            boolean getWalletCriticalUrlsSet();

            List<DTOConfiguration.Config.Wallet.AppStrings> getAppStrings();

            List<String> getAuthFailedUrls();

            void merge(Wallet other);

            boolean getAuthFailedUrlsSet();

            List<String> getWalletHandlingUrls();

            boolean getCookieSessionTimeoutSet();

            List<String> getWalletCriticalUrls();

            interface AppStrings {
                List getLocales();

                Map<String, String> getValues();
            }
        }

        /**
         * Image URL lists, rewards and levels are raw, and getDescriptionsSet has no value getter
         * here. ChallengeConfig's deadline is a String. java.time.Instant.parse accepts only
         * ISO-8601 instants ending in Z, while OffsetDateTime.parse requires an explicit offset;
         * other formats throw DateTimeParseException.
         */
        interface Gamification {
            String getAppName();

            boolean getAppNameSet();

            void merge(Gamification other);

            boolean getImageUrlsSet();

            boolean getImageUrlsDarkSet();

            Boolean isUseResImageAsFirstImage();

            boolean getDescriptionsSet();

            List getImageUrls();

            ChallengeConfig getChallengeConfig();

            List getRewards();

            List getLevels();

            boolean getUseResImageAsFirstImageSet();

            boolean getNotificationTimeoutSet();

            Long getNotificationTimeout();

            boolean getChallengeConfigSet();

            interface ChallengeConfig {
                boolean getEnabledSet();

                Integer getPeriod();

                boolean getPeriodSet();

                void merge(ChallengeConfig other);

                String getDeadlineDatetime();

                boolean getDeadlineDatetimeSet();

                Boolean isEnabled();
            }
        }

        /**
         * Holds a Boolean, an Integer expiration in seconds and three nested groups. CreateEvent
         * pairs regexes with formats: DateRegexToFormat uses getRegex and getFormat, while
         * TimeRegexToFormat uses getTimeRegex and getTimeFormat. If a format is given to
         * DateTimeFormatter.ofPattern, an invalid pattern throws IllegalArgumentException.
         */
        interface ClipboardPlates {
            PlateOnEmails getPlateOnEmails();

            FromMenuPlus getFromMenuPlus();

            boolean getContainsContentAnalyticsEnabledSet();

            boolean getExpirationSecondsSet();

            boolean getFromMenuPlusSet();

            boolean getPlateOnEmailsSet();

            Integer getExpirationSeconds();

            ClipboardActions getClipboardActions();

            boolean getActionsSet();

            void merge(ClipboardPlates other);

            Boolean isContainsContentAnalyticsEnabled();

            interface ClipboardActions {
                boolean getCreateEventSet();

                boolean getCreateLetterSet();

                boolean getCreateNoteSet();

                CreateEvent getCreateEvent();

                CreateNote getCreateNote();

                void merge(ClipboardActions other);

                CreateLetter getCreateLetter();

                interface CreateNote {
                    boolean getActionIdSet();

                    void merge(CreateNote other);

                    boolean getAwaitTimeoutMsForShowNewNoteSet();

                    Long getAwaitTimeoutMsForShowNewNote();

                    String getActionId();
                }

                interface CreateLetter {
                    boolean getActionIdSet();

                    boolean getEmailRegexSet();

                    String getEmailRegex();

                    void merge(CreateLetter other);

                    boolean getSpecialCharactersToRemoveSet();

                    List<String> getSpecialCharactersToRemove();

                    String getActionId();
                }

                interface CreateEvent {
                    boolean getActionIdSet();

                    boolean getTitleMaxLengthSet();

                    Integer getTitleMaxLength();

                    boolean getDescriptionMaxLengthSet();

                    void merge(CreateEvent other);

                    boolean getDateRegexToFormatSet();

                    boolean getTimeRegexToFormatSet();

                    String getActionId();

                    Integer getDescriptionMaxLength();

                    List<DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateEvent.DateRegexToFormat> getDateRegexToFormat();

                    boolean getSpecialCharactersToRemoveSet();

                    List<DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateEvent.TimeRegexToFormat> getTimeRegexToFormat();

                    List<String> getSpecialCharactersToRemove();

                    interface TimeRegexToFormat {
                        String getTimeRegex();

                        String getTimeFormat();
                    }

                    interface DateRegexToFormat {
                        String getRegex();

                        String getFormat();
                    }
                }
            }

            /**
             * An Integer display time in seconds, a close-button Boolean and an ordered
             * List<String> of enabled actions. The order of the list is the only place the action
             * order is expressed.
             */
            interface PlateOnEmails {
                boolean getEnabledSet();

                void merge(PlateOnEmails other);

                Boolean isShowCloseButton();

                List<String> getEnabledActionsInOrder();

                Integer getShowSeconds();

                boolean getShowSecondsSet();

                boolean getShowCloseButtonSet();

                boolean getEnabledActionsInOrderSet();

                Boolean isEnabled();
            }

            interface FromMenuPlus {
                boolean getEnabledSet();

                List<String> getEnabledActionsInOrder();

                OnboardingAnimation getOnboardingAnimation();

                boolean getOnboardingAnimationSet();

                void merge(FromMenuPlus other);

                boolean getEnabledActionsInOrderSet();

                Boolean isEnabled();

                /**
                 * Start delay, step delay and step count are Integers, and steps-with-delay is a
                 * List<Integer>. On that list, remove(2) removes the element at index 2, not the
                 * value 2; remove(Integer.valueOf(2)) removes the value.
                 */
                interface OnboardingAnimation {
                    boolean getEnabledSet();

                    List<Integer> getStepsWithDelay();

                    boolean getStartDelaySet();

                    void merge(OnboardingAnimation other);

                    boolean getStepCountSet();

                    Integer getStartDelay();

                    Integer getStepCount();

                    boolean getStepDelaySet();

                    boolean getStepsWithDelaySet();

                    Boolean isEnabled();

                    Integer getStepDelay();
                }
            }
        }

        /**
         * URL Strings, host and regexp lists, and five nested groups. getBottomBarSet,
         * getBundleUpdateSet, getRestoreUrlSet and getFullScreenWebViewConfigSet are the
         * nearest-named flags for getNotesBottomBarConfig, getNotesBundleUpdate,
         * getNotesRestoreUrl and getNotesFullScreenWebViewConfig. The regexp lists need compiling,
         * and a malformed one throws PatternSyntaxException.
         */
        interface Notes {
            boolean getNotesUrlSet();

            String getNotesUrl();

            boolean getNewNoteUrlSet();

            OfflineMode getOfflineMode();

            APIConfig getApiConfig();

            boolean getHostsSet();

            boolean getInterceptAppHostsSet();

            boolean getNewWindowUrlsRegexpsSet();

            boolean getBottomBarSet();

            NotesFullScreenWebViewConfig getNotesFullScreenWebViewConfig();

            boolean getBundleUpdateSet();

            boolean getOfflineModeSet();

            List<String> getNewWindowUrlsRegexps();

            boolean getUniversalLinkRoutingConfigSet();

            void merge(Notes other);

            boolean getMinChromeConsoleLogLevelSet();

            NotesBottomBarConfig getNotesBottomBarConfig();

            boolean getRestoreUrlSet();

            boolean getApiConfigSet();

            String getNewNoteUrl();

            String getUniversalLinkRoutingConfig();

            NotesRestoreUrl getNotesRestoreUrl();

            List<String> getHosts();

            NotesBundleUpdate getNotesBundleUpdate();

            String getMinChromeConsoleLogLevel();

            boolean getFullScreenWebViewConfigSet();

            List<String> getInterceptAppHosts();

            interface NotesFullScreenWebViewConfig {
                Boolean isStorageEnabled();

                boolean getStorageEnabledSet();

                void merge(NotesFullScreenWebViewConfig other);
            }

            interface APIConfig {
                boolean getCollectAnalyticsRequestApiEnabledSet();

                Boolean isCollectAnalyticsRequestApiEnabled();

                boolean getCollectAnalyticApiErrorsEnabledSet();

                Boolean isCollectAnalyticApiErrorsEnabled();

                boolean getCollectAnalyticAuthErrorsEnabledSet();

                void merge(APIConfig other);

                Boolean isCollectAnalyticAuthErrorsEnabled();
            }

            interface NotesRestoreUrl {
                Boolean isEnabledForFullscreen();

                boolean getEnabledForFullscreenSet();

                boolean getEnabledForAppSet();

                Boolean isEnabledForApp();

                void merge(NotesRestoreUrl other);
            }

            interface OfflineMode {
                List<String> getCriticalUrlsRegexps();

                void merge(OfflineMode other);

                boolean getCriticalUrlsRegexpsSet();
            }

            /**
             * A Long delay, host URL and manifest name Strings, a Map<String,String> of extras and
             * a nested test-bundle group. getVersionsSet has no value getter in this interface,
             * whereas the calendar bundle group declares getVersions.
             */
            interface NotesBundleUpdate {
                boolean getEnabledSet();

                boolean getAutoSet();

                boolean getDelaySet();

                String getHostUrl();

                boolean getHostUrlSet();

                String getManifestName();

                boolean getManifestNameSet();

                Long getDelay();

                Boolean isAuto();

                void merge(NotesBundleUpdate other);

                Boolean isEnabled();

                Map<String, String> getExtras();

                boolean getVersionsSet();

                boolean getInstallTestBundleByDeeplinkSet();

                NotesInstallTestBundleByDeeplink getNotesInstallTestBundleByDeeplink();

                interface NotesInstallTestBundleByDeeplink {
                    boolean getEnabledSet();

                    boolean getAllowedCdnHostsSet();

                    Boolean isAutoRestart();

                    boolean getAutoRestartSet();

                    void merge(NotesInstallTestBundleByDeeplink other);

                    List getAllowedCdnHosts();

                    Boolean isEnabled();
                }
            }

            interface NotesBottomBarConfig {
                void merge(NotesBottomBarConfig other);

                NotesCenterButton getNotesCenterButton();

                boolean getCenterItemSet();

                interface NotesCenterButton {
                    NotesAction getNotesAction();

                    boolean getActionSet();

                    void merge(NotesCenterButton other);

                    interface NotesAction {
                        void merge(NotesAction other);

                        boolean getTypeSet();

                        String getType();
                    }
                }
            }
        }

        /**
         * ReminderNotification, ReminderWithCallNotification and MlNotification declare the same
         * members: an enabled Boolean, a large-icon Boolean, Integer snooze minutes with Set
         * getters, and merge. They are nonetheless three separate types with no shared supertype.
         */
        interface CalendarNotificationConfig {
            ReminderNotification getReminderNotification();

            ReminderWithCallNotification getReminderWithCallNotification();

            CalendarNotifyActions getCalendarNotifyActions();

            MlNotification getMlNotification();

            boolean getMlNotificationSet();

            boolean getReminderNotificationSet();

            void merge(CalendarNotificationConfig other);

            boolean getReminderWithCallNotificationSet();

            boolean getActionsSet();

            interface CalendarNotifyActions {
                OpenMessage getOpenMessage();

                void merge(CalendarNotifyActions other);

                boolean getOpenMessageSet();

                interface OpenMessage {
                    boolean getEnabledSet();

                    void merge(OpenMessage other);

                    Boolean isEnabled();
                }
            }

            interface ReminderWithCallNotification {
                boolean getEnabledSet();

                Integer getSnoozeDelayMinutes();

                Boolean isLargeIconEnabled();

                boolean getSnoozeDelayMinutesSet();

                boolean getLargeIconEnabledSet();

                void merge(ReminderWithCallNotification other);

                Boolean isEnabled();
            }

            interface ReminderNotification {
                boolean getEnabledSet();

                Integer getSnoozeDelayMinutes();

                Boolean isLargeIconEnabled();

                boolean getSnoozeDelayMinutesSet();

                boolean getLargeIconEnabledSet();

                void merge(ReminderNotification other);

                Boolean isEnabled();
            }

            interface MlNotification {
                boolean getEnabledSet();

                Integer getSnoozeDelayMinutes();

                Boolean isLargeIconEnabled();

                boolean getSnoozeDelayMinutesSet();

                boolean getLargeIconEnabledSet();

                void merge(MlNotification other);

                Boolean isEnabled();
            }
        }

        /**
         * CurrentDay and Agenda share most members, such as event and line counts, retry count,
         * timeout and update threshold, all Integers. Agenda adds a days-to-show count and a
         * PromoConfig whose type is an Integer. Each has its own birthdays subgroup, and these are
         * again separate types.
         */
        interface CalendarWidgetConfig {
            CurrentDay getCurrentDay();

            void merge(CalendarWidgetConfig other);

            boolean getAgendaSet();

            boolean getCurrentDaySet();

            Agenda getAgenda();

            interface CurrentDay {
                boolean getEnabledSet();

                boolean getDaysCountToSearchSet();

                Integer getDaysCountToSearch();

                Integer getEventsCountToShow();

                Integer getRetryCount();

                Integer getTimeoutSeconds();

                boolean getEventsCountToShowSet();

                Boolean isUpdateOnHideApp();

                boolean getUpdateOnHideAppSet();

                Boolean isEnabled();

                boolean getRetryCountSet();

                Integer getUpdateDelayThreshold();

                Boolean isPartiallyUpdateEnabled();

                boolean getTimeoutSecondsSet();

                boolean getSystemContactsBirthdaysSet();

                Integer getEventTitleMaxLines();

                boolean getUpdateDelayThresholdSet();

                boolean getEventTitleMaxLinesSet();

                boolean getEventDescriptionMaxLinesSet();

                Integer getEventDescriptionMaxLines();

                void merge(CurrentDay other);

                CurrentDaySystemContactsBirthdays getCurrentDaySystemContactsBirthdays();

                boolean getPartiallyUpdateEnabledSet();

                interface CurrentDaySystemContactsBirthdays {
                    boolean getEnabledSet();

                    Integer getMaxCount();

                    boolean getMaxCountSet();

                    void merge(CurrentDaySystemContactsBirthdays other);

                    boolean getOpenCongratulationScreenSet();

                    CurrentDayOpenCongratulationScreen getCurrentDayOpenCongratulationScreen();

                    Boolean isEnabled();

                    interface CurrentDayOpenCongratulationScreen {
                        boolean getEnabledSet();

                        void merge(CurrentDayOpenCongratulationScreen other);

                        Boolean isEnabled();
                    }
                }
            }

            interface Agenda {
                boolean getEnabledSet();

                boolean getDaysCountToSearchSet();

                Integer getDaysCountToSearch();

                Integer getDaysCountToShow();

                Integer getEventsCountToShow();

                Integer getRetryCount();

                boolean getDaysCountToShowSet();

                Boolean isUpdateOnHideApp();

                boolean getEventsCountToShowSet();

                Boolean isEnabled();

                boolean getUpdateOnHideAppSet();

                Integer getTimeoutSeconds();

                Boolean isPartiallyUpdateEnabled();

                boolean getRetryCountSet();

                boolean getTimeoutSecondsSet();

                Integer getUpdateDelayThreshold();

                boolean getPromoConfigSet();

                boolean getSystemContactsBirthdaysSet();

                boolean getUpdateDelayThresholdSet();

                Integer getEventTitleMaxLines();

                PromoConfig getPromoConfig();

                void merge(Agenda other);

                boolean getEventTitleMaxLinesSet();

                Integer getEventDescriptionMaxLines();

                boolean getEventDescriptionMaxLinesSet();

                AgendaSystemContactsBirthdays getAgendaSystemContactsBirthdays();

                boolean getPartiallyUpdateEnabledSet();

                interface AgendaSystemContactsBirthdays {
                    boolean getEnabledSet();

                    Integer getMaxCount();

                    boolean getMaxCountSet();

                    void merge(AgendaSystemContactsBirthdays other);

                    boolean getOpenCongratulationScreenSet();

                    AgendaOpenCongratulationScreen getAgendaOpenCongratulationScreen();

                    Boolean isEnabled();

                    interface AgendaOpenCongratulationScreen {
                        boolean getEnabledSet();

                        void merge(AgendaOpenCongratulationScreen other);

                        Boolean isEnabled();
                    }
                }

                interface PromoConfig {
                    boolean getEnabledSet();

                    boolean getTypeSet();

                    void merge(PromoConfig other);

                    Integer getType();

                    Boolean isEnabled();
                }
            }
        }

        /**
         * Two groups with their own merge. MlInMailView holds a raw list of unsupported types.
         * IcsInMailView holds three Booleans: enabled, hide ICS attach and intersecting events.
         */
        interface CalendarPlatesConfig {
            MlInMailView getMlInMailView();

            void merge(CalendarPlatesConfig other);

            boolean getIcsInMailViewSet();

            boolean getMlInMailViewSet();

            IcsInMailView getIcsInMailView();

            interface MlInMailView {
                boolean getEnabledSet();

                boolean getNotSupportTypesSet();

                void merge(MlInMailView other);

                List getNotSupportTypes();

                Boolean isEnabled();
            }

            interface IcsInMailView {
                boolean getEnabledSet();

                boolean getNeedHideIcsAttachSet();

                void merge(IcsInMailView other);

                boolean getIntersectingEventsEnabledSet();

                Boolean isNeedHideIcsAttach();

                Boolean isIntersectingEventsEnabled();

                Boolean isEnabled();
            }
        }

        /**
         * Regexp lists for the fullscreen URL path and action parameter, a String console log
         * level, Boolean switches and several groups. If the log level is converted with an enum's
         * valueOf, any text that is not an exact constant name, including a lower-case one, throws
         * IllegalArgumentException.
         */
        interface Calendar {
            List<String> getFullscreenUrlActionParamRegexp();

            boolean getShortCreateEventSet();

            Boolean isSnackbarEventCreatedEnabled();

            boolean getPrefetchNetworkContentSet();

            boolean getMinChromeConsoleLogLevelSet();

            String getMinChromeConsoleLogLevel();

            boolean getSnackbarEventCreatedEnabledSet();

            boolean getBottomBarSet();

            boolean getBundleUpdateSet();

            PrefetchNetworkContent getPrefetchNetworkContent();

            List<String> getFullscreenUrlPathRegexp();

            CalendarRestoreUrl getCalendarRestoreUrl();

            CalendarBundleUpdate getCalendarBundleUpdate();

            boolean getOldUrlHandlerEnabledSet();

            boolean getOnMlNotFoundRequestEnabledSet();

            boolean getFullScreenWebViewConfigSet();

            boolean getFullscreenUrlActionParamRegexpSet();

            String getUniversalLinkRoutingConfig();

            boolean getFullscreenUrlPathRegexpSet();

            Boolean isOldUrlHandlerEnabled();

            CalendarFullScreenWebViewConfig getCalendarFullScreenWebViewConfig();

            boolean getUniversalLinkRoutingConfigSet();

            boolean getRestoreUrlSet();

            boolean getUnreadIndicatorSet();

            Boolean isOnMlNotFoundRequestEnabled();

            Boolean isNetworkCheckingEnabled();

            boolean getNetworkCheckingEnabledSet();

            UnreadIndicator getUnreadIndicator();

            ShortCreateEvent getShortCreateEvent();

            void merge(Calendar other);

            CalendarBottomBarConfig getCalendarBottomBarConfig();

            interface UnreadIndicator {
                boolean getEnabledSet();

                boolean getDaysCountToMonitorSet();

                Integer getDaysCountToMonitor();

                void merge(UnreadIndicator other);

                Boolean isEnabled();
            }

            interface CalendarRestoreUrl {
                Boolean isEnabledForFullscreen();

                boolean getEnabledForFullscreenSet();

                boolean getEnabledForAppSet();

                Boolean isEnabledForApp();

                void merge(CalendarRestoreUrl other);
            }

            interface CalendarFullScreenWebViewConfig {
                Boolean isTransparentBackgroundEnabled();

                boolean getTransparentBackgroundEnabledSet();

                boolean getStorageEnabledSet();

                Boolean isStorageEnabled();

                void merge(CalendarFullScreenWebViewConfig other);
            }

            interface CalendarBundleUpdate {
                boolean getEnabledSet();

                boolean getAutoSet();

                boolean getDelaySet();

                String getHostUrl();

                boolean getHostUrlSet();

                String getManifestName();

                boolean getManifestNameSet();

                Long getDelay();

                Boolean isAuto();

                boolean getVersionsSet();

                Boolean isEnabled();

                Map<String, String> getVersions();

                CalendarInstallTestBundleByDeeplink getCalendarInstallTestBundleByDeeplink();

                void merge(CalendarBundleUpdate other);

                boolean getInstallTestBundleByDeeplinkSet();

                interface CalendarInstallTestBundleByDeeplink {
                    boolean getEnabledSet();

                    boolean getAllowedCdnHostsSet();

                    Boolean isAutoRestart();

                    boolean getAutoRestartSet();

                    List<String> getAllowedCdnHosts();

                    void merge(CalendarInstallTestBundleByDeeplink other);

                    Boolean isEnabled();
                }
            }

            interface CalendarBottomBarConfig {
                void merge(CalendarBottomBarConfig other);

                CalendarCenterButton getCalendarCenterButton();

                boolean getCenterItemSet();

                interface CalendarCenterButton {
                    boolean getActionSet();

                    void merge(CalendarCenterButton other);

                    CalendarAction getCalendarAction();

                    interface CalendarAction {
                        boolean getTypeSet();

                        void merge(CalendarAction other);

                        String getType();
                    }
                }
            }

            interface PrefetchNetworkContent {
                boolean getEnabledSet();

                void merge(PrefetchNetworkContent other);

                boolean getTimeoutHoursSet();

                Integer getTimeoutHours();

                Boolean isEnabled();
            }

            interface ShortCreateEvent {
                boolean getEnabledSet();

                Integer getEventDurationInMinutes();

                void merge(ShortCreateEvent other);

                boolean getEventDurationInMinutesSet();

                Boolean isEnabled();
            }
        }

        /**
         * A Long GraphQL timeout in milliseconds, URL Strings, four URL lists and a String auth
         * type. CalendarOfflineMode adds intercept and offline-critical URL lists.
         * isCalendarEnabled and isTasksEnabled are independent Booleans.
         */
        interface CalendarTodo {
            boolean getCalendarEnabledSet();

            boolean getPortalCalendarUrlSet();

            boolean getCalendarNewEventUrlSet();

            String getPortalCalendarUrl();

            boolean getTasksEnabledSet();

            CalendarOfflineMode getCalendarOfflineMode();

            boolean getPortalTasksUrlSet();

            String getCalendarNewEventUrl();

            Boolean isCalendarEnabled();

            Boolean isTasksEnabled();

            boolean getCriticalUrlsSet();

            boolean getPortalCriticalUrlsSet();

            boolean getCalendarOfflineModeSet();

            Long getGraphQlTimeoutInMillis();

            String getPortalTasksUrl();

            Boolean isOpenMessageDeeplinkEnabled();

            List<String> getPortalCriticalUrls();

            boolean getPortalAuthFailedUrlsSet();

            boolean getCalendarUrlsSet();

            boolean getOpenMessageDeeplinkEnabledSet();

            Boolean isOpenAttachDeeplinkEnabled();

            String getGraphQlApiUrl();

            boolean getOpenAttachDeeplinkEnabledSet();

            boolean getCreateEventFromMessageEnabledSet();

            boolean getCreateEventFromThirdPartyAppsEnabledSet();

            List<String> getPortalAuthFailedUrls();

            boolean getGraphQlApiUrlSet();

            void merge(CalendarTodo other);

            String getAuthType();

            List<String> getCriticalUrls();

            Boolean isCreateEventFromMessageEnabled();

            String getCalendarForSpecificDayUrl();

            List<String> getCalendarUrls();

            Boolean isCreateEventFromThirdPartyAppsEnabled();

            boolean getGraphQlTimeoutInMillisSet();

            String getCalendarInvitationsUrl();

            boolean getAuthTypeSet();

            boolean getCalendarForSpecificDayUrlSet();

            boolean getCalendarInvitationsUrlSet();

            interface CalendarOfflineMode {
                void merge(CalendarOfflineMode other);

                boolean getInterceptRequestUrlsSet();

                List<String> getInterceptRequestUrls();

                boolean getOfflineCriticalUrlsSet();

                List<String> getOfflineCriticalUrls();
            }
        }

        /**
         * Nested groups three levels deep, each with a single Boolean enabled, its Set getter and
         * merge. getOpenCongratulationScreenSet covers the innermost group as a whole.
         */
        interface AddressBook {
            LocalContactsBirthdays getLocalContactsBirthdays();

            boolean getLocalContactsBirthdaysSet();

            void merge(AddressBook other);

            interface LocalContactsBirthdays {
                boolean getEnabledSet();

                void merge(LocalContactsBirthdays other);

                AddressbookOpenCongratulationScreen getAddressbookOpenCongratulationScreen();

                boolean getOpenCongratulationScreenSet();

                Boolean isEnabled();

                interface AddressbookOpenCongratulationScreen {
                    boolean getEnabledSet();

                    void merge(AddressbookOpenCongratulationScreen other);

                    Boolean isEnabled();
                }
            }
        }

        /**
         * A String bubble action, an Integer maximum of edit lines and three Booleans for mail,
         * thread and the clean button. The maximum must be non-null before it is unboxed into an
         * int line limit.
         */
        interface FastReply {
            boolean getEnabledInMailSet();

            String getBubbleAction();

            boolean getEnabledInThreadSet();

            boolean getBubbleActionSet();

            Boolean isEnabledInMail();

            void merge(FastReply other);

            Integer getMaxEditLines();

            boolean getCleanBtnEnabledSet();

            boolean getMaxEditLinesSet();

            Boolean isEnabledInThread();

            Boolean isCleanBtnEnabled();
        }

        /**
         * Start and end hours are Integers. For a window from 22 to 6, start <= h && h < end is
         * never true, so a window that crosses midnight needs h >= start || h < end instead. Time
         * period, flex, missed-start count and size limits are further Integers with Set getters.
         */
        interface ShrinkConfig {
            boolean getEnabledSet();

            Integer getMaxMissedStarts();

            Integer getTimePeriod();

            Integer getTimeFlex();

            Integer getStartHour();

            boolean getMaxMissedStartsSet();

            boolean getTimePeriodSet();

            boolean getTimeFlexSet();

            boolean getStartHourSet();

            Boolean isEnabled();

            Integer getEndHour();

            boolean getEndHourSet();

            void merge(ShrinkConfig other);

            Integer getShrinkAttachmentsLimitSizeMb();

            boolean getShrinkAttachmentsLimitSizeMbSet();

            boolean getShrinkSoftModePeriodInDaysSet();

            Integer getShrinkSoftModePeriodInDays();
        }

        /**
         * Ten Integer getters, for meta-thread option, mail check, helpers, security, bound
         * accounts list, aliases, collectors, timeout seconds, migration and filters.
         * getTimeoutSeconds has no Set getter, and getUnpaidBillsCounterSet has no value getter in
         * this interface.
         */
        interface AppSyncConfig {
            Integer getMetaThreadOption();

            Integer getMailCheck();

            boolean getMetaThreadOptionSet();

            Integer getHelpers();

            boolean getMailCheckSet();

            Integer getSecurity();

            Integer getBoundAccsList();

            Integer getAliases();

            boolean getHelpersSet();

            boolean getSecuritySet();

            boolean getBoundAccsListSet();

            Integer getCollectors();

            Integer getTimeoutSeconds();

            Integer getXmailMigration();

            boolean getFiltersSet();

            boolean getAliasesSet();

            boolean getCollectorsSet();

            Integer getFilters();

            void merge(AppSyncConfig other);

            boolean getUnpaidBillsCounterSet();

            boolean getXmailMigrationSet();
        }

        /**
         * A Boolean schedule switch, a String default tab and an Integer delay, each with a Set
         * getter. A delay of 0 is a stored value distinct from an absent one.
         */
        interface ScheduleSendConfig {
            Boolean isScheduleSend();

            boolean getScheduleSendSet();

            void merge(ScheduleSendConfig other);

            boolean getDefaultTabSet();

            boolean getDelaySet();

            String getDefaultTab();

            Integer getDelay();
        }

        /**
         * The allow-change list is List<String>, the allow-assign list is raw, and the transaction
         * category order is List<String>. Only the raw list needs casts when it is read.
         */
        interface ChangeCategoryConfig {
            List<String> getAllowChangeExistingCategoryIn();

            void merge(ChangeCategoryConfig other);

            boolean getAllowChangeExistingCategoryInSet();

            boolean getAllowAssignCategoryInSet();

            List getAllowAssignCategoryIn();

            boolean getAllowFilterCreationSet();

            boolean getTransactionCategoriesOrderSet();

            List<String> getTransactionCategoriesOrder();

            Boolean isAllowFilterCreation();
        }

        /**
         * Days after registration, show period days and helper await timeout are Integers, the
         * image is a String and show promo is a Boolean, each with a Set getter. Day counts must
         * be non-null before any age comparison.
         */
        interface SecurityCheckup {
            boolean getShowPromoSet();

            Integer getDaysAfterRegistration();

            Boolean isShowPromo();

            Integer getShowPeriodDays();

            boolean getDaysAfterRegistrationSet();

            boolean getShowPeriodDaysSet();

            boolean getHelperAwaitTimeoutMsSet();

            String getImage();

            boolean getImageSet();

            void merge(SecurityCheckup other);

            Integer getHelperAwaitTimeoutMs();
        }

        /**
         * Integer period and app runs before start, and Booleans for enabled, email promo and
         * force show. Force show being TRUE while enabled is FALSE is representable, so the reader
         * decides which prevails.
         */
        interface MultiaccPromo {
            boolean getEnabledSet();

            Integer getPeriod();

            boolean getEmailPromoEnabledSet();

            Integer getAppRunsBeforeStart();

            boolean getPeriodSet();

            Boolean isEmailPromoEnabled();

            boolean getAppRunsBeforeStartSet();

            void merge(MultiaccPromo other);

            Boolean isForceShow();

            Boolean isEnabled();

            boolean getForceShowSet();
        }

        /**
         * Each NpcTypeGroups has allowed types as a List<Integer> and an Integer custom period. A
         * type listed in two groups is representable. Which group's period then applies depends on
         * the order in which the reader walks the list.
         */
        interface NpcPromo {
            boolean getEnabledSet();

            List<DTOConfiguration.Config.NpcPromo.NpcTypeGroups> getNpcTypeGroups();

            void merge(NpcPromo other);

            boolean getNpcTypeGroupsSet();

            Boolean isEnabled();

            interface NpcTypeGroups {
                Integer getCustomPeriod();

                List<Integer> getAllowedTypes();

                String getName();
            }
        }

        /**
         * A Long request timeout and a Boolean enabled, each with a Set getter and merge.
         */
        interface VkBindInSettings {
            boolean getEnabledSet();

            boolean getBindEmailRequestTimeoutSet();

            Long getBindEmailRequestTimeout();

            void merge(VkBindInSettings other);

            Boolean isEnabled();
        }

        /**
         * Two Long request timeouts with Set getters, and a nested NewPromo with three Booleans.
         * getGetSocialAccountsRequestTimeoutSet has a doubled Get in its name, matching its value
         * getter.
         */
        interface VkidBindEmailPromo {
            boolean getEnabledSet();

            boolean getGetSocialAccountsRequestTimeoutSet();

            Long getGetSocialAccountsRequestTimeout();

            boolean getBindEmailRequestTimeoutSet();

            NewPromo getNewPromo();

            boolean getNewPromoSet();

            void merge(VkidBindEmailPromo other);

            Long getBindEmailRequestTimeout();

            Boolean isEnabled();

            interface NewPromo {
                boolean getEnabledSet();

                void merge(NewPromo other);

                boolean getCloseVisibleSet();

                boolean getHandleViewVisibleSet();

                Boolean isCloseVisible();

                Boolean isHandleViewVisible();

                Boolean isEnabled();
            }
        }

        /**
         * Show interval and show count are Integers, the help URL is a String, and there are
         * several Booleans, each with a Set getter. With count 3 and interval 0, a
         * count-and-interval test can allow all three showings at once.
         */
        interface XmailPromoConfig {
            boolean getEnabledSet();

            boolean getShowIntervalSet();

            boolean getHelpUrlSet();

            String getHelpUrl();

            boolean getOpenHelpInTabSet();

            Boolean isOpenHelpInTab();

            boolean getIgnorePromoSheetTimeoutSet();

            Boolean isIgnorePromoSheetTimeout();

            boolean getShowCountSet();

            Boolean isEnabled();

            Integer getShowInterval();

            boolean getEnabledMigrateButtonSet();

            void merge(XmailPromoConfig other);

            Integer getShowCount();

            boolean getEnabledInfoButtonSet();

            Boolean isEnabledMigrateButton();

            Boolean isEnabledInfoButton();
        }

        /**
         * An Integer backoff criteria and a Boolean skip-check switch, each with a Set getter. The
         * meaning of the integer values is not encoded in the type, so any mapping to a backoff
         * strategy belongs to the reader.
         */
        interface SyncMessagesConnectionCheck {
            void merge(SyncMessagesConnectionCheck other);

            Integer getBackoffCriteria();

            boolean getSkipConnectionCheckSet();

            Boolean isSkipConnectionCheck();

            boolean getBackoffCriteriaSet();
        }

        /**
         * getRefreshWebviewAfterScanner is a String while the other switches are Booleans. The
         * fines and bills limits are Integers, and each field has a Set getter.
         */
        interface PaymentCenterSettings {
            Boolean isEnabledInAccountMenu();

            boolean getUrlSet();

            String getRefreshWebviewAfterScanner();

            boolean getEnabledInAccountMenuSet();

            boolean getUnpaidBillsCounterEnabledSet();

            void merge(PaymentCenterSettings other);

            Integer getFinesLimit();

            String getUrl();

            boolean getFinesLimitSet();

            Integer getBillsLimit();

            boolean getBillsLimitSet();

            boolean getQrScannerEnabledSet();

            Boolean isUnpaidBillsCounterEnabled();

            boolean getRefreshWebviewAfterScannerSet();

            Boolean isQrScannerEnabled();
        }

        /**
         * Two String settings, for the create-new-folder item and the fast actions, each with a
         * Set getter and merge.
         */
        interface FoldersDrawerConfig {
            String getCreateNewFolderItem();

            void merge(FoldersDrawerConfig other);

            boolean getCreateNewFolderItemSet();

            boolean getFastActionsSet();

            String getFastActions();
        }

        /**
         * Strings entries have the same shape as DynamicStrings but are a distinct type. Drawable
         * has a String size and a raw list of values whose DrawableValue entries are key/value
         * Strings. isOverridden is the group's only Boolean.
         */
        interface Resources {
            boolean getOverriddenSet();

            boolean getDrawableSet();

            void merge(Resources other);

            Boolean isOverridden();

            boolean getStringsSet();

            List<Drawable> getDrawable();

            List<DTOConfiguration.Config.Resources.Strings> getStrings();

            interface Strings {
                List getLocales();

                Map<String, String> getValues();

                String getHeight();

                String getOrientation();

                String getWidth();
            }

            interface Drawable {
                List getValues();

                String getSize();

                interface DrawableValue {
                    String getKey();

                    String getValue();
                }
            }
        }

        /**
         * The scale factor is a String. Float.parseFloat("1,5") throws NumberFormatException
         * because it accepts only a dot as the decimal separator, regardless of locale. A null
         * String also makes it throw.
         */
        interface MailViewInlineImagesResizeConfig {
            boolean getUseResizeSet();

            Boolean isUseResize();

            void merge(MailViewInlineImagesResizeConfig other);

            boolean getScaleFactorSet();

            String getScaleFactor();
        }

        /**
         * CommonRulesBase and PromoPlate.RulesBase are parallel rule families, each with six
         * subinterfaces and a Visitor with six on-methods. Their members differ: the common
         * calendar range uses start and end where plate rules use begin and end. The common
         * counter has event where the plate counter has field, and the common day sequence's begin
         * is List<Integer> where the plate version's is raw.
         */
        interface Promo {
            List<DTOConfiguration.Config.Promo.CommonRulesBase> getCommonRules();

            boolean getCommonRulesSet();

            void merge(Promo other);

            boolean getLeelooPlatesSet();

            List<DTOConfiguration.Config.Promo.PromoPlate> getLeelooPlates();

            /**
             * Show interval seconds, maximum show count inclusive and index are Integers. With a
             * maximum of 3, counts 0 through 3 qualify under shown <= max. Using < instead would
             * allow one showing fewer.
             */
            interface CommonRulesHelper extends CommonRulesBase {
                Integer getShowIntervalSeconds();

                Integer getMaxShowCountInclusive();

                Integer getIndex();
            }

            interface CommonRulesCondition extends CommonRulesBase {
                List getConditions();

                interface CommonRulesConditions {
                    String getVariable();

                    String getClause();

                    String getValue();
                }
            }

            interface CommonRulesExpression extends CommonRulesBase {
                String getValue();
            }

            interface CommonRulesDaySequence extends CommonRulesBase {
                Integer getStart();

                Integer getEnd();

                List<Integer> getBegin();
            }

            interface CommonRulesCalendarRange extends CommonRulesBase {
                String getStart();

                String getEnd();
            }

            interface CommonRulesCounter extends CommonRulesBase {
                String getEvent();

                String getPeriod();

                Integer getMax();

                Integer getMin();
            }

            /**
             * accept takes a raw Visitor and returns Object, so the caller casts the result. In
             * the visitor pattern this mirrors, each rule kind's accept calls the single on-method
             * for its own kind, letting a caller branch on kind without instanceof.
             */
            interface CommonRulesBase {
                Object accept(Visitor visitor);

                /**
                 * The on-methods return Object rather than T. An implementation declared as
                 * Visitor<Boolean> therefore still returns Object from each method, and callers
                 * cast the value accept hands back.
                 */
                interface Visitor<T> {
                    Object onCalendarRange(CommonRulesCalendarRange calendarRange);

                    Object onCondition(CommonRulesCondition condition);

                    Object onCounter(CommonRulesCounter counter);

                    Object onDaySequence(CommonRulesDaySequence daySequence);

                    Object onExpression(CommonRulesExpression expression);

                    Object onHelper(CommonRulesHelper helper);
                }
            }

            /**
             * Text fields, three button groups, and typed lists of rules and statistics.
             * Statistics declares no members, so its elements carry nothing readable through this
             * interface.
             */
            interface PromoPlate {
                String getStatId();

                String getTheme();

                String getAvatar();

                String getBackgroundImage();

                String getBackgroundColor();

                PrimaryPlateButton getPrimaryPlateButton();

                String getTextAccent();

                CloseButton getCloseButton();

                String getHeader();

                String getId();

                String getImage();

                String getText();

                String getType();

                SecondaryPlateButton getSecondaryPlateButton();

                List<DTOConfiguration.Config.Promo.PromoPlate.RulesBase> getRules();

                List<DTOConfiguration.Config.Promo.PromoPlate.Statistics> getStatistics();

                interface RulesHelper extends RulesBase {
                    Integer getStart();

                    Integer getEnd();

                    Integer getIndex();
                }

                interface RulesCondition extends RulesBase {
                    List<DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions> getConditions();

                    interface RulesConditions {
                        String getVariable();

                        String getClause();

                        String getValue();
                    }
                }

                interface RulesExpression extends RulesBase {
                    String getValue();
                }

                interface RulesDaySequence extends RulesBase {
                    Integer getStart();

                    Integer getEnd();

                    List getBegin();
                }

                interface RulesCalendarRange extends RulesBase {
                    String getBegin();

                    String getEnd();
                }

                interface RulesCounter extends RulesBase {
                    String getField();

                    String getPeriod();

                    Integer getMax();

                    Integer getMin();
                }

                /**
                 * Mirrors CommonRulesBase for plate rules. accept again takes a raw Visitor and
                 * returns Object, and the six on-methods cover the six RulesX subinterfaces
                 * declared above.
                 */
                interface RulesBase {
                    Object accept(Visitor visitor);

                    interface Visitor<T> {
                        Object onCalendarRange(RulesCalendarRange calendarRange);

                        Object onCondition(RulesCondition condition);

                        Object onCounter(RulesCounter counter);

                        Object onDaySequence(RulesDaySequence daySequence);

                        Object onExpression(RulesExpression expression);

                        Object onHelper(RulesHelper helper);
                    }
                }

                /**
                 * Declares no members. Elements can be told apart only by their class or by
                 * identity.
                 */
                interface Statistics {}

                /**
                 * The close, secondary and primary buttons each wrap a payload with an action
                 * String, an intent and a link. The intent types differ: the primary one has
                 * getClassName where the close and secondary ones have getText. All three return
                 * extras as raw Lists, and the link types carry a Boolean appendGet and a URL.
                 */
                interface CloseButton {
                    ClosePayload getClosePayload();

                    interface ClosePayload {
                        ClosePlateButtonLink getClosePlateButtonLink();

                        ClosePlateButtonIntent getClosePlateButtonIntent();

                        String getAction();

                        interface ClosePlateButtonIntent {
                            String getCategory();

                            String getText();

                            List getExtras();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface ClosePlateButtonLink {
                            Boolean isAppendGet();

                            String getUrl();
                        }
                    }
                }

                interface SecondaryPlateButton {
                    String getColor();

                    SecondaryPayload getSecondaryPayload();

                    String getTitle();

                    interface SecondaryPayload {
                        SecondaryPlateButtonIntent getSecondaryPlateButtonIntent();

                        SecondaryPlateButtonLink getSecondaryPlateButtonLink();

                        String getAction();

                        interface SecondaryPlateButtonIntent {
                            String getCategory();

                            String getText();

                            List getExtras();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface SecondaryPlateButtonLink {
                            Boolean isAppendGet();

                            String getUrl();
                        }
                    }
                }

                interface PrimaryPlateButton {
                    String getText();

                    PrimaryPayload getPrimaryPayload();

                    String getTitle();

                    interface PrimaryPayload {
                        PrimaryPlateButtonIntent getPrimaryPlateButtonIntent();

                        PrimaryPlateButtonLink getPrimaryPlateButtonLink();

                        String getAction();

                        interface PrimaryPlateButtonIntent {
                            String getCategory();

                            String getClassName();

                            List getExtras();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface PrimaryPlateButtonLink {
                            Boolean isAppendGet();

                            String getUrl();
                        }
                    }
                }
            }
        }

        /**
         * Each promo has ids, a JSON String, conditions with an expression, a PlateRule and a
         * CloseButtonDefinition. PlateRule holds period, shows limit and priority as Integers.
         * Sorting by priority with Integer.compare needs non-null values, and whether a larger
         * value comes first is the reader's choice.
         */
        interface OmicronPromoPlates {
            boolean getOmicronPromoListSet();

            void merge(OmicronPromoPlates other);

            List<DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo> getOmicronPromoList();

            interface OmicronPromo {
                CloseButtonDefinition getCloseButtonDefinition();

                PlateConditions getPlateConditions();

                PlateRule getPlateRule();

                String getDivkitJson();

                String getId();

                String getType();

                interface PlateConditions {
                    List<DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo.PlateConditions.PromoPlateCondition> getConditions();

                    String getExpression();

                    interface PromoPlateCondition {
                        String getVariable();

                        String getClause();

                        String getValue();
                    }
                }

                interface PlateRule {
                    Integer getPeriod();

                    Integer getShowsLimit();

                    Integer getPriority();
                }

                /**
                 * Colours for light and dark mode as Strings, plus a Boolean enabled. Choosing
                 * between the two colours needs the current UI mode, which this interface does not
                 * provide.
                 */
                interface CloseButtonDefinition {
                    String getColor();

                    String getColorDark();

                    Boolean isEnabled();
                }
            }
        }

        /**
         * Exclude folders are a List<Long>, exclude categories a List<String>, and exclude
         * conditions lists of name/Boolean flags. PromoPopup holds Integer delay minutes and a
         * count limit. Because a flag's value is a Boolean, a null value equals neither
         * Boolean.TRUE nor Boolean.FALSE under equals.
         */
        interface ShareMail {
            boolean getEnabledSet();

            List<Long> getShareExcludeFolders();

            PromoPopup getPromoPopup();

            List<DTOConfiguration.Config.ShareMail.ShareExcludeConditions> getShareExcludeConditions();

            boolean getShareExcludeCategoriesSet();

            boolean getShareExcludeFoldersSet();

            void merge(ShareMail other);

            boolean getShareExcludeConditionsSet();

            Boolean isNeedSendCopyAnalytics();

            Boolean isEnabled();

            List<String> getShareExcludeCategories();

            boolean getNeedSendCopyAnalyticsSet();

            boolean getScreenshotPromoEnabledSet();

            boolean getPromoPopupSet();

            Boolean isScreenshotPromoEnabled();

            interface ShareExcludeConditions {
                List<DTOConfiguration.Config.ShareMail.ShareExcludeConditions.Flags> getFlags();

                interface Flags {
                    String getName();

                    Boolean isValue();
                }
            }

            interface PromoPopup {
                boolean getEnabledSet();

                boolean getShowDelayMinutesSet();

                Integer getShowDelayMinutes();

                Integer getShowCountLimit();

                boolean getShowCountLimitSet();

                void merge(PromoPopup other);

                Boolean isEnabled();
            }
        }

        /**
         * A Boolean use-tabs setting and a String child EULA URL, each with a Set getter and
         * merge.
         */
        interface RegFlow {
            boolean getUseTabsSet();

            boolean getChildEulaUrlSet();

            void merge(RegFlow other);

            String getChildEulaUrl();

            Boolean isUseTabs();
        }

        /**
         * The suppress-OAuth settings for new and existing logins are Strings. AccountManager and
         * Smartlock use getEnableSet alongside isEnabled. TwoStepAuth declares
         * getUseProviderInfoSet with no value getter, and isTwoStepCodeAuthEnabled with no Set
         * getter.
         */
        interface AuthFlow {
            void merge(AuthFlow other);

            boolean getTwoStepAuthSet();

            boolean getEmailServicesLocaleIndependentEnabledSet();

            boolean getCodeAuthEnabledSet();

            boolean getCodeAuthUrlSet();

            boolean getOauthEnabledSet();

            String getNewLoginsSuppressOauth();

            AccountManager getAccountManager();

            String getCodeAuthUrl();

            TwoStepAuth getTwoStepAuth();

            boolean getOauthForcedEnabledSet();

            boolean getRefreshTokenUpdateAllowedSet();

            Boolean isCodeAuthEnabled();

            Boolean isMultiAccountEnabled();

            Boolean isOauthForcedEnabled();

            Boolean isRefreshTokenUpdateAllowed();

            boolean getNewLoginsSuppressOauthSet();

            Boolean isEmailServicesLocaleIndependentEnabled();

            boolean getExistingLoginsSuppressOauthSet();

            String getExistingLoginsSuppressOauth();

            boolean getMultiAccountEnabledSet();

            boolean getSmartlockSet();

            Boolean isOauthEnabled();

            boolean getAccountManagerSet();

            Smartlock getSmartlock();

            /**
             * Account types and domains are List<String>. A domain test with contains is exact, so
             * matching the domain part of an address means extracting the text after the last @
             * and comparing it in consistent letter case.
             */
            interface AccountManager {
                boolean getEnableSet();

                Boolean isEnabled();

                boolean getDomainsSet();

                List<String> getDomains();

                void merge(AccountManager other);

                List<String> getAccountTypes();

                boolean getAccountTypesSet();
            }

            interface Smartlock {
                boolean getEnableSet();

                Boolean isEnabled();

                void merge(Smartlock other);
            }

            interface TwoStepAuth {
                boolean getSkipDomainChooserSet();

                boolean getEnabledSet();

                boolean getEnterBtnPositionSet();

                Boolean isSkipDomainChooser();

                boolean getImmediateCodeAuthEnabledSet();

                Boolean isImmediateCodeAuthEnabled();

                boolean getCodeAuthEnabledSet();

                boolean getImmediateCodeAuthUrlSet();

                void merge(TwoStepAuth other);

                Boolean isEnabled();

                Boolean isTwoStepCodeAuthEnabled();

                String getEnterBtnPosition();

                String getImmediateCodeAuthUrl();

                Boolean isCodeAuthEnabled();

                boolean getUseProviderInfoSet();
            }
        }

        /**
         * A single List<String> of services with its Set getter and merge. An empty list and a
         * null list are both representable, and only the reader decides whether they mean the same
         * thing.
         */
        interface HideLoginServices {
            List<String> getServices();

            boolean getServicesSet();

            void merge(HideLoginServices other);
        }

        /**
         * The swipe threshold and scale interval are Integer percents, while maximum card degree,
         * vertical interval and batch interval are Integers. A threshold of 30 on a 1080-pixel
         * card gives 1080 * 30 / 100 = 324 pixels in int arithmetic. Any null must be replaced
         * before that computation.
         */
        interface SwipeSort {
            boolean getEnabledSet();

            Integer getVisibleCardsAmount();

            boolean getLeftActionSet();

            String getLeftAction();

            String getRightAction();

            boolean getRightActionSet();

            boolean getVisibleCardsAmountSet();

            Integer getPreloadInterval();

            boolean getPreloadIntervalSet();

            Boolean isEnabled();

            Integer getOperationsBatchInterval();

            Integer getSwipeThresholdPercent();

            void merge(SwipeSort other);

            boolean getOperationsBatchIntervalSet();

            boolean getSwipeThresholdPercentSet();

            boolean getMaxCardDegreeSet();

            boolean getScaleIntervalPercentSet();

            boolean getVerticalIntervalSet();

            Integer getMaxCardDegree();

            Integer getScaleIntervalPercent();

            Integer getVerticalInterval();
        }

        /**
         * Two Booleans, for the mail list and for reading mail, each with a Set getter and merge.
         */
        interface MailsPin {
            Boolean isMaillistEnabled();

            Boolean isReadmailEnabled();

            boolean getMaillistEnabledSet();

            boolean getReadmailEnabledSet();

            void merge(MailsPin other);
        }

        /**
         * Uses isIs-prefixed getters (isIsPlateInReadMailEnabled) and getIs-prefixed Set getters.
         * Exclude folders are a List<Long>, and the delays in hours and quarantine days are
         * Integers. TimeUnit.HOURS.toMillis converts hours in long, avoiding int overflow.
         */
        interface PushPromoV2Config {
            boolean getIsPlateInReadMailEnabledSet();

            boolean getIsPlateOnMailSendEnabledSet();

            List<Long> getPushPromoExcludeFolders();

            Integer getQuarantinedDays();

            Integer getDelayBetweenShowsInReadMailHours();

            boolean getQuarantinedDaysSet();

            Boolean isIsPlateInReadMailEnabled();

            Integer getDelayBetweenShowsOnSendMailHours();

            boolean getPushPromoExcludeFoldersSet();

            Boolean isIsPlateOnMailSendEnabled();

            void merge(PushPromoV2Config other);

            boolean getDelayBetweenShowsInReadMailHoursSet();

            boolean getDelayBetweenShowsOnSendMailHoursSet();
        }

        /**
         * A Boolean plate switch and an Integer delay in days, each with a Set getter and merge.
         */
        interface PushPromoConfig {
            boolean getPlateEnabledSet();

            Boolean isPlateEnabled();

            boolean getDaysDelayIfNotEnabledPushSet();

            void merge(PushPromoConfig other);

            Integer getDaysDelayIfNotEnabledPush();
        }

        /**
         * The enabled plate types are a List<Integer>, so a type held as a long needs to be an int
         * or Integer for contains to match. isIsShowOnePerDay carries a doubled Is, as its Set
         * getter does.
         */
        interface CategoryFeedbackConfig {
            boolean getPlateEnabledSet();

            Boolean isPlateEnabled();

            boolean getEnabledPlateTypesSet();

            boolean getIsShowOnePerDaySet();

            List<Integer> getEnabledPlateTypes();

            void merge(CategoryFeedbackConfig other);

            Boolean isIsShowOnePerDay();
        }

        /**
         * getBimiSet and getOfficialSet sit beside getBimiConfig and getOfficialConfig. BimiConfig
         * and OfficialConfig both have enabled-on-list and enabled-on-read-mail flags but are
         * distinct types. OfficialConfig adds highlight and metathread switches.
         */
        interface TrustedMailConfig {
            boolean getEnabledSet();

            boolean getBimiSet();

            BimiConfig getBimiConfig();

            boolean getOfficialSet();

            void merge(TrustedMailConfig other);

            OfficialConfig getOfficialConfig();

            Boolean isEnabled();

            interface OfficialConfig {
                boolean getEnabledOnListSet();

                Boolean isEnabledOnList();

                boolean getEnabledOnReadMailSet();

                Boolean isEnabledOnReadMail();

                Boolean isHighlightOfficial();

                Boolean isHighlightOfficialNewsletter();

                void merge(OfficialConfig other);

                boolean getHighlightOfficialSet();

                boolean getHighlightOfficialNewsletterSet();

                boolean getEnabledOfficialMetathreadSet();

                Boolean isEnabledOfficialMetathread();

                Boolean isShowSignInMetathread();

                boolean getShowSignInMetathreadSet();
            }

            interface BimiConfig {
                boolean getEnabledOnListSet();

                Boolean isEnabledOnList();

                boolean getEnabledOnReadMailSet();

                Boolean isEnabledOnReadMail();

                boolean getHighlightBimiImportantMsgSet();

                void merge(BimiConfig other);

                Boolean isHighlightBimiImportantMsg();
            }
        }

        /**
         * Two Booleans, plate enabled and forced in spam, each with a Set getter. Forced can be
         * TRUE while the plate itself is FALSE or null.
         */
        interface SecureViewerConfig {
            boolean getPlateEnabledSet();

            Boolean isPlateEnabled();

            boolean getForcedInSpamSet();

            void merge(SecureViewerConfig other);

            Boolean isForcedInSpam();
        }

        /**
         * A String plate text variant and two Booleans, each with a Set getter. The variant needs
         * a default branch for unrecognised text.
         */
        interface PhishingConfig {
            boolean getPlateEnabledSet();

            Boolean isPlateEnabled();

            String getPlateTextVariant();

            void merge(PhishingConfig other);

            Boolean isHighlightEmailEnabled();

            boolean getPlateTextVariantSet();

            boolean getHighlightEmailEnabledSet();
        }

        /**
         * Many Boolean switches plus an Integer date-of-birth decrement. If it is applied as years
         * with LocalDate.minusYears, a 29 February start yields 28 February in a non-leap target
         * year.
         */
        interface RegistrationExperiments {
            boolean getGenderHiddenSet();

            Boolean isGenderHidden();

            Boolean isDobHidden();

            Boolean isEulaCheckboxEnabled();

            Boolean isLoginForgotPasswordHidden();

            boolean getDobHiddenSet();

            boolean getEulaCheckboxEnabledSet();

            Boolean isAutofillRegEmail();

            Boolean isLoginForgotPasswordHiddenWithNewCreateButton();

            boolean getLoginForgotPasswordHiddenSet();

            void merge(RegistrationExperiments other);

            boolean getDobDefaultDecrementValueSet();

            boolean getAutofillRegEmailSet();

            Integer getDobDefaultDecrementValue();

            boolean getLoginForgotPasswordHiddenWithNewCreateButtonSet();

            Boolean isGeneratePasswordEnabled();

            boolean getGeneratePasswordEnabledSet();

            Boolean isPassLoginEmailToSignupEnabled();

            boolean getPassLoginEmailToSignupEnabledSet();

            boolean getVkAuthButtonPlaceBottomEnabledSet();

            Boolean isVkAuthButtonPlaceBottomEnabled();
        }

        /**
         * Booleans for login, registration and the webview flow, and a String help URL for
         * two-factor errors, each with a Set getter.
         */
        interface EsiaConfig {
            boolean getEnabledLoginSet();

            Boolean isEnabledLogin();

            boolean getEnabledRegistrationSet();

            Boolean isEnabledRegistration();

            String getHelp2faErrorUrl();

            boolean getWebViewFlowSet();

            void merge(EsiaConfig other);

            Boolean isWebViewFlow();

            boolean getHelp2faErrorUrlSet();
        }

        /**
         * The scopes value is a single String and the host is a String, while the suggested
         * domains are a List<String>. Many Boolean switches each carry their own Set getter. If
         * the scopes String holds several scopes, the reader chooses the separator used to split
         * it.
         */
        interface SocialLogin {
            List<String> getVkBindLoginSuggestedDomains();

            boolean getVkconnectHostSet();

            Boolean isVkconnectSignupEnabled();

            boolean getVkconnectSignupEnabledSet();

            boolean getVkconnectLoginEnabledSet();

            Boolean isVkconnectLoginEnabled();

            Boolean isSuperAppKitEnabled();

            boolean getSuperAppKitEnabledSet();

            Boolean isSuperAppKitLibverifyEnabled();

            boolean getSuperAppKitLibverifyEnabledSet();

            Boolean isOnetapEnabled();

            String getVkconnectHost();

            boolean getVkconnectScopesSet();

            Boolean isForceVkAuthEnabled();

            boolean getOnetapEnabledSet();

            boolean getForceVkAuthEnabledSet();

            boolean getVkDataAutofillEnabledSet();

            Boolean isVkDataAutofillEnabled();

            Boolean isVkRegWithOnlyEmail();

            boolean getVkRegWithOnlyEmailSet();

            boolean getVkRegWithFullDataSet();

            Boolean isVkRegWithFullData();

            Boolean isVkRegSkippingEnabled();

            void merge(SocialLogin other);

            boolean getVkRegSkippingEnabledSet();

            String getVkconnectScopes();

            Boolean isSkipVkidDoregistration();

            boolean getSkipVkidDoregistrationSet();

            boolean getVkRegDesignedFlowEnabledSet();

            boolean getVkVkidAutologinEnabledSet();

            Boolean isVkRegDesignedFlowEnabled();

            boolean getVkBindLoginSuggestedDomainsSet();

            Boolean isVkVkidAutologinEnabled();
        }

        /**
         * Three Booleans and a String help text, each with a Set getter and merge.
         */
        interface QrAuth {
            boolean getWebAuthEnabledSet();

            boolean getShowConfirmWarningSet();

            void merge(QrAuth other);

            Boolean isWebAuthEnabled();

            String getHelpNoAccount();

            boolean getShowDomainWarningSet();

            Boolean isShowConfirmWarning();

            Boolean isShowDomainWarning();

            boolean getHelpNoAccountSet();
        }

        /**
         * Activity and fragment bundle size thresholds are Integers, and the forbidden keys are a
         * List<String>. A bundle whose keys include one listed here matches only on exact key
         * text.
         */
        interface TechStats {
            boolean getActivityBundleConsiderableSizeSet();

            Integer getActivityBundleConsiderableSize();

            Integer getFragmentBundleConsiderableSize();

            List<String> getForbiddenBundleKeys();

            boolean getFragmentBundleConsiderableSizeSet();

            void merge(TechStats other);

            boolean getForbiddenBundleKeysSet();
        }

        /**
         * The send delay is a Long, while the retry delay and retries limit are Integers. With a
         * retry delay of 2000 and a limit of 3, retrying once after each failure waits at most
         * 6000 in total, in whatever unit the values use. The action on select is a String.
         */
        interface NotificationSmartReplies {
            boolean getEnabledSet();

            String getActionOnSelect();

            Integer getRetriesAmountLimit();

            boolean getMarkReadEnabledSet();

            boolean getActionOnSelectSet();

            Boolean isMarkReadEnabled();

            boolean getRetriesAmountLimitSet();

            Long getSendDelay();

            boolean getRetryDelaySet();

            Boolean isEnabled();

            void merge(NotificationSmartReplies other);

            Integer getRetryDelay();

            boolean getSendDelaySet();
        }

        /**
         * Declares getEnabled as a raw List, with an Integer map zoom and a String map URL. The
         * allowed and excluded merchant lists are both List<String>, so a merchant on both is
         * representable and the reader must pick which list wins.
         */
        interface MailsListPaymentPlates {
            boolean getEnabledSet();

            Integer getMapZoom();

            Boolean isPreviewImageEnabled();

            Boolean isMapEnabled();

            boolean getPreviewImageEnabledSet();

            boolean getMapEnabledSet();

            List getEnabled();

            String getMapUrl();

            boolean getMapZoomSet();

            Boolean isCloseButtonEnabled();

            boolean getMapUrlSet();

            List<String> getAllowedMerchants();

            boolean getAllowedMerchantsSet();

            boolean getExcludedMerchantsSet();

            void merge(MailsListPaymentPlates other);

            List<String> getExcludedMerchants();

            boolean getCloseButtonEnabledSet();
        }

        /**
         * Shares the raw getEnabled list, Integer map zoom and String map URL with
         * MailsListPaymentPlates, and adds a String photos setting. It is a separate type with its
         * own merge.
         */
        interface RedesignPaymentPlates {
            boolean getEnabledSet();

            Integer getMapZoom();

            boolean getMapEnabledSet();

            Boolean isMapEnabled();

            boolean getMapZoomSet();

            boolean getMapUrlSet();

            String getMapUrl();

            String getPhotos();

            boolean getPhotosSet();

            List getEnabled();

            void merge(RedesignPaymentPlates other);
        }

        /**
         * The time points are a List<Integer>, and the minimum delay and maximum show limit are
         * Integers. Sorting the returned list in place throws UnsupportedOperationException if it
         * is unmodifiable, so sorting a copy, such as new ArrayList<>(points), does not depend on
         * that.
         */
        interface RestoreAuthFlowConfig {
            boolean getEnabledSet();

            Integer getMinimumDelay();

            boolean getMinimumDelaySet();

            Boolean isForceServiceChooser();

            boolean getTimePointsSet();

            List<Integer> getTimePoints();

            Integer getMaxShowLimit();

            boolean getForceServiceChooserSet();

            void merge(RestoreAuthFlowConfig other);

            Boolean isEnabled();

            boolean getMaxShowLimitSet();
        }

        /**
         * A single Boolean with its Set getter and merge.
         */
        interface OrderStatus {
            boolean getEnabledSet();

            void merge(OrderStatus other);

            Boolean isEnabled();
        }

        /**
         * getDefaultState is a String beside Boolean switches for dark theme, auto mode and an
         * alternative night-mode method. Any numeric mode a consumer needs must be mapped from
         * that text, with a default for unrecognised values.
         */
        interface DarkTheme {
            Boolean isDarkThemeEnabled();

            boolean getDarkThemeEnabledSet();

            boolean getAutoEnabledSet();

            void merge(DarkTheme other);

            boolean getDefaultStateSet();

            Boolean isAutoEnabled();

            String getDefaultState();

            Boolean isUseAltNightModeMethod();

            boolean getUseAltNightModeMethodSet();
        }

        /**
         * A URL pattern String, API URLs, a dont-ask key and a type String, plus lists of safe
         * site domains, safe senders and excluded account types. Several Set getters, such as
         * getIsExternalLinksWarningEnabledSet, carry an Is that their value getters lack. Matching
         * domains with contains is exact, so subdomains need separate handling.
         */
        interface ClickerConfig {
            boolean getEnabledSet();

            List<String> getSafeSiteDomains();

            boolean getLinkUrlSet();

            boolean getApiUrlSet();

            Boolean isExternalLinksWarningEnabled();

            String getUrlPattern();

            boolean getIsExternalLinksWarningEnabledSet();

            boolean getIsExternalLinksWarningDeeplinkSkipEnabledSet();

            boolean getWarningDialogEnabledSet();

            Boolean isExternalLinksWarningDeeplinkSkipEnabled();

            boolean getWarningDialogTickEnabledSet();

            Boolean isWarningDialogEnabled();

            Boolean isWarningDialogTickEnabled();

            Boolean isSafeSenderCheckEnabled();

            String getType();

            Boolean isSafeDomainCheckEnabled();

            boolean getTypeSet();

            Boolean isEnabled();

            Boolean isForHttpSchemeOnly();

            boolean getClickerApiUrlSet();

            List<String> getExcludeNewClickerAccountTypes();

            boolean getDontAskKeySet();

            boolean getSafeSenderCheckEnabledSet();

            List<String> getSafeSenders();

            boolean getSafeSendersSet();

            boolean getSafeDomainCheckEnabledSet();

            String getApiUrl();

            String getClickerApiUrl();

            boolean getSafeSiteDomainsSet();

            boolean getForHttpSchemeOnlySet();

            void merge(ClickerConfig other);

            String getDontAskKey();

            boolean getExcludeNewClickerAccountTypesSet();

            boolean getExcludeWarningDialogAccountTypesSet();

            List<String> getExcludeWarningDialogAccountTypes();
        }
    }
}
