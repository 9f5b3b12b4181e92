package ru.pelraro.analytics

import androidx.compose.runtime.internal.StabilityInferred
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

/**
 * Общие аналитика почтового приложения.
 */
@StabilityInferred(parameters = 0)
class MailAnalyticsKt(val analyticTracker: AnalyticTracker) : StoriesAnalytics, GamificationAnalytics, AdAnalytics, GoogleNativeAnalyticEvents, SwipeSortAnalytics {

    /**
     * This is tracked as ERROR type rather than EVENT. errorCode is passed through unchanged.
     */
    fun logArchivationFailed(errorCode: String) {
        val event = Event("LogArchivationError", Analytics.Type.ERROR)
        event.param("error_code", errorCode)
        track(event)
    }

    /**
     * force is recorded both when the dialog is shown and when update is clicked, so the two can
     * be matched.
     */
    fun dogfoodingDialogShown(force: Boolean) {
        val event = Event("DogfoodingPopupShown", Analytics.Type.EVENT)
        event.param("force", force)
        track(event)
    }

    fun dogfoodingDialogUpdateClicked(force: Boolean) {
        val event = Event("DogfoodingDialogUpdateClicked", Analytics.Type.ACTION)
        event.param("force", force)
        track(event)
    }

    fun dogfoodingDialogDismissed() {
        val event = Event("DogfoodingDialogDismissed", Analytics.Type.ACTION)
        track(event)
    }

    /**
     * The status value is passed through as given.
     */
    fun inAppReview(status: String) {
        val event = Event("in_app_review", Analytics.Type.VIEW)
        event.param("status", status)
        track(event)
    }

    /**
     * Both link flags are sent as booleans, and the raw category string is sent unparsed.
     */
    fun logClickerEvent(isClickerLink: Boolean, isTrustedLink: Boolean, openMethod: String, rawCategories: String) {
        val event = Event("ReadViewOpenURL", Analytics.Type.ACTION)
        event.param("clicker", isClickerLink)
        event.param("trusted", isTrustedLink)
        event.param("open_method", openMethod)
        event.param("raw_categories", rawCategories)
        track(event)
    }

    /**
     * The timestamp comes from the caller, not from the tracking moment.
     */
    fun logSwitchToImap(currentTimeMillis: Long, isLogin: Boolean) {
        val event = Event("SwitchToImap", Analytics.Type.ACTION)
        event.param("timestamp", currentTimeMillis)
        event.param("isLogin", isLogin)
        track(event)
    }

    /**
     * This only forwards the logger to analyticTracker and does no tracking itself.
     */
    fun initEventLogger(eventLogger: EventLogger) {
        analyticTracker.initEventLogger(eventLogger)
    }

    /**
     * This shares the timestamp convention with logSwitchToImap. isOk marks whether the load
     * succeeded.
     */
    fun logImapMessagesLoaded(currentTimeMillis: Long, duration: Long, isOk: Boolean) {
        val event = Event("SwitchToImapFirstMessageLoading", Analytics.Type.ACTION)
        event.param("timestamp", currentTimeMillis)
        event.param("duration", duration)
        event.param("isOk", isOk)
        track(event)
    }

    /**
     * Every entry of bundleMap becomes its own parameter. The map's entries are added before
     * isOnSaveInstance and bodySize.
     */
    fun newMailBundleAnalyze(bundleMap: Map<String, String>, isOnSaveInstance: Boolean, bodySize: String) {
        val event = Event("Mail_Bundle_Size_Analyze", Analytics.Type.EVENT)
        event.param(bundleMap)
        event.param("isOnSaveInstance", isOnSaveInstance)
        event.param("bodySize", bodySize)
        track(event)
    }

    fun geckoInstallResult(result: String) {
        val event = Event("GeckoInstall", Analytics.Type.RESULT)
        event.param("result", result)
        track(event)
    }

    fun geckoIsNotAvailableForInstaller(installer: String) {
        val event = Event("GeckoIsNotAvailable", Analytics.Type.STATE)
        event.param("installer", installer)
        track(event)
    }

    /**
     * The grouping setting reuses the "Action" key for the new state rather than a dedicated key.
     */
    fun messageListGroupingState(state: String) {
        val event = Event("Settings_Dividers", Analytics.Type.ACTION)
            .param("Action", state)
        track(event)
    }

    /**
     * All divider view events send the same folder_id and folder_name pair. Only the event name
     * tells the divider kind apart.
     */
    fun messageListGroupingTodayView(folderId: Long, folderName: String) {
        val event = Event("DividerToday", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    fun messageListGroupingYesterdayView(folderId: Long, folderName: String) {
        val event = Event("DividerYesterday", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    fun messageListGroupingWeekView(folderId: Long, folderName: String) {
        val event = Event("DividerWeek", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    /**
     * This is the only divider event that carries month and year. The event name is
     * "DividerMonth".
     */
    fun messageListGroupingMonthWeekView(folderId: Long, folderName: String, month: Int, year: Int) {
        val event = Event("DividerMonth", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
            .param("month", month)
            .param("year", year)
        track(event)
    }

    fun messageListGroupingOlderWeekView(folderId: Long, folderName: String) {
        val event = Event("DividerOlderWeek", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    fun messageListGroupingOthersView(folderId: Long, folderName: String) {
        val event = Event("DividerOthers", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    /**
     * The initialization state and its description are sent as separate keys.
     */
    fun mobileAdsInitializationResult(state: String, description: String) {
        val event = Event("GoogleMobileAdsInitialization", Analytics.Type.EVENT)
        event.param("initializationState", state)
        event.param("description", description)
        track(event)
    }

    /**
     * This method records nothing, so calls to it have no effect.
     */
    @Deprecated(message = "Больше не используется")
    fun scheduledAddEventResult(taskId: Int,
                                isEventAdded: Boolean,
                                stage: ADD_EVENT_STAGE) {
    }

    /**
     * This is the same event name as messageListQuickAction, with Action fixed to "MoveToBin" plus
     * TrashType. A null folder or metathread becomes an empty string, so these keys are always
     * present.
     */
    fun messageListQuickActionMoveToBin(isThreadsEnabled: Boolean, folder: String?, isMetaThreadFolder: String?, trashType: String, dateData: MailListDateInfo, isPriorityLetter: Boolean) {
        val event = Event("MessageList_Quick", Analytics.Type.ACTION)
        event.param("Action", "MoveToBin")
        event.param("Thread", isThreadsEnabled)
        event.param("folder", folder ?: "")
        event.param("metathread", isMetaThreadFolder ?: "")
        event.param("TrashType", trashType)
        event.param("DepartureDate", dateData.departureDate)
        event.param("DepartureDiffDay", dateData.departureDiffDay)
        event.param("DepartureDiffLetters", dateData.departureDiffLetters)
        event.param("PriorityLetter", isPriorityLetter)
        track(event)
    }

    /**
     * A null isPriorityLetter leaves the PriorityLetter key out entirely, unlike
     * messageListQuickActionMoveToBin, which always sends it. A null action is sent as an empty
     * string, and so are a null folder and metathread.
     */
    fun messageListQuickAction(action: String?, isThreadsEnabled: Boolean, folder: String?, isMetaThreadFolder: String?, dateData: MailListDateInfo, isPriorityLetter : Boolean?) {
        val event = Event("MessageList_Quick", Analytics.Type.ACTION)
            .param("Action", action ?: "")
            .param("Thread", isThreadsEnabled)
            .param("folder", folder ?: "")
            .param("metathread", isMetaThreadFolder ?: "")
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
        if (isPriorityLetter != null) {
            event.param("PriorityLetter", isPriorityLetter)
        }
        track(event)
    }

    /**
     * This event carries no parameters.
     */
    fun fullSummarizeShown() {
        val event = Event("GPT_Summarize_Fully_Shown", Analytics.Type.EVENT)
        track(event)
    }

    /**
     * This helper is shared by the MarkSpam and MarkNotSpam entry points. All list edits use the
     * single event name "MessageListEdit" and differ only by Action, so Action values must stay
     * distinct.
     */
    private fun markSelectedItemsMessageList(action: String, selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        val event = Event("MessageListEdit", Analytics.Type.ACTION)
            .param("Action", action)
            .param("Count", selectedItemCount)
            .param("metathread", isMetaThread)
            .param("folder_id", folderId)
            .param("CountBucket", selectedItemCountBucket)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("PriorityCount", priorityItemsCount)
            .param("UnreadPriorityCount", priorityUnreadItemsCount)

        track(event)
    }

    /**
     * Unlike the other MessageListEdit variants, this one sends no CountBucket. The caller
     * supplies the Action value.
     */
    fun markMailsAndUnselectMessageList(
        isMetaThread: String,
        action: String,
        selectedItemCount: Int,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long,
    ) {
        val event = Event("MessageListEdit", Analytics.Type.ACTION)
            .param("Action", action)
            .param("Count", selectedItemCount)
            .param("metathread", isMetaThread)
            .param("folder_id", folderId)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("PriorityCount", priorityItemsCount)
            .param("UnreadPriorityCount", priorityUnreadItemsCount)
        track(event)
    }

    /**
     * Action is fixed to "Delete". The parameter set matches the other bulk edits.
     */
    fun deleteSelectedItemsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        val event = Event("MessageListEdit", Analytics.Type.ACTION)
            .param("Action", "Delete")
            .param("Count", selectedItemCount)
            .param("metathread", isMetaThread)
            .param("folder_id", folderId)
            .param("CountBucket", selectedItemCountBucket)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("PriorityCount", priorityItemsCount)
            .param("UnreadPriorityCount", priorityUnreadItemsCount)
        track(event)
    }

    /**
     * This has the same parameters as deleteSelectedItemsMessageList, plus TrashType, with Action
     * fixed to "MoveToBin".
     */
    fun moveToBinSelectedItemsMessageList(
        selectedItemCount: Int,
        isMetaThread: String,
        selectedItemCountBucket: String,
        trashType: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long,
    ) {
        val event = Event("MessageListEdit", Analytics.Type.ACTION)
            .param("Action", "MoveToBin")
            .param("Count", selectedItemCount)
            .param("metathread", isMetaThread)
            .param("folder_id", folderId)
            .param("CountBucket", selectedItemCountBucket)
            .param("TrashType", trashType)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("PriorityCount", priorityItemsCount)
            .param("UnreadPriorityCount", priorityUnreadItemsCount)
        track(event)
    }

    fun markSpamSelectedItemsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        markSelectedItemsMessageList("MarkSpam", selectedItemCount, isMetaThread, selectedItemCountBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    fun markNoSpamSelectedItemsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        markSelectedItemsMessageList("MarkNotSpam", selectedItemCount, isMetaThread, selectedItemCountBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * This has the same parameters as the other bulk edits, plus From, with Action fixed to
     * "Move".
     */
    fun moveSelectedItemsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, from: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        val event = Event("MessageListEdit", Analytics.Type.ACTION)
            .param("Action", "Move")
            .param("Count", selectedItemCount)
            .param("metathread", isMetaThread)
            .param("folder_id", folderId)
            .param("CountBucket", selectedItemCountBucket)
            .param("From", from)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("PriorityCount", priorityItemsCount)
            .param("UnreadPriorityCount", priorityUnreadItemsCount)
        track(event)
    }

    /**
     * A null message id is sent as an empty string, so the message_id key is always present.
     */
    fun messageClickAction(action: String, messageId: String?, folderId: Long) {
        track(Event("Message_Click", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("message_id", messageId ?: "")
                .param("Action", action))
    }

    /**
     * folder_id is added twice, once as a dynamic and once as a regular parameter, with the same
     * value. Account is dynamic only, while Action, the departure fields and PriorityLetter are
     * regular only. Keep this split when adding fields.
     */
    fun messageAction(action: String, account: String, dateData: MailListDateInfo, isPriorityLetter : Boolean, folderId: Long) {
        val event = Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", account)
            .dynamicParam("folder_id", folderId)
            .param("Action", action)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
            .param("PriorityLetter", isPriorityLetter)
        track(event)
    }

    /**
     * Account and message_id go only into the dynamic parameters. Action, Thread, the departure
     * fields and folder_id are written to both the dynamic and the regular set, so a change to one
     * set usually needs the same change in the other. Thread is always true here.
     */
    fun messageInThreadAction(messageId: String, action: String, account: String, dateData: MailListDateInfo, folderId: Long) {
        val event = Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", account)
            .dynamicParam("Action", action)
            .dynamicParam("Thread", true)
            .dynamicParam("message_id", messageId)
            .dynamicParam("DepartureDate", dateData.departureDate)
            .dynamicParam("DepartureDiffDay", dateData.departureDiffDay)
            .dynamicParam("DepartureDiffLetters", dateData.departureDiffLetters)
            .dynamicParam("folder_id", folderId)
            .param("Action", action)
            .param("Thread", true)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
        track(event)
    }

    /**
     * PageChangeMethod, the departure fields and folder_id appear in both parameter sets. Account
     * and message_id are dynamic only, and PriorityLetter is regular only. Action is fixed to
     * "PageChange".
     */
    fun messagePageChange(pageChangeMethod: String, messageId: String, account: String, dateData: MailListDateInfo, isPriorityLetter: Boolean, folderId: Long) {
        val event = Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", account)
            .dynamicParam("PageChangeMethod", pageChangeMethod)
            .dynamicParam("message_id", messageId)
            .dynamicParam("DepartureDate", dateData.departureDate)
            .dynamicParam("DepartureDiffDay", dateData.departureDiffDay)
            .dynamicParam("DepartureDiffLetters", dateData.departureDiffLetters)
            .dynamicParam("folder_id", folderId)
            .param("Action", "PageChange")
            .param("PageChangeMethod", pageChangeMethod)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
            .param("PriorityLetter", isPriorityLetter)
        track(event)
    }

    /**
     * A null account or message id is sent as an empty string, so both keys are always present.
     * view_time goes only into the dynamic set. Action "leave" appears in both sets.
     */
    fun messageLeave(account: String?, messageId: String?, time: Long, dateData: MailListDateInfo, isPriorityLetter: Boolean, folderId: Long) {
        val event = Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", account ?: "")
            .dynamicParam("Action", "leave")
            .dynamicParam("message_id", messageId ?: "")
            .dynamicParam("view_time", time)
            .dynamicParam("DepartureDate", dateData.departureDate)
            .dynamicParam("DepartureDiffDay", dateData.departureDiffDay)
            .dynamicParam("DepartureDiffLetters", dateData.departureDiffLetters)
            .dynamicParam("folder_id", folderId)
            .param("Action", "leave")
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
            .param("PriorityLetter", isPriorityLetter)
        track(event)
    }

    /**
     * This event carries no parameters.
     */
    fun moveToFolderCancelled() {
        track(Event("MoveToFolderCancelled", Analytics.Type.ACTION));
    }

    /**
     * GoogleAuth events are built without an explicit Analytics.Type, so they take whatever type
     * Event assigns by default. Only the action value tells the steps apart.
     */
    override fun googleSignInRequiredResolution() =
        track(Event("GoogleAuth").param("action", "sign_in_required_resolution"))

    override fun googleAuthClosed() =
        track(Event("GoogleAuth").param("action", "closed"))

    override fun googleResultCancelled() =
        track(Event("GoogleAuth").param("action", "sign_in_canceled"))

    override fun googleSignInSuccess() =
        track(Event("GoogleAuth").param("action", "sign_in_success"))

    override fun googleResolutionResultSuccess() =
        track(Event("GoogleAuth").param("action", "resolution_result_success"))

    override fun googleNoResolutionShowErrorDialog() =
        track(Event("GoogleAuth").param("action", "error_dialog_start"))

    override fun googleErrorDialogClosed() =
        track(Event("GoogleAuth").param("action", "error_dialog_closed"))

    /**
     * The reason is sent alongside the action, so web fallbacks can be grouped by cause.
     */
    override fun googleSwitchToWebView(reason: String) =
        track(Event("GoogleAuth").param("action", "switch_to_web_auth").param("reason", reason))

    /**
     * The error message is sent as given, with no truncation or null handling here.
     */
    override fun googleSignInError(errorMsg: String) =
        track(Event("GoogleAuth").param("action", "sign_in_error").param("error_msg", errorMsg))

}
