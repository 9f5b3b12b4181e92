package ru.pelraro.analytics

import androidx.compose.runtime.internal.StabilityInferred
import ru.pelraro.logic.folders.interactor.MailListDateInfo

// Forwards analytics events for QR web login, quick actions, registration, report shrinking,
// scheduled sending, search, security and app update to the underlying analytics senders.
@StabilityInferred(parameters = 0)
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    override fun qrWebLoginConfirmOk(step: String) {
        analytics.qrWebLoginConfirmOk(step = step)
    }

    override fun qrWebLoginConfirmShown(step: String) {
        analytics.qrWebLoginConfirmShown(step = step)
    }

    override fun qrWebLoginExpiredTokenError() {
        analytics.qrWebLoginExpiredTokenError()
    }

    override fun qrWebLoginFeatureDisabled() {
        analytics.qrWebLoginFeatureDisabled()
    }

    override fun qrWebLoginNoAccountsPopupLearnMoreClicked() {
        analytics.qrWebLoginNoAccountsPopupLearnMoreClicked()
    }

    override fun qrWebLoginNoAccountsPopupShown() {
        analytics.qrWebLoginNoAccountsPopupShown()
    }

    override fun qrWebLoginRequestError(error: String) {
        analytics.qrWebLoginRequestError(error = error)
    }

    override fun qrWebLoginSuccess(step: String) {
        analytics.qrWebLoginSuccess(step = step)
    }

    /**
     * Every quick action goes to analyticsKt, not analytics. Arguments are positional, so they
     * must keep the callee's order: threadsEnabled, metaThreadFolder, dateData, isPriorityLetter,
     * folderId.
     */
    override fun quickActionArchive(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.quickActionArchive(threadsEnabled, metaThreadFolder, dateData, isPriorityLetter, folderId)
    }

    override fun quickActionDeleteThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.quickActionDeleteThread(threadsEnabled, metaThreadFolder, dateData, isPriorityLetter, folderId)
    }

    override fun quickActionMarkNoSpamThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.quickActionMarkNoSpamThread(threadsEnabled, metaThreadFolder, dateData, isPriorityLetter, folderId)
    }

    override fun quickActionMarkSpamThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.quickActionMarkSpamThread(threadsEnabled, metaThreadFolder, dateData, isPriorityLetter, folderId)
    }

    override fun quickActionMarkThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        nameForLogger: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        // Here nameForLogger takes the third position. It sits next to metaThreadFolder, another
        // String, and both are positional, so the order must match the callee's exactly.
        analyticsKt.quickActionMarkThread(
            threadsEnabled, metaThreadFolder, nameForLogger, dateData, isPriorityLetter, folderId
        )
    }

    override fun quickActionMoveThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.quickActionMoveThread(threadsEnabled, metaThreadFolder, dateData, isPriorityLetter, folderId)
    }

    override fun quickActionMoveToBinThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        trashType: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        // Here trashType takes the third position, where the five-argument quick actions pass
        // dateData. It and metaThreadFolder are adjacent Strings passed by position, so a swap
        // would still compile.
        analyticsKt.quickActionMoveToBinThread(
            threadsEnabled, metaThreadFolder, trashType, dateData, isPriorityLetter, folderId
        )
    }

    override fun rateAppResult(result: String) {
        analytics.rateAppResult(result = result)
    }

    override fun rateAppView() {
        analytics.rateAppView()
    }

    override fun regShareEmailChooserShown() {
        analytics.regShareEmailChooserShown()
    }

    override fun regShareSmsChooserShown() {
        analytics.regShareSmsChooserShown()
    }

    override fun registrationCaptchaViewTypeRecapthca(flow: String) {
        analytics.registrationCaptchaViewTypeRecapthca(flow = flow)
    }

    override fun registrationMycom() {
        analytics.registrationMycom()
    }

    /**
     * Registration results go to analyticsKt. The captcha and registrationMycom events above go to
     * analytics.
     */
    override fun registrationResultError(regForm: String) {
        analyticsKt.registrationResultError(regForm)
    }

    override fun registrationResultSuccess(regForm: String) {
        analyticsKt.registrationResultSuccess(regForm)
    }

    override fun replyWithoutSmartReply(
        hasStageSmartReply: Boolean,
        beenViewed: Boolean,
        isDefault: Boolean
    ) {
        // All three Booleans are positional, so the order must match the callee's:
        // hasStageSmartReply, beenViewed, isDefault.
        analytics.replyWithoutSmartReply(hasStageSmartReply, beenViewed, isDefault)
    }

    override fun reportShrinkFail(result: String) {
        analytics.reportShrinkFail(result)
    }

    /**
     * Only the rescheduled event for report shrinking goes through analyticsKt. Start, restart,
     * success and fail go through analytics.
     */
    override fun reportShrinkRescheduled() {
        analyticsKt.reportShrinkRescheduled()
    }

    override fun reportShrinkRestart() {
        analytics.reportShrinkRestart()
    }

    override fun reportShrinkStart() {
        analytics.reportShrinkStart()
    }

    override fun reportShrinkSuccess() {
        analytics.reportShrinkSuccess()
    }

    override fun requestDeleteAccount() {
        analytics.requestDeleteAccount()
    }

    override fun requestMakeCall() {
        analytics.requestMakeCall()
    }

    override fun restoreByCodeActionClick() {
        analytics.restoreByCodeActionClick()
    }

    override fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        // Both markAsRead and applyToInbox are Booleans passed by position, so a swap would
        // compile.
        analytics.saveFilter(markAsRead, applyToInbox)
    }

    override fun saveStateToFile(type: String, size: String) {
        // This call goes to analyticsKt. The Strings type and size are positional, so their order
        // must match the callee's.
        analyticsKt.saveStateToFile(type, size)
    }

    override fun scheduleSendAction(tabName: String?) {
        analytics.scheduleSendAction(tabName = tabName)
    }

    override fun scheduleSendActionCancel(tabName: String?) {
        analytics.scheduleSendActionCancel(tabName = tabName)
    }

    /**
     * Both delay and tabName are String?, so named arguments keep them from being swapped without
     * a compile error. A null in either is forwarded unchanged, since nothing here checks it.
     */
    override fun scheduleSendActionOk(delay: String?, tabName: String?) {
        analytics.scheduleSendActionOk(delay = delay, tabName = tabName)
    }

    override fun scheduleSendError() {
        analytics.scheduleSendError()
    }

    override fun scheduleSendSuccess(delay: String?) {
        analytics.scheduleSendSuccess(delay = delay)
    }

    override fun searchActionToggleAdvancedSearch() {
        analytics.searchActionToggleAdvancedSearch()
    }

    /**
     * Both event and type are String?, and the named arguments keep them in place. Either may be
     * null and is passed on without a check.
     */
    override fun searchEvent(event: String?, type: String?) {
        analytics.searchEvent(event = event, type = type)
    }

    override fun searchMailsFromContact(from: String) {
        analytics.searchMailsFromContact(from)
    }

    override fun searchMailsFromContactWithAttachment(from: String) {
        // This interface method is singular, but it calls searchMailsFromContactWithAttachments on
        // analytics. Renaming one does not rename the other.
        analytics.searchMailsFromContactWithAttachments(from)
    }

    override fun searchRecentAction() {
        analytics.searchRecentAction()
    }

    override fun searchRecentView() {
        analytics.searchRecentView()
    }

    override fun searchResultListClickAction(tab: String?, unread: Boolean, attach: Boolean, date: String?, folder: Boolean, category: String?) {
        // The Strings tab, date and category and the Booleans unread, attach and folder are
        // interleaved and positional. Only a swap between different types fails to compile.
        analytics.searchResultListClickAction(tab, unread, attach, date, folder, category)
    }

    override fun searchResultsListQuickAction(action: String?, isThreadsEnabled: Boolean, fromFolder: String) {
        // action may be null and is forwarded as is, while fromFolder is non-null.
        analytics.searchResultsListQuickAction(action, isThreadsEnabled, fromFolder)
    }

    override fun searchUserStartSearchAction(tab: String?, unread: Boolean, attach: Boolean, date: String?, folder: Boolean, category: String?) {
        // This uses the same six-argument order as searchResultListClickAction.
        analytics.searchUserStartSearchAction(tab, unread, attach, date, folder, category)
    }

    override fun searchView() {
        analytics.searchView()
    }

    override fun securityAction() {
        analytics.securityAction()
    }

    override fun securityError(error: String?) {
        analytics.securityError(error = error)
    }

    override fun securityView() {
        analytics.securityView()
    }

    override fun sendAccountSecuritySelectAccount(action: String?) {
        analytics.sendAccountSecuritySelectAccount(action = action)
    }

    override fun sendAccountSecurityView(action: String?) {
        analytics.sendAccountSecurityView(action = action)
    }

    override fun sendActivityAnalytic(
        name: String,
        size: String,
        maxKey: String,
        maxSize: String,
        fragmentsSize: Int,
        maxFragment: String,
        maxFragmentSize: String
    ) {
        // There are seven positional arguments, and only fragmentsSize is an Int. The other six
        // are Strings, so any reordering among them compiles and sends wrong values under the
        // right keys.
        analytics.sendActivityAnalytic(name, size, maxKey, maxSize, fragmentsSize, maxFragment, maxFragmentSize)
    }

    override fun sendAddAccountFail(from: String, installationSource: String, manufacturer: String, processCount: Int) {
        // Failed account additions are sent through analyticsKt, with processCount as the only
        // numeric argument.
        analyticsKt.sendAddAccountFail(from, installationSource, manufacturer, processCount)
    }

    override fun sendAddressBookLocalStateAnalytics(size: String) {
        analytics.sendAddressBookLocalStateAnalytics(size = size)
    }

    override fun sendAddressBookSystemStateAnalytics(size: String) {
        analytics.sendAddressBookSystemStateAnalytics(size = size)
    }

    override fun sendAnalyticAppUpdateDialogShown(
        ruleName: String,
        showUpdateDialogCounter: Long
    ) {
        // Each app update and reinstall event below forwards the same pair, ruleName and the Long
        // showUpdateDialogCounter, without changing either.
        analytics.sendAnalyticAppUpdateDialogShown(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticAppUpdateSuccess() {
        analytics.sendAnalyticAppUpdateSuccess()
    }

    override fun sendAnalyticBackgroundReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticBackgroundReinstallApp(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticClickReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticClickReinstallApp(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnCancelAppUpdate(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnCancelAppUpdate(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnClickAppUpdateButton(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnClickAppUpdateButton(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnClickByImage() {
        analytics.sendAnalyticOnClickByImage()
    }

    override fun sendAnalyticOnInstallationAppFailure(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnInstallationAppFailure(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnInstallationAppSuccess(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnInstallationAppSuccess(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnNewVersionDownloaded(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnNewVersionDownloaded(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnNotNowAppUpdate(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnNotNowAppUpdate(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnShownScreen() {
        analytics.sendAnalyticOnShownScreen()
    }

    override fun sendAnalyticPushTokenEvent(status: String) {
        analytics.sendAnalyticPushTokenEvent(status)
    }

    override fun sendAnalyticRestoreDeclined(
        restoreType: String,
        isRestore: String,
        moreThanOne: String
    ) {
        // Same three positional Strings as in sendAnalyticRestoreShown, without timePassed.
        analytics.sendAnalyticRestoreDeclined(restoreType, isRestore, moreThanOne)
    }

    override fun sendAnalyticRestoreShown(
        timePassed: String,
        restoreType: String,
        isRestore: String,
        moreThanOne: String
    ) {
        // All four arguments are Strings passed by position, including the flag-like isRestore and
        // moreThanOne. Their order must follow the callee's.
        analytics.sendAnalyticRestoreShown(timePassed, restoreType, isRestore, moreThanOne)
    }

    override fun sendAnalyticStartAuthScreen() {
        analytics.sendAnalyticStartAuthScreen()
    }

    override fun sendAnalyticStartRegScreen() {
        analytics.sendAnalyticStartRegScreen()
    }

    override fun sendAnalyticStartReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticStartReinstallApp(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticTokenAbsentEvent(type: String) {
        analytics.sendAnalyticTokenAbsentEvent(type)
    }
}
