package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

/**
 * Top-level configuration contract. Each of the five top-level values has a companion get…Set()
 * accessor. The interface links a value to its flag only by name, so a new top-level value needs
 * both accessors and must also be covered by merge. Because merge returns void, its result shows
 * up as changed state rather than as a returned copy.
 */
public interface DTOConfiguration {
    String getCondS();

    /**
     * The String value and this flag are separate calls. A null from getCondS() does not, on its
     * own, say whether this flag is true; the interface does not tie the two together.
     */
    boolean getCondSSet();

    Config getConfig();

    boolean getConfigSet();

    String getConfigV();

    boolean getConfigVSet();

    String getSegment();

    boolean getSegmentSet();

    /**
     * One of the few typed maps in this file: keys and values are both String. The raw Map
     * accessors in Config give their entries back as Object.
     */
    Map<String, String> getSegments();

    boolean getSegmentsSet();

    String getShortSegments();

    boolean getShortSegmentsSet();

    /**
     * The parameter is the interface type, so the implementing class must accept any
     * implementation as other. This declaration does not decide which side wins when both hold a
     * value. It also does not decide what happens when other is null or is this object; the
     * implementing class decides both.
     */
    void merge(DTOConfiguration other);

    /**
     * Accessors for the config payload. The primitive boolean accessors always return a value. The
     * Boolean, Integer, Long and String accessors may return null, and unboxing a null Boolean,
     * Integer or Long into a primitive throws NullPointerException. The raw List and Map return
     * types declare no element type, so every cast of their contents is unchecked. Assigning one
     * to a typed List without a check delays any ClassCastException until an element is read.
     */
    interface Config {
        Boolean A();

        boolean A0();

        boolean A1();

        Boolean A2();

        boolean A3();

        /**
         * Sub-config getters such as this one return nested interfaces that each declare their own
         * merge, so these objects can be merged level by level. The return type does not rule out
         * null, so callers cannot assume a nested object is present.
         */
        ReleaseFetcher getReleaseFetcher();

        boolean A5();

        Boolean A6();

        boolean A7();

        Boolean A8();

        boolean A9();

        LicenseAgreement getLicenseAgreement();

        boolean B();

        boolean B0();

        boolean B1();

        boolean B2();

        boolean B3();

        Search getSearch();

        boolean B5();

        Boolean B6();

        boolean B7();

        Boolean B8();

        VkBindInSettings getVkBindInSettings();

        Boolean Ba();

        List C();

        boolean C0();

        boolean C1();

        boolean C2();

        Boolean C3();

        boolean C4();

        Boolean C5();

        boolean C6();

        OkTracer getOkTracer();

        Boolean C8();

        boolean C9();

        boolean Ca();

        boolean D();

        boolean D0();

        boolean D1();

        boolean D2();

        Boolean D3();

        boolean D4();

        NpcPromo getNpcPromo();

        Boolean D6();

        boolean D7();

        boolean D8();

        GptProject getGptProject();

        Boolean Da();

        boolean E();

        PushmeSdk getPushmeSdk();

        String E1();

        boolean E2();

        boolean E3();

        CalluiRegistrationSettings getCalluiRegistrationSettings();

        boolean E5();

        boolean E6();

        boolean E7();

        Boolean E8();

        boolean E9();

        boolean Ea();

        Boolean F();

        Boolean F0();

        TotalClean getTotalClean();

        Boolean F2();

        boolean F3();

        boolean F4();

        boolean F5();

        boolean F6();

        boolean F7();

        boolean F8();

        Integer F9();

        boolean Fa();

        InAppReview getInAppReview();

        boolean G0();

        boolean G1();

        boolean G2();

        boolean G3();

        boolean G4();

        boolean G5();

        boolean G6();

        boolean G7();

        TimeSpent getTimeSpent();

        Boolean G9();

        Boolean Ga();

        boolean H();

        boolean H0();

        Boolean H1();

        boolean H2();

        boolean H3();

        boolean H4();

        List H5();

        boolean H6();

        boolean H7();

        boolean H8();

        VkidBindEmailPromo getVkidBindEmailPromo();

        boolean Ha();

        boolean I();

        boolean I0();

        boolean I1();

        boolean I2();

        boolean I3();

        Boolean I4();

        boolean I5();

        boolean I6();

        boolean I7();

        boolean I8();

        List I9();

        boolean Ia();

        boolean J();

        EmailToMyselfSuggestions getEmailToMyselfSuggestions();

        Boolean J1();

        Boolean J2();

        Boolean J3();

        boolean J4();

        boolean J5();

        Boolean J6();

        boolean J7();

        boolean J8();

        Boolean J9();

        Boolean Ja();

        boolean K();

        boolean K0();

        LastSeen getLastSeen();

        boolean K2();

        boolean K3();

        Boolean K4();

        boolean K5();

        SocialLogin getSocialLogin();

        boolean K7();

        BarActions getBarActions();

        Boolean K9();

        boolean Ka();

        boolean L();

        boolean L0();

        Integer L1();

        Boolean L2();

        boolean L3();

        boolean L4();

        boolean L5();

        boolean L6();

        LoggingArchivation getLoggingArchivation();

        boolean L8();

        boolean L9();

        boolean La();

        Map M();

        boolean M0();

        boolean M1();

        boolean M2();

        boolean M3();

        MailsListView getMailsListView();

        NewEmailPopup getNewEmailPopup();

        boolean M6();

        boolean M7();

        boolean M8();

        boolean M9();

        Integer Ma();

        Boolean N();

        boolean N0();

        boolean N1();

        boolean N2();

        boolean N3();

        boolean N4();

        boolean N5();

        AuthFlow getAuthFlow();

        boolean N7();

        String N8();

        Boolean N9();

        boolean Na();

        boolean O();

        Marusia getMarusia();

        boolean O1();

        DarkTheme getDarkTheme();

        boolean O3();

        boolean O4();

        CurrentSurvey getCurrentSurvey();

        boolean O6();

        boolean O7();

        List O8();

        boolean O9();

        List Oa();

        boolean P();

        Boolean P0();

        Boolean P1();

        boolean P2();

        boolean P3();

        boolean P4();

        Boolean P5();

        String P6();

        boolean P7();

        boolean P8();

        boolean P9();

        Boolean Pa();

        boolean Q();

        Boolean Q0();

        UserThemes getUserThemes();

        boolean Q2();

        boolean Q3();

        boolean Q4();

        boolean Q5();

        boolean Q6();

        boolean Q7();

        boolean Q8();

        boolean Q9();

        Boolean Qa();

        boolean R();

        boolean R0();

        AdditionalAppSizeTracking getAdditionalAppSizeTracking();

        boolean R2();

        boolean R3();

        Boolean R4();

        boolean R5();

        boolean R6();

        boolean R7();

        Boolean R8();

        String R9();

        boolean Ra();

        boolean S();

        Boolean S0();

        Boolean S1();

        boolean S2();

        boolean S3();

        boolean S4();

        boolean S5();

        boolean S6();

        boolean S7();

        MyTracker getMyTracker();

        boolean S9();

        boolean Sa();

        boolean T();

        boolean T0();

        boolean T1();

        boolean T2();

        boolean T3();

        boolean T4();

        boolean T5();

        Boolean T6();

        NotificationFilterPromo getNotificationFilterPromo();

        boolean T8();

        boolean T9();

        Boolean Ta();

        boolean U();

        boolean U0();

        boolean U1();

        boolean U2();

        boolean U3();

        boolean U4();

        boolean U5();

        boolean U6();

        boolean U7();

        boolean U8();

        boolean U9();

        Boolean Ua();

        boolean V();

        boolean V0();

        SecurityCheckup getSecurityCheckup();

        Vk getVk();

        boolean V3();

        boolean V4();

        boolean V5();

        boolean V6();

        Boolean V7();

        ShareMail getShareMail();

        boolean V9();

        MassOperationsSearch getMassOperationsSearch();

        Boolean W();

        boolean W0();

        boolean W1();

        boolean W2();

        boolean W3();

        OpenInWebview getOpenInWebview();

        boolean W5();

        boolean W6();

        boolean W7();

        boolean W8();

        Boolean W9();

        boolean Wa();

        boolean X();

        boolean X0();

        Long X1();

        boolean X2();

        boolean X3();

        boolean X4();

        boolean X5();

        Boolean X6();

        boolean X7();

        boolean X8();

        Integer X9();

        boolean Xa();

        boolean Y();

        boolean Y0();

        boolean Y1();

        boolean Y2();

        boolean Y3();

        boolean Y4();

        Pulse getPulse();

        QrLogin getQrLogin();

        boolean Y7();

        boolean Y8();

        MailsListAttachesPreview getMailsListAttachesPreview();

        Boolean Ya();

        boolean Z();

        PopularContactSection getPopularContactSection();

        boolean Z1();

        boolean Z2();

        boolean Z3();

        Boolean Z4();

        Boolean Z5();

        NotificationSmartReplies getNotificationSmartReplies();

        boolean Z7();

        boolean Z8();

        boolean Z9();

        ScheduleSendConfig getScheduleSendConfig();

        boolean a();

        boolean a0();

        Boolean a1();

        AppSyncConfig getAppSyncConfig();

        boolean a3();

        boolean a4();

        List a5();

        Boolean a6();

        boolean a7();

        Boolean a8();

        boolean a9();

        boolean aa();

        Boolean ab();

        boolean b();

        boolean b0();

        /**
         * Merges a whole Config and, like the top-level merge, returns void. It leaves conflict,
         * null and self-merge handling to the implementing class. The list entry types declared
         * below, from SurveysTriggersList through AccountSettings, have no merge. They cannot be
         * merged field by field through this interface.
         */
        void merge(Config other);

        String b2();

        boolean b3();

        boolean b4();

        Boolean b5();

        boolean b6();

        QuickActionSwipeRight getQuickActionSwipeRight();

        boolean b8();

        Boolean b9();

        boolean ba();

        Boolean bb();

        boolean c();

        boolean c0();

        boolean c1();

        Boolean c2();

        Boolean c3();

        boolean c4();

        boolean c5();

        boolean c6();

        AccountsPopup getAccountsPopup();

        Boolean c8();

        boolean c9();

        boolean ca();

        boolean d();

        Boolean d0();

        XmailPromoConfig getXmailPromoConfig();

        Boolean d2();

        boolean d3();

        ContactsExport getContactsExport();

        String d5();

        boolean d6();

        boolean d7();

        boolean d8();

        boolean d9();

        boolean da();

        Boolean e();

        boolean e0();

        Boolean e1();

        boolean e2();

        boolean e3();

        Boolean e4();

        boolean e5();

        boolean e6();

        HideLoginServices getHideLoginServices();

        boolean e8();

        Boolean e9();

        boolean ea();

        Boolean f();

        boolean f0();

        boolean f1();

        List f2();

        boolean f3();

        boolean f4();

        boolean f5();

        boolean f6();

        boolean f7();

        Boolean f8();

        boolean f9();

        boolean fa();

        Boolean g();

        boolean g0();

        boolean g1();

        boolean g2();

        boolean g3();

        String g4();

        boolean g5();

        boolean g6();

        boolean g7();

        boolean g8();

        boolean g9();

        boolean ga();

        /**
         * A typed list, unlike most List accessors here, so elements come back as AccountSettings
         * without a cast.
         */
        List<AccountSettings> getAccountSettings();

        AdConfig getAdConfig();

        List getAdDomains();

        String getAllowedAdsManagement();

        AmpConfig getAmpConfig();

        AndroidOsSystemFeatureConfig getAndroidOsSystemFeatureConfig();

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

        /**
         * Integer, so a null has to be defaulted before this is used as a period. The type does
         * not exclude zero or negative values either.
         */
        Integer getConnectionSamplingPeriodSeconds();

        String getContactsOrm();

        Integer getCopyrightYear();

        String getCovidUrl();

        CreateEventFromEmailConfig getCreateEventFromEmailConfig();

        CreateNoteFromMail getCreateNoteFromMail();

        String getDeleteAccountUrl();

        String getDkimWarning();

        List getDomainsWithoutImapCheckHotfix();

        Integer getDrawerScrollAngle();

        List<DynamicStrings> getDynamicStrings();

        EditModeTutorial getEditModeTutorial();

        List getEnabledAssertions();

        List getEnabledSounds();

        EsiaConfig getEsiaConfig();

        FastReply getFastReply();

        Map getFilteredEmailUrls();

        FoldersDrawerConfig getFoldersDrawerConfig();

        List<FullscreenMenuItemPromos> getFullscreenMenuItemPromos();

        String getGibddPlateCheckFinesUrl();

        String getGibddPlateSkin();

        /**
         * The name gives the unit as kilobytes. Converting to bytes multiplies by 1024: for
         * example, 51200 gives 52 428 800. In int arithmetic anything above 2 097 151 overflows,
         * so widen to long before multiplying.
         */
        Integer getGlideCacheSizeKb();

        GoToSpamDialogConfig getGoToSpamDialogConfig();

        List getInstalledPackages();

        /**
         * Typed String-to-String map, unlike the raw getFilteredEmailUrls() map above it.
         */
        Map<String, String> getInternalApiUrlsHandlers();

        String getJsonname();

        KasperskyConfig getKasperskyConfig();

        List getLabelsForSearch();

        LeelooDesign getLeelooDesign();

        List<LinksReplacementRule> getLinksReplacementRule();

        LocationPermissionDialog getLocationPermissionDialog();

        List getLoginSuggestedDomains();

        List<MailAppDeepLink> getMailAppDeepLink();

        List getMailViewInlineImagesDomains();

        MailViewInlineImagesResizeConfig getMailViewInlineImagesResizeConfig();

        Integer getMailViewInlineImagesToLoadImmediate();

        MailsPin getMailsPin();

        MassOperationsAnyFolder getMassOperationsAnyFolder();

        List<MassOperationsMetaThread> getMassOperationsMetaThread();

        /**
         * A nullable Integer. The type does not exclude null, zero or negative values.
         */
        Integer getMaxNestingFoldersLevel();

        Mediascope getMediascope();

        Integer getMonetaPlateMaxLines();

        MultiaccPromo getMultiaccPromo();

        NewAuthSdkConfig getNewAuthSdkConfig();

        NewAuthorizationSdkConfig getNewAuthorizationSdkConfig();

        Notes getNotes();

        /**
         * A nullable Long. OkHttpClient.Builder.pingInterval takes a primitive long and a
         * TimeUnit, so a null has to be defaulted or skipped before that call, and the unit is
         * chosen there. OkHttp treats an interval of 0 as no client pings.
         */
        Long getOkHttpPingInterval();

        OmicronPromoPlates getOmicronPromoPlates();

        OrderStatus getOrderStatus();

        Integer getOutDatePeriod();

        ParentalControl getParentalControl();

        List getPayFromLetterPlates();

        List getPayFromLetterPlatesInThread();

        PaymentCenterSettings getPaymentCenterSettings();

        List getPermittedCookies();

        PhishingConfig getPhishingConfig();

        Portal getPortal();

        /**
         * The name gives the unit as megabytes. In bytes that is value × 1 048 576: for example,
         * 20 gives 20 971 520. In int arithmetic any value from 2048 up overflows, so widen to
         * long before multiplying.
         */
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

        /**
         * A single String even though the name is plural. Any splitting into separate domains
         * happens outside this declaration.
         */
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

        boolean h();

        boolean h0();

        boolean h1();

        boolean h2();

        boolean h3();

        boolean h4();

        boolean h5();

        boolean h6();

        boolean h7();

        Boolean h8();

        Boolean h9();

        Fab getFab();

        List i();

        boolean i0();

        Boolean i1();

        Boolean i2();

        Boolean i3();

        Boolean i4();

        boolean i5();

        boolean i6();

        boolean i7();

        Boolean i8();

        boolean i9();

        Boolean ia();

        /**
         * Although named like predicates, every is…() accessor in this block returns Boolean, not
         * boolean. Writing if (config.isAdsEnabled()) unboxes the result and throws
         * NullPointerException when it is null. Use Boolean.TRUE.equals(...) or check for null
         * first.
         */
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

        /**
         * Named for the disabled state, unlike the is…Enabled() accessors around it. Any default
         * applied uniformly across this block has to allow for that inverted sense.
         */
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

        boolean j0();

        boolean j1();

        boolean j2();

        boolean j3();

        boolean j4();

        Boolean j5();

        boolean j6();

        boolean j7();

        MailsListPrefetcherDelay getMailsListPrefetcherDelay();

        boolean j9();

        HuaweiWebviewError getHuaweiWebviewError();

        boolean k();

        PermissionViewDesign getPermissionViewDesign();

        Boolean k1();

        MigrateToInternalStorage getMigrateToInternalStorage();

        NewActionsDrawer getNewActionsDrawer();

        boolean k4();

        Highlights getHighlights();

        boolean k6();

        boolean k7();

        Miniapps getMiniapps();

        boolean k9();

        boolean ka();

        Boolean l();

        boolean l0();

        EmptyState getEmptyState();

        boolean l2();

        boolean l3();

        AppUpdate getAppUpdate();

        boolean l5();

        boolean l6();

        Boolean l7();

        boolean l8();

        boolean l9();

        boolean la();

        boolean m();

        boolean m0();

        List m1();

        boolean m2();

        Boolean m3();

        boolean m4();

        boolean m5();

        List m6();

        boolean m7();

        List m8();

        boolean m9();

        boolean ma();

        List n();

        CallinRegistrationSettings getCallinRegistrationSettings();

        CallerIdentification getCallerIdentification();

        boolean n2();

        boolean n3();

        TechStats getTechStats();

        boolean n5();

        boolean n6();

        List n7();

        boolean n8();

        boolean n9();

        boolean na();

        boolean o();

        List o0();

        boolean o1();

        Gamification getGamification();

        Boolean o3();

        boolean o4();

        List o5();

        boolean o6();

        boolean o7();

        boolean o8();

        Boolean o9();

        Boolean oa();

        boolean p();

        Integer p0();

        boolean p1();

        Boolean p2();

        boolean p3();

        boolean p4();

        boolean p5();

        AddressBook getAddressBook();

        ChangeCategoryConfig getChangeCategoryConfig();

        boolean p8();

        boolean p9();

        boolean pa();

        Boolean q();

        boolean q0();

        boolean q1();

        Boolean q2();

        boolean q3();

        boolean q4();

        boolean q5();

        List q6();

        MailsListPaymentPlates getMailsListPaymentPlates();

        boolean q8();

        boolean q9();

        boolean qa();

        boolean r();

        boolean r0();

        boolean r1();

        boolean r2();

        Boolean r3();

        OAuthButtonConfig getOAuthButtonConfig();

        Calendar getCalendar();

        Boolean r6();

        SubscriptionsPromoConfig getSubscriptionsPromoConfig();

        boolean r8();

        boolean r9();

        boolean ra();

        Boolean s();

        RustoreSdk getRustoreSdk();

        boolean s1();

        Boolean s2();

        boolean s3();

        boolean s4();

        boolean s5();

        MetaThreadConfig getMetaThreadConfig();

        boolean s7();

        boolean s8();

        List s9();

        boolean sa();

        Boolean t();

        boolean t0();

        boolean t1();

        boolean t2();

        boolean t3();

        Integer t4();

        boolean t5();

        Boolean t6();

        boolean t7();

        boolean t8();

        boolean t9();

        boolean ta();

        boolean u();

        boolean u0();

        Boolean u1();

        boolean u2();

        Wallet getWallet();

        boolean u4();

        boolean u5();

        Boolean u6();

        boolean u7();

        boolean u8();

        Boolean u9();

        QrAuth getQrAuth();

        boolean v();

        List v0();

        boolean v1();

        Boolean v2();

        boolean v3();

        boolean v4();

        boolean v5();

        boolean v6();

        boolean v7();

        CloudQuota getCloudQuota();

        boolean v9();

        boolean va();

        Boolean w();

        GooglePay getGooglePay();

        boolean w1();

        boolean w2();

        boolean w3();

        boolean w4();

        boolean w5();

        boolean w6();

        Boolean w7();

        boolean w8();

        boolean w9();

        Boolean wa();

        boolean x();

        Boolean x0();

        boolean x1();

        Boolean x2();

        boolean x3();

        boolean x4();

        boolean x5();

        boolean x6();

        boolean x7();

        boolean x8();

        boolean x9();

        boolean xa();

        Boolean y();

        ImportantLetterReminder getImportantLetterReminder();

        boolean y1();

        Boolean y2();

        boolean y3();

        Boolean y4();

        boolean y5();

        ClipboardPlates getClipboardPlates();

        Boolean y7();

        Dogfooding getDogfooding();

        String y9();

        Boolean ya();

        boolean z();

        boolean z0();

        boolean z1();

        boolean z2();

        boolean z3();

        boolean z4();

        boolean z5();

        boolean z6();

        boolean z7();

        ClickerConfig getClickerConfig();

        boolean z9();

        boolean za();

        /**
         * Entry type of getSurveysTriggersList(). Like every type declared from here through
         * AccountSettings, it has no merge method. Instances therefore cannot be combined field by
         * field through this interface.
         */
        interface SurveysTriggersList {
            String getType();

            List l0();

            List m0();

            interface EventsWithParameters {
                String a();

                String b();

                String getName();

                String getValue();
            }
        }

        interface AccountManagerAnalytics {
            String getName();

            String getType();
        }

        interface PermittedCookies {
            String a();

            String getDomain();
        }

        interface DeeplinkSmartReply {
            String a();

            String b();

            Conditions getConditions();

            String getName();

            String getType();

            interface Conditions {
                String a();

                String b();
            }
        }

        interface TaxiV2 {
            String a();

            List b();

            String c();

            String d();

            List e();

            List f();
        }

        interface InstalledPackages {
            String getName();

            String getPackageName();
        }

        interface PromoFeatureConfig {
            List a();

            String b();

            Boolean c();

            String d();

            String e();

            String getLocation();

            String getName();

            interface PromoFeatureConditions {
                String a();

                String b();

                String getValue();
            }
        }

        interface FullscreenMenuItemPromos {
            String a();

            String b();

            String c();

            Integer d();

            String e();

            Integer f();
        }

        interface MassOperationsMetaThread {
            Actions getActions();

            List b();

            interface Actions {
                NoUnreadMail getNoUnreadMail();

                HasUnreadMail getHasUnreadMail();

                interface NoUnreadMail {
                    String a();

                    List b();
                }

                interface HasUnreadMail {
                    String a();

                    List b();
                }
            }
        }

        interface DistributorAnchores {
            List a();

            BuildInfo getBuildInfo();

            String getName();

            interface DistributorVariables {
                String getName();

                /**
                 * If this text is compiled with java.util.regex.Pattern, malformed syntax throws
                 * PatternSyntaxException and null throws NullPointerException. A bad value
                 * therefore fails when the pattern is compiled, not when it is matched.
                 */
                String getPattern();
            }

            interface BuildInfo {
                String a();

                String b();

                String c();

                String d();

                String e();

                String f();

                String g();

                String getDevice();

                String getModel();

                String h();

                String i();
            }
        }

        interface RelocationAgreements {
            List a();

            String b();

            String getName();

            String getPrivacyPolicyUrl();

            String getTermsOfUseUrl();

            /**
             * Has the same member shape as DynamicStrings and Resources.Strings, but it is a
             * separate type with no shared supertype. Code written for one of them does not accept
             * the others.
             */
            interface AgreementStrings {
                Map a();

                List b();

                /**
                 * Height and width come back as String, so numeric use needs parsing.
                 * Integer.parseInt throws NumberFormatException on text that is not a number and
                 * on null.
                 */
                String getHeight();

                String getOrientation();

                String getWidth();
            }
        }

        interface AppWallSectionInfo {
            Integer a();

            String b();

            String getName();
        }

        interface MailAppDeepLink {
            String getComponent();

            String getIntentAction();

            Map getParamsMapping();

            /**
             * The same java.util.regex caveat as DistributorVariables.getPattern() applies if this
             * text is compiled as a pattern.
             */
            String getPattern();

            String getRulesName();
        }

        interface AppendingQueryParamsRule {
            String getName();

            Map getQueryParams();

            List getRequiredAttributes();

            String getTargetUrlLocation();

            /**
             * If compiled with java.util.regex.Pattern, an invalid value throws
             * PatternSyntaxException at compile time, before any URL is checked against it.
             */
            String getUrlValidationPattern();
        }

        interface LinksReplacementRule {
            List a();

            Map b();

            String getName();

            String getUrl();

            interface LinksReplacementRuleConditions {
                String a();

                String b();

                String getValue();
            }
        }

        interface StickerPack {
            String a();

            List b();

            String getName();

            interface StickerEntry {
                String getImageUrl();
            }
        }

        interface DynamicStrings {
            Map a();

            List b();

            String getHeight();

            String getOrientation();

            String getWidth();
        }

        interface PushTypes {
            List a();

            List b();

            List c();

            String getType();
        }

        interface PushCategoryMap {
            String a();

            List b();
        }

        interface AccountSettings {
            String e();

            String getId();

            String getUrl();
        }

        interface CalluiRegistrationSettings {
            boolean a();

            String b();

            boolean c();

            Boolean d();

            void merge(CalluiRegistrationSettings other);
        }

        /**
         * Its first four accessors and its merge have the same shape as those of
         * CalluiRegistrationSettings, but it is a distinct type and neither extends the other. A
         * change to one is not picked up by the other.
         */
        interface CallinRegistrationSettings {
            boolean a();

            String b();

            boolean c();

            Boolean d();

            void merge(CallinRegistrationSettings other);

            boolean f();

            Integer g();

            boolean h();

            Integer i();
        }

        interface SubscriptionsPromoConfig {
            boolean a();

            boolean b();

            boolean c();

            Integer d();

            boolean e();

            void merge(SubscriptionsPromoConfig other);

            Integer g();

            Integer getVersion();

            /**
             * Like every isEnabled() in the nested types, this returns Boolean rather than
             * boolean. Writing if (x.isEnabled()) throws NullPointerException when it returns
             * null.
             */
            Boolean isEnabled();
        }

        interface SpamFolderConfig {
            boolean a();

            Boolean b();

            Boolean c();

            void merge(SpamFolderConfig other);

            boolean e();
        }

        interface GoToSpamDialogConfig {
            boolean a();

            Integer b();

            boolean c();

            void merge(GoToSpamDialogConfig other);

            Boolean isEnabled();
        }

        interface Mediascope {
            String a();

            boolean b();

            boolean d();

            Long e();

            Long f();

            boolean g();

            void merge(Mediascope other);
        }

        interface WebAuthNConfig {
            boolean a();

            Integer b();

            boolean c();

            Boolean d();

            void merge(WebAuthNConfig other);

            Boolean f();

            boolean g();

            boolean h();

            Boolean i();

            boolean j();

            Boolean k();
        }

        interface NewAuthorizationSdkConfig {
            Boolean a();

            boolean b();

            LudCaptcha getLudCaptcha();

            void merge(NewAuthorizationSdkConfig other);

            boolean e();

            boolean f();

            boolean g();

            Boolean h();

            Boolean i();

            boolean j();

            Boolean k();

            interface LudCaptcha {
                Boolean a();

                Boolean b();

                Boolean c();

                boolean d();

                boolean e();

                boolean f();

                Boolean g();

                boolean h();

                void merge(LudCaptcha other);
            }
        }

        interface NewAuthSdkConfig {
            boolean a();

            boolean b();

            Boolean c();

            boolean d();

            boolean e();

            Boolean f();

            Boolean g();

            Boolean h();

            void merge(NewAuthSdkConfig other);

            Boolean isEnabled();

            boolean j();

            boolean k();

            LudwigCaptcha getLudwigCaptcha();

            boolean m();

            Boolean n();

            /**
             * Matches NewAuthorizationSdkConfig.LudCaptcha member for member, yet the two are
             * unrelated types. A value of one cannot be passed where the other is expected.
             */
            interface LudwigCaptcha {
                Boolean a();

                Boolean b();

                Boolean c();

                boolean d();

                boolean e();

                boolean f();

                Boolean g();

                boolean h();

                void merge(LudwigCaptcha other);
            }
        }

        interface CreateEventFromEmailConfig {
            boolean a();

            void merge(CreateEventFromEmailConfig other);

            Boolean isEnabled();
        }

        interface AndroidOsSystemFeatureConfig {
            void merge(AndroidOsSystemFeatureConfig other);

            List b();

            boolean c();
        }

        interface Surveys {
            boolean a();

            boolean b();

            Integer c();

            void merge(Surveys other);

            List e();

            Integer f();

            boolean g();

            List h();

            boolean i();

            interface SurveysList {
                String a();

                Integer b();

                Long c();

                List d();

                Integer e();

                List f();

                interface SurveyConditions {
                    String a();

                    String getType();

                    String getValue();
                }

                interface TriggerEvents {
                    Long a();

                    String getType();
                }
            }
        }

        interface CurrentSurvey {
            String a();

            Integer b();

            Long c();

            void merge(CurrentSurvey other);

            boolean e();

            boolean f();

            boolean g();
        }

        interface PushmeSdk {
            Boolean a();

            boolean b();

            boolean c();

            void merge(PushmeSdk other);

            Long e();
        }

        interface VkpnsHostSdk {
            Boolean a();

            boolean b();

            boolean c();

            void merge(VkpnsHostSdk other);

            AskPermissionDialog getAskPermissionDialog();

            List f();

            boolean g();

            interface AskPermissionDialog {
                boolean a();

                Integer b();

                boolean c();

                String d();

                boolean e();

                boolean f();

                void merge(AskPermissionDialog other);

                Integer h();

                String i();

                Boolean isEnabled();

                boolean j();
            }
        }

        interface RustoreSdk {
            boolean a();

            boolean b();

            Boolean c();

            Boolean d();

            String e();

            boolean f();

            String g();

            boolean h();

            Boolean i();

            void merge(RustoreSdk other);

            boolean k();

            boolean l();

            ShowPushConfig getShowPushConfig();

            interface ShowPushConfig {
                boolean a();

                Long b();

                boolean c();

                boolean d();

                boolean e();

                Boolean f();

                Boolean g();

                void merge(ShowPushConfig other);

                Boolean isEnabled();
            }
        }

        interface KasperskyConfig {
            boolean b();

            String c();

            void merge(KasperskyConfig other);

            boolean e();

            Boolean f();

            SafeAttach getSafeAttach();

            Boolean h();

            boolean i();

            boolean j();

            String k();

            Boolean l();

            boolean m();

            boolean n();

            interface SafeAttach {
                String a();

                void merge(SafeAttach other);

                List c();

                boolean d();

                boolean e();

                Popup getPopup();

                List g();

                boolean h();

                boolean i();

                List j();

                boolean k();

                interface Popup {
                    boolean a();

                    void merge(Popup other);

                    Boolean isEnabled();
                }
            }
        }

        interface StatementStatusesPlateConfig {
            boolean a();

            void merge(StatementStatusesPlateConfig other);

            Boolean c();
        }

        interface ColoredTagsConfig {
            boolean a();

            List b();

            boolean c();

            void merge(ColoredTagsConfig other);

            Boolean isEnabled();
        }

        interface CloudQuota {
            void merge(CloudQuota other);

            boolean b();

            Menu getMenu();

            interface Menu {
                boolean a();

                void merge(Menu other);

                boolean c();

                boolean d();

                String e();

                boolean f();

                String g();

                String h();

                Boolean isEnabled();
            }
        }

        interface MyTracker {
            boolean a();

            void merge(MyTracker other);

            Integer c();

            Boolean d();

            Boolean e();

            boolean f();

            Long g();

            Boolean h();

            boolean i();

            boolean j();

            boolean k();
        }

        interface OpenInWebview {
            boolean a();

            boolean b();

            boolean c();

            void merge(OpenInWebview other);

            Boolean e();

            List getUrls();

            Boolean isEnabled();
        }

        interface BigBundleSaveConfig {
            boolean a();

            void merge(BigBundleSaveConfig other);

            Integer c();

            boolean d();

            Boolean isEnabled();
        }

        interface ParentalControl {
            boolean a();

            Boolean b();

            Long c();

            boolean d();

            RegChildMailPromo getRegChildMailPromo();

            Boolean f();

            boolean g();

            void merge(ParentalControl other);

            Boolean i();

            Boolean isEnabled();

            boolean j();

            boolean k();

            boolean l();

            interface RegChildMailPromo {
                boolean a();

                boolean b();

                Integer c();

                Integer d();

                boolean e();

                String f();

                boolean g();

                String getButtonText();

                String getTitleText();

                void merge(RegChildMailPromo other);

                boolean i();

                Boolean isEnabled();

                boolean j();
            }
        }

        interface PermissionViewDesign {
            boolean a();

            Boolean b();

            Boolean c();

            void merge(PermissionViewDesign other);

            boolean e();
        }

        interface EmptyState {
            boolean a();

            boolean b();

            Boolean c();

            void merge(EmptyState other);

            Boolean e();

            Boolean f();

            boolean g();
        }

        interface MailsListView {
            String a();

            boolean b();

            Boolean c();

            boolean d();

            boolean e();

            String f();

            boolean g();

            String h();

            GroupingConfigForOthers getGroupingConfigForOthers();

            boolean j();

            Boolean k();

            boolean l();

            void merge(MailsListView other);

            interface GroupingConfigForOthers {
                boolean a();

                Integer b();

                boolean c();

                Integer d();

                boolean e();

                void merge(GroupingConfigForOthers other);

                Boolean isEnabled();
            }
        }

        interface PopularContactSection {
            boolean a();

            boolean b();

            void merge(PopularContactSection other);

            Integer d();

            Boolean isEnabled();
        }

        interface Vk {
            Boolean a();

            boolean b();

            boolean c();

            boolean d();

            Boolean e();

            Boolean f();

            void merge(Vk other);
        }

        interface Cloud {
            Boolean a();

            boolean b();

            String c();

            boolean d();

            Boolean e();

            boolean f();

            boolean g();

            FileViewerConfig getFileViewerConfig();

            Boolean h();

            boolean i();

            Boolean j();

            boolean k();

            Boolean l();

            boolean m();

            String n();

            boolean o();

            boolean p();

            Boolean q();

            Boolean r();

            Boolean s();

            void merge(Cloud other);

            boolean u();

            boolean v();

            interface FileViewerConfig {
                List a();

                boolean b();

                void merge(FileViewerConfig other);

                interface ViewerRules {
                    String a();

                    String b();

                    String getContentType();

                    /**
                     * A nullable Long. Comparing a size against it with < or > unboxes it and
                     * throws NullPointerException when no limit is returned, so check for null
                     * first.
                     */
                    Long getMaxSize();
                }
            }
        }

        interface InAppReview {
            boolean a();

            void merge(InAppReview other);

            boolean c();

            Long d();

            Integer e();

            boolean f();

            boolean g();

            Long h();

            Long i();

            Boolean isEnabled();

            boolean j();
        }

        interface Search {
            Boolean a();

            Boolean b();

            Boolean c();

            Boolean d();

            Boolean e();

            Boolean f();

            boolean g();

            Boolean h();

            void merge(Search other);

            List j();

            boolean k();

            boolean l();

            boolean m();

            boolean n();

            Boolean o();

            boolean p();

            boolean q();

            boolean r();

            boolean s();
        }

        interface Pulse {
            boolean A();

            boolean B();

            boolean C();

            boolean a();

            Boolean b();

            boolean c();

            void merge(Pulse other);

            Integer e();

            boolean f();

            Integer g();

            String h();

            boolean i();

            String j();

            String k();

            boolean l();

            boolean m();

            boolean n();

            Boolean o();

            Boolean p();

            boolean q();

            boolean r();

            Integer s();

            Long t();

            String u();

            List v();

            String w();

            boolean x();

            boolean y();

            Boolean z();

            interface UrlParam {
                String getKey();

                String getType();

                String getValue();
            }
        }

        interface WebviewConfig {
            Boolean a();

            boolean b();

            Boolean c();

            Map d();

            boolean e();

            Boolean f();

            boolean g();

            boolean h();

            Boolean i();

            boolean j();

            boolean k();

            boolean l();

            Darkosha getDarkosha();

            Long n();

            boolean o();

            boolean p();

            void merge(WebviewConfig other);

            boolean r();

            boolean s();

            List t();

            Boolean u();

            List v();

            WebviewEvent getWebviewEvent();

            interface Darkosha {
                Boolean a();

                boolean b();

                void merge(Darkosha other);

                boolean d();

                String e();

                boolean f();

                Boolean g();
            }

            interface WebviewEvent {
                List a();

                void merge(WebviewEvent other);

                String c();

                Boolean d();

                boolean e();

                boolean f();

                boolean g();
            }
        }

        interface LastSeen {
            boolean a();

            void merge(LastSeen other);

            boolean c();

            boolean d();

            Boolean e();

            Long f();

            boolean g();

            Boolean h();

            Boolean isEnabled();
        }

        interface MigrateToInternalStorage {
            boolean a();

            void merge(MigrateToInternalStorage other);

            boolean c();

            Boolean d();

            Boolean isEnabled();
        }

        interface AdditionalAppSizeTracking {
            boolean a();

            List b();

            void merge(AdditionalAppSizeTracking other);

            List getData();

            /**
             * Apart from MetaThreadConfig.Status, this is the only nested value/Set pair.
             * getData() and this flag are separate calls, so a null or empty list from getData()
             * does not by itself show whether the flag is set.
             */
            boolean getDataSet();
        }

        interface SignOutSection {
            boolean a();

            boolean b();

            Boolean c();

            Integer d();

            void merge(SignOutSection other);
        }

        interface TimeSpent {
            Long a();

            Long b();

            boolean c();

            Long d();

            void merge(TimeSpent other);

            boolean f();

            boolean g();
        }

        interface Portal {
            boolean A();

            boolean B();

            boolean C();

            Boolean D();

            boolean E();

            boolean F();

            String G();

            boolean H();

            boolean I();

            boolean J();

            boolean K();

            Boolean L();

            Boolean M();

            PortalAuthConfig getPortalAuthConfig();

            Boolean O();

            boolean P();

            Notifications getNotifications();

            boolean R();

            Boolean S();

            Integer T();

            Boolean U();

            boolean V();

            boolean W();

            boolean X();

            Map Y();

            boolean Z();

            boolean a();

            Long a0();

            List b();

            Boolean b0();

            Boolean c();

            String c0();

            void merge(Portal other);

            List e();

            boolean f();

            Boolean g();

            String h();

            Boolean i();

            boolean j();

            boolean k();

            boolean l();

            Boolean m();

            boolean n();

            boolean o();

            boolean p();

            boolean q();

            List r();

            boolean s();

            boolean t();

            String u();

            Boolean v();

            List w();

            String x();

            Boolean y();

            boolean z();

            interface Notifications {
                List a();

                boolean b();

                boolean c();

                boolean d();

                Boolean e();

                boolean f();

                String g();

                List h();

                boolean i();

                boolean j();

                boolean k();

                Experiment getExperiment();

                Boolean m();

                void merge(Notifications other);

                List o();

                interface PortalAppsTagSettings {
                    List a();

                    String getAppId();

                    interface PortalAppTags {
                        String a();

                        Integer b();
                    }
                }

                interface Experiment {
                    boolean a();

                    String b();

                    boolean c();

                    String d();

                    boolean e();

                    String f();

                    Boolean g();

                    String getAppId();

                    Boolean h();

                    boolean i();

                    boolean j();

                    void merge(Experiment other);

                    boolean l();
                }
            }

            interface PortalAuthConfig {
                boolean a();

                Boolean b();

                void merge(PortalAuthConfig other);
            }
        }

        interface OkTracer {
            Boolean a();

            SystraceProfiling getSystraceProfiling();

            boolean c();

            Boolean d();

            boolean e();

            Boolean f();

            boolean g();

            DiskUsage getDiskUsage();

            boolean i();

            Boolean j();

            HeapDump getHeapDump();

            boolean l();

            boolean m();

            SamplingProfiling getSamplingProfiling();

            void merge(OkTracer other);

            boolean p();

            boolean q();

            Boolean r();

            boolean s();

            Boolean t();

            boolean u();

            /**
             * The four profiling types nested below, and the four in SystraceProfiling, share one
             * member shape: a, b, c, d and merge. They are still eight unrelated interfaces, so a
             * change to that shape has to be repeated in each one to keep them alike.
             */
            interface SamplingProfiling {
                boolean a();

                boolean b();

                AppStartSamplingProfiling getAppStartSamplingProfiling();

                UiStartFreezeSamplingProfiling getUiStartFreezeSamplingProfiling();

                boolean e();

                boolean f();

                AppStartUiSamplingProfiling getAppStartUiSamplingProfiling();

                Integer getDuration();

                boolean h();

                void merge(SamplingProfiling other);

                Boolean isEnabled();

                UiStartAnrSamplingProfiling getUiStartAnrSamplingProfiling();

                boolean k();

                interface UiStartFreezeSamplingProfiling {
                    boolean a();

                    Long b();

                    boolean c();

                    Long d();

                    void merge(UiStartFreezeSamplingProfiling other);
                }

                interface UiStartAnrSamplingProfiling {
                    boolean a();

                    Long b();

                    boolean c();

                    Long d();

                    void merge(UiStartAnrSamplingProfiling other);
                }

                interface AppStartUiSamplingProfiling {
                    boolean a();

                    Long b();

                    boolean c();

                    Long d();

                    void merge(AppStartUiSamplingProfiling other);
                }

                interface AppStartSamplingProfiling {
                    boolean a();

                    Long b();

                    boolean c();

                    Long d();

                    void merge(AppStartSamplingProfiling other);
                }
            }

            interface SystraceProfiling {
                boolean a();

                boolean b();

                boolean c();

                boolean d();

                boolean e();

                AppStartSystraceProfiling getAppStartSystraceProfiling();

                AppStartUiSystraceProfiling getAppStartUiSystraceProfiling();

                Integer getDuration();

                boolean h();

                void merge(SystraceProfiling other);

                Boolean isEnabled();

                UiStartFreezeSystraceProfiling getUiStartFreezeSystraceProfiling();

                UiStartAnrSystraceProfiling getUiStartAnrSystraceProfiling();

                interface UiStartFreezeSystraceProfiling {
                    boolean a();

                    Long b();

                    boolean c();

                    Long d();

                    void merge(UiStartFreezeSystraceProfiling other);
                }

                interface UiStartAnrSystraceProfiling {
                    boolean a();

                    Long b();

                    boolean c();

                    Long d();

                    void merge(UiStartAnrSystraceProfiling other);
                }

                interface AppStartUiSystraceProfiling {
                    boolean a();

                    Long b();

                    boolean c();

                    Long d();

                    void merge(AppStartUiSystraceProfiling other);
                }

                interface AppStartSystraceProfiling {
                    boolean a();

                    Long b();

                    boolean c();

                    Long d();

                    void merge(AppStartSystraceProfiling other);
                }
            }

            interface HeapDump {
                boolean a();

                Long b();

                boolean c();

                void merge(HeapDump other);

                Boolean isEnabled();
            }

            interface DiskUsage {
                boolean a();

                Long b();

                boolean c();

                Long d();

                List e();

                boolean f();

                boolean g();

                void merge(DiskUsage other);

                Boolean isEnabled();
            }
        }

        interface HuaweiWebviewError {
            Boolean A();

            boolean B();

            String C();

            boolean D();

            boolean E();

            Long F();

            boolean G();

            Integer H();

            List I();

            boolean J();

            Boolean K();

            void merge(HuaweiWebviewError other);

            String M();

            boolean N();

            boolean O();

            boolean a();

            Integer b();

            boolean c();

            Boolean d();

            boolean e();

            boolean f();

            boolean g();

            boolean h();

            Boolean i();

            boolean j();

            boolean k();

            String l();

            String m();

            Boolean n();

            String o();

            String p();

            boolean q();

            String r();

            Integer s();

            boolean t();

            boolean u();

            String v();

            boolean w();

            String x();

            boolean y();

            Boolean z();
        }

        interface ReleaseFetcher {
            boolean a();

            Boolean b();

            Long c();

            String d();

            void merge(ReleaseFetcher other);

            boolean f();

            boolean g();

            boolean h();

            Boolean isEnabled();
        }

        interface Dogfooding {
            boolean a();

            String b();

            boolean c();

            void merge(Dogfooding other);

            Boolean e();

            Boolean f();

            boolean g();

            boolean h();

            String i();

            String j();

            String k();

            boolean l();

            boolean m();
        }

        interface Miniapps {
            String a();

            boolean b();

            void merge(Miniapps other);

            boolean d();

            String e();

            boolean f();

            boolean g();

            String getUsage();

            String h();
        }

        interface QuickActionSwipeRight {
            boolean a();

            Boolean b();

            void merge(QuickActionSwipeRight other);

            boolean d();

            String e();

            Boolean f();

            boolean g();

            boolean h();

            Boolean isEnabled();
        }

        interface GooglePay {
            String a();

            PaymentPlates getPaymentPlates();

            boolean c();

            void merge(GooglePay other);

            boolean e();

            interface PaymentPlates {
                boolean a();

                boolean b();

                List c();

                boolean d();

                boolean e();

                String f();

                Boolean g();

                List h();

                List i();

                boolean j();

                boolean k();

                boolean l();

                boolean m();

                boolean n();

                List o();

                Boolean p();

                List q();

                String r();

                void merge(PaymentPlates other);

                interface Fee {
                    String a();

                    String b();

                    String c();
                }
            }
        }

        interface ContactCard {
            ContactCardActions getContactCardActions();

            void merge(ContactCard other);

            boolean c();

            interface ContactCardActions {
                String a();

                boolean b();

                boolean c();

                List d();

                boolean e();

                boolean f();

                List g();

                String h();

                void merge(ContactCardActions other);
            }
        }

        interface CallerIdentification {
            Integer a();

            void merge(CallerIdentification other);

            boolean c();

            Boolean d();

            boolean e();
        }

        interface Calls {
            boolean a();

            String b();

            boolean c();

            void merge(Calls other);

            boolean e();

            boolean f();

            Boolean g();

            Boolean h();

            Boolean i();

            Boolean j();

            boolean k();

            boolean l();

            boolean m();

            boolean n();

            List o();

            Boolean p();

            Boolean q();

            Boolean r();

            boolean s();

            Boolean t();

            boolean u();

            Integer v();

            Boolean w();

            boolean x();

            boolean y();
        }

        interface AdConfig {
            boolean A();

            Map B();

            boolean C();

            boolean D();

            boolean E();

            boolean F();

            boolean G();

            Boolean H();

            Boolean I();

            boolean J();

            Integer K();

            boolean L();

            MtCarousel getMtCarousel();

            Integer N();

            AdEnabled getAdEnabled();

            boolean P();

            String Q();

            Boolean R();

            Integer S();

            String T();

            Boolean U();

            boolean V();

            boolean W();

            Boolean X();

            boolean Y();

            LeadForm getLeadForm();

            boolean a();

            boolean a0();

            Boolean b();

            boolean b0();

            Boolean c();

            boolean c0();

            AdNetConfig getAdNetConfig();

            Design getDesign();

            boolean e();

            boolean e0();

            Boolean f();

            boolean f0();

            boolean g();

            boolean g0();

            ConsentManager getConsentManager();

            DialogOnClose getDialogOnClose();

            String getExpId();

            FolderFilter getFolderFilter();

            List getForegroundNotReloadable();

            List getKeepUntilUsedTypes();

            Multiformat getMultiformat();

            Integer getPreloadCacheDuration();

            SavedBannerQueue getSavedBannerQueue();

            String getScheme();

            Integer getStubConfigRetries();

            TrackingConfig getTrackingConfig();

            void merge(AdConfig other);

            Boolean h0();

            boolean i();

            boolean i0();

            Boolean isEnabledInFilteredFolder();

            Boolean isMobileAdsInitializationEnabled();

            boolean j();

            Boolean k();

            boolean l();

            boolean m();

            Boolean n();

            boolean o();

            boolean p();

            boolean q();

            boolean r();

            Boolean s();

            boolean t();

            boolean u();

            boolean v();

            boolean w();

            boolean x();

            boolean y();

            boolean z();

            interface LeadForm {
                Boolean a();

                List b();

                boolean c();

                boolean d();

                boolean e();

                void merge(LeadForm other);

                Boolean g();
            }

            interface AdEnabled {
                void merge(AdEnabled other);

                boolean b();

                Integer c();

                Integer d();

                boolean e();
            }

            interface DialogOnClose {
                boolean a();

                Integer b();

                boolean c();

                String d();

                void merge(DialogOnClose other);

                boolean f();

                boolean g();

                String getCloseButton();

                String getMessage();

                String getTitle();

                boolean h();

                boolean i();

                Boolean isEnabled();

                boolean j();

                List k();

                String l();

                boolean m();
            }

            interface FolderFilter {
                List a();

                boolean b();

                List c();

                boolean d();

                void merge(FolderFilter other);

                List f();

                boolean g();
            }

            interface AdNetConfig {
                List a();

                boolean b();

                void merge(AdNetConfig other);

                boolean d();

                String e();
            }

            interface SavedBannerQueue {
                boolean a();

                Integer b();

                boolean c();

                boolean d();

                List e();

                Integer f();

                Integer g();

                boolean h();

                boolean i();

                Boolean isEnabled();

                void merge(SavedBannerQueue other);
            }

            interface MtCarousel {
                Integer b();

                boolean c();

                boolean d();

                boolean e();

                boolean f();

                Integer g();

                Integer h();

                Integer i();

                void merge(MtCarousel other);
            }

            interface TrackingConfig {
                Integer a();

                Integer b();

                Integer c();

                boolean d();

                boolean e();

                boolean f();

                void merge(TrackingConfig other);
            }

            interface Design {
                boolean a();

                Boolean b();

                CtaFont getCtaFont();

                ExpandableDescription getExpandableDescription();

                PopupDisclaimer getPopupDisclaimer();

                boolean f();

                Boolean g();

                boolean h();

                Boolean i();

                Boolean j();

                boolean k();

                boolean l();

                boolean m();

                boolean n();

                boolean o();

                String p();

                boolean q();

                void merge(Design other);

                boolean s();

                Boolean t();

                boolean u();

                Boolean v();

                Integer w();

                boolean x();

                Boolean y();

                interface ExpandableDescription {
                    String a();

                    boolean b();

                    boolean c();

                    boolean d();

                    boolean e();

                    void merge(ExpandableDescription other);

                    Integer g();

                    boolean h();

                    Integer i();

                    Integer j();

                    Integer k();
                }

                interface PopupDisclaimer {
                    boolean a();

                    boolean b();

                    void merge(PopupDisclaimer other);

                    String getText();

                    Boolean isEnabled();
                }

                interface CtaFont {
                    void merge(CtaFont other);

                    boolean b();

                    boolean c();

                    boolean d();

                    Boolean e();

                    Boolean f();

                    Boolean g();

                    Integer getSize();

                    boolean h();
                }
            }

            interface Multiformat {
                Integer a();

                boolean b();

                String c();

                boolean d();

                void merge(Multiformat other);

                Boolean f();

                boolean g();

                Boolean h();

                boolean i();

                boolean j();

                Boolean k();
            }

            interface ConsentManager {
                Boolean a();

                boolean b();

                boolean c();

                boolean d();

                String e();

                boolean f();

                List g();

                Boolean h();

                void merge(ConsentManager other);

                String j();

                boolean k();

                boolean l();

                Integer m();
            }
        }

        interface CreateNoteFromMail {
            Boolean a();

            List b();

            void merge(CreateNoteFromMail other);

            Boolean d();

            boolean e();

            boolean f();

            boolean g();

            Boolean h();

            Boolean i();

            boolean j();

            Boolean k();

            boolean l();

            boolean m();
        }

        interface Summarize {
            boolean a();

            boolean b();

            Integer c();

            boolean d();

            Integer e();

            boolean f();

            Boolean g();

            Filter getFilter();

            String getGroup();

            void merge(Summarize other);

            boolean i();

            Boolean isEnabled();

            boolean j();

            interface Filter {
                boolean a();

                List b();

                boolean c();

                void merge(Filter other);

                List e();
            }
        }

        interface Stories {
            boolean a();

            boolean b();

            boolean c();

            void merge(Stories other);

            boolean e();

            String f();

            Integer g();

            Integer h();

            Boolean isEnabled();
        }

        interface Marusia {
            Boolean A();

            Boolean B();

            Boolean C();

            Boolean D();

            void merge(Marusia other);

            Boolean F();

            Boolean G();

            Boolean a();

            String b();

            boolean c();

            boolean d();

            boolean e();

            boolean f();

            Boolean g();

            boolean h();

            Boolean i();

            boolean j();

            Boolean k();

            boolean l();

            boolean m();

            boolean n();

            boolean o();

            Boolean p();

            boolean q();

            String r();

            boolean s();

            String t();

            boolean u();

            boolean v();

            boolean w();

            Boolean x();

            boolean y();

            Boolean z();
        }

        interface ContactsExport {
            boolean a();

            Boolean b();

            boolean c();

            boolean d();

            void merge(ContactsExport other);

            boolean f();

            Integer g();

            Boolean isEnabled();

            Boolean isForceExport();
        }

        interface MailsListPrefetcherDelay {
            Integer a();

            boolean b();

            Map c();

            void merge(MailsListPrefetcherDelay other);

            boolean e();
        }

        interface MailsListAttachesPreview {
            List a();

            String b();

            boolean c();

            void merge(MailsListAttachesPreview other);

            boolean e();
        }

        interface SuggestsFromClipboard {
            boolean a();

            void merge(SuggestsFromClipboard other);

            NewMailSuggests getNewMailSuggests();

            interface NewMailSuggests {
                boolean a();

                Integer b();

                boolean c();

                Integer d();

                Boolean e();

                Boolean f();

                void merge(NewMailSuggests other);

                boolean h();

                boolean i();

                List j();

                Integer k();

                boolean l();

                boolean m();
            }
        }

        interface QrLogin {
            boolean a();

            boolean b();

            Integer c();

            String d();

            boolean e();

            boolean f();

            boolean g();

            boolean h();

            Integer i();

            Boolean isEnabled();

            void merge(QrLogin other);

            String k();

            String l();
        }

        interface AccountsPopup {
            boolean a();

            void merge(AccountsPopup other);

            boolean c();

            Integer d();

            Boolean isEnabled();
        }

        interface NewActionsDrawer {
            boolean a();

            boolean b();

            boolean c();

            Boolean d();

            boolean e();

            Boolean f();

            Integer g();

            boolean h();

            boolean i();

            Boolean isEnabled();

            boolean j();

            EmailToMyselfStyle getEmailToMyselfStyle();

            void merge(NewActionsDrawer other);

            boolean m();

            List n();

            HapticConfig getHapticConfig();

            String p();

            interface AppsNameToActions {
                List a();

                String b();

                Integer c();
            }

            interface HapticConfig {
                boolean a();

                Integer b();

                List c();

                boolean d();

                void merge(HapticConfig other);
            }

            interface EmailToMyselfStyle {
                String a();

                String b();

                void merge(EmailToMyselfStyle other);

                boolean d();

                boolean e();

                boolean f();

                boolean g();

                String h();

                String i();

                boolean j();

                String k();
            }
        }

        interface NewEmailPopup {
            boolean a();

            boolean b();

            boolean c();

            Boolean d();

            boolean e();

            Boolean f();

            Integer g();

            Boolean h();

            void merge(NewEmailPopup other);

            Boolean isEnabled();

            boolean j();
        }

        interface EmailToMyselfSuggestions {
            boolean a();

            boolean b();

            Boolean c();

            Boolean d();

            Boolean e();

            Boolean f();

            boolean g();

            void merge(EmailToMyselfSuggestions other);

            boolean i();
        }

        interface UserThemes {
            boolean a();

            void merge(UserThemes other);

            List c();

            boolean d();

            Boolean isEnabled();

            interface ThemesData {
                Light getLight();

                Dark getDark();

                String getName();

                interface Dark {
                    List a();

                    interface ImagesDark {
                        String a();

                        String b();

                        String c();

                        String d();

                        String getName();
                    }
                }

                interface Light {
                    List a();

                    interface ImagesLight {
                        String a();

                        String b();

                        String c();

                        String d();

                        String getName();
                    }
                }
            }
        }

        interface LeelooDesign {
            Boolean a();

            boolean b();

            void merge(LeelooDesign other);
        }

        interface WelcomeLoginScreen {
            boolean a();

            boolean b();

            boolean c();

            void merge(WelcomeLoginScreen other);

            String e();

            Boolean f();

            Boolean isEnabled();
        }

        interface LoggingArchivation {
            boolean a();

            void merge(LoggingArchivation other);

            Integer c();

            boolean d();

            Boolean isEnabled();
        }

        interface TotalClean {
            boolean a();

            void merge(TotalClean other);

            List c();
        }

        interface AppUpdate {
            boolean a();

            boolean b();

            List c();

            void merge(AppUpdate other);

            Boolean isEnabled();

            interface UpdateRule {
                Integer a();

                String b();

                Integer c();

                String d();

                /**
                 * Both bounds are nullable Integers, and nothing here requires getMin() to be no
                 * greater than getMax().
                 */
                Integer getMax();

                Integer getMin();

                String getName();
            }
        }

        interface SenderKarmaSettings {
            boolean a();

            Integer b();

            boolean c();

            Integer d();

            void merge(SenderKarmaSettings other);
        }

        interface ImportantLetterReminder {
            boolean a();

            boolean b();

            boolean c();

            boolean d();

            void merge(ImportantLetterReminder other);

            Integer f();

            Integer g();

            Integer h();

            Integer i();

            Boolean isEnabled();

            boolean j();

            Integer k();

            boolean l();

            boolean m();

            Integer n();
        }

        interface NotificationFilterPromo {
            boolean a();

            Integer b();

            Integer c();

            boolean d();

            void merge(NotificationFilterPromo other);

            boolean f();

            Boolean isEnabled();
        }

        interface QuickActionsTutorial {
            boolean a();

            boolean b();

            void merge(QuickActionsTutorial other);

            String d();

            boolean e();

            Integer getStartCounter();

            Boolean isEnabled();
        }

        interface BarActions {
            MessagesInThread getMessagesInThread();

            boolean b();

            void merge(BarActions other);

            interface MessagesInThread {
                boolean a();

                List b();

                List c();

                void merge(MessagesInThread other);

                boolean e();

                List f();

                boolean g();
            }
        }

        interface Highlights {
            boolean a();

            boolean b();

            Boolean c();

            boolean d();

            String e();

            String f();

            void merge(Highlights other);

            boolean h();

            Boolean i();

            Boolean j();

            boolean k();
        }

        interface LocationPermissionDialog {
            Integer a();

            Boolean b();

            void merge(LocationPermissionDialog other);

            boolean d();

            Integer e();

            boolean f();

            boolean g();
        }

        interface EditModeTutorial {
            boolean a();

            Integer b();

            void merge(EditModeTutorial other);

            boolean d();

            boolean e();

            boolean f();

            boolean g();

            String getEditModeTutorialType();

            boolean h();

            boolean i();

            Boolean isEnabled();

            Integer j();

            EditModeTutorialSlide getEditModeTutorialSlide();

            EditModeTutorialList getEditModeTutorialList();

            Integer m();

            boolean n();

            Integer o();

            interface EditModeTutorialList {
                String a();

                boolean b();

                void merge(EditModeTutorialList other);
            }

            interface EditModeTutorialSlide {
                boolean a();

                void merge(EditModeTutorialSlide other);

                boolean c();

                boolean d();

                Boolean isAddCloseOnEditModeTutorialSlide();

                Boolean isAddPulsarOnEditModeTutorialSlide();

                Boolean isCloseOnClickEverywhereInEditModeTutorialSlide();
            }
        }

        interface MassOperationsSearch {
            boolean a();

            void merge(MassOperationsSearch other);

            SearchActions getSearchActions();

            boolean d();

            Boolean isEnabled();

            interface SearchActions {
                void merge(SearchActions other);

                SearchHasUnreadMail getSearchHasUnreadMail();

                boolean c();

                boolean d();

                SearchNoUnreadMail getSearchNoUnreadMail();

                interface SearchNoUnreadMail {
                    String a();

                    boolean b();

                    List c();

                    void merge(SearchNoUnreadMail other);

                    boolean e();
                }

                interface SearchHasUnreadMail {
                    String a();

                    boolean b();

                    boolean c();

                    List d();

                    void merge(SearchHasUnreadMail other);
                }
            }
        }

        interface MassOperationsAnyFolder {
            boolean a();

            void merge(MassOperationsAnyFolder other);

            boolean c();

            AnyFolderActions getAnyFolderActions();

            Boolean isEnabled();

            interface AnyFolderActions {
                AnyFolderNoUnreadMail getAnyFolderNoUnreadMail();

                void merge(AnyFolderActions other);

                boolean c();

                AnyFolderHasUnreadMail getAnyFolderHasUnreadMail();

                boolean e();

                interface AnyFolderNoUnreadMail {
                    String a();

                    boolean b();

                    List c();

                    boolean d();

                    void merge(AnyFolderNoUnreadMail other);
                }

                interface AnyFolderHasUnreadMail {
                    String a();

                    boolean b();

                    void merge(AnyFolderHasUnreadMail other);

                    boolean d();

                    List e();
                }
            }
        }

        interface ToMyselfMetaThreadConfig {
            boolean a();

            void merge(ToMyselfMetaThreadConfig other);

            Boolean c();

            Integer d();

            boolean e();

            boolean f();

            Integer g();
        }

        interface MetaThreadConfig {
            Boolean a();

            Boolean b();

            boolean c();

            boolean d();

            MetaThreadsPromoConfig getMetaThreadsPromoConfig();

            boolean f();

            boolean g();

            List getFolders();

            Status getStatus();

            boolean h();

            boolean i();

            Boolean j();

            boolean k();

            Boolean l();

            boolean m();

            Boolean n();

            void merge(MetaThreadConfig other);

            interface MetaThreadsPromoConfig {
                boolean a();

                boolean b();

                boolean c();

                void merge(MetaThreadsPromoConfig other);

                Integer getStartCounter();

                Integer getVersion();

                Boolean isEnabled();
            }

            /**
             * Each String value has its own Set flag, the same pattern as the top-level
             * DTOConfiguration. A new field here needs both accessors, and merge has to cover
             * both.
             */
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

        interface Fab {
            boolean a();

            boolean b();

            void merge(Fab other);

            Boolean d();

            boolean e();

            Integer getBackground();

            Integer getIcon();
        }

        interface OAuthButtonConfig {
            boolean a();

            Boolean b();

            boolean c();

            void merge(OAuthButtonConfig other);

            Boolean isShowEmail();
        }

        interface AmpConfig {
            boolean a();

            Integer b();

            boolean c();

            String d();

            String e();

            Boolean f();

            boolean g();

            String getProxyHost();

            boolean h();

            boolean i();

            Boolean isEnabled();

            boolean j();

            boolean k();

            void merge(AmpConfig other);

            String m();
        }

        interface GptProject {
            boolean a();

            boolean b();

            String c();

            void merge(GptProject other);

            Boolean isEnabled();
        }

        interface LicenseAgreement {
            Boolean a();

            boolean b();

            boolean c();

            boolean d();

            Boolean e();

            boolean f();

            boolean g();

            String getAgreementDate();

            String getPrivacyPolicyUrl();

            String getTermsOfUseUrl();

            boolean h();

            String i();

            boolean j();

            boolean k();

            String l();

            String m();

            boolean n();

            Boolean o();

            void merge(LicenseAgreement other);
        }

        interface Wallet {
            String a();

            boolean b();

            boolean c();

            boolean d();

            Integer e();

            boolean f();

            List g();

            List h();

            void merge(Wallet other);

            boolean j();

            List k();

            boolean l();

            List m();

            interface AppStrings {
                List a();

                Map b();
            }
        }

        interface Gamification {
            String b();

            boolean c();

            void merge(Gamification other);

            boolean e();

            boolean f();

            Boolean g();

            boolean h();

            List i();

            ChallengeConfig getChallengeConfig();

            List k();

            List l();

            boolean m();

            boolean n();

            Long o();

            boolean p();

            interface ChallengeConfig {
                boolean a();

                Integer b();

                boolean c();

                void merge(ChallengeConfig other);

                String e();

                boolean f();

                Boolean isEnabled();
            }
        }

        interface ClipboardPlates {
            PlateOnEmails getPlateOnEmails();

            FromMenuPlus getFromMenuPlus();

            boolean c();

            boolean d();

            boolean e();

            boolean f();

            Integer g();

            ClipboardActions getClipboardActions();

            boolean i();

            void merge(ClipboardPlates other);

            Boolean k();

            interface ClipboardActions {
                boolean a();

                boolean b();

                boolean c();

                CreateEvent getCreateEvent();

                CreateNote getCreateNote();

                void merge(ClipboardActions other);

                CreateLetter getCreateLetter();

                interface CreateNote {
                    boolean a();

                    void merge(CreateNote other);

                    boolean c();

                    Long d();

                    String getActionId();
                }

                interface CreateLetter {
                    boolean a();

                    boolean b();

                    String c();

                    void merge(CreateLetter other);

                    boolean e();

                    List f();

                    String getActionId();
                }

                interface CreateEvent {
                    boolean a();

                    boolean b();

                    Integer c();

                    boolean d();

                    void merge(CreateEvent other);

                    boolean f();

                    boolean g();

                    String getActionId();

                    Integer h();

                    List i();

                    boolean j();

                    List k();

                    List l();

                    interface TimeRegexToFormat {
                        String a();

                        String b();
                    }

                    interface DateRegexToFormat {
                        String a();

                        String b();
                    }
                }
            }

            interface PlateOnEmails {
                boolean a();

                void merge(PlateOnEmails other);

                Boolean c();

                List d();

                Integer e();

                boolean f();

                boolean g();

                boolean h();

                Boolean isEnabled();
            }

            interface FromMenuPlus {
                boolean a();

                List b();

                OnboardingAnimation getOnboardingAnimation();

                boolean d();

                void merge(FromMenuPlus other);

                boolean f();

                Boolean isEnabled();

                interface OnboardingAnimation {
                    boolean a();

                    List b();

                    boolean c();

                    void merge(OnboardingAnimation other);

                    boolean e();

                    Integer f();

                    Integer g();

                    boolean h();

                    boolean i();

                    Boolean isEnabled();

                    Integer j();
                }
            }
        }

        interface Notes {
            boolean A();

            String a();

            boolean b();

            OfflineMode getOfflineMode();

            APIConfig getApiConfig();

            boolean e();

            boolean f();

            boolean g();

            boolean h();

            NotesFullScreenWebViewConfig getNotesFullScreenWebViewConfig();

            boolean j();

            boolean k();

            List l();

            boolean m();

            void merge(Notes other);

            boolean o();

            NotesBottomBarConfig getNotesBottomBarConfig();

            boolean q();

            boolean r();

            String s();

            String t();

            NotesRestoreUrl getNotesRestoreUrl();

            List v();

            NotesBundleUpdate getNotesBundleUpdate();

            String x();

            boolean y();

            List z();

            interface NotesFullScreenWebViewConfig {
                Boolean a();

                boolean b();

                void merge(NotesFullScreenWebViewConfig other);
            }

            interface APIConfig {
                boolean a();

                Boolean b();

                boolean c();

                Boolean d();

                boolean e();

                void merge(APIConfig other);

                Boolean g();
            }

            interface NotesRestoreUrl {
                Boolean a();

                boolean b();

                boolean c();

                Boolean d();

                void merge(NotesRestoreUrl other);
            }

            interface OfflineMode {
                List a();

                void merge(OfflineMode other);

                boolean c();
            }

            interface NotesBundleUpdate {
                boolean a();

                boolean b();

                boolean c();

                String d();

                boolean e();

                String f();

                boolean g();

                Long getDelay();

                Boolean h();

                void merge(NotesBundleUpdate other);

                Boolean isEnabled();

                Map j();

                boolean k();

                boolean l();

                NotesInstallTestBundleByDeeplink getNotesInstallTestBundleByDeeplink();

                interface NotesInstallTestBundleByDeeplink {
                    boolean a();

                    boolean b();

                    Boolean c();

                    boolean d();

                    void merge(NotesInstallTestBundleByDeeplink other);

                    List f();

                    Boolean isEnabled();
                }
            }

            interface NotesBottomBarConfig {
                void merge(NotesBottomBarConfig other);

                NotesCenterButton getNotesCenterButton();

                boolean c();

                interface NotesCenterButton {
                    NotesAction getNotesAction();

                    boolean b();

                    void merge(NotesCenterButton other);

                    interface NotesAction {
                        void merge(NotesAction other);

                        boolean b();

                        String getType();
                    }
                }
            }
        }

        interface CalendarNotificationConfig {
            ReminderNotification getReminderNotification();

            ReminderWithCallNotification getReminderWithCallNotification();

            CalendarNotifyActions getCalendarNotifyActions();

            MlNotification getMlNotification();

            boolean e();

            boolean f();

            void merge(CalendarNotificationConfig other);

            boolean h();

            boolean i();

            interface CalendarNotifyActions {
                OpenMessage getOpenMessage();

                void merge(CalendarNotifyActions other);

                boolean c();

                interface OpenMessage {
                    boolean a();

                    void merge(OpenMessage other);

                    Boolean isEnabled();
                }
            }

            interface ReminderWithCallNotification {
                boolean a();

                Integer b();

                Boolean c();

                boolean d();

                boolean e();

                void merge(ReminderWithCallNotification other);

                Boolean isEnabled();
            }

            interface ReminderNotification {
                boolean a();

                Integer b();

                Boolean c();

                boolean d();

                boolean e();

                void merge(ReminderNotification other);

                Boolean isEnabled();
            }

            interface MlNotification {
                boolean a();

                Integer b();

                Boolean c();

                boolean d();

                boolean e();

                void merge(MlNotification other);

                Boolean isEnabled();
            }
        }

        interface CalendarWidgetConfig {
            CurrentDay getCurrentDay();

            void merge(CalendarWidgetConfig other);

            boolean c();

            boolean d();

            Agenda getAgenda();

            interface CurrentDay {
                boolean a();

                boolean b();

                Integer c();

                Integer d();

                Integer e();

                Integer f();

                boolean g();

                Boolean h();

                boolean i();

                Boolean isEnabled();

                boolean j();

                Integer k();

                Boolean l();

                boolean m();

                boolean n();

                Integer o();

                boolean p();

                boolean q();

                boolean r();

                Integer s();

                void merge(CurrentDay other);

                CurrentDaySystemContactsBirthdays getCurrentDaySystemContactsBirthdays();

                boolean v();

                interface CurrentDaySystemContactsBirthdays {
                    boolean a();

                    Integer b();

                    boolean c();

                    void merge(CurrentDaySystemContactsBirthdays other);

                    boolean e();

                    CurrentDayOpenCongratulationScreen getCurrentDayOpenCongratulationScreen();

                    Boolean isEnabled();

                    interface CurrentDayOpenCongratulationScreen {
                        boolean a();

                        void merge(CurrentDayOpenCongratulationScreen other);

                        Boolean isEnabled();
                    }
                }
            }

            interface Agenda {
                boolean a();

                boolean b();

                Integer c();

                Integer d();

                Integer e();

                Integer f();

                boolean g();

                Boolean h();

                boolean i();

                Boolean isEnabled();

                boolean j();

                Integer k();

                Boolean l();

                boolean m();

                boolean n();

                Integer o();

                boolean p();

                boolean q();

                boolean r();

                Integer s();

                PromoConfig getPromoConfig();

                void merge(Agenda other);

                boolean v();

                Integer w();

                boolean x();

                AgendaSystemContactsBirthdays getAgendaSystemContactsBirthdays();

                boolean z();

                interface AgendaSystemContactsBirthdays {
                    boolean a();

                    Integer b();

                    boolean c();

                    void merge(AgendaSystemContactsBirthdays other);

                    boolean e();

                    AgendaOpenCongratulationScreen getAgendaOpenCongratulationScreen();

                    Boolean isEnabled();

                    interface AgendaOpenCongratulationScreen {
                        boolean a();

                        void merge(AgendaOpenCongratulationScreen other);

                        Boolean isEnabled();
                    }
                }

                interface PromoConfig {
                    boolean a();

                    boolean b();

                    void merge(PromoConfig other);

                    Integer getType();

                    Boolean isEnabled();
                }
            }
        }

        interface CalendarPlatesConfig {
            MlInMailView getMlInMailView();

            void merge(CalendarPlatesConfig other);

            boolean c();

            boolean d();

            IcsInMailView getIcsInMailView();

            interface MlInMailView {
                boolean a();

                boolean b();

                void merge(MlInMailView other);

                List d();

                Boolean isEnabled();
            }

            interface IcsInMailView {
                boolean a();

                boolean b();

                void merge(IcsInMailView other);

                boolean d();

                Boolean e();

                Boolean f();

                Boolean isEnabled();
            }
        }

        interface Calendar {
            List A();

            boolean B();

            Boolean C();

            boolean D();

            boolean E();

            String a();

            boolean b();

            boolean c();

            boolean d();

            PrefetchNetworkContent getPrefetchNetworkContent();

            List f();

            CalendarRestoreUrl getCalendarRestoreUrl();

            CalendarBundleUpdate getCalendarBundleUpdate();

            boolean i();

            boolean j();

            boolean k();

            boolean l();

            String m();

            boolean n();

            Boolean o();

            CalendarFullScreenWebViewConfig getCalendarFullScreenWebViewConfig();

            boolean q();

            boolean r();

            boolean s();

            Boolean t();

            Boolean u();

            boolean v();

            UnreadIndicator getUnreadIndicator();

            ShortCreateEvent getShortCreateEvent();

            void merge(Calendar other);

            CalendarBottomBarConfig getCalendarBottomBarConfig();

            interface UnreadIndicator {
                boolean a();

                boolean b();

                Integer c();

                void merge(UnreadIndicator other);

                Boolean isEnabled();
            }

            interface CalendarRestoreUrl {
                Boolean a();

                boolean b();

                boolean c();

                Boolean d();

                void merge(CalendarRestoreUrl other);
            }

            interface CalendarFullScreenWebViewConfig {
                Boolean a();

                boolean b();

                boolean c();

                Boolean d();

                void merge(CalendarFullScreenWebViewConfig other);
            }

            interface CalendarBundleUpdate {
                boolean a();

                boolean b();

                boolean c();

                String d();

                boolean e();

                String f();

                boolean g();

                Long getDelay();

                Boolean h();

                boolean i();

                Boolean isEnabled();

                Map j();

                CalendarInstallTestBundleByDeeplink getCalendarInstallTestBundleByDeeplink();

                void merge(CalendarBundleUpdate other);

                boolean m();

                interface CalendarInstallTestBundleByDeeplink {
                    boolean a();

                    boolean b();

                    Boolean c();

                    boolean d();

                    List e();

                    void merge(CalendarInstallTestBundleByDeeplink other);

                    Boolean isEnabled();
                }
            }

            interface CalendarBottomBarConfig {
                void merge(CalendarBottomBarConfig other);

                CalendarCenterButton getCalendarCenterButton();

                boolean c();

                interface CalendarCenterButton {
                    boolean a();

                    void merge(CalendarCenterButton other);

                    CalendarAction getCalendarAction();

                    interface CalendarAction {
                        boolean b();

                        void merge(CalendarAction other);

                        String getType();
                    }
                }
            }

            interface PrefetchNetworkContent {
                boolean a();

                void merge(PrefetchNetworkContent other);

                boolean c();

                Integer d();

                Boolean isEnabled();
            }

            interface ShortCreateEvent {
                boolean a();

                Integer b();

                void merge(ShortCreateEvent other);

                boolean d();

                Boolean isEnabled();
            }
        }

        interface CalendarTodo {
            boolean A();

            boolean B();

            boolean C();

            String D();

            boolean E();

            CalendarOfflineMode getCalendarOfflineMode();

            boolean G();

            String H();

            Boolean I();

            Boolean J();

            boolean K();

            boolean L();

            boolean M();

            Long a();

            String b();

            Boolean c();

            List d();

            boolean e();

            boolean f();

            boolean g();

            Boolean h();

            String i();

            boolean j();

            boolean k();

            boolean l();

            List m();

            boolean n();

            void merge(CalendarTodo other);

            String p();

            List q();

            Boolean r();

            String s();

            List t();

            Boolean u();

            boolean v();

            String w();

            boolean x();

            boolean y();

            boolean z();

            interface CalendarOfflineMode {
                void merge(CalendarOfflineMode other);

                boolean b();

                List c();

                boolean d();

                List e();
            }
        }

        interface AddressBook {
            LocalContactsBirthdays getLocalContactsBirthdays();

            boolean b();

            void merge(AddressBook other);

            interface LocalContactsBirthdays {
                boolean a();

                void merge(LocalContactsBirthdays other);

                AddressbookOpenCongratulationScreen getAddressbookOpenCongratulationScreen();

                boolean d();

                Boolean isEnabled();

                interface AddressbookOpenCongratulationScreen {
                    boolean a();

                    void merge(AddressbookOpenCongratulationScreen other);

                    Boolean isEnabled();
                }
            }
        }

        interface FastReply {
            boolean a();

            String b();

            boolean c();

            boolean d();

            Boolean e();

            void merge(FastReply other);

            Integer g();

            boolean h();

            boolean i();

            Boolean j();

            Boolean k();
        }

        interface ShrinkConfig {
            boolean a();

            Integer b();

            Integer c();

            Integer d();

            Integer e();

            boolean f();

            boolean g();

            boolean h();

            boolean i();

            Boolean isEnabled();

            Integer j();

            boolean k();

            void merge(ShrinkConfig other);

            Integer m();

            boolean n();

            boolean o();

            Integer p();
        }

        interface AppSyncConfig {
            Integer L();

            Integer R();

            boolean S();

            Integer T();

            boolean U();

            Integer V();

            Integer W();

            Integer X();

            boolean Y();

            boolean Z();

            boolean a0();

            Integer b0();

            Integer c0();

            Integer d0();

            boolean e0();

            boolean f0();

            boolean g0();

            Integer getFilters();

            void merge(AppSyncConfig other);

            boolean i0();

            boolean j0();
        }

        interface ScheduleSendConfig {
            Boolean a();

            boolean b();

            void merge(ScheduleSendConfig other);

            boolean d();

            boolean e();

            String getDefaultTab();

            Integer getDelay();
        }

        interface ChangeCategoryConfig {
            List a();

            void merge(ChangeCategoryConfig other);

            boolean c();

            boolean d();

            List e();

            boolean f();

            boolean g();

            List getTransactionCategoriesOrder();

            Boolean isAllowFilterCreation();
        }

        interface SecurityCheckup {
            boolean a();

            Integer b();

            Boolean c();

            Integer d();

            boolean e();

            boolean f();

            boolean g();

            String getImage();

            boolean h();

            void merge(SecurityCheckup other);

            Integer j();
        }

        interface MultiaccPromo {
            boolean a();

            Integer b();

            boolean c();

            Integer d();

            boolean e();

            Boolean f();

            boolean g();

            void merge(MultiaccPromo other);

            Boolean i();

            Boolean isEnabled();

            boolean j();
        }

        interface NpcPromo {
            boolean a();

            List b();

            void merge(NpcPromo other);

            boolean d();

            Boolean isEnabled();

            interface NpcTypeGroups {
                Integer a();

                List b();

                String getName();
            }
        }

        interface VkBindInSettings {
            boolean a();

            boolean b();

            Long c();

            void merge(VkBindInSettings other);

            Boolean isEnabled();
        }

        interface VkidBindEmailPromo {
            boolean a();

            boolean b();

            Long c();

            boolean d();

            NewPromo getNewPromo();

            boolean f();

            void merge(VkidBindEmailPromo other);

            Long h();

            Boolean isEnabled();

            interface NewPromo {
                boolean a();

                void merge(NewPromo other);

                boolean c();

                boolean d();

                Boolean e();

                Boolean f();

                Boolean isEnabled();
            }
        }

        interface XmailPromoConfig {
            boolean a();

            boolean b();

            boolean c();

            String d();

            boolean e();

            Boolean f();

            boolean g();

            Boolean h();

            boolean i();

            Boolean isEnabled();

            Integer j();

            boolean k();

            void merge(XmailPromoConfig other);

            Integer m();

            boolean n();

            Boolean o();

            Boolean p();
        }

        interface SyncMessagesConnectionCheck {
            void merge(SyncMessagesConnectionCheck other);

            Integer b();

            boolean c();

            Boolean d();

            boolean e();
        }

        interface PaymentCenterSettings {
            Boolean a();

            boolean b();

            String c();

            boolean d();

            boolean e();

            void merge(PaymentCenterSettings other);

            Integer g();

            String getUrl();

            boolean h();

            Integer i();

            boolean j();

            boolean k();

            Boolean l();

            boolean m();

            Boolean n();
        }

        interface FoldersDrawerConfig {
            String a();

            void merge(FoldersDrawerConfig other);

            boolean c();

            boolean d();

            String e();
        }

        interface Resources {
            boolean a();

            boolean b();

            void merge(Resources other);

            Boolean d();

            boolean e();

            List<Drawable> getDrawable();

            /**
             * A raw List, unlike getDrawable() above it. A nested Strings type is declared below,
             * but the list type does not tie its elements to it, so elements come back as Object.
             */
            List getStrings();

            interface Strings {
                List a();

                Map b();

                String getHeight();

                String getOrientation();

                String getWidth();
            }

            interface Drawable {
                List a();

                String getSize();

                interface DrawableValue {
                    String getKey();

                    String getValue();
                }
            }
        }

        interface MailViewInlineImagesResizeConfig {
            boolean a();

            Boolean b();

            void merge(MailViewInlineImagesResizeConfig other);

            boolean d();

            /**
             * A String rather than a number. Float.parseFloat throws NumberFormatException on text
             * that is not a number and NullPointerException on null, so parsing this value has to
             * handle both.
             */
            String getScaleFactor();
        }

        interface Promo {
            List a();

            boolean b();

            void merge(Promo other);

            boolean d();

            List e();

            interface CommonRulesHelper extends CommonRulesBase {
                Integer d();

                Integer e();

                Integer getIndex();
            }

            interface CommonRulesCondition extends CommonRulesBase {
                List h();

                interface CommonRulesConditions {
                    String a();

                    String b();

                    String getValue();
                }
            }

            interface CommonRulesExpression extends CommonRulesBase {
                String getValue();
            }

            interface CommonRulesDaySequence extends CommonRulesBase {
                Integer c();

                Integer getEnd();

                List i();
            }

            interface CommonRulesCalendarRange extends CommonRulesBase {
                String f();

                /**
                 * getEnd() is a String here but an Integer in CommonRulesDaySequence. The two are
                 * not interchangeable even though the names match.
                 */
                String getEnd();
            }

            interface CommonRulesCounter extends CommonRulesBase {
                String a();

                String b();

                /**
                 * Both bounds are nullable, and nothing in the type keeps getMin() at or below
                 * getMax().
                 */
                Integer getMax();

                Integer getMin();
            }

            /**
             * Root of the common promo rule types. The Visitor below has one on… method for each
             * subtype declared above: Helper, Condition, Expression, DaySequence, CalendarRange
             * and Counter. Adding a rule subtype means adding a Visitor method, and every class
             * that implements Visitor must then supply it.
             */
            interface CommonRulesBase {
                /**
                 * Takes a raw Visitor and returns Object, so the visitor's T does not reach the
                 * caller. The result needs a cast, which the compiler cannot check.
                 */
                Object accept(Visitor visitor);

                /**
                 * T appears in no method signature, so every on… method returns Object whatever T
                 * is bound to.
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
             * Carries its own rule hierarchy, RulesBase and its subtypes, which mirrors
             * CommonRulesBase member for member but shares no supertype with it. A Visitor written
             * for one cannot visit the other. A new rule kind has to be added to both hierarchies
             * if they are to stay in step.
             */
            interface PromoPlate {
                String a();

                String b();

                String c();

                String d();

                String e();

                PrimaryPlateButton getPrimaryPlateButton();

                String g();

                CloseButton getCloseButton();

                String getHeader();

                String getId();

                String getImage();

                String getText();

                String getType();

                SecondaryPlateButton getSecondaryPlateButton();

                List i();

                interface RulesHelper extends RulesBase {
                    Integer d();

                    Integer e();

                    Integer getIndex();
                }

                interface RulesCondition extends RulesBase {
                    List g();

                    interface RulesConditions {
                        String a();

                        String b();

                        String getValue();
                    }
                }

                interface RulesExpression extends RulesBase {
                    String getValue();
                }

                interface RulesDaySequence extends RulesBase {
                    Integer c();

                    Integer getEnd();

                    List h();
                }

                interface RulesCalendarRange extends RulesBase {
                    String f();

                    String getEnd();
                }

                interface RulesCounter extends RulesBase {
                    String a();

                    String b();

                    Integer getMax();

                    Integer getMin();
                }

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

                interface Statistics {}

                /**
                 * The close, secondary and primary buttons each have their own payload, link and
                 * intent types with matching members. With no shared supertype, code that handles
                 * all three has to be repeated for each type.
                 */
                interface CloseButton {
                    ClosePayload getClosePayload();

                    interface ClosePayload {
                        ClosePlateButtonLink getClosePlateButtonLink();

                        ClosePlateButtonIntent getClosePlateButtonIntent();

                        String getAction();

                        interface ClosePlateButtonIntent {
                            String a();

                            String b();

                            List c();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface ClosePlateButtonLink {
                            Boolean a();

                            String getUrl();
                        }
                    }
                }

                interface SecondaryPlateButton {
                    String a();

                    SecondaryPayload getSecondaryPayload();

                    String getTitle();

                    interface SecondaryPayload {
                        SecondaryPlateButtonIntent getSecondaryPlateButtonIntent();

                        SecondaryPlateButtonLink getSecondaryPlateButtonLink();

                        String getAction();

                        interface SecondaryPlateButtonIntent {
                            String a();

                            String b();

                            List c();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface SecondaryPlateButtonLink {
                            Boolean a();

                            String getUrl();
                        }
                    }
                }

                interface PrimaryPlateButton {
                    String a();

                    PrimaryPayload getPrimaryPayload();

                    String getTitle();

                    interface PrimaryPayload {
                        PrimaryPlateButtonIntent getPrimaryPlateButtonIntent();

                        PrimaryPlateButtonLink getPrimaryPlateButtonLink();

                        String getAction();

                        interface PrimaryPlateButtonIntent {
                            String a();

                            String b();

                            List c();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface PrimaryPlateButtonLink {
                            Boolean a();

                            String getUrl();
                        }
                    }
                }
            }
        }

        interface OmicronPromoPlates {
            boolean a();

            void merge(OmicronPromoPlates other);

            List c();

            interface OmicronPromo {
                CloseButtonDefinition getCloseButtonDefinition();

                PlateConditions getPlateConditions();

                PlateRule getPlateRule();

                String d();

                String getId();

                String getType();

                interface PlateConditions {
                    List a();

                    String b();

                    interface PromoPlateCondition {
                        String a();

                        String b();

                        String getValue();
                    }
                }

                interface PlateRule {
                    Integer a();

                    Integer b();

                    /**
                     * A nullable Integer. Sorting by it with natural ordering, or unboxing it for
                     * comparison, throws NullPointerException when a priority is null.
                     */
                    Integer getPriority();
                }

                interface CloseButtonDefinition {
                    String a();

                    String b();

                    Boolean isEnabled();
                }
            }
        }

        interface ShareMail {
            boolean a();

            List b();

            PromoPopup getPromoPopup();

            List d();

            boolean e();

            boolean f();

            void merge(ShareMail other);

            boolean h();

            Boolean i();

            Boolean isEnabled();

            List j();

            boolean k();

            boolean l();

            boolean m();

            Boolean n();

            interface ShareExcludeConditions {
                List getFlags();

                interface Flags {
                    String getName();

                    Boolean isValue();
                }
            }

            interface PromoPopup {
                boolean a();

                boolean b();

                Integer c();

                Integer d();

                boolean e();

                void merge(PromoPopup other);

                Boolean isEnabled();
            }
        }

        interface RegFlow {
            boolean a();

            boolean b();

            void merge(RegFlow other);

            String d();

            Boolean e();
        }

        interface AuthFlow {
            void merge(AuthFlow other);

            boolean b();

            boolean c();

            boolean d();

            boolean e();

            boolean f();

            String g();

            AccountManager getAccountManager();

            String getCodeAuthUrl();

            TwoStepAuth getTwoStepAuth();

            boolean h();

            boolean i();

            Boolean isCodeAuthEnabled();

            Boolean isMultiAccountEnabled();

            Boolean isOauthForcedEnabled();

            Boolean isRefreshTokenUpdateAllowed();

            boolean j();

            Boolean k();

            boolean l();

            String m();

            boolean n();

            boolean o();

            Boolean p();

            boolean q();

            Smartlock getSmartlock();

            interface AccountManager {
                boolean a();

                Boolean b();

                boolean c();

                List d();

                void merge(AccountManager other);

                List f();

                boolean g();
            }

            interface Smartlock {
                boolean a();

                Boolean b();

                void merge(Smartlock other);
            }

            interface TwoStepAuth {
                boolean a();

                boolean b();

                boolean c();

                Boolean d();

                boolean e();

                Boolean f();

                boolean g();

                boolean h();

                void merge(TwoStepAuth other);

                Boolean isEnabled();

                Boolean isTwoStepCodeAuthEnabled();

                String j();

                String k();

                Boolean l();

                boolean m();
            }
        }

        interface HideLoginServices {
            List a();

            boolean b();

            void merge(HideLoginServices other);
        }

        interface SwipeSort {
            boolean a();

            Integer b();

            boolean c();

            String d();

            String e();

            boolean f();

            boolean g();

            Integer h();

            boolean i();

            Boolean isEnabled();

            Integer j();

            Integer k();

            void merge(SwipeSort other);

            boolean m();

            boolean n();

            boolean o();

            boolean p();

            boolean q();

            Integer r();

            Integer s();

            Integer t();
        }

        interface MailsPin {
            Boolean a();

            Boolean b();

            boolean c();

            boolean d();

            void merge(MailsPin other);
        }

        interface PushPromoV2Config {
            boolean a();

            boolean b();

            List c();

            Integer d();

            Integer e();

            boolean f();

            Boolean g();

            Integer h();

            boolean i();

            Boolean j();

            void merge(PushPromoV2Config other);

            boolean l();

            boolean m();
        }

        interface PushPromoConfig {
            boolean a();

            Boolean b();

            boolean c();

            void merge(PushPromoConfig other);

            Integer e();
        }

        interface CategoryFeedbackConfig {
            boolean a();

            Boolean b();

            boolean c();

            boolean d();

            List e();

            void merge(CategoryFeedbackConfig other);

            Boolean g();
        }

        interface TrustedMailConfig {
            boolean a();

            boolean b();

            BimiConfig getBimiConfig();

            boolean d();

            void merge(TrustedMailConfig other);

            OfficialConfig getOfficialConfig();

            Boolean isEnabled();

            interface OfficialConfig {
                boolean a();

                Boolean b();

                boolean c();

                Boolean d();

                Boolean e();

                Boolean f();

                void merge(OfficialConfig other);

                boolean h();

                boolean i();

                boolean j();

                Boolean k();

                Boolean l();

                boolean m();
            }

            interface BimiConfig {
                boolean a();

                Boolean b();

                boolean c();

                Boolean d();

                boolean e();

                void merge(BimiConfig other);

                Boolean g();
            }
        }

        interface SecureViewerConfig {
            boolean a();

            Boolean b();

            boolean c();

            void merge(SecureViewerConfig other);

            Boolean e();
        }

        interface PhishingConfig {
            boolean a();

            Boolean b();

            String c();

            void merge(PhishingConfig other);

            Boolean e();

            boolean f();

            boolean g();
        }

        interface RegistrationExperiments {
            boolean a();

            Boolean b();

            Boolean c();

            Boolean d();

            Boolean e();

            boolean f();

            boolean g();

            Boolean h();

            Boolean i();

            boolean j();

            void merge(RegistrationExperiments other);

            boolean l();

            boolean m();

            Integer n();

            boolean o();

            Boolean p();

            boolean q();

            Boolean r();

            boolean s();

            boolean t();

            Boolean u();
        }

        interface EsiaConfig {
            boolean a();

            Boolean b();

            boolean c();

            Boolean d();

            String e();

            boolean f();

            void merge(EsiaConfig other);

            Boolean h();

            boolean i();
        }

        interface SocialLogin {
            List A();

            boolean B();

            Boolean C();

            boolean D();

            boolean E();

            Boolean F();

            Boolean G();

            boolean a();

            Boolean b();

            boolean c();

            Boolean d();

            String e();

            boolean f();

            Boolean g();

            boolean h();

            boolean i();

            boolean j();

            Boolean k();

            Boolean l();

            boolean m();

            boolean n();

            Boolean o();

            Boolean p();

            void merge(SocialLogin other);

            boolean r();

            String s();

            Boolean t();

            boolean u();

            boolean v();

            boolean w();

            Boolean x();

            boolean y();

            Boolean z();
        }

        interface QrAuth {
            boolean a();

            boolean b();

            void merge(QrAuth other);

            Boolean d();

            String e();

            boolean f();

            Boolean g();

            Boolean h();

            boolean i();
        }

        interface TechStats {
            boolean a();

            Integer b();

            Integer c();

            List d();

            boolean e();

            void merge(TechStats other);

            boolean g();
        }

        interface NotificationSmartReplies {
            boolean a();

            String b();

            Integer c();

            boolean d();

            boolean e();

            Boolean f();

            boolean g();

            Long h();

            boolean i();

            Boolean isEnabled();

            void merge(NotificationSmartReplies other);

            Integer k();

            boolean l();
        }

        interface MailsListPaymentPlates {
            boolean a();

            Integer b();

            Boolean c();

            Boolean d();

            boolean e();

            boolean f();

            List g();

            String h();

            boolean i();

            Boolean j();

            boolean k();

            List l();

            boolean m();

            boolean n();

            void merge(MailsListPaymentPlates other);

            List p();

            boolean q();
        }

        interface RedesignPaymentPlates {
            boolean a();

            Integer b();

            boolean c();

            Boolean d();

            boolean e();

            boolean f();

            String g();

            String h();

            boolean i();

            List j();

            void merge(RedesignPaymentPlates other);
        }

        interface RestoreAuthFlowConfig {
            boolean a();

            Integer b();

            boolean c();

            Boolean d();

            boolean e();

            List f();

            Integer g();

            boolean h();

            void merge(RestoreAuthFlowConfig other);

            Boolean isEnabled();

            boolean j();
        }

        interface OrderStatus {
            boolean a();

            void merge(OrderStatus other);

            Boolean isEnabled();
        }

        interface DarkTheme {
            Boolean a();

            boolean b();

            boolean c();

            void merge(DarkTheme other);

            boolean e();

            Boolean f();

            String g();

            Boolean h();

            boolean i();
        }

        interface ClickerConfig {
            boolean A();

            List B();

            boolean C();

            boolean D();

            Boolean E();

            String F();

            boolean G();

            boolean a();

            boolean b();

            Boolean c();

            boolean d();

            Boolean e();

            Boolean f();

            Boolean g();

            String getType();

            Boolean h();

            boolean i();

            Boolean isEnabled();

            Boolean j();

            boolean k();

            List l();

            boolean m();

            boolean n();

            List o();

            boolean p();

            boolean q();

            String r();

            String s();

            boolean t();

            boolean u();

            void merge(ClickerConfig other);

            String w();

            boolean x();

            boolean y();

            List z();
        }
    }
}
