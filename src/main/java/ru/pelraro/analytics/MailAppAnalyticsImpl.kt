package ru.pelraro.analytics

import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.ui.utils.InclusiveSettings

// Forwards analytics events to the analytics and analyticsKt collaborators.
class MailAppAnalyticsImpl constructor(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics,
    private val tracker: AnalyticTracker
) : MailAppAnalytics {

    /**
     * The only send source modelled here. A send is either marked SmartReply or left unmarked
     * (null).
     */
    sealed class SendSource {
        object SmartReply : SendSource()
    }

    /**
     * Written only by editMessageActionSend, and only ever set to SmartReply. Once set it keeps
     * that value: a later send with isFromSmartReply false does not clear it, and nothing in this
     * class resets it to null.
     */
    private var lastSendSource: SendSource? = null

    override fun adRequestDuration(durationBucket: String) {
        analyticsKt.adRequestDuration(durationBucket)
    }

    override fun compressImageState(quality: String, attachName: String, time: Long) {
        analytics.compressImageState(quality, attachName, time)
    }

    override fun cloudFixButton(viewCase: String?, isCloudInstalled: Boolean) {
        analytics.cloudFixButton(viewCase, isCloudInstalled)
    }

    override fun contactInfoView(from: String) {
        analytics.contactInfoView(from)
    }

    override fun contactInfoSaveContact(from: String) {
        analytics.contactInfoSaveContact(from)
    }

    override fun contactInfoStartFilter(from: String) {
        analytics.contactInfoStartFilter(from)
    }

    override fun contactInfoWriteLetter(from: String) {
        analytics.contactInfoWriteLetter(from)
    }

    override fun contactInfoActionClicked(action: String, from: String) {
        analytics.contactInfoActionClicked(action, from)
    }

    override fun folderListActionAppView(position: Int) {
        analytics.folderListActionAppView(position)
    }

    override fun folderListActionAppClick(appName: String, position: Int, slot: Int) {
        // appName, position and slot are forwarded in this order. position and slot are two
        // separate Int values, so swapping them would not be caught by the compiler.
        analytics.folderListActionAppClick(appName, position, slot)
    }

    override fun folderListNewAccountClick() {
        analytics.folderListNewAccountClick()
    }

    override fun confirmDeleteRequest() {
        analytics.confirmDeleteRequest()
    }

    override fun folderSelectDialogAction(folder: String) {
        analytics.folderSelectDialogAction(folder)
    }

    override fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String) {
        analytics.enableEditModeWithMessageListAnalytic(metaThreadFolder)
    }

    override fun defaultAuthTypeSettingsAction(isCodeAuthEnabled: Boolean) {
        analytics.defaultAuthTypeSettingsAction(isCodeAuthEnabled)
    }

    override fun defaultAuthTypeSettingsView() {
        analytics.defaultAuthTypeSettingsView()
    }

    override fun defaultAuthTypeSettingsError(expectedCodeAuthValue: Boolean) {
        analytics.defaultAuthTypeSettingsError(expectedCodeAuthValue)
    }

    override fun authDoneAction(isExistingAccountLogin: Boolean, restoreType: String, isRestore: String, moreThanOne: String, from: String?, domain: String, authType: String, bindType: String, email: String?, cgiBinType: String, tokenType: String) {
        // A null from or email is sent as the literal text "null", so the analyticsKt call always
        // gets non-null strings. For example, email = null and email = "null" produce the same
        // event. All other arguments are passed through unchanged and in the same order.
        analyticsKt.authDoneAction(isExistingAccountLogin, restoreType, isRestore, moreThanOne, from ?: "null", domain, authType, bindType, email ?: "null", cgiBinType, tokenType)
    }

    override fun authFailedAction(isExistingAccountLogin: Boolean, domain: String, authType: String, failType: String) {
        analytics.authFailedAction(isExistingAccountLogin, domain, authType, failType)
    }

    override fun authNavigationBackAction(step: String, type: String) {
        analytics.authNavigationBackAction(step, type)
    }

    override fun appInstall(appVersion: String, platform: String, osVersion: String, language: String, deviceName: String, region: String, inclusivSettings: InclusiveSettings) {
        // inclusivSettings is passed as the same object to analytics.appInstall. The other six
        // strings follow it in the same order.
        analytics.appInstall(appVersion, platform, osVersion, language, deviceName, region, inclusivSettings)
    }

    override fun feedbackActionSend() {
        analytics.feedbackActionSend()
    }

    override fun choseSenderEmailActionChose(email: String?) {
        analytics.choseSenderEmailActionChose(email)
    }

    override fun choseSenderEmailActionList() {
        analytics.choseSenderEmailActionList()
    }

    override fun contactNotificationAction(place: String?, needMute: Boolean) {
        analytics.contactNotificationAction(place, needMute)
    }

    override fun contactNotificationView() {
        analytics.contactNotificationView()
    }

    override fun contactExportStarted() {
        // The name differs from the target: this interface method forwards to startExportContacts,
        // and nothing is passed with it.
        analytics.startExportContacts()
    }

    override fun contactExportAttemptionResult(result: String, count: Int) {
        // Forwards to contactExportResult, a different name from the interface method. result and
        // count are passed unchanged, and a count of zero is forwarded as is.
        analytics.contactExportResult(result, count)
    }

    override fun contactPermissionToExportRequest(result: String) {
        analytics.contactPermissionToExportRequest(result)
    }

    override fun contactAccessViewResolutionState(resolution: String?) {
        analytics.contactAccessViewResolutionState(resolution)
    }

    override fun contactAccessViewNotShown() {
        analytics.contactAccessViewNotShown()
    }

    override fun exitOrAddAccountDialogShown() {
        analytics.exitOrAddAccountDialogShown()
    }

    override fun browserScreenActionCopyLink() {
        analytics.browserScreenActionCopyLink()
    }

    override fun browserScreenActionOpenIn() {
        analytics.browserScreenActionOpenIn()
    }

    override fun browserScreenActionShare() {
        analytics.browserScreenActionShare()
    }

    override fun chooseImageCompressionAction(scaleSize: String) {
        analytics.chooseImageCompressionAction(scaleSize)
    }

    override fun deleteAccountError(errorName: String) {
        analytics.deleteAccountError(errorName)
    }

    override fun folderPassRequiredError() {
        analytics.folderPassRequiredError()
    }

    override fun contactsView() {
        analytics.contactsView()
    }

    override fun contactsCallsShown() {
        analytics.contactsCallsShown()
    }

    override fun contactsOnCallsClicked() {
        analytics.contactsOnCallsClicked()
    }

    override fun clickSettingsItemAction(isHighlighted: Boolean, name: String?) {
        analytics.clickSettingsItemAction(isHighlighted, name)
    }

    override fun editMessageError(errorMessage: String?) {
        analytics.editMessageError(errorMessage)
    }

    override fun editMessageActionAddAttach(count: Int) {
        // count is forwarded as given, including zero.
        analytics.editMessageActionAddAttach(count)
    }

    override fun archiveSelectedMailsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.archiveSelectedMailsThreadList(selectedItemsCount, evaluate)
    }

    override fun archiveSelectedMailsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.archiveSelectedMailsSearchResults(selectedItemsCount, evaluate)
    }

    override fun archiveSelectedMailsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        // This is routed to analyticsKt, while the thread-list and search-results archive events
        // go to analytics. Only this message-list variant carries date data, priority counts and
        // the folder id.
        analyticsKt.archiveSelectedMailsMessageList(selectedItemsCount, metaThreadFolder, evaluate, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun getVkAuthRequest(status: String) {
        // The target is onVkAuthRequest on analyticsKt, not a method named getVkAuthRequest. The
        // status string is passed through unchanged.
        analyticsKt.onVkAuthRequest(status)
    }

    override fun googleNoResolutionShowErrorDialog() {
        analyticsKt.googleNoResolutionShowErrorDialog()
    }

    override fun googleErrorDialogClosed() {
        analyticsKt.googleErrorDialogClosed()
    }

    override fun googleAuthClosed() {
        analyticsKt.googleAuthClosed()
    }

    override fun googleResolutionResultSuccess() {
        analyticsKt.googleResolutionResultSuccess()
    }

    override fun editModeToggleSelection(selectAllMode: Boolean) {
        analytics.editModeToggleSelection(selectAllMode)
    }

    override fun deleteSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.deleteSelectedItemsSearchResults(selectedItemsCount, evaluate)
    }

    override fun deleteSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.deleteSelectedItemsThreadList(selectedItemsCount, evaluate)
    }

    override fun deleteSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        // Like the archive variant, the message-list delete goes to analyticsKt with the extra
        // date, priority and folder values. The thread-list and search-results deletes go to
        // analytics with only the count and evaluate.
        analyticsKt.deleteSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun editMessageAction(action: String?) {
        analytics.editMessageAction(action)
    }

    override fun editMessageActionSend(attachCount: Int, stickersCount: Int, moneyCount: Int, mail: String?, bodyLength: String?, signatureLength: String?, isFromSmartReply: Boolean) {
        // The smart-reply origin is recorded here before the event is forwarded. This is necessary
        // because the forwarded call does not take isFromSmartReply, so the flag survives only in
        // lastSendSource.
        if (isFromSmartReply) {
            lastSendSource = SendSource.SmartReply
        }
        // Sent for every send, smart reply or not, with the remaining six values passed through
        // unchanged and in the same order.
        analytics.editMessageActionSend(attachCount, stickersCount, moneyCount, mail, bodyLength, signatureLength)
    }

    override fun editMessageView() {
        analytics.editMessageView()
    }

    /**
     * The base view event always goes out first. When hasStageSmartReply is true, a second stage
     * event follows. For example, hasStageSmartReply = true produces two calls, and false produces
     * one.
     */
    override fun editMessageViewInfo(hasReplies: Boolean, isLaunchFromPush: Boolean, isLaunchFromPushSmartReplyChoice: Boolean, hasStageSmartReply: Boolean, isDefaultSmartReply: Boolean, sendMessageType: String) {
        analytics.editMessageViewInfo(hasReplies, isLaunchFromPush, isLaunchFromPushSmartReplyChoice, hasStageSmartReply, isDefaultSmartReply, sendMessageType)
        if (hasStageSmartReply) {
            // hasStageSmartReply is left out of this call because it is always true on this
            // branch. The other five values are the same ones passed to the base event.
            analytics.editMessageViewInfoStage(hasReplies, isLaunchFromPush, isLaunchFromPushSmartReplyChoice, isDefaultSmartReply, sendMessageType)
        }
    }

    override fun editMessageShareExtension() {
        analytics.editMessageShareExtension()
    }

    override fun editMessageAttachView() {
        analytics.editMessageAttachView()
    }

    override fun editMessageAttachAction(action: String?) {
        analytics.editMessageAttachAction(action)
    }

    override fun editMessageAttachActionCamera() {
        analytics.editMessageAttachActionCamera()
    }

    override fun editUpdateFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        analytics.editUpdateFilter(markAsRead, applyToInbox)
    }

    override fun emojiTabSelected(tabType: String?) {
        analytics.emojiTabSelected(tabType)
    }

    override fun finesURLIdSigView() {
        analytics.finesURLIdSigView()
    }

    override fun clickerSkippedForAccountType(accountType: String) {
        analyticsKt.clickerSkippedForAccountType(accountType)
    }

    override fun clickerWarningDialogShown(domain: String) {
        analyticsKt.clickerWarningDialogShown(domain)
    }

    override fun clickerWarningDialogAction(domain: String, action: String, dontAskAgainState: Boolean) {
        // dontAskAgainState is passed after domain and action, matching the order of the
        // analyticsKt method's parameters.
        analyticsKt.clickerWarningDialogAction(domain, action, dontAskAgainState)
    }

    override fun assertionPushRemoteException(pushIds: String) {
        analyticsKt.assertionPushRemoteException(pushIds)
    }

    override fun addContactDialogueAction(action: String?) {
        analytics.addContactDialogueAction(action)
    }

    override fun experimentSimpleSignin(isExperiment: Boolean) {
        analytics.experimentSimpleSignin(isExperiment)
    }

    override fun addAccountFromSignOutSection() {
        analytics.addAccountFromSignOutSection()
    }

    override fun addAccountFromPopup() {
        analytics.addAccountFromPopup()
    }

    override fun accountsPopupView(accountsCount: Int, hasUnread: Boolean) {
        // accountsCount is forwarded as given, including zero.
        analytics.accountsPopupView(accountsCount, hasUnread)
    }

    override fun accountsPopupCancelled(cancelWay: String?) {
        analytics.accountsPopupCancelled(cancelWay)
    }

    override fun accountsPopupAccountClicked(position: Int, hasUnread: Boolean) {
        // position is forwarded as given, with no bounds check made here.
        analytics.accountsPopupAccountClicked(position, hasUnread)
    }

    override fun accountsPopupAccountsUpdated() {
        analytics.accountsPopupAccountsUpdated()
    }

    override fun accountChanged() {
        analyticsKt.accountChanged()
    }

    override fun accessErrorProfileNull() {
        analytics.accessErrorProfileNull()
    }

    override fun bottomAppBarLongClickAccount() {
        analytics.bottomAppBarLongClickAccount()
    }

    override fun bottomAppBarSendAccountAnalyticInvoke(from: String) {
        analytics.bottomAppBarSendAccountAnalyticInvoke(from)
    }

    override fun bottomAppBarSendFoldersAnalyticInvoke(from: String) {
        analytics.bottomAppBarSendFoldersAnalyticInvoke(from)
    }

    override fun bottomAppBarSendFabClickedAnalytics() {
        analytics.bottomAppBarSendFabClickedAnalytics()
    }

    override fun bottomAppBarSendSwipeAccountAnalytic(side: String) {
        analytics.bottomAppBarSendSwipeAccountAnalytic(side)
    }

    override fun addCategoryAlertAction(action: String?, viewType: String?, metathreads: String?, type: String?) {
        analytics.addCategoryAlertAction(action, viewType, metathreads, type)
    }

    override fun addCategoryAlertActionClick(viewType: String?, metathreads: String?, type: String?) {
        analytics.addCategoryAlertActionClick(viewType, metathreads, type)
    }

    override fun addCategoryAlertActionAdd(category: String?, viewType: String?, metathreads: String?, type: String?) {
        analytics.addCategoryAlertActionAdd(category, viewType, metathreads, type)
    }

    override fun addCategoryAlertAddFilterAlert(viewType: String?, type: String?) {
        analytics.addCategoryAlertAddFilterAlert(viewType, type)
    }

    override fun addCategoryAlertAddFilterAlertAction(viewType: String?, action: String?, type: String?) {
        analytics.addCategoryAlertAddFilterAlertAction(viewType, action, type)
    }

    override fun addCategoryAlertView(metathreads: String?, type: String?) {
        analytics.addCategoryAlertView(metathreads, type)
    }

    override fun emailToMyselfAddressBookClicked(withEmailLine: Boolean) {
        analytics.emailToMyselfAddressBookClicked(withEmailLine)
    }

    override fun createEventFromEmailCheckboxError() {
        analyticsKt.createEventFromEmailCheckboxError()
    }

    override fun createEventFromEmailCheckboxStateChange(state: Boolean) {
        // state is forwarded unchanged to analyticsKt.
        analyticsKt.createEventFromEmailCheckboxStateChange(state)
    }

    override fun ampLoadingError() {
        analytics.ampLoadingError()
    }

    override fun fullSummarizeShown() {
        analyticsKt.fullSummarizeShown()
    }

    override fun createMailAccActionClick(step: String, isEmailFilled: Boolean) {
        // step and isEmailFilled are passed to analyticsKt in the same order.
        analyticsKt.createMailAccActionClick(step, isEmailFilled)
    }

    override fun attachScreenBurgerClick() {
        // Forwards to onAttachScreenBurgerClicked on analyticsKt. The interface and target names
        // differ, so a search for one name will not find the other.
        analyticsKt.onAttachScreenBurgerClicked()
    }

    override fun attachScreenBackClick() {
        // Forwards to onAttachScreenBackClicked on analyticsKt under a different name.
        analyticsKt.onAttachScreenBackClicked()
    }

    override fun attachStatusPlateShowed(screenType: String, status: String) {
        // Forwards to onAttachStatusPlateView. screenType and status keep their order.
        analyticsKt.onAttachStatusPlateView(screenType, status)
    }

    override fun attachStatusPlateClicked(screenType: String, status: String) {
        // Forwards to onAttachStatusPlateClicked. screenType and status keep their order.
        analyticsKt.onAttachStatusPlateClicked(screenType, status)
    }
}
