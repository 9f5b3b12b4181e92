package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

/**
 * Each method sends one Event with a fixed name and Analytics.Type. Several names are shared by
 * more than one method and only the type tells them apart, so a name and its type have to be
 * changed together.
 */
class MailAnalyticsKt(private val analyticTracker: AnalyticTracker) :
    GoogleNativeAnalyticEvents,
    StoriesAnalytics,
    SwipeSortAnalytics,
    AdAnalytics,
    GamificationAnalytics {

    fun onSurveyClicked(surveyId: Long, questionType: String, questionId: Int, value: Int,
                        project: String) {
        // The combined_id joins project, survey, question and value with underscores, e.g. project
        // "mail", surveyId 12, questionId 3, value 5 gives "mail_12_3_5".
        track(
            Event("Survey_Click", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("question_type", questionType)
            .param("question_id", questionId)
            .param("value", value)
            .param("combined_id", "${project}_${surveyId}_${questionId}_${value}")
            .param("project", project))
    }

    fun onSurveyPromoClicked(surveyId: Long, project: String) {
        track(
            Event("Survey_Start_Click", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("project", project))
    }

    fun onSurveyPromoShowed(surveyId: Long, project: String) {
        track(
            Event("Survey_Start_Show", Analytics.Type.EVENT)
            .param("survey_id", surveyId)
            .param("project", project))
    }

    fun onSurveyShowed(surveyId: Long, project: String, questionType: String,
                       questionId: Int) {
        // Unlike the click and submit events, this combined_id has no value part, e.g.
        // "mail_12_3".
        track(
            Event("Survey_Show", Analytics.Type.EVENT)
            .param("survey_id", surveyId)
            .param("project", project)
            .param("question_type", questionType)
            .param("question_id", questionId)
            .param("combined_id", "${project}_${surveyId}_${questionId}")
            .param("project", project))
    }

    fun onSurveyAnswerSubmitted(surveyId: Long, questionType: String, questionId: Int,
                                value: String,
                                project: String) {
        // The value is a free String inserted into combined_id as it is, so "a_b" for survey 12,
        // question 3 in "mail" gives "mail_12_3_a_b". This cannot be split back by underscores.
        track(
            Event("Survey_Answer_Submit", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("question_type", questionType)
            .param("question_id", questionId)
            .param("value", value)
            .param("combined_id", "${project}_${surveyId}_${questionId}_${value}")
            .param("project", project))
    }

    fun onSurveyTextAnswerSubmitted(surveyId: Long, questionId: Int, value: String,
                                    project: String) {
        // The text answer is sent only as the value param. There is no combined_id or
        // question_type, so free text never becomes part of an id.
        track(
            Event("Survey_Comment_Submit", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("question_id", questionId)
            .param("value", value)
            .param("project", project))
    }

    fun onSurveyClosed(surveyId: Long, project: String, questionType: String,
                       questionId: Int) {
        track(
            Event("Survey_Poll_Close", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("question_type", questionType)
            .param("question_id", questionId)
            .param("combined_id", "${project}_${surveyId}_${questionId}")
            .param("project", project))
    }

    fun onStartVkBindInSettings() {
        track(Event("VkBindInSettingsStarted", Analytics.Type.EVENT))
    }

    fun onVkBindFromPushError() {
        track(Event("ShowError_VKBind", Analytics.Type.ERROR))
    }

    fun onSuccessVkBindInSettings() {
        track(Event("VkBindInSettingsSuccess", Analytics.Type.RESULT))
    }

    fun onTimeOutFailVkBindInSettings() {
        track(Event("VkBindInSettingsTimeOutFail", Analytics.Type.ERROR))
    }

    fun onSummarizeButtonShown() {
        track(Event("GPT_Summarize_Button_Shown", Analytics.Type.EVENT))
    }
    
    fun onSummarizeClicked() {
        track(Event("GPT_Summarize_Clicked", Analytics.Type.ACTION))
    }
    
    fun onSummarizeClosedByCross() {
        track(Event("GPT_Summarize_Closed_ByCross", Analytics.Type.ACTION))
    }
    
    fun onSummarizeRateClick(summarizeRate: String) {
        track(Event("GPT_Summarize_Rate_Click", Analytics.Type.ACTION)
          .param("rate", summarizeRate))
    }

    override fun onToolbarBackPressed(position: Int) {
        track(Event("SwipeSortToolbarBack", Analytics.Type.ACTION))
    }

    fun onWorkManagerLimitExceeded(runningWork: Int, scheduledWork: Int) {
        track(Event("Work_Manager_Limit_Exceeded", Analytics.Type.ERROR)
          .param("scheduled_work", scheduledWork)
          .param("running_work", runningWork))
    }

    fun onXmailMigrationPromoShown(from: String) {
        track(Event("XmailMigrationPromo", Analytics.Type.VIEW)
          .param("fullscreen_openFrom", from))
    }

    fun onXmailMigrationPromoButtonClicked(buttonType: String, from: String) {
        // This has the same name as the promo-shown event. The ACTION type and the btn_click param
        // set a click apart from the VIEW.
        track(Event("XmailMigrationPromo", Analytics.Type.ACTION)
          .param("btn_click", buttonType)
          .param("fullscreen_openFrom", from))
    }

    fun onXmailMigrationPromoCancel(from: String) {
        track(Event("onXmailMigrationPromoCancel", Analytics.Type.ACTION)
          .param("fullscreen_openFrom", from))
    }

    fun onVKIDAuthCancel(screen: String) {
        track(Event("CancelVKIDAuth", Analytics.Type.EVENT)
          .param("screen", screen))
    }

    fun onVKIDBindFromDeeplinkWasShown(email: String?, isPersonalized: Boolean) {
        // No type is passed here. A null email is sent as "" and goes through sensitiveParam
        // rather than param.
        track(Event("VKID_Modal_Show")
          .sensitiveParam("bind_email", email.orEmpty())
          .param("personalized", isPersonalized))
    }

    fun onVKIDBindPromoBindEmailTimeout() {
        track(Event("VkBindPromoBindEmailTimeout", Analytics.Type.EVENT))
    }

    fun onVKIDBindPromoButtonClick(isPersonalButton: String) {
        track(Event("VkBindingPromoBindClick", Analytics.Type.ACTION)
          .param("personalized", isPersonalButton))
    }

    fun onVKIDBindPromoClosed() {
        track(Event("VkBindPromoClosed", Analytics.Type.ACTION))
    }

    fun onVKIDBindPromoErrorBind(isPersonalButton: String) {
        // This has the same name as onVKIDBindPromoSuccessBind. Only the ERROR type marks the
        // failed bind.
        track(Event("VkBindingPromoBinded", Analytics.Type.ERROR)
          .param("personalized", isPersonalButton))
    }

    fun onVKIDBindPromoGetSocAccsTimeout() {
        track(Event("VkBindPromoGetSocAccsTimeout", Analytics.Type.EVENT))
    }

    fun onVKIDBindPromoShown(type: String, isPersonalized: Boolean) {
        track(Event("VkBindingPromo", Analytics.Type.VIEW)
          .param("type", type)
          .param("personalized", isPersonalized))
    }

    fun onVKIDBindPromoSuccessBind(isPersonalButton: String) {
        track(Event("VkBindingPromoBinded", Analytics.Type.EVENT)
          .param("personalized", isPersonalButton))
    }

    fun onVkIdButtonShown(screen: String) {
        track(Event("ShowVKIDButton", Analytics.Type.EVENT)
          .param("screen", screen))
    }

    override fun openGoogleAuth() {
        track(Event("GoogleAuth", Analytics.Type.VIEW))
    }

    fun onVkClicked() {
        track(Event("vk_clicked", Analytics.Type.ACTION))
    }

    fun onVkcLoginFromDefaultReg() {
        track(Event("VKIDLoginFromDefaultReg", Analytics.Type.ACTION))
    }

    override fun trackEsiaButtonClick() {
        track(Event("EsiaButton_Click", Analytics.Type.ACTION))
    }

    /**
     * Вызывается, когда показывается промо экран для подписок
     */
    fun onSubscriptionsPromoShown() {
        track(Event("SubscriptionsPromoShown", Analytics.Type.EVENT))
    }

    /**
     * Вызывается, когда пользователь закрывает промо для подписок
     */
    fun onSubscriptionsPromoCancel() {
        track(Event("SubscriptionsPromoCancel", Analytics.Type.EVENT))
    }

    /**
     * Вызывается, когда пользователь нажимает кнопку согласия в промо для
     * подписок
     */
    fun onSubscriptionsPromoAgreeClicked() {
        track(Event("SubscriptionsPromoAgreeClicked", Analytics.Type.ACTION))
    }

    fun onSuccessEsiaBind() {
        track(Event("SuccessEsiaBind", Analytics.Type.EVENT))
    }

    fun onVkFixMakeLogoutIfRefreshTokenBreak() {
        track(Event("VkFixMakeLogout", Analytics.Type.EVENT))
    }

    fun onSuccessMigrateFromMpop(params: Map<String, String>) {
        // The caller's map is attached as the params. No key is added here, so the event carries
        // exactly what the caller passes.
        track(Event("SuccessMigrateFromMpop", Analytics.Type.EVENT).param(params))
    }

    fun onVkStatEventNotificationSuccess(eventName: String) {
        analyticTracker.track(
            Event("VkStatEventNotification", Analytics.Type.EVENT)
                .param("vk_stat_event_name", eventName))
    }

    fun onVkStatEventNotificationFailed(eventName: String) {
        // This has the same name as the success variant. Only the ERROR type separates a failure.
        analyticTracker.track(
            Event("VkStatEventNotification", Analytics.Type.ERROR)
                .param("vk_stat_event_name", eventName))
    }

    fun onDeleteFromSwipeAll() {
        // The SwipeAll events pass only a name and rely on the Event constructor's default for the
        // type.
        track(Event("SwipeMail_SwipeAll_Delete"))
    }

    fun onMarkUnreadFromSwipeAll() {
        track(Event("SwipeMail_SwipeAll_MarkUnread"))
    }

    fun onArchiveFromSwipeAll() {
        track(Event("SwipeMail_SwipeAll_Archive"))
    }

    fun onMarkSpamFromSwipeAll() {
        track(Event("SwipeMail_SwipeAll_MarkSpam"))
    }

    fun onMoveToContentGroup() {
        track(Event("SwipeMail_SwipeAll_MoveToPromo"))
    }

    fun onUniversalLinkOpen(host: String) {
        track(Event("onUniversalLinkOpen", Analytics.Type.ACTION)
                .param("host", host))
    }

    fun onUniversalLinkOpenError(url: String) {
        // This has the same name as the successful open. On error the whole url is sent, while
        // success sends only the host.
        track(Event("onUniversalLinkOpen", Analytics.Type.ERROR)
                .param("url", url))
    }

    fun onUnauthorized() {
        track(Event("unathorized", Analytics.Type.ERROR))
    }

    fun onUnsubscribeSpamDialogClosed(mailsCount: Int, sendersCount: Int) {
        track(Event("UnsubscribeSpamDialogClosed", Analytics.Type.EVENT)
          .param("mailsCount", mailsCount)
          .param("sendersCount", sendersCount))
    }

    fun onUnsubscribeSpamDialogClickSpam(mailsToSpamCount: Int, sendersToSpamCount: Int) {
        track(Event("UnsubscribeSpamDialogClickSpam", Analytics.Type.ACTION)
          .param("mailsToSpamCount", mailsToSpamCount)
          .param("sendersToSpamCount", sendersToSpamCount))
    }

    fun onUnsubscribeSpamDialogClickUnsubscribe(
        mailsToUnsubCount: Int,
        sendersToUnsubCount: Int,
        mailsToSpamCount: Int,
        sendersToSpamCount: Int
    ) {
        track(Event("UnsubscribeSpamDialogClickUnsubscribe", Analytics.Type.ACTION)
          .param("mailsToUnsubCount", mailsToUnsubCount)
          .param("sendersToUnsubCount", sendersToUnsubCount)
          .param("mailsToSpamCount", mailsToSpamCount)
          .param("sendersToSpamCount", sendersToSpamCount))
    }

    fun onUnsubscribeSpamDialogShown() {
        track(Event("UnsubscribeSpamDialog", Analytics.Type.VIEW))
    }

    fun onUpdateEventsCalendarWidget(type: String) {
        track(Event("CalendarWidget_onUpdateEvents", Analytics.Type.EVENT)
          .param("type", type))
    }

    fun onUpdateEventsDelayedCalendarWidget(type: String, delay: Int) {
        track(Event("CalendarWidget_onUpdateEventsDelayed", Analytics.Type.EVENT)
          .param("type", type)
          .param("delay", delay))
    }

    fun onUpdateEventsRequestedCalendarWidget(type: String) {
        track(Event("CalendarWidget_onUpdateEventsRequested", Analytics.Type.EVENT)
          .param("type", type))
    }

    fun onUseLegacyTokenType() {
        track(Event("useLegacyTokenType", Analytics.Type.EVENT))
    }

    fun onUserChangeSubscription() {
        track(Event("user_changed_subscription", Analytics.Type.ACTION))
    }

    fun onUserDataRefreshed() {
        track(Event("UserDataRefreshed", Analytics.Type.EVENT))
    }

    fun onUserSetPinCode() {
        track(Event("user_set_pin_code", Analytics.Type.ACTION))
    }

    fun onVkAuthRequest(status: String) {
        track(Event("Vk_Superapp_Request", Analytics.Type.EVENT)
                .param("Status", status))
    }

    fun onVkpnsHostSdkEvent(eventName: String, params: Map<String, String>) {
        // The name is built from the caller's string, e.g. "token_received" gives
        // "VkpnsHost_token_received". The type is explicitly null and the params map is attached
        // unchanged.
        track(Event("VkpnsHost_$eventName", null).param(params))
    }

    fun onVkpnsNotCriticalErrorDetected(host: String, hostVersionCode: Int) {
        track(Event("VkpnsNotCriticalError", Analytics.Type.EVENT)
          .param("host", host)
          .param("host_version", hostVersionCode))
    }

    fun onWidgetClick(type: String) {
        track(Event("CalendarWidget_Empty_Place", Analytics.Type.ACTION)
          .param("type", type))
    }

    fun onWidgetDeleted(type: String) {
        track(Event("CalendarWidget_Deleted", Analytics.Type.EVENT)
          .param("type", type))
    }

    fun onWidgetInstalled(type: String) {
        track(Event("CalendarWidget_Install", Analytics.Type.EVENT)
          .param("type", type))
    }

    fun onWidgetUninstalled(type: String) {
        track(Event("CalendarWidget_Uninstall", Analytics.Type.EVENT)
          .param("type", type))
    }

    fun onWidgetCreatePendingIntentSecurityException(where: String) {
        track(Event("Portal_Widget_Pending_Intent_Security_Ex", Analytics.Type.ERROR)
          .param("where", where))
    }

    fun onWrongQrScanned(
        host: String,
        path: String
    ) {
        track(Event("WrongQrScan", Analytics.Type.ACTION)
          .param("host", host)
          .param("path", path))
    }

    fun onTranslationCloseDialogShown(letterId: String, account: String) {
        // letter_id is sent both as a plain param and as a dynamic param, while account is only
        // dynamic. includeRadar is the only call of it in this class.
        track(Event("Translate_close", Analytics.Type.VIEW)
          .includeRadar()
          .param("letter_id", letterId)
          .dynamicParam("letter_id", letterId)
          .dynamicParam("account", account))
    }

    fun onTrustedMailClickSpam(isReadMailScreen: Boolean, messageId: String) {
        track(Event("TrustedMailClickSpam", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("messageId", messageId))
    }

    fun onTrustedMaiClickDelete(isReadMailScreen: Boolean, messageId: String) {
        track(Event("TrustedMailClickDelete", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("messageId", messageId))
    }

    fun onTrustedMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        track(Event("TrustedMailClickMarkArchive", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("messageId", messageId))
    }

    fun onTrustedMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        track(Event("TrustedMailMovedTo", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("messageId", messageId)
          .param("folderId", folderId))
    }

    fun onTrustedMailListMarkPinned(isReadMailScreen: Boolean, messageId: String, isPinned: Boolean) {
        track(Event("TrustedMailClickMarkAsPinned", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("isPinned", isPinned)
          .param("messageId", messageId))
    }

    fun onTrustedMailListMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        // The flag is sent as the caller's unread state under isUnread, even though the event name
        // says MarkAsRead.
        track(Event("TrustedMailClickMarkAsRead", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("isUnread", isUnread)
          .param("messageId", messageId))
    }

    fun onTrustedMailOpen(isImportant: Boolean, messageId: String) {
        track(Event("TrustedMailOpened", Analytics.Type.ACTION)
          .param("isImportantMessage", isImportant)
          .param("messageId", messageId))
    }

    fun onTrustedMailShown(isImportant: Boolean, messageId: String) {
        track(Event("TrustedMailShown", Analytics.Type.EVENT)
          .param("isImportantMessage", isImportant)
          .param("messageId", messageId))
    }

    fun onStartSearch(query: String, isNewSearch: Boolean, source: String) {
        // qid prefers bqid and falls back to appQid, and is "" when both are null. For example,
        // bqid null and appQid "a1" gives qid "a1", bqid "" and aqid "a1".
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid.orEmpty()
        // The holder fields are read when the search starts, so they must be set before this call
        // to reach the event.
        analyticTracker.track(
            Event("MSR_start_search", Analytics.Type.EVENT)
                .param("q", query)
                .param("qid", qid)
                .param("bqid", MetaSearchAnalyticsHolder.bqid.orEmpty())
                .param("aqid", MetaSearchAnalyticsHolder.appQid.orEmpty())
                .param("new_search", isNewSearch.toString())
                .param("source", source)
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }
    
}
