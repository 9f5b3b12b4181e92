package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.analytics.Analytics.Type
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

/**
 * Builds analytics events for promos, permissions, portal sessions, statement plates,
 * web authentication, stories, surveys and share flows and sends them.
 */
class MailAnalyticsKt(private val analyticTracker: AnalyticTracker) :
    StoriesAnalytics,
    GamificationAnalytics,
    AdAnalytics,
    GoogleNativeAnalyticEvents,
    SwipeSortAnalytics {

    fun sendShowGoToSpamDialog() { track(Event("SpamWarningAlertShown", Type.EVENT)) }
    fun sendShowClearSpamPlate() { track(Event("ClearSpamAlertShown", Type.EVENT)) }
    fun sendShowPushPermission() { track(Event("PushPermission", Type.VIEW)) }
    fun sendShowChildTooltip() { track(Event("TooltipShow", Type.VIEW)) }

    /**
     * No Type is given, so the Event default applies.
     */
    fun sendPartnershipFirstLaunch(partnership: String) {
        track(
            Event("preinstall_first_launch")
                .param("partnership", partnership)
        )
    }

    fun sendPushPermissionViewSkip() { track(Event("PushPermissionViewSkip", Type.ACTION)) }

    fun sendPushPermissionDenied(fromButton: String) {
        track(
            Event("PushPermissionDenied", Type.ACTION)
                .param("fromButton", fromButton)
        )
    }

    fun sendPushPermissionGranted() { track(Event("PushPermissionGranted", Type.ACTION)) }

    /**
     * time arrives already formatted as a string. Nothing here measures or converts it.
     */
    fun sendRenderMessageTime(time: String) {
        track(
            Event("MailHeightMeasured", Type.EVENT)
                .param("time", time)
        )
    }

    fun sendPrivacyPolicyPermissionState(state: String) {
        track(
            Event("PrivacyPolicyPermission", Type.EVENT)
                .param("state", state)
        )
    }

    fun sendSystemGoogleAccountPermissionState(state: String) {
        track(
            Event("SystemGoogleAccountPermission", Type.EVENT)
                .param("state", state)
        )
    }

    /**
     * The caller passes rx and tx sizes already bucketed as strings. Nothing here computes or
     * checks the buckets.
     */
    fun sendPortalAppBackgroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) {
        track(
            Event("PortalBackgroundNetworkSession", Type.EVENT)
                .param("appId", portalAppId)
                .param("rxDataSizeBucket", rxDataSizeBucket)
                .param("txDataSizeBucket", txDataSizeBucket)
        )
    }

    /**
     * This is the foreground twin of PortalBackgroundNetworkSession. Both events must keep the
     * same three keys.
     */
    fun sendPortalAppForegroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) {
        track(
            Event("PortalForegroundNetworkSession", Type.EVENT)
                .param("appId", portalAppId)
                .param("rxDataSizeBucket", rxDataSizeBucket)
                .param("txDataSizeBucket", txDataSizeBucket)
        )
    }

    fun sendPermissionsAnalytic(
        fileSystemPermissionGranted: Boolean,
        readPhotoPermissionGranted: Boolean,
        readVideoPermissionGranted: Boolean,
        cameraPermissionGranted: Boolean,
        microphonePermissionGranted: Boolean
    ) {
        // Params are added in a different order than the arguments are declared. When editing,
        // match each one by key, not by position.
        track(
            Event("permissions", Type.STATE)
                .param("read_photo_permission_granted", readPhotoPermissionGranted)
                .param("read_video_permission_granted", readVideoPermissionGranted)
                .param("file_system_permission_granted", fileSystemPermissionGranted)
                .param("camera_permission_granted", cameraPermissionGranted)
                .param("microphone_permission_granted", microphonePermissionGranted)
        )
    }

    /**
     * No Type is given here, so the Event default applies. The four counters go out as Long
     * values.
     */
    fun sendSessionTraffic(applicationTrafficRx: Long, applicationTrafficTx: Long, apiTrafficRx: Long, apiTrafficTx: Long) {
        track(
            Event("SessionTraffic")
                .param("application_traffic_rx", applicationTrafficRx)
                .param("application_traffic_tx", applicationTrafficTx)
                .param("api_traffic_rx", apiTrafficRx)
                .param("api_traffic_tx", apiTrafficTx)
        )
    }

    fun sendStartWebAuthNAuthorization() {
        track(Event("WebauthnAuthorizationStarted", Type.EVENT))
    }

    fun sendSuccessWebAuthNAuthorization() {
        track(Event("WebauthnAuthorizationCompleted", Type.EVENT))
    }

    /**
     * The method name differs from the event name WebauthnAuthorizationClosed. Callers depend on
     * the method name, and the analytics data depends on the event name.
     */
    fun sendWebAuthNAuthNAuthorizationClosed() {
        track(Event("WebauthnAuthorizationClosed", Type.EVENT))
    }

    fun sendWebAuthNPromoShown() {
        track(Event("WebAuthNPromoShown", Type.EVENT))
    }

    fun sendWebAuthNPromoClosed() {
        track(Event("WebAuthNPromoClosed", Type.ACTION))
    }

    fun sendWebAuthNPromoButtonClicked() {
        track(Event("WebAuthNPromoButtonClicked", Type.ACTION))
    }

    fun sendWebAuthNItemShown() {
        track(Event("WebAuthNItemShown", Type.EVENT))
    }

    fun sendWebAuthNItemClicked() {
        track(Event("WebAuthNItemClicked", Type.ACTION))
    }

    fun sendWebAuthNPromoShownInSettings() {
        track(Event("WebAuthNPromoShownInSettings", Type.EVENT))
    }

    fun sendWebAuthNPromoInSettingsButtonClicked() {
        track(Event("WebAuthNPromoInSettingsButtonClicked", Type.ACTION))
    }

    fun showDisableChildModePlate(reason: String) {
        track(
            Event("ShowDisableChildModePlate", Type.EVENT)
                .param("reason", reason)
        )
    }

    /**
     * letter_id goes out both as a plain param and as a dynamic param. Dropping either one changes
     * what the receiving side gets under that key.
     */
    fun sendTranslationSectionShown(automatedShow: Boolean, letterId: String, account: String) {
        track(
            Event("Letter_Translator", Type.VIEW)
                .includeRadar()
                .param("automated_show", automatedShow)
                .param("letter_id", letterId)
                .dynamicParam("letter_id", letterId)
                .dynamicParam("account", account)
        )
    }

    /**
     * This repeats the key set of Letter_Translator (letter_id twice, plus account as a dynamic
     * param), so the close event carries the same identifiers as the show event.
     */
    fun sendTranslationSectionClose(closingWindowItem: String, letterId: String, account: String) {
        track(
            Event("Translate_close", Type.ACTION)
                .includeRadar()
                .param("closing_window", closingWindowItem)
                .param("letter_id", letterId)
                .dynamicParam("letter_id", letterId)
                .dynamicParam("account", account)
        )
    }

    fun settingsAbout() {
        track(Event("Settings_About", Type.VIEW))
    }

    fun settingsFAQAction() {
        track(Event("SettingsFAQ", Type.ACTION))
    }

    /**
     * The key here is "State" with a capital letter, unlike the lower-case keys used elsewhere in
     * this class. Renaming it changes the key that is sent.
     */
    fun settingsAdsAction(newValue: String) {
        track(Event("Settings_Ads", Type.ACTION).param("State", newValue))
    }

    fun surveysLastAnswersBadResult() {
        track(Event("SurveyLastAnswersBadResult", Type.ERROR))
    }

    fun surveyParsingError() {
        track(Event("SurveyParsing", Type.ERROR))
    }

    fun surveyEmptyQuestions() {
        track(Event("SurveyEmptyQuestions", Type.ERROR))
    }

    /**
     * The email goes through sensitiveParam rather than param. Any new field holding an address
     * belongs there too.
     */
    fun sendVkIdBindSuccess(email: String, from: String) {
        track(
            Event("VkBindSuccess", Type.RESULT)
                .sensitiveParam("auth_email", email)
                .param("from", from)
        )
    }

    fun setChildboxPasswordSuccess() {
        track(Event("SetChildboxPasswordSuccess", Type.EVENT))
    }

    fun setChildboxPasswordCancel() {
        track(Event("SetChildboxPasswordCancel", Type.EVENT))
    }

    fun shareMailError() {
        track(Event("ShareMailToast", Type.ERROR))
    }

    fun sharedMailOpened() {
        track(Event("SharedMail", Type.VIEW))
    }

    fun shareMailClick(categoryMeta: String, from: String) {
        track(Event("Click_Share_Message", Type.ACTION).param("raw_category_meta", categoryMeta).param("from", from))
    }

    fun shareMailLinkCopied() {
        track(Event("Copy_Share_Message", Type.ACTION))
    }

    fun shareMailTechError(error: String) {
        track(Event("ShareMailTech", Type.ERROR).param("error", error))
    }

    fun shareMailButtonShown() {
        track(Event("ShareMailButton", Type.VIEW))
    }

    fun shareMailScreenshotPromoShown(categoryMeta: String) {
        track(Event("Screenshot_Promo", Type.VIEW).param("raw_category_meta", categoryMeta))
    }

    /**
     * showCount is sent as given. A zero or negative value is not rejected.
     */
    fun shareMailPromoPopupShown(showCount: Int) {
        track(Event("ShareMailPromoPopup", Type.VIEW).param("show_count", showCount))
    }

    /**
     * The story events override StoriesAnalytics. Renaming or dropping one here breaks that
     * interface.
     */
    override fun storiesStackShown() {
        track(Event(eventName = "StoriesStackShown", type = Type.EVENT))
    }

    override fun storiesClosedBySwipe() {
        track(Event(eventName = "StoriesClosedBySwipe", type = Type.ACTION))
    }

    override fun storiesCloseClick() {
        track(Event(eventName = "StoriesCloseClick", type = Type.ACTION))
    }

    /**
     * partNumber is sent as an Int exactly as given. No range check is made.
     */
    override fun storyPartViewed(storyId: String, partNumber: Int) {
        track(
            Event("StoryPartViewed", Type.EVENT)
                .param("storyId", storyId)
                .param("partNumber", partNumber)
        )
    }

    override fun storyActionClicked(storyId: String, partNumber: Int) {
        track(
            Event("StoryActionClicked", Type.ACTION)
                .param("storyId", storyId)
                .param("partNumber", partNumber)
        )
    }

    override fun storyClicked(storyId: String) {
        track(
            Event("StoryClicked", Type.ACTION)
                .param("storyId", storyId)
        )
    }

    override fun storiesFinished() {
        track(Event(eventName = "StoriesFinished", type = Type.ACTION))
    }

    /**
     * From here through the statement-plate events, calls go to analyticTracker.track directly
     * instead of the class's own track.
     */
    fun sendStartedMissedWorker() {
        analyticTracker.track(Event("StartedMissedWorker", Type.EVENT))
    }

    fun sendShrinkMissedStarts(missedStartsShrink: Int, workerState: String) {
        analyticTracker.track(
            Event("ShrinkMissedStarts", Type.EVENT)
                .param("missedStartsShrink", missedStartsShrink)
                .param("workerState", workerState)
        )
    }

    fun sentCalendarPushSnoozeError() {
        analyticTracker.track(Event("calendar_push_remember", Type.ERROR))
    }

    /**
     * appl_state_plate is also the name of the parse-error event. The two are told apart only by
     * Type.VIEW versus Type.ERROR.
     */
    fun sendStatementStatusesPlateShown(daysInWork: String, messageId: String, title: String) {
        analyticTracker.track(
            Event("appl_state_plate", Type.VIEW)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    /**
     * Of the statement-plate actions, only this one adds an action key. The other three send just
     * days_in_work, letter_id and type.
     */
    fun sendStatementStatusesPlateMoreClicked(
        daysInWork: String,
        messageId: String,
        title: String,
        action: String
    ) {
        analyticTracker.track(
            Event("appl_state_more_click", Type.ACTION)
                .param("action", action)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    fun sendStatementStatusesPlateOpenClicked(
        daysInWork: String,
        messageId: String,
        title: String
    ) {
        analyticTracker.track(
            Event("appl_state_plate_open_in_gu", Type.ACTION)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    fun sendStatementStatusesPlateHelpClicked(
        daysInWork: String,
        messageId: String,
        title: String
    ) {
        analyticTracker.track(
            Event("appl_state_plate_open_about", Type.ACTION)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    fun sendStatementStatusesPlateEllipsisClicked(
        daysInWork: String,
        messageId: String,
        title: String
    ) {
        analyticTracker.track(
            Event("appl_state_plate_click_ellipsis", Type.ACTION)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    fun sendStatementStatusesPlateOpen() {
        analyticTracker.track(Event("appl_state_plate_letter_open", Type.ACTION))
    }

    /**
     * This shares its name with the plate-shown event and differs only in Type.ERROR. It carries
     * cause instead of days_in_work and type.
     */
    fun sendStatementStatusesPlateParseError(messageId: String, causeCode: String) {
        analyticTracker.track(
            Event("appl_state_plate", Type.ERROR)
                .param("letter_id", messageId)
                .param("cause", causeCode)
        )
    }

    fun sendingOpenUrlWorkPlanned(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        saveUrlInDB: Boolean
    ) {
        // The string templates turn a null argument into the text "null", so all three keys are
        // always sent, even when the value is missing. Passing the nullable values straight to
        // param would change what is sent for absent values.
        track(
            Event("open_url_work_planned", Type.EVENT)
                .param("push_token_hash", "$pushTokenHash")
                .param("campaign_id", "$campaignId")
                .param("account", "$account")
                .param("timestamp", timeStamp)
                .param("save_url_in_db", saveUrlInDB)
        )
    }

    fun sendingOpenUrlWorkStarted(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        savedUrlInDB: Boolean
    ) {
        // This matches open_url_work_planned key for key, including save_url_in_db. Keeping the
        // two in step lets a planned run be paired with its start by push_token_hash, campaign_id,
        // account and timestamp.
        track(
            Event("open_url_work_started", Type.EVENT)
                .param("push_token_hash", "$pushTokenHash")
                .param("campaign_id", "$campaignId")
                .param("account", "$account")
                .param("timestamp", timeStamp)
                .param("save_url_in_db", savedUrlInDB)
        )
    }

    fun sendRemoveEmojiSettingsStateChanged(isEnabled: Boolean) {
        track(
            Event("RemoveEmojiSettingsStateChanged", Type.EVENT)
                .param("is_enabled_by_user", isEnabled)
        )
    }

    fun sendOmicronPromoDialogShown(promoName: String, promoType: String) {
        track(
            Event("OmicronPromoDialog", Type.VIEW)
                .param("promoName", promoName)
                .param("promoType", promoType)
        )
    }

    fun showEsiaButton(screen: String) {
        track(Event("ShowEsiaButton", Type.EVENT).param("screen", screen))
    }

    fun viewIsNull(view: String) {
        track(
            Event("viewIsNull", Type.ERROR)
                .param("view", view)
        )
    }

    fun webViewErrorButtonShown(buttonType: String) {
        track(
            Event("WebViewErrorButtonShown", Type.VIEW)
                .param("type", buttonType)
        )
    }

    fun webViewErrorButtonClicked(buttonType: String) {
        track(
            Event("WebViewErrorButtonClicked", Type.ACTION)
                .param("type", buttonType)
        )
    }

    /**
     * time arrives already formatted as a string, as in MailHeightMeasured.
     */
    fun setUpConfigurationRepositoryTime(time: String) {
        track(
            Event("SetUpConfigurationRepositoryTime", Type.EVENT)
                .param("time", time)
        )
    }

    /**
     * Both Google sign-in events use the name GoogleAuth. The action value is the only thing that
     * separates a sign-in activity start from a resolution start.
     */
    override fun startGoogleSignInActivity() {
        track(Event("GoogleAuth").param("action", "start_sign_in_activity"))
    }

    override fun startGoogleResolution() {
        track(Event("GoogleAuth").param("action", "resolution_start"))
    }

    /**
     * The four ShowDefinitelySpam events all carry dialogTag, which lets a show be matched with
     * its Ok, Cancel or ClickOutside outcome.
     */
    fun showDefinitelySpamShowEvent(dialogTag: String) {
        track(Event("ShowDefinitelySpam_Show", Type.EVENT).param("dialogTag", dialogTag))
    }

    fun showDefinitelySpamOkAction(dialogTag: String) {
        track(Event("ShowDefinitelySpam_Ok", Type.ACTION).param("dialogTag", dialogTag))
    }

    fun showDefinitelySpamClickOutsideAction(dialogTag: String) {
        track(Event("ShowDefinitelySpam_ClickOutside", Type.ACTION).param("dialogTag", dialogTag))
    }

    fun showDefinitelySpamCancelAction(dialogTag: String) {
        track(Event("ShowDefinitelySpam_Cancel", Type.ACTION).param("dialogTag", dialogTag))
    }

    fun summarizeNetworkError() {
        track(Event("GPT_Summarize_Network_Error", Type.ERROR))
    }

    fun summarizeError() {
        track(Event("GPT_Summarize_Load_Error", Type.ERROR))
    }

    fun sendOnHelpClickedAnalytics(screenName: String) {
        track(Event(eventName = "OnHelpClicked", type = Type.ACTION).param("screenName", screenName))
    }
}
