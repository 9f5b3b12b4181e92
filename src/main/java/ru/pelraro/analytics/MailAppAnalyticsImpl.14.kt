package ru.pelraro.analytics

import androidx.compose.runtime.internal.StabilityInferred
import ru.pelraro.logic.folders.interactor.MailListDateInfo

/**
 * Each call is handed unchanged to one of two backends: analyticsKt or analytics. Which one is
 * chosen per method, not per feature; the settings and survey groups each use both. A new override
 * should call the backend that already declares the matching method.
 */
@StabilityInferred(parameters = 0)
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * Only smartReplyPushAction assigns this, and nothing in this class clears it. Once set, it
     * keeps SmartReply for the life of this instance.
     */
    private var lastSendSource: SendSource? = null

    /**
     * The hierarchy is sealed, so a `when` over SendSource needs no else branch. Adding a subtype
     * makes every such `when` update.
     */
    sealed class SendSource {
        @StabilityInferred(parameters = 0)
        object SmartReply : SendSource()
    }

    override fun sendThreadsUpdateAnalytics() {
        analytics.sendThreadsUpdateAnalytics()
    }

    override fun sendUnsubscribeAnalytics() {
        analytics.sendUnsubscribeAnalytics()
    }

    override fun sendUserAppReport() {
        analytics.sendUserAppReport()
    }

    /**
     * Every argument except lastCrashReasonId is a String and is passed by position. Swapping two
     * counters, such as apiRX and apiTX, still compiles but reports the wrong values.
     */
    override fun sendUserSessionEventAnalytics(
        errorsCount: String,
        appCrashes: String,
        apiRX: String,
        apiTX: String,
        apiTXsend: String,
        adSlotRX: String,
        adSlotTX: String,
        adLinkRX: String,
        adLinkTX: String,
        appTrafficRx: String,
        appTrafficTx: String,
        lastCrashReasonId: Int
    ) {
        analytics.sendUserSessionEventAnalytics(
            errorsCount,
            appCrashes,
            apiRX,
            apiTX,
            apiTXsend,
            adSlotRX,
            adSlotTX,
            adLinkRX,
            adLinkTX,
            appTrafficRx,
            appTrafficTx,
            lastCrashReasonId
        )
    }

    /**
     * Three Booleans and three Strings are passed by position, so reordering same-typed arguments
     * still compiles silently.
     */
    override fun sendUserStartSearch(
        tab: String,
        unread: Boolean,
        attach: Boolean,
        date: String,
        folder: Boolean,
        category: String
    ) {
        analytics.sendUserStartSearch(tab, unread, attach, date, folder, category)
    }

    override fun sendViewedMessagesCountAnalytic(event: String) {
        analytics.sendViewedMessagesCountAnalytic(event)
    }

    override fun sendVkCounterClickedAnalytics(isShown: Boolean, messageCounterValue: Int) {
        analytics.sendVkCounterClickedAnalytics(isShown, messageCounterValue)
    }

    override fun sendVkCounterShownAnalytics(isShown: Boolean, messageCounterValue: Int) {
        analytics.sendVkCounterShownAnalytics(isShown, messageCounterValue)
    }

    /**
     * This pairs with sendingOpenUrlWorkStarted. The two share an argument order, and only the
     * last flag's name differs (saveUrlInDB here, savedUrlInDB there).
     */
    override fun sendingOpenUrlWorkPlanned(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        saveUrlInDB: Boolean
    ) {
        analyticsKt.sendingOpenUrlWorkPlanned(pushTokenHash, campaignId, account, timeStamp, saveUrlInDB)
    }

    override fun sendingOpenUrlWorkStarted(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        savedUrlInDB: Boolean
    ) {
        analyticsKt.sendingOpenUrlWorkStarted(pushTokenHash, campaignId, account, timeStamp, savedUrlInDB)
    }

    override fun sentCalendarPushSnoozeError() {
        analyticsKt.sentCalendarPushSnoozeError()
    }

    override fun sentWithoutSmartReplyAction(beenViewed: Boolean, hasStageReply: Boolean, isDefault: Boolean) {
        analytics.sentWithoutSmartReplyAction(beenViewed, hasStageReply, isDefault)
    }

    override fun sentWithoutSmartReplyStageAction(beenViewed: Boolean, isDefault: Boolean) {
        analytics.sentWithoutSmartReplyStageAction(beenViewed, isDefault)
    }

    override fun setInternetRuFromDeeplink() {
        analytics.setInternetRuFromDeeplink()
    }

    override fun setUpConfigurationRepositoryTime(time: String) {
        analyticsKt.setUpConfigurationRepositoryTime(time)
    }

    override fun settingsAbout() {
        analyticsKt.settingsAbout()
    }

    override fun settingsAdsAction(newValue: String) {
        analyticsKt.settingsAdsAction(newValue)
    }

    override fun settingsBccAction(action: String?) {
        analytics.settingsBccAction(action)
    }

    override fun settingsFAQAction() {
        analyticsKt.settingsFAQAction()
    }

    override fun settingsFiltersError(errorClassName: String) {
        analytics.settingsFiltersError(errorClassName)
    }

    override fun settingsFiltersView() {
        analytics.settingsFiltersView()
    }

    override fun settingsFoldersError(errorClassName: String) {
        analytics.settingsFoldersError(errorClassName)
    }

    override fun settingsFoldersView() {
        analytics.settingsFoldersView()
    }

    override fun settingsHelpAction() {
        analytics.settingsHelpAction()
    }

    override fun settingsImapSentEvent(domain: String?, newValue: String?) {
        analytics.settingsImapSentEvent(domain, newValue)
    }

    override fun settingsItemWasChosen(item: String) {
        analytics.settingsItemWasChosen(item)
    }

    override fun settingsNameAvatarAction(action: String?) {
        analytics.settingsNameAvatarAction(action)
    }

    override fun settingsNameAvatarError(errorDescription: String?, domain: String?) {
        analytics.settingsNameAvatarError(errorDescription, domain)
    }

    override fun settingsNameAvatarView() {
        analytics.settingsNameAvatarView()
    }

    override fun settingsSignatureView() {
        analytics.settingsSignatureView()
    }

    override fun settingsView(archive: Boolean, isPinEnabled: Boolean, isFingerPrintEnabled: Boolean) {
        analytics.settingsView(archive, isPinEnabled, isFingerPrintEnabled)
    }

    override fun sharingProviderAction() {
        analytics.sharingProviderAction()
    }

    override fun showAddContactDialog() {
        analytics.showAddContactDialog()
    }

    override fun showAvatarSourceDialog() {
        analytics.showAvatarSourceDialog()
    }

    override fun showDefinitelySpamCancelAction(dialogTag: String) {
        analyticsKt.showDefinitelySpamCancelAction(dialogTag)
    }

    override fun showDefinitelySpamClickOutsideAction(dialogTag: String) {
        analyticsKt.showDefinitelySpamClickOutsideAction(dialogTag)
    }

    override fun showDefinitelySpamOkAction(dialogTag: String) {
        analyticsKt.showDefinitelySpamOkAction(dialogTag)
    }

    override fun showDefinitelySpamShowEvent(dialogTag: String) {
        analyticsKt.showDefinitelySpamShowEvent(dialogTag)
    }

    override fun showImagesBtnPressed(preferenceState: String?) {
        analytics.showImagesBtnPressed(preferenceState)
    }

    override fun showImagesBtnVisible(preferenceState: String?) {
        analytics.showImagesBtnVisible(preferenceState)
    }

    override fun showUnknownError() {
        analytics.showUnknownError()
    }

    override fun signOutAction() {
        analytics.signOutAction()
    }

    /**
     * The backend method name differs from this override's name (signOutFromPopup rather than
     * signOutActionFromPopup).
     */
    override fun signOutActionFromPopup() {
        analytics.signOutFromPopup()
    }

    override fun smartReplyPushAction(hasStageSmartReplies: Boolean, isDefault: Boolean) {
        // The source is recorded before forwarding, so it is already set even if the backend call
        // throws.
        lastSendSource = SendSource.SmartReply
        analytics.smartReplyPushAction(hasStageSmartReplies, isDefault)
    }

    override fun smartReplyPushActionClickTypeEdit(hasStageSmartReply: Boolean, isDefault: Boolean) {
        analytics.smartReplyPushActionClickTypeEdit(hasStageSmartReply, isDefault)
    }

    override fun smartReplyPushClickStageTypeEdit(isDefault: Boolean) {
        analytics.smartReplyPushClickStageTypeEdit(isDefault)
    }

    override fun smartReplyPushClickTypeEdit(isDefault: Boolean) {
        analytics.smartReplyPushClickTypeEdit(isDefault)
    }

    override fun smartReplySentAction(from: String?, hasStageReply: Boolean, isDefault: Boolean) {
        analytics.smartReplySentAction(from, hasStageReply, isDefault)
    }

    override fun smartReplySentStageAction(from: String?, isDefault: Boolean) {
        analytics.smartReplySentStageAction(from, isDefault)
    }

    override fun smartReplySentWithEditAction(from: String?, hasStageReply: Boolean, isDefault: Boolean) {
        analytics.smartReplySentWithEditAction(from, hasStageReply, isDefault)
    }

    override fun smartReplySentWithEditStageAction(from: String?, isDefault: Boolean) {
        analytics.smartReplySentWithEditStageAction(from, isDefault)
    }

    override fun smileInsertEvent() {
        analytics.smileInsertEvent()
    }

    override fun smsLibverifyAction() {
        analytics.smsLibverifyAction()
    }

    override fun socialLinksView(type: String?) {
        analytics.socialLinksView(type)
    }

    override fun startGoogleResolution() {
        analyticsKt.startGoogleResolution()
    }

    override fun startGoogleSignInActivity() {
        analyticsKt.startGoogleSignInActivity()
    }

    override fun stickerInsertEvent(from: String?, packName: String?) {
        analytics.stickerInsertEvent(from, packName)
    }

    override fun storageAccessNotShown() {
        analytics.storageAccessNotShown()
    }

    override fun storageAccessViewResolutionState(resolution: String?) {
        analytics.storageAccessViewResolutionState(resolution)
    }

    override fun summarizeError() {
        analyticsKt.summarizeError()
    }

    override fun summarizeNetworkError() {
        analyticsKt.summarizeNetworkError()
    }

    /**
     * The survey calls forward to on-prefixed backend methods. Their argument orders differ from
     * one another: here project comes last, but in surveyClosed, surveyShowed, surveyPromoClicked
     * and surveyPromoShowed it follows surveyId. Each forward keeps its own interface's order.
     */
    override fun surveyAnswerSubmitted(surveyId: Long, questionType: String, questionId: Int, value: String, project: String) {
        analyticsKt.onSurveyAnswerSubmitted(surveyId, questionType, questionId, value, project)
    }

    override fun surveyClicked(surveyId: Long, questionType: String, questionId: Int, value: Int, project: String) {
        analyticsKt.onSurveyClicked(surveyId, questionType, questionId, value, project)
    }

    /**
     * The order is surveyId, project, questionType, questionId. This is not the same as
     * surveyAnswerSubmitted, so it cannot be copied from there.
     */
    override fun surveyClosed(surveyId: Long, project: String, questionType: String, questionId: Int) {
        analyticsKt.onSurveyClosed(surveyId, project, questionType, questionId)
    }

    override fun surveyEmptyQuestions() {
        analyticsKt.surveyEmptyQuestions()
    }

    override fun surveyParsingError() {
        analyticsKt.surveyParsingError()
    }

    override fun surveyPromoClicked(surveyId: Long, project: String) {
        analyticsKt.onSurveyPromoClicked(surveyId, project)
    }

    override fun surveyPromoShowed(surveyId: Long, project: String) {
        analyticsKt.onSurveyPromoShowed(surveyId, project)
    }

    override fun surveyShowed(surveyId: Long, project: String, questionType: String, questionId: Int) {
        analyticsKt.onSurveyShowed(surveyId, project, questionType, questionId)
    }

    override fun surveyTextAnswerSubmitted(surveyId: Long, questionId: Int, value: String, project: String) {
        analyticsKt.onSurveyTextAnswerSubmitted(surveyId, questionId, value, project)
    }

    override fun surveysLastAnswersBadResult() {
        analyticsKt.surveysLastAnswersBadResult()
    }

    override fun threadEditLogAction(action: String, place: String) {
        analytics.threadEditLogAction(action, place)
    }

    override fun threadMessagesView(isLaunchFromPush: Boolean) {
        analytics.threadMessagesView(isLaunchFromPush)
    }

    override fun threadsCheckboxState(state: Boolean) {
        analytics.threadsCheckboxState(state)
    }

    override fun toggleMailDarkMode(enableMailDarkTheme: Boolean, userDarkThemeSetting: String?) {
        analytics.toggleMailDarkMode(enableMailDarkTheme, userDarkThemeSetting)
    }

    /**
     * The map is passed through as given. Any key naming or filtering is up to the caller and the
     * backend.
     */
    override fun trackInstalledAppsAnalytic(params: Map<String, String>) {
        analytics.trackInstalledAppsAnalytic(params)
    }

    override fun unsubscribeDeletePromoAction() {
        analytics.unsubscribeDeletePromoAction()
    }

    override fun unsubscribeDeletePromoResult(code: String) {
        analytics.unsubscribeDeletePromoResult(code)
    }

    override fun updateCredentialsAnalytics(domain: String) {
        analytics.updateCredentialsAnalytics(domain)
    }

    override fun userOptOutAction(domain: String?, action: String?) {
        analytics.userOptOutAction(domain, action)
    }

    override fun userOptOutView() {
        analytics.userOptOutView()
    }

    override fun viewIsNull(view: String) {
        analyticsKt.viewIsNull(view)
    }

    override fun webViewCreatingError() {
        analytics.webViewCreatingError()
    }

    override fun webViewCreatingErrorToastShowed() {
        analytics.webViewCreatingErrorToastShowed()
    }

    override fun webViewInflateError() {
        analytics.webViewInflateError()
    }

    override fun webViewMessageRenderStarted() {
        analyticsKt.webViewMessageRenderStarted()
    }

    override fun webViewUpdateDialogCancelled() {
        analytics.webViewUpdateDialogCancelled()
    }

    override fun webViewUpdateDialogNegativeButtonClicked() {
        analytics.webViewUpdateDialogNegativeButtonClicked()
    }

    override fun webViewUpdateDialogNeutralButtonClicked() {
        analytics.webViewUpdateDialogNeutralButtonClicked()
    }

    override fun webViewUpdateDialogPositiveButtonClicked() {
        analytics.webViewUpdateDialogPositiveButtonClicked()
    }

    override fun webViewUpdateDialogShowed() {
        analytics.webViewUpdateDialogShowed()
    }

    /**
     * This shares the Map<String, String> shape with webviewInterfaceLog. The two differ only in
     * the backend method that receives it.
     */
    override fun webviewInterfaceError(params: Map<String, String>) {
        analytics.webviewInterfaceError(params)
    }

    override fun webviewInterfaceLog(params: Map<String, String>) {
        analytics.webviewInterfaceLog(params)
    }

    override fun welcomeView() {
        analytics.welcomeView()
    }

    /**
     * The start, success and error worker events all carry workerName and useSupervisorJob.
     * Keeping these the same lets the backend match the three events for one run.
     */
    override fun workerError(workerName: String, error: String?, useSupervisorJob: Boolean) {
        analyticsKt.workerError(workerName, error, useSupervisorJob)
    }

    override fun workerStarted(workerName: String, useSupervisorJob: Boolean) {
        analyticsKt.workerStarted(workerName, useSupervisorJob)
    }

    override fun workerSuccess(workerName: String, useSupervisorJob: Boolean) {
        analyticsKt.workerSuccess(workerName, useSupervisorJob)
    }

    override fun contactNotificationAction(action: String?) {
        analytics.contactNotificationAction(action)
    }

    /**
     * The four nullable Strings are forwarded by position. Both time fields arrive already
     * formatted as text.
     */
    override fun letterReminderAction(action: String?, place: String?, currentTime: String?, currentDayOfWeek: String?) {
        analytics.letterReminderAction(action, place, currentTime, currentDayOfWeek)
    }

    /**
     * The argument order is currentTime, currentDayOfWeek, then reminderTime, reminderDate. This
     * differs from letterReminderAction, which puts action and place first.
     */
    override fun letterReminderDialogAction(currentTime: String?, currentDayOfWeek: String?, reminderTime: String?, reminderDate: String?) {
        analytics.letterReminderDialogAction(currentTime, currentDayOfWeek, reminderTime, reminderDate)
    }

    override fun loginActionSignIn(step: String, from: String?, login: String?) {
        analytics.loginActionSignIn(step, from, login)
    }

    /**
     * Only this method passes a MailListDateInfo. It goes to analyticsKt together with the numeric
     * folderId, while metaThreadToolbarAction receives folderId as a String.
     */
    override fun messageAction(
        action: String,
        thread: Boolean,
        messageId: String?,
        account: String?,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.messageAction(action, thread, messageId, account, dateData, isPriorityLetter, folderId)
    }

    /**
     * All three parameters are nullable Strings, so a swapped screen and folderId compiles
     * unnoticed.
     */
    override fun metaThreadToolbarAction(action: String?, screen: String?, folderId: String?) {
        analytics.metaThreadToolbarAction(action, screen, folderId)
    }

    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?) {
        analytics.metaThreadToolbarView(hasUnreadMessages, screen)
    }

    override fun reportShrinkFail(result: String, classFailed: String) {
        analytics.reportShrinkFail(result, classFailed)
    }

    /**
     * hasSmartReplies is a String while the two smart-reply flags after it are Booleans. The types
     * keep those three from being swapped, but pushType and category are both Strings and can be.
     */
    override fun sendPushAnalytics(
        hasSmartReplies: String,
        hasStageSmartReplies: Boolean,
        isDefaultSmartReplies: Boolean,
        pushType: String,
        category: String,
        isReminder: Boolean
    ) {
        analytics.sendPushAnalytics(
            hasSmartReplies,
            hasStageSmartReplies,
            isDefaultSmartReplies,
            pushType,
            category,
            isReminder
        )
    }

    /**
     * This overload takes no arguments. The (domain, action) overload is a separate backend call,
     * and neither one delegates to the other.
     */
    override fun userOptOutAction() {
        analytics.userOptOutAction()
    }

    /**
     * This overload is distinct from the (action, screen, folderId) variant only by its Boolean
     * second parameter. Passing a String there selects the other overload and the other backend
     * method.
     */
    override fun metaThreadToolbarAction(action: String?, hasUnreadMessages: Boolean, screen: String?) {
        analytics.metaThreadToolbarAction(action, hasUnreadMessages, screen)
    }

    /**
     * Each constant carries an explicit typeNum (GENERAL is 0, POPULAR is 1), so reordering the
     * constants does not change their numbers, unlike ordinal.
     */
    enum class ContactType(val typeNum: Int) {
        GENERAL(0),
        POPULAR(1);
    }
}
