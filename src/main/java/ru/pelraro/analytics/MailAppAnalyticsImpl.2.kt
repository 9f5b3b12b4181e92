package ru.pelraro.analytics

import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.logic.navigation.CategorizedNavigatorPendingAction
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.ClickerOpenTabsPendingAction
import ru.pelraro.logic.navigation.pending.TrustedUrlStartActivityPendingAction

// Forwards analytics events to the analytics helpers held in the fields below.
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * Google sign-in events, Omicron promo errors, archivation, IMAP, clicker, grouping and the
     * date-aware list actions go to analyticsKt. The rest go to analytics. Keep each event on the
     * helper it already uses.
     */
    override fun googleResultCancelled() {
        analyticsKt.googleResultCancelled()
    }

    override fun googleSignInError(errorMsg: String) {
        analyticsKt.googleSignInError(errorMsg)
    }

    override fun googleSignInRequiredResolution() {
        analyticsKt.googleSignInRequiredResolution()
    }

    override fun googleSignInSuccess() {
        analyticsKt.googleSignInSuccess()
    }

    override fun googleSwitchToWebView(reason: String) {
        analyticsKt.googleSwitchToWebView(reason)
    }

    override fun imageClickedAnalytic() {
        analytics.imageClickedAnalytic()
    }

    override fun inMailPromoAction(action: String?) {
        analytics.inMailPromoAction(action)
    }

    override fun inMailPromoMenuOpenAction(action: String?) {
        analytics.inMailPromoMenuOpenAction(action)
    }

    override fun inMailPromoView(res: String?) {
        analytics.inMailPromoView(res)
    }

    /**
     * The helper's name differs from this method's, with a send prefix and a shorter suffix on the
     * next one. Search for that name when tracing the event.
     */
    override fun invalidJsonOmicronPromoPlate(promoName: String, promoType: String, exception: String) {
        analyticsKt.sendInvalidJsonOmicronPromoPlate(promoName, promoType, exception)
    }

    /**
     * Forwards only the promo name and type; no URL is passed on.
     */
    override fun invalidUrlFromOmicronPromoPlate(promoName: String, promoType: String) {
        analyticsKt.sendInvalidUrlOmicronPromo(promoName, promoType)
    }

    override fun leelooDesignPromoView() {
        analytics.leelooDesignPromoView()
    }

    /**
     * Seven nullable strings are forwarded by position with no defaults. A null reaches the helper
     * as null, and reordering arguments of the same type still compiles.
     */
    override fun letterReminderAction(
        action: String?,
        state: String?,
        place: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    ) {
        analytics.letterReminderAction(action, state, place, currentTime, currentDayOfWeek, reminderTime, reminderDate)
    }

    override fun letterReminderDialogAction(item: String?, currentTime: String?, currentDayOfWeek: String?) {
        analytics.letterReminderDialogAction(item, currentTime, currentDayOfWeek)
    }

    /**
     * Same positional pass-through as letterReminderAction, minus action and place.
     */
    override fun letterReminderView(
        state: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    ) {
        analytics.letterReminderView(state, currentTime, currentDayOfWeek, reminderTime, reminderDate)
    }

    override fun licenseAgreement(action: String) {
        analytics.licenseAgreement(action)
    }

    override fun licenseAgreementAccept(contact: String, relId: String, name: String) {
        analytics.licenseAgreementAccept(contact, relId, name)
    }

    override fun licenseAgreementPrompt(action: String) {
        analytics.licenseAgreementPrompt(action)
    }

    override fun licenseAgreementSettingsAction(action: String?) {
        analytics.licenseAgreementSettingsAction(action)
    }

    override fun localConfigurationLoadError() {
        analytics.localConfigurationLoadError()
    }

    override fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String) {
        analytics.logAccount(domain, userOptOut, metaThread, theme)
    }

    override fun logAddRegistrationClick() {
        analytics.logAddRegistrationClick()
    }

    override fun logArchivationFailed(errorCode: String) {
        analyticsKt.logArchivationFailed(errorCode)
    }

    override fun logAuthCmdSucceed(status: String) {
        analytics.logAuthCmdSucceed(status)
    }

    /**
     * Maps the resolved open method to the label reported with the event. The when is an
     * expression over the enum with no else branch, so adding an OpenMethod constant stops this
     * from compiling until it gets a label here. Changing a label string changes the value
     * reported for that method.
     */
    override fun logClickerEvent(result: NavigatorPendingAction) {
        val openMethodName = when (result.resolveOpenMethod()) {
            NavigatorPendingAction.OpenMethod.IN_APP -> "inapp"
            NavigatorPendingAction.OpenMethod.WEBVIEW -> "webview"
            NavigatorPendingAction.OpenMethod.CHROME_TABS -> "browser_tabs"
            NavigatorPendingAction.OpenMethod.OTHER_APP -> "otherapp"
            NavigatorPendingAction.OpenMethod.UNKNOWN -> "unknown"
        }
        // Only categorized actions report their categories, as the toString() of the categories
        // value. Every other action reports the literal "no", so the field is never empty or null.
        val categoryName = if (result is CategorizedNavigatorPendingAction) {
            result.categories.toString()
        } else {
            "no"
        }
        // The two flags are adjacent Booleans passed by position: first whether the action is a
        // ClickerOpenTabsPendingAction, then whether it is a TrustedUrlStartActivityPendingAction.
        // Swapping them still compiles but reports each flag under the other's slot.
        analyticsKt.logClickerEvent(
            result is ClickerOpenTabsPendingAction,
            result is TrustedUrlStartActivityPendingAction,
            openMethodName,
            categoryName
        )
    }

    override fun logCodeExchangeResult(result: String) {
        analytics.logCodeExchangeResult(result)
    }

    override fun logDisablingEditMode(reason: String, folderIdForAnalytics: String) {
        analytics.logDisablingEditMode(reason, folderIdForAnalytics)
    }

    override fun logEnablingEditMode(reason: String, folderIdForAnalytics: String) {
        analytics.logEnablingEditMode(reason, folderIdForAnalytics)
    }

    override fun logFailedSanitizeUrl(page: String) {
        analytics.logFailedSanitizeUrl(page)
    }

    override fun logFeesUrl(action: String) {
        analytics.logFeesUrl(action)
    }

    /**
     * The map is handed over as is. Free space, storage and other storage info each go to their
     * own helper method.
     */
    override fun logFreeSpaceInfo(params: Map<String, String>) {
        analytics.logFreeSpaceInfo(params)
    }

    override fun logGeoUrlOpened(type: String) {
        analytics.logGeoUrlOpened(type)
    }

    override fun logHeaderCookieAbsent() {
        analytics.logHeaderCookieAbsent()
    }

    /**
     * Both Long values go through untouched; any difference or unit handling is left to the
     * helper.
     */
    override fun logImapMessagesLoaded(currentTimeMillis: Long, diff: Long, isOk: Boolean) {
        analyticsKt.logImapMessagesLoaded(currentTimeMillis, diff, isOk)
    }

    override fun logMailClick() {
        analytics.logMailClick()
    }

    override fun logMessageContentUpdate(account: String, folderId: Long, messageId: String) {
        analytics.logMessageContentUpdate(account, folderId, messageId)
    }

    override fun logNewRegistrationClick() {
        analytics.logNewRegistrationClick()
    }

    override fun logNonRedirectStatus(status: Int) {
        analytics.logNonRedirectStatus(status)
    }

    /**
     * Sizes arrive as strings while the counts arrive as Int, and the two Int arguments sit next
     * to each other, so their order matters.
     */
    override fun logParticularError(
        isAllAttachesPrefetched: String,
        folderId: Long,
        attachExtension: String,
        attachSizeMb: String,
        timesRequested: Int,
        timeDownloaded: Int,
        errorMessage: String
    ) {
        analytics.logParticularError(
            isAllAttachesPrefetched,
            folderId,
            attachExtension,
            attachSizeMb,
            timesRequested,
            timeDownloaded,
            errorMessage
        )
    }

    override fun logSendingErrorAnalytics(reason: String) {
        analytics.logSendingErrorAnalytics(reason)
    }

    override fun logSentSuccessfullyAnalytics() {
        analytics.logSentSuccessfullyAnalytics()
    }

    override fun logSettingsSendResponseState(isOk: Boolean) {
        analytics.logSettingsSendResponseState(isOk)
    }

    override fun logShrinkDeclined() {
        analytics.logShrinkDeclined()
    }

    override fun logStartSendingAnalytics(reason: String) {
        analytics.logStartSendingAnalytics(reason)
    }

    override fun logStorageInfo(params: Map<String, String>) {
        analytics.logStorageInfo(params)
    }

    override fun logStorageInfoOther(params: Map<String, String>) {
        analytics.logStorageInfoOther(params)
    }

    override fun logSwitchToImap(currentTimeMillis: Long, isLogin: Boolean) {
        analyticsKt.logSwitchToImap(currentTimeMillis, isLogin)
    }

    override fun logTrackPurchaseResult(id: String, result: Boolean) {
        analytics.logTrackPurchaseResult(id, result)
    }

    override fun loginActionImmediateCodeAuth() {
        analytics.loginActionImmediateCodeAuth()
    }

    override fun loginActionMissclick(step: String) {
        analytics.loginActionMissclick(step)
    }

    override fun loginActionOAuthLogin(type: String) {
        analytics.loginActionOAuthLogin(type)
    }

    /**
     * login is nullable and forwarded as is.
     */
    override fun loginActionRestorePassword(
        wasPasswordError: Boolean,
        withEmail: Boolean,
        step: String,
        login: String?
    ) {
        analytics.loginActionRestorePassword(wasPasswordError, withEmail, step, login)
    }

    /**
     * from and login may be null and are forwarded without defaults.
     */
    override fun loginActionSignIn(
        step: String,
        isLocked: Boolean,
        from: String?,
        login: String?
    ) {
        analytics.loginActionSignIn(step, isLocked, from, login)
    }

    override fun loginError(error: String, step: String) {
        analytics.loginError(error, step)
    }

    override fun loginMyComAction(action: String) {
        analytics.loginMyComAction(action)
    }

    override fun loginMyComErrorInvalidCode() {
        analytics.loginMyComErrorInvalidCode()
    }

    override fun loginMyComView() {
        analytics.loginMyComView()
    }

    override fun loginRequiredError() {
        analytics.loginRequiredError()
    }

    override fun logoListClick(service: String) {
        analytics.logoListClick(service)
    }

    override fun mailAppWidgetSetCounterError(counter: Int) {
        analytics.mailAppWidgetSetCounterError(counter)
    }

    override fun mailToMyselfActionSend() {
        analytics.mailToMyselfActionSend()
    }

    /**
     * The message-list variant carries date info, priority counts and folder id and goes to
     * analyticsKt. The search and thread-list variants below take only name and count and go to
     * analytics.
     */
    override fun markMailsAndUnselectMessageList(
        metaThreadFolder: String,
        nameForLogger: String,
        count: Int,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        analyticsKt.markMailsAndUnselectMessageList(metaThreadFolder, nameForLogger, count, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun markMailsAndUnselectSearchResults(nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectSearchResults(nameForLogger, count)
    }

    override fun markMailsAndUnselectThreadList(nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectThreadList(nameForLogger, count)
    }

    /**
     * Same split as the mark-read events: the message-list variant goes to analyticsKt with the
     * extra list context. The search and thread variants go to analytics.
     */
    override fun markNoSpamSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        analyticsKt.markNoSpamSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun markNoSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.markNoSpamSelectedItemsSearchResults(selectedItemsCount, evaluate)
    }

    override fun markNoSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.markNoSpamSelectedItemsThreadList(selectedItemsCount, evaluate)
    }

    /**
     * Mirrors the no-spam variant with the same argument order. Keep the two in step when changing
     * either.
     */
    override fun markSpamSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        analyticsKt.markSpamSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun markSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.markSpamSelectedItemsSearchResults(selectedItemsCount, evaluate)
    }

    override fun markSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.markSpamSelectedItemsThreadList(selectedItemsCount, evaluate)
    }

    override fun marusiaAuthError(reason: String) {
        analytics.marusiaAuthError(reason)
    }

    /**
     * dateData and isPriorityLetter are passed together with folderId. This is why these
     * per-message events use analyticsKt.
     */
    override fun messageAction(
        action: String,
        account: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.messageAction(action, account, dateData, isPriorityLetter, folderId)
    }

    override fun messageAttachAction(action: String?) {
        analytics.messageAttachAction(action)
    }

    override fun messageAttachView(mimeType: String?, type: String?) {
        analytics.messageAttachView(mimeType, type)
    }

    /**
     * messageId may be null here even though folderId is required.
     */
    override fun messageClickAction(action: String, messageId: String?, folderId: Long) {
        analyticsKt.messageClickAction(action, messageId, folderId)
    }

    override fun messageInThreadAction(
        messageId: String,
        action: String,
        account: String,
        dateData: MailListDateInfo,
        folderId: Long
    ) {
        analyticsKt.messageInThreadAction(messageId, action, account, dateData, folderId)
    }

    /**
     * account and messageId may be null; time is passed as given with no conversion.
     */
    override fun messageLeave(
        account: String?,
        messageId: String?,
        time: Long,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.messageLeave(account, messageId, time, dateData, isPriorityLetter, folderId)
    }

    override fun messageListAction(action: String?) {
        analytics.messageListAction(action)
    }

    override fun messageListAvatarsState(state: String?) {
        analytics.messageListAvatarsState(state)
    }

    /**
     * Forwards to the helper named messageListGroupingMonthWeekView, not one named after this
     * method. This is the only grouping event that carries month and year, and they are passed
     * through unchanged.
     */
    override fun messageListGroupingMonthView(folderId: Long, folderName: String, month: Int, year: Int) {
        analyticsKt.messageListGroupingMonthWeekView(folderId, folderName, month, year)
    }

    override fun messageListGroupingOlderWeekView(folderId: Long, folderName: String) {
        analyticsKt.messageListGroupingOlderWeekView(folderId, folderName)
    }

    override fun messageListGroupingOthersView(folderId: Long, folderName: String) {
        analyticsKt.messageListGroupingOthersView(folderId, folderName)
    }

    override fun messageListGroupingState(state: String) {
        analyticsKt.messageListGroupingState(state)
    }

    override fun messageListGroupingTodayView(folderId: Long, folderName: String) {
        analyticsKt.messageListGroupingTodayView(folderId, folderName)
    }

    override fun messageListGroupingWeekView(folderId: Long, folderName: String) {
        analyticsKt.messageListGroupingWeekView(folderId, folderName)
    }

    override fun messageListGroupingYesterdayView(folderId: Long, folderName: String) {
        analyticsKt.messageListGroupingYesterdayView(folderId, folderName)
    }

    /**
     * Both panel actions take the same six arguments in the same order and differ only in which
     * helper method they reach.
     */
    override fun messageListPanelAction1(panelName: String?, panelId: String?, viewCount: Int, location: String?, index: Int, leelooEnabled: Boolean) {
        analytics.messageListPanelAction1(panelName, panelId, viewCount, location, index, leelooEnabled)
    }

    override fun messageListPanelAction2(panelName: String?, panelId: String?, viewCount: Int, location: String?, index: Int, leelooEnabled: Boolean) {
        analytics.messageListPanelAction2(panelName, panelId, viewCount, location, index, leelooEnabled)
    }
}
