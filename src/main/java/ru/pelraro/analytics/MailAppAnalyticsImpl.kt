/*
 * Implements MailAppAnalytics by handing each reported app event to one of two injected
 * collaborators, analytics (MailAnalytics) or analyticsKt (MailAnalyticsKt), usually with the
 * arguments unchanged and often under a different target method name. A few methods do more:
 * sendAppLaunchStat builds an AppLaunch state event itself and gives it to tracker,
 * logClickerEvent and newMailBundleAnalyze derive string values before forwarding, and
 * authDoneAction turns null strings into the literal text "null". The one mutable piece of state
 * is lastSendSource. editMessageActionSend, the two fast-reply send methods and
 * smartReplyPushAction write it, and sendCancelAnalytic reads it to add a fast-reply cancel event
 * and then clears it. Call order therefore matters: a cancel reported after a smart-reply send
 * yields two events, while a cancel after a plain send yields one.
 */
package ru.pelraro.analytics

import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import javax.inject.Inject
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.logic.navigation.CategorizedNavigatorPendingAction
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.ClickerOpenTabsPendingAction
import ru.pelraro.logic.navigation.pending.TrustedUrlStartActivityPendingAction
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.ui.utils.InclusiveSettings
import ru.pelraro.utils.BundleSize
import ru.pelraro.utils.formatSize
import ru.pelraro.utils.safeBundleOf


// Forwards analytics events to the analytics and analyticsKt collaborators.
class MailAppAnalyticsImpl constructor(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics,
    private val tracker: AnalyticTracker
) : MailAppAnalytics {

    /**
     * Tags where the latest send came from so that sendCancelAnalytic can add a source-specific
     * cancel event. SmartReply is its lone subtype, and the when in sendCancelAnalytic has one
     * branch for it, so a new subtype needs its own branch there or its cancels get no extra
     * event.
     */
    sealed class SendSource {
        /**
         * A stateless singleton: every writer of lastSendSource reuses this same instance, and
         * sendCancelAnalytic matches it with an is check rather than by equality.
         */
        object SmartReply : SendSource()
    }

    /**
     * Written by editMessageActionSend, which sets it to SmartReply for a smart-reply send and
     * clears it to null for any other send.
     */
    private var lastSendSource: SendSource? = null

    /**
     * The duration arrives already bucketed as a String, so the bucket label is chosen by the
     * caller and passed to analyticsKt unchanged.
     */
    override fun adRequestDuration(durationBucket: String) {
        analyticsKt.adRequestDuration(durationBucket)
    }

    /**
     * quality and attachName are Strings and time is a Long whose unit is set by the caller; all
     * three reach analytics in the order declared.
     */
    override fun compressImageState(quality: String, attachName: String, time: Long) {
        analytics.compressImageState(quality, attachName, time)
    }

    /**
     * viewCase may be null and goes on as null; compare sendOpenAppCloudAnalytic further down,
     * where the nullable value is isCloudInstalled instead.
     */
    override fun cloudFixButton(viewCase: String?, isCloudInstalled: Boolean) {
        analytics.cloudFixButton(viewCase, isCloudInstalled)
    }

    /**
     * The contactInfo methods from here through contactInfoActionClicked all go to analytics with
     * the from value untouched, so one from string tags the view, save, filter, write and action
     * events alike.
     */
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

    /**
     * action comes before from; both are non-null Strings, so swapping them at a call site
     * compiles and mislabels the event.
     */
    override fun contactInfoActionClicked(action: String, from: String) {
        analytics.contactInfoActionClicked(action, from)
    }

    /**
     * position is forwarded without a range check, so negative or out-of-range values reach
     * analytics exactly as the caller gave them.
     */
    override fun folderListActionAppView(position: Int) {
        analytics.folderListActionAppView(position)
    }

    /**
     * appName, position and slot pass through in that order; position and slot are both Ints, so
     * their order at a call site is not type-checked.
     */
    override fun folderListActionAppClick(appName: String, position: Int, slot: Int) {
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

    /**
     * metaThreadFolder is a String label, not a flag, and is forwarded untouched; the same name
     * recurs in many list events below.
     */
    override fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String) {
        analytics.enableEditModeWithMessageListAnalytic(metaThreadFolder)
    }

    /**
     * The Boolean isCodeAuthEnabled is forwarded as is; view and error events for the same screen
     * follow.
     */
    override fun defaultAuthTypeSettingsAction(isCodeAuthEnabled: Boolean) {
        analytics.defaultAuthTypeSettingsAction(isCodeAuthEnabled)
    }

    override fun defaultAuthTypeSettingsView() {
        analytics.defaultAuthTypeSettingsView()
    }

    /**
     * Takes the value that was expected rather than the one found; the Boolean goes to analytics
     * unchanged.
     */
    override fun defaultAuthTypeSettingsError(expectedCodeAuthValue: Boolean) {
        analytics.defaultAuthTypeSettingsError(expectedCodeAuthValue)
    }

    override fun authDoneAction(isExistingAccountLogin: Boolean, restoreType: String, isRestore: String, moreThanOne: String, from: String?, domain: String, authType: String, bindType: String, email: String?, cgiBinType: String, tokenType: String) {
        // Eleven values go to analyticsKt in declaration order. from and email are nullable here,
        // and a null is replaced by the literal text "null" before forwarding: a call with from =
        // null and email = null sends "null" for both, exactly as a caller passing that text
        // would. The remaining values pass unchanged.
        analyticsKt.authDoneAction(isExistingAccountLogin, restoreType, isRestore, moreThanOne, from ?: "null", domain, authType, bindType, email ?: "null", cgiBinType, tokenType)
    }

    /**
     * Unlike authDoneAction, the failure event goes to analytics rather than analyticsKt and has
     * no nullable field to convert.
     */
    override fun authFailedAction(isExistingAccountLogin: Boolean, domain: String, authType: String, failType: String) {
        analytics.authFailedAction(isExistingAccountLogin, domain, authType, failType)
    }

    /**
     * step and type are two Strings passed in that order.
     */
    override fun authNavigationBackAction(step: String, type: String) {
        analytics.authNavigationBackAction(step, type)
    }

    /**
     * The parameter is spelled inclusivSettings; the InclusiveSettings object is handed over whole
     * here, whereas sendAppLaunchStat unpacks its fields into separately named values.
     */
    override fun appInstall(appVersion: String, platform: String, osVersion: String, language: String, deviceName: String, region: String, inclusivSettings: InclusiveSettings) {
        analytics.appInstall(appVersion, platform, osVersion, language, deviceName, region, inclusivSettings)
    }

    override fun feedbackActionSend() {
        analytics.feedbackActionSend()
    }

    /**
     * email may be null and is passed through with no placeholder, unlike authDoneAction, which
     * substitutes "null".
     */
    override fun choseSenderEmailActionChose(email: String?) {
        analytics.choseSenderEmailActionChose(email)
    }

    override fun choseSenderEmailActionList() {
        analytics.choseSenderEmailActionList()
    }

    /**
     * Two-value form taking place and needMute; a one-value overload near the end of the class
     * takes only a nullable action string.
     */
    override fun contactNotificationAction(place: String?, needMute: Boolean) {
        analytics.contactNotificationAction(place, needMute)
    }

    override fun contactNotificationView() {
        analytics.contactNotificationView()
    }

    /**
     * The interface name and the target name differ: this event reaches analytics as
     * startExportContacts.
     */
    override fun contactExportStarted() {
        analytics.startExportContacts()
    }

    /**
     * Renamed on the way to analytics.contactExportResult, with result and count kept in the same
     * order.
     */
    override fun contactExportAttemptionResult(result: String, count: Int) {
        analytics.contactExportResult(result, count)
    }

    override fun contactPermissionToExportRequest(result: String) {
        analytics.contactPermissionToExportRequest(result)
    }

    /**
     * resolution may be null and is forwarded unchanged; the not-shown event below carries no
     * value at all.
     */
    override fun contactAccessViewResolutionState(resolution: String?) {
        analytics.contactAccessViewResolutionState(resolution)
    }

    override fun contactAccessViewNotShown() {
        analytics.contactAccessViewNotShown()
    }

    override fun exitOrAddAccountDialogShown() {
        analytics.exitOrAddAccountDialogShown()
    }

    /**
     * The three browser screen actions, copy link, open in and share, each have their own
     * analytics method and carry no data.
     */
    override fun browserScreenActionCopyLink() {
        analytics.browserScreenActionCopyLink()
    }

    override fun browserScreenActionOpenIn() {
        analytics.browserScreenActionOpenIn()
    }

    override fun browserScreenActionShare() {
        analytics.browserScreenActionShare()
    }

    /**
     * scaleSize arrives as a String label, not a number, and is not parsed here.
     */
    override fun chooseImageCompressionAction(scaleSize: String) {
        analytics.chooseImageCompressionAction(scaleSize)
    }

    /**
     * errorName is forwarded as given; no mapping from exceptions happens in this method.
     */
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

    /**
     * name may be null; isHighlighted comes first and the order is kept in the call.
     */
    override fun clickSettingsItemAction(isHighlighted: Boolean, name: String?) {
        analytics.clickSettingsItemAction(isHighlighted, name)
    }

    /**
     * errorMessage may be null and reaches analytics as null.
     */
    override fun editMessageError(errorMessage: String?) {
        analytics.editMessageError(errorMessage)
    }

    /**
     * count is forwarded without checking that it is positive.
     */
    override fun editMessageActionAddAttach(count: Int) {
        analytics.editMessageActionAddAttach(count)
    }

    /**
     * The thread-list and search-result variants take only a count and the evaluate string and go
     * to analytics; the message-list variant below also needs date and priority data and goes to
     * analyticsKt.
     */
    override fun archiveSelectedMailsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.archiveSelectedMailsThreadList(selectedItemsCount, evaluate)
    }

    override fun archiveSelectedMailsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.archiveSelectedMailsSearchResults(selectedItemsCount, evaluate)
    }

    /**
     * Seven values in a fixed positional order. metaThreadFolder and evaluate are both Strings,
     * and the two priority counts are both Ints, so swapping either pair at a call site compiles
     * and silently mislabels the event.
     */
    override fun archiveSelectedMailsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.archiveSelectedMailsMessageList(selectedItemsCount, metaThreadFolder, evaluate, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * getVkAuthRequest reaches analyticsKt as onVkAuthRequest, with status unchanged.
     */
    override fun getVkAuthRequest(status: String) {
        analyticsKt.onVkAuthRequest(status)
    }

    /**
     * The Google sign-in dialog and resolution events in this group all go to analyticsKt and
     * carry no data beyond the event itself.
     */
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

    /**
     * The Boolean selectAllMode is forwarded unchanged.
     */
    override fun editModeToggleSelection(selectAllMode: Boolean) {
        analytics.editModeToggleSelection(selectAllMode)
    }

    /**
     * Delete events split like the archive ones: search results and thread list go to analytics
     * with a count and evaluate.
     */
    override fun deleteSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.deleteSelectedItemsSearchResults(selectedItemsCount, evaluate)
    }

    override fun deleteSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.deleteSelectedItemsThreadList(selectedItemsCount, evaluate)
    }

    /**
     * Same seven-value shape as archiveSelectedMailsMessageList and also sent to analyticsKt; the
     * trailing folderId is a Long id, separate from the metaThreadFolder label.
     */
    override fun deleteSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.deleteSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * action may be null and is passed on as null.
     */
    override fun editMessageAction(action: String?) {
        analytics.editMessageAction(action)
    }

    override fun editMessageActionSend(attachCount: Int, stickersCount: Int, moneyCount: Int, mail: String?, bodyLength: String?, signatureLength: String?, isFromSmartReply: Boolean) {
        // Records the source of this send before reporting it. A smart-reply send leaves
        // SmartReply behind for the next sendCancelAnalytic, which then adds a fast-reply cancel
        // event.
        if (isFromSmartReply) {
            lastSendSource = SendSource.SmartReply
        } else {
            // Clearing matters: without it, a SmartReply mark left by an earlier fast-reply send
            // would survive this plain send and make the next cancel also report a fast-reply
            // cancel.
            lastSendSource = null
        }
        // isFromSmartReply is consumed above and is not part of the event; analytics gets the six
        // remaining values in declared order, nullable strings included.
        analytics.editMessageActionSend(attachCount, stickersCount, moneyCount, mail, bodyLength, signatureLength)
    }

    override fun editMessageView() {
        analytics.editMessageView()
    }

    /**
     * Sends the general view event with all six values first, then a stage-specific event only
     * when hasStageSmartReply is true.
     */
    override fun editMessageViewInfo(hasReplies: Boolean, isLaunchFromPush: Boolean, isLaunchFromPushSmartReplyChoice: Boolean, hasStageSmartReply: Boolean, isDefaultSmartReply: Boolean, sendMessageType: String) {
        analytics.editMessageViewInfo(hasReplies, isLaunchFromPush, isLaunchFromPushSmartReplyChoice, hasStageSmartReply, isDefaultSmartReply, sendMessageType)
        if (hasStageSmartReply) {
            // hasStageSmartReply is left out of the stage event because it is always true on this
            // path. A call with hasStageSmartReply = false yields one event; with true it yields
            // two.
            analytics.editMessageViewInfoStage(hasReplies, isLaunchFromPush, isLaunchFromPushSmartReplyChoice, isDefaultSmartReply, sendMessageType)
        }
    }

    override fun editMessageShareExtension() {
        analytics.editMessageShareExtension()
    }

    override fun editMessageAttachView() {
        analytics.editMessageAttachView()
    }

    /**
     * action may be null; the camera variant below has its own method rather than a fixed action
     * string.
     */
    override fun editMessageAttachAction(action: String?) {
        analytics.editMessageAttachAction(action)
    }

    override fun editMessageAttachActionCamera() {
        analytics.editMessageAttachActionCamera()
    }

    /**
     * markAsRead and applyToInbox are positional Booleans, so swapping them at a call site
     * compiles and records the wrong flags; saveFilter further down takes the same pair.
     */
    override fun editUpdateFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        analytics.editUpdateFilter(markAsRead, applyToInbox)
    }

    /**
     * tabType may be null and is forwarded unchanged.
     */
    override fun emojiTabSelected(tabType: String?) {
        analytics.emojiTabSelected(tabType)
    }

    override fun finesURLIdSigView() {
        analytics.finesURLIdSigView()
    }

    /**
     * The clicker events here forward to analyticsKt with their values unchanged; logClickerEvent
     * further down is the one that derives its values from an action object.
     */
    override fun clickerSkippedForAccountType(accountType: String) {
        analyticsKt.clickerSkippedForAccountType(accountType)
    }

    override fun clickerWarningDialogShown(domain: String) {
        analyticsKt.clickerWarningDialogShown(domain)
    }

    /**
     * domain, action and the dontAskAgainState flag go in that order.
     */
    override fun clickerWarningDialogAction(domain: String, action: String, dontAskAgainState: Boolean) {
        analyticsKt.clickerWarningDialogAction(domain, action, dontAskAgainState)
    }

    /**
     * pushIds arrives as one String, not a list, so any joining of ids happens before this call.
     */
    override fun assertionPushRemoteException(pushIds: String) {
        analyticsKt.assertionPushRemoteException(pushIds)
    }

    /**
     * action may be null.
     */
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

    /**
     * accountsCount and hasUnread pass through; zero accounts is not filtered out here.
     */
    override fun accountsPopupView(accountsCount: Int, hasUnread: Boolean) {
        analytics.accountsPopupView(accountsCount, hasUnread)
    }

    override fun accountsPopupCancelled(cancelWay: String?) {
        analytics.accountsPopupCancelled(cancelWay)
    }

    /**
     * position is whatever index the caller used; no 0- or 1-based conversion happens here.
     */
    override fun accountsPopupAccountClicked(position: Int, hasUnread: Boolean) {
        analytics.accountsPopupAccountClicked(position, hasUnread)
    }

    override fun accountsPopupAccountsUpdated() {
        analytics.accountsPopupAccountsUpdated()
    }

    /**
     * Unlike the surrounding account popup events, accountChanged goes to analyticsKt.
     */
    override fun accountChanged() {
        analyticsKt.accountChanged()
    }

    override fun accessErrorProfileNull() {
        analytics.accessErrorProfileNull()
    }

    override fun bottomAppBarLongClickAccount() {
        analytics.bottomAppBarLongClickAccount()
    }

    /**
     * The bottomAppBar events forward to analytics under the same names; from and side are
     * free-form Strings.
     */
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

    /**
     * All four values are nullable and are passed on without defaults; the rest of the
     * addCategoryAlert family follows the same pattern with fewer fields.
     */
    override fun addCategoryAlertAction(action: String?, viewType: String?, metathreads: String?, type: String?) {
        analytics.addCategoryAlertAction(action, viewType, metathreads, type)
    }

    override fun addCategoryAlertActionClick(viewType: String?, metathreads: String?, type: String?) {
        analytics.addCategoryAlertActionClick(viewType, metathreads, type)
    }

    /**
     * category is added in front of the three values shared with addCategoryAlertActionClick.
     */
    override fun addCategoryAlertActionAdd(category: String?, viewType: String?, metathreads: String?, type: String?) {
        analytics.addCategoryAlertActionAdd(category, viewType, metathreads, type)
    }

    override fun addCategoryAlertAddFilterAlert(viewType: String?, type: String?) {
        analytics.addCategoryAlertAddFilterAlert(viewType, type)
    }

    /**
     * viewType, action and type, all nullable, in that order.
     */
    override fun addCategoryAlertAddFilterAlertAction(viewType: String?, action: String?, type: String?) {
        analytics.addCategoryAlertAddFilterAlertAction(viewType, action, type)
    }

    override fun addCategoryAlertView(metathreads: String?, type: String?) {
        analytics.addCategoryAlertView(metathreads, type)
    }

    /**
     * withEmailLine is also the value of sendEmailToMyselfSuggestionShownInAddressBookAnalytics,
     * so shown and clicked events carry the same flag.
     */
    override fun emailToMyselfAddressBookClicked(withEmailLine: Boolean) {
        analytics.emailToMyselfAddressBookClicked(withEmailLine)
    }

    /**
     * The event-from-email checkbox error and state change go to analyticsKt; state is the new
     * checkbox value as the caller passes it.
     */
    override fun createEventFromEmailCheckboxError() {
        analyticsKt.createEventFromEmailCheckboxError()
    }

    override fun createEventFromEmailCheckboxStateChange(state: Boolean) {
        analyticsKt.createEventFromEmailCheckboxStateChange(state)
    }

    /**
     * No values; the AMP loading error goes to analytics.
     */
    override fun ampLoadingError() {
        analytics.ampLoadingError()
    }

    override fun fullSummarizeShown() {
        analyticsKt.fullSummarizeShown()
    }

    /**
     * step is a String label and isEmailFilled a flag, both forwarded to analyticsKt unchanged.
     */
    override fun createMailAccActionClick(step: String, isEmailFilled: Boolean) {
        analyticsKt.createMailAccActionClick(step, isEmailFilled)
    }

    /**
     * attachScreenBurgerClick and attachScreenBackClick map to analyticsKt methods named in the
     * on...Clicked form.
     */
    override fun attachScreenBurgerClick() {
        analyticsKt.onAttachScreenBurgerClicked()
    }

    override fun attachScreenBackClick() {
        analyticsKt.onAttachScreenBackClicked()
    }

    /**
     * screenType and status go to onAttachStatusPlateView in that order; the clicked variant below
     * keeps the same order.
     */
    override fun attachStatusPlateShowed(screenType: String, status: String) {
        analyticsKt.onAttachStatusPlateView(screenType, status)
    }

    override fun attachStatusPlateClicked(screenType: String, status: String) {
        analyticsKt.onAttachStatusPlateClicked(screenType, status)
    }

    // ---- from MailAppAnalyticsImpl.2.kt ----
    // Forwards analytics events to the analytics helpers held in the fields below.

    override fun googleResultCancelled() {
        // The Google result and sign-in events in this group go to analyticsKt under their own
        // names.
        analyticsKt.googleResultCancelled()
    }

    /**
     * errorMsg is forwarded as given, with no trimming or truncation.
     */
    override fun googleSignInError(errorMsg: String) {
        analyticsKt.googleSignInError(errorMsg)
    }

    override fun googleSignInRequiredResolution() {
        analyticsKt.googleSignInRequiredResolution()
    }

    override fun googleSignInSuccess() {
        analyticsKt.googleSignInSuccess()
    }

    /**
     * reason is a free-form String forwarded to analyticsKt.
     */
    override fun googleSwitchToWebView(reason: String) {
        analyticsKt.googleSwitchToWebView(reason)
    }

    override fun imageClickedAnalytic() {
        analytics.imageClickedAnalytic()
    }

    /**
     * The inMailPromo events accept nullable strings and pass nulls on.
     */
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
     * Named invalidJsonOmicronPromoPlate here but sendInvalidJsonOmicronPromoPlate on analyticsKt;
     * exception is a String, so the caller turns the throwable into text first.
     */
    override fun invalidJsonOmicronPromoPlate(promoName: String, promoType: String, exception: String) {
        analyticsKt.sendInvalidJsonOmicronPromoPlate(promoName, promoType, exception)
    }

    /**
     * Maps to sendInvalidUrlOmicronPromo, which lacks the Plate suffix; only the promo name and
     * type are sent.
     */
    override fun invalidUrlFromOmicronPromoPlate(promoName: String, promoType: String) {
        analyticsKt.sendInvalidUrlOmicronPromo(promoName, promoType)
    }

    override fun leelooDesignPromoView() {
        analytics.leelooDesignPromoView()
    }

    /**
     * Seven nullable strings in fixed order; a four-value overload of letterReminderAction near
     * the end of the class forwards a smaller set to analytics.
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
        // Order matters here: currentTime, currentDayOfWeek, reminderTime and reminderDate are all
        // String?, so a transposed call compiles and records swapped values.
        analytics.letterReminderAction(action, state, place, currentTime, currentDayOfWeek, reminderTime, reminderDate)
    }

    /**
     * item comes first here; a four-value overload near the end takes reminderTime and
     * reminderDate instead of item.
     */
    override fun letterReminderDialogAction(item: String?, currentTime: String?, currentDayOfWeek: String?) {
        analytics.letterReminderDialogAction(item, currentTime, currentDayOfWeek)
    }

    /**
     * Like letterReminderAction without action and place, with the same risk of transposing the
     * four time and date strings.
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

    /**
     * contact, relId and name are three Strings passed positionally.
     */
    override fun licenseAgreementAccept(contact: String, relId: String, name: String) {
        analytics.licenseAgreementAccept(contact, relId, name)
    }

    override fun licenseAgreementPrompt(action: String) {
        analytics.licenseAgreementPrompt(action)
    }

    /**
     * action may be null for the settings variant only; the other license agreement events take
     * non-null strings.
     */
    override fun licenseAgreementSettingsAction(action: String?) {
        analytics.licenseAgreementSettingsAction(action)
    }

    override fun localConfigurationLoadError() {
        analytics.localConfigurationLoadError()
    }

    /**
     * domain, userOptOut, metaThread and theme are all Strings; their order here must match the
     * target's parameter order.
     */
    override fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String) {
        analytics.logAccount(domain, userOptOut, metaThread, theme)
    }

    override fun logAddRegistrationClick() {
        analytics.logAddRegistrationClick()
    }

    /**
     * Archiving failures go to analyticsKt, while most log events around it go to analytics.
     */
    override fun logArchivationFailed(errorCode: String) {
        analyticsKt.logArchivationFailed(errorCode)
    }

    override fun logAuthCmdSucceed(status: String) {
        analytics.logAuthCmdSucceed(status)
    }

    /**
     * Turns a NavigatorPendingAction into four flat values for analyticsKt: two type checks, an
     * open-method label and a category string.
     */
    override fun logClickerEvent(result: NavigatorPendingAction) {
        // The when is used as an expression over every OpenMethod constant, so it is exhaustive
        // and a new constant fails to compile here until it gets a label. Example: WEBVIEW gives
        // "webview" and CHROME_TABS gives "browser_tabs".
        val openMethodName = when (result.resolveOpenMethod()) {
            NavigatorPendingAction.OpenMethod.IN_APP -> "inapp"
            NavigatorPendingAction.OpenMethod.WEBVIEW -> "webview"
            NavigatorPendingAction.OpenMethod.CHROME_TABS -> "browser_tabs"
            NavigatorPendingAction.OpenMethod.OTHER_APP -> "otherapp"
            NavigatorPendingAction.OpenMethod.UNKNOWN -> "unknown"
        }
        // Only a CategorizedNavigatorPendingAction carries categories, and their toString text is
        // sent as is; any other action sends the literal "no".
        val categoryName = if (result is CategorizedNavigatorPendingAction) {
            result.categories.toString()
        } else {
            "no"
        }
        // The first two values are runtime type checks on result, evaluated independently of each
        // other and of the open method.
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

    /**
     * Disabling and enabling edit mode share the reason and folderIdForAnalytics Strings; the
     * folder id is a String here, not a Long.
     */
    override fun logDisablingEditMode(reason: String, folderIdForAnalytics: String) {
        analytics.logDisablingEditMode(reason, folderIdForAnalytics)
    }

    override fun logEnablingEditMode(reason: String, folderIdForAnalytics: String) {
        analytics.logEnablingEditMode(reason, folderIdForAnalytics)
    }

    /**
     * page is forwarded as a String label.
     */
    override fun logFailedSanitizeUrl(page: String) {
        analytics.logFailedSanitizeUrl(page)
    }

    override fun logFeesUrl(action: String) {
        analytics.logFeesUrl(action)
    }

    /**
     * params is handed over as the same Map reference; this method neither copies nor filters it.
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
     * currentTimeMillis and diff are both Longs in that order, so swapping them at a call site
     * compiles.
     */
    override fun logImapMessagesLoaded(currentTimeMillis: Long, diff: Long, isOk: Boolean) {
        analyticsKt.logImapMessagesLoaded(currentTimeMillis, diff, isOk)
    }

    override fun logMailClick() {
        analytics.logMailClick()
    }

    /**
     * account, folderId and messageId go to analytics; folderId is the only Long.
     */
    override fun logMessageContentUpdate(account: String, folderId: Long, messageId: String) {
        analytics.logMessageContentUpdate(account, folderId, messageId)
    }

    override fun logNewRegistrationClick() {
        analytics.logNewRegistrationClick()
    }

    /**
     * status is forwarded as an Int with no range check.
     */
    override fun logNonRedirectStatus(status: Int) {
        analytics.logNonRedirectStatus(status)
    }

    /**
     * Seven values with two adjacent Ints, timesRequested and timeDownloaded, and several Strings;
     * the call below keeps declaration order.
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

    /**
     * Start-sending and sending-error events each take a reason String and are separate analytics
     * methods.
     */
    override fun logSendingErrorAnalytics(reason: String) {
        analytics.logSendingErrorAnalytics(reason)
    }

    override fun logSentSuccessfullyAnalytics() {
        analytics.logSentSuccessfullyAnalytics()
    }

    /**
     * isOk is forwarded as given.
     */
    override fun logSettingsSendResponseState(isOk: Boolean) {
        analytics.logSettingsSendResponseState(isOk)
    }

    override fun logShrinkDeclined() {
        analytics.logShrinkDeclined()
    }

    override fun logStartSendingAnalytics(reason: String) {
        analytics.logStartSendingAnalytics(reason)
    }

    /**
     * logStorageInfo and logStorageInfoOther take the same Map shape and differ only in the target
     * method.
     */
    override fun logStorageInfo(params: Map<String, String>) {
        analytics.logStorageInfo(params)
    }

    override fun logStorageInfoOther(params: Map<String, String>) {
        analytics.logStorageInfoOther(params)
    }

    /**
     * currentTimeMillis and isLogin go to analyticsKt, alongside logImapMessagesLoaded.
     */
    override fun logSwitchToImap(currentTimeMillis: Long, isLogin: Boolean) {
        analyticsKt.logSwitchToImap(currentTimeMillis, isLogin)
    }

    /**
     * id and the Boolean result are forwarded in that order.
     */
    override fun logTrackPurchaseResult(id: String, result: Boolean) {
        analytics.logTrackPurchaseResult(id, result)
    }

    override fun loginActionImmediateCodeAuth() {
        analytics.loginActionImmediateCodeAuth()
    }

    override fun loginActionMissclick(step: String) {
        analytics.loginActionMissclick(step)
    }

    /**
     * type is forwarded as the OAuth login kind chosen by the caller.
     */
    override fun loginActionOAuthLogin(type: String) {
        analytics.loginActionOAuthLogin(type)
    }

    /**
     * login may be null and is passed to analytics without substitution, unlike authDoneAction,
     * which turns a null email into "null".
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
     * Four-value form with isLocked; a three-value overload near the end leaves it out.
     */
    override fun loginActionSignIn(
        step: String,
        isLocked: Boolean,
        from: String?,
        login: String?
    ) {
        analytics.loginActionSignIn(step, isLocked, from, login)
    }

    /**
     * error comes before step; both are Strings.
     */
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

    /**
     * counter is forwarded as an Int without checks, so negative values pass through.
     */
    override fun mailAppWidgetSetCounterError(counter: Int) {
        analytics.mailAppWidgetSetCounterError(counter)
    }

    override fun mailToMyselfActionSend() {
        analytics.mailToMyselfActionSend()
    }

    /**
     * The message-list variant needs date and priority data and goes to analyticsKt; the
     * search-result and thread-list variants below take only nameForLogger and count and go to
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
     * Same split as the archive and delete events: message list to analyticsKt with seven values,
     * search results and thread list to analytics with two.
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
     * Spam marking mirrors the no-spam events above in shape and routing.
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

    /**
     * reason is forwarded as a String.
     */
    override fun marusiaAuthError(reason: String) {
        analytics.marusiaAuthError(reason)
    }

    /**
     * Five-value messageAction; a seven-value overload near the end adds thread and messageId, and
     * also goes to analyticsKt.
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

    /**
     * mimeType and type may both be null.
     */
    override fun messageAttachView(mimeType: String?, type: String?) {
        analytics.messageAttachView(mimeType, type)
    }

    /**
     * messageId may be null, while folderId is a required Long.
     */
    override fun messageClickAction(action: String, messageId: String?, folderId: Long) {
        analyticsKt.messageClickAction(action, messageId, folderId)
    }

    /**
     * messageId leads here, unlike messageAction, where action comes first.
     */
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
     * account and messageId may be null; time is forwarded as a Long with no unit conversion.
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
     * Maps to messageListGroupingMonthWeekView; month and year go through as Ints in that order,
     * so month 3 arrives as 3 with no zero-basing applied here.
     */
    override fun messageListGroupingMonthView(folderId: Long, folderName: String, month: Int, year: Int) {
        analyticsKt.messageListGroupingMonthWeekView(folderId, folderName, month, year)
    }

    /**
     * The other grouping view events keep their names on analyticsKt and take only folderId and
     * folderName.
     */
    override fun messageListGroupingOlderWeekView(folderId: Long, folderName: String) {
        analyticsKt.messageListGroupingOlderWeekView(folderId, folderName)
    }

    override fun messageListGroupingOthersView(folderId: Long, folderName: String) {
        analyticsKt.messageListGroupingOthersView(folderId, folderName)
    }

    /**
     * state is a String label for the grouping setting.
     */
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
     * messageListPanelAction1 and messageListPanelAction2 share one six-value signature and differ
     * only in the target method.
     */
    override fun messageListPanelAction1(panelName: String?, panelId: String?, viewCount: Int, location: String?, index: Int, leelooEnabled: Boolean) {
        analytics.messageListPanelAction1(panelName, panelId, viewCount, location, index, leelooEnabled)
    }

    override fun messageListPanelAction2(panelName: String?, panelId: String?, viewCount: Int, location: String?, index: Int, leelooEnabled: Boolean) {
        analytics.messageListPanelAction2(panelName, panelId, viewCount, location, index, leelooEnabled)
    }

    // ---- from MailAppAnalyticsImpl.3.kt ----
    // Forwards app analytics events to the analytics collaborators.
    override fun messageListPanelActionSkip(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    ) {
        // Same six-value panel shape as the view event and the numbered actions.
        analytics.messageListPanelActionSkip(panelName, panelId, viewCount, location, index, leelooEnabled)
    }

    /**
     * The first and second actions take non-null names and one Boolean, unlike the numbered
     * actions with nullable fields and counts.
     */
    override fun messageListPanelFirstAction(panelName: String, location: String, isLeelooEnabled: Boolean) {
        analytics.messageListPanelFirstAction(panelName, location, isLeelooEnabled)
    }

    override fun messageListPanelSecondAction(panelName: String, location: String, isLeelooEnabled: Boolean) {
        analytics.messageListPanelSecondAction(panelName, location, isLeelooEnabled)
    }

    override fun messageListPanelView(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    ) {
        // viewCount and index are both Ints, in third and fifth place.
        analytics.messageListPanelView(panelName, panelId, viewCount, location, index, leelooEnabled)
    }

    /**
     * isPriorityLetter is nullable here but not in messageListQuickActionMoveToBin below; null
     * goes to analyticsKt as is.
     */
    override fun messageListQuickAction(
        action: String?,
        isThreadsEnabled: Boolean,
        folder: String?,
        isMetaThreadFolder: String?,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean?
    ) {
        analyticsKt.messageListQuickAction(action, isThreadsEnabled, folder, isMetaThreadFolder, dateData, isPriorityLetter)
    }

    /**
     * trashType sits between isMetaThreadFolder and dateData, and a call site must keep that
     * order.
     */
    override fun messageListQuickActionMoveToBin(
        isThreadsEnabled: Boolean,
        folder: String?,
        isMetaThreadFolder: String?,
        trashType: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean
    ) {
        analyticsKt.messageListQuickActionMoveToBin(isThreadsEnabled, folder, isMetaThreadFolder, trashType, dateData, isPriorityLetter)
    }

    /**
     * dateData goes to analytics here, although many other events with dateData use analyticsKt.
     */
    override fun messageListSelectFilter(filter: String?, dateData: MailListDateInfo) {

        analytics.messageListSelectFilter(filter, dateData)
    }

    override fun messageListSnippetsState(state: String?) {
        analytics.messageListSnippetsState(state)
    }

    /**
     * avatars and snippets are two positional Booleans.
     */
    override fun messageListState(avatars: Boolean, snippets: Boolean) {
        analytics.messageListState(avatars, snippets)
    }

    override fun messageListUndoAction(action: String) {
        analytics.messageListUndoAction(action)
    }

    override fun messageListView(isFromPush: Boolean, folderName: String?) {
        analytics.messageListView(isFromPush, folderName)
    }

    /**
     * The thread variant adds isThreadEnabled between isFromPush and folderName.
     */
    override fun messageListViewWithThread(isFromPush: Boolean, isThreadEnabled: Boolean, folderName: String?) {
        analytics.messageListViewWithThread(isFromPush, isThreadEnabled, folderName)
    }

    override fun messageOptionMenuView() {
        analytics.messageOptionMenuView()
    }

    /**
     * pageChangeMethod and messageId lead; both are Strings, so their order at a call site is not
     * type-checked.
     */
    override fun messagePageChange(
        pageChangeMethod: String,
        messageId: String,
        account: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.messagePageChange(pageChangeMethod, messageId, account, dateData, isPriorityLetter, folderId)
    }

    /**
     * params may be null and reaches analytics as null; no empty map is substituted.
     */
    override fun messageSendEnqueue(params: Map<String, String>?) {
        analytics.messageSendEnqueue(params)
    }

    override fun messageUndoAction(action: String) {
        analytics.messageUndoAction(action)
    }

    override fun messageViewEvent(hasHtmlThumbnail: Boolean) {
        analytics.messageViewEvent(hasHtmlThumbnail)
    }

    /**
     * Each smart-reply view event comes in a two-flag general form and a stage form taking only
     * isDefault; these methods send one event each and leave the choice to the caller.
     */
    override fun messageViewMessageWithSmartReplyOpened(stage: Boolean, isDefault: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpened(stage, isDefault)
    }

    override fun messageViewMessageWithSmartReplyOpenedStage(isDefault: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpenedStage(isDefault)
    }

    /**
     * duration is a nullable String.
     */
    override fun messageViewRead(duration: String?) {
        analytics.messageViewRead(duration)
    }

    override fun messageViewScrollEvent() {
        analytics.messageViewScrollEvent()
    }

    override fun messageViewSmartReplyClicked(stage: Boolean, isDefault: Boolean) {
        analytics.messageViewSmartReplyClicked(stage, isDefault)
    }

    override fun messageViewSmartReplyClickedStage(isDefault: Boolean) {
        analytics.messageViewSmartReplyClickedStage(isDefault)
    }

    override fun messageViewSmartReplyShownStageView(isDefault: Boolean) {
        analytics.messageViewSmartReplyShownStageView(isDefault)
    }

    override fun messageViewSmartReplyShownView(stage: Boolean, isDefault: Boolean) {
        analytics.messageViewSmartReplyShownView(stage, isDefault)
    }

    /**
     * isExpanded is forwarded as given.
     */
    override fun messageViewSquashButtonClicked(isExpanded: Boolean) {
        analytics.messageViewSquashButtonClicked(isExpanded)
    }

    /**
     * Three overloads of metaThreadToolbarAction live in this class: this one, one without
     * hasUnreadMessages near the end, and one without folderId at the very end; each forwards to
     * the matching analytics overload.
     */
    override fun metaThreadToolbarAction(action: String?, hasUnreadMessages: Boolean, screen: String?, folderId: String?) {
        analytics.metaThreadToolbarAction(action, hasUnreadMessages, screen, folderId)
    }

    /**
     * Passes countBucket where the plain toolbar action passes folderId.
     */
    override fun metaThreadToolbarActionWithCountBucket(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        countBucket: String?
    ) {
        analytics.metaThreadToolbarActionWithCountBucket(action, hasUnreadMessages, screen, countBucket)
    }

    /**
     * Carries both folderId and countBucket, in that order, after screen.
     */
    override fun metaThreadToolbarActionWithFolder(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        folderId: String?,
        countBucket: String?
    ) {
        analytics.metaThreadToolbarActionWithFolder(action, hasUnreadMessages, screen, folderId, countBucket)
    }

    /**
     * A two-value overload of metaThreadToolbarView near the end leaves out folderId.
     */
    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?, folderId: String?) {
        analytics.metaThreadToolbarView(hasUnreadMessages, screen, folderId)
    }

    /**
     * state and description are Strings for the ad SDK initialization result.
     */
    override fun mobileAdsInitializationResult(state: String, description: String) {
        analyticsKt.mobileAdsInitializationResult(state, description)
    }

    override fun moneyTransferCompose(action: String, messageType: String) {
        analytics.moneyTransferCompose(action, messageType)
    }

    override fun moneyTransferComposeParsing(success: String?, messageType: String?) {
        analytics.moneyTransferComposeParsing(success, messageType)
    }

    /**
     * moneyTransferWebFormAction goes through the two-value analytics.moneyTransferWebFormOpen,
     * while moneyTransferWebFormOpen below uses the one-value overload; the two events differ only
     * by arity.
     */
    override fun moneyTransferWebFormAction(action: String?, messageType: String?) {
        analytics.moneyTransferWebFormOpen(action, messageType)
    }

    /**
     * hasResult comes first; messageType may be null.
     */
    override fun moneyTransferWebFormClosed(hasResult: Boolean, messageType: String?) {
        analytics.moneyTransferWebFormClosed(hasResult, messageType)
    }

    override fun moneyTransferWebFormOpen(type: String?) {
        analytics.moneyTransferWebFormOpen(type)
    }

    override fun moreTabCallsShown() {
        analytics.moreTabCallsShown()
    }

    override fun moreTabCleanMasterShown() {
        analytics.moreTabCleanMasterShown()
    }

    /**
     * authorizedInVkConnect is forwarded on both the shown and clicked mini-apps catalog events.
     */
    override fun moreTabMiniAppsCatalogShown(authorizedInVkConnect: Boolean) {
        analytics.moreTabMiniAppsCatalogShown(authorizedInVkConnect)
    }

    override fun moreTabOnCallsClicked() {
        analytics.moreTabOnCallsClicked()
    }

    override fun moreTabOnCleanMasterClicked() {
        analytics.moreTabOnCleanMasterClicked()
    }

    override fun moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect: Boolean) {
        analytics.moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect)
    }

    override fun moreTabOnPaymentsClicked() {
        analytics.moreTabOnPaymentsClicked()
    }

    override fun moreTabPaymentsShown() {
        analytics.moreTabPaymentsShown()
    }

    /**
     * count is forwarded as an Int without checks.
     */
    override fun moreTabShown(count: Int) {
        analytics.moreTabShown(count)
    }

    /**
     * Eight values: fromFolder is added after evaluate compared with the other message-list
     * actions, and three adjacent Strings make the order easy to break.
     */
    override fun moveSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        fromFolder: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        analyticsKt.moveSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, fromFolder, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * The search and thread variants keep fromFolder but drop date and priority data, and go to
     * analytics.
     */
    override fun moveSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String, fromFolder: String) {
        analytics.moveSelectedItemsSearchResults(selectedItemsCount, evaluate, fromFolder)
    }

    override fun moveSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String, fromFolder: String) {
        analytics.moveSelectedItemsThreadList(selectedItemsCount, evaluate, fromFolder)
    }

    /**
     * trashType takes the slot that fromFolder has in the move event; otherwise the shape is the
     * same eight values.
     */
    override fun moveToBinSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        trashType: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        analyticsKt.moveToBinSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, trashType, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * trashType is added after evaluate for the search and thread bin moves.
     */
    override fun moveToBinSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String, trashType: String) {
        analytics.moveToBinSelectedItemsSearchResults(selectedItemsCount, evaluate, trashType)
    }

    override fun moveToBinSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String, trashType: String) {
        analytics.moveToBinSelectedItemsThreadList(selectedItemsCount, evaluate, trashType)
    }

    /**
     * Cancelling a move goes to analyticsKt with no data.
     */
    override fun moveToFolderCancelled() {
        analyticsKt.moveToFolderCancelled()
    }

    /**
     * callerPackageName is forwarded unchanged on each mrSdkAuth event; the Status variants add a
     * status String after it.
     */
    override fun mrSdkAuthGetAccount(callerPackageName: String) {
        analytics.mrSdkAuthGetAccount(callerPackageName)
    }

    override fun mrSdkAuthGetAccountStatus(callerPackageName: String, status: String) {
        analytics.mrSdkAuthGetAccountStatus(callerPackageName, status)
    }

    override fun mrSdkAuthLoginQuiet(callerPackageName: String) {
        analytics.mrSdkAuthLoginQuiet(callerPackageName)
    }

    override fun mrSdkAuthLoginQuietStatus(callerPackageName: String, status: String) {
        analytics.mrSdkAuthLoginQuietStatus(callerPackageName, status)
    }

    override fun mrSdkAuthView(callerPackageName: String) {
        analytics.mrSdkAuthView(callerPackageName)
    }

    /**
     * The mrsdkAuth events take no values and go to analytics under the names as written.
     */
    override fun mrsdkAuthOAuthWebview() {
        analytics.mrsdkAuthOAuthWebview()
    }

    override fun mrsdkAuthSilentCode() {
        analytics.mrsdkAuthSilentCode()
    }

    /**
     * actionName is forwarded as given.
     */
    override fun multiSelectTutorialAction(actionName: String) {
        analytics.multiSelectTutorialAction(actionName)
    }

    /**
     * All six values, the events Map included, may be null and reach analytics unchanged.
     */
    override fun networkCommandAnalytics(
        eventName: String?,
        requestName: String?,
        time: String?,
        networkClass: String?,
        deviceAge: String?,
        events: Map<String, String>?
    ) {
        analytics.networkCommandAnalytics(eventName, requestName, time, networkClass, deviceAge, events)
    }

    override fun networkRequestAnalytic(
        portalAppId: String,
        host: String,
        path: String,
        requestContentType: String,
        responseContentType: String,
        evaluationTimeInMillis: Int,
        evaluationTimeBucket: String,
        requestSizeBucket: String,
        responseSizeBucket: String,
        httpStatusCode: Int
    ) {
        // Reported as analyticsKt.portalRequestAnalytic with ten values in declaration order;
        // evaluationTimeInMillis and httpStatusCode are the only Ints, and the three bucket
        // Strings sit side by side.
        analyticsKt.portalRequestAnalytic(
            portalAppId,
            host,
            path,
            requestContentType,
            responseContentType,
            evaluationTimeInMillis,
            evaluationTimeBucket,
            requestSizeBucket,
            responseSizeBucket,
            httpStatusCode
        )
    }

    /**
     * way may be null and passes unchanged; the other newEmailPopup events go to analytics with at
     * most two values.
     */
    override fun newEmailPopupCancelled(way: String?) {
        analytics.newEmailPopupCancelled(way)
    }

    /**
     * position is forwarded as an Int with no range check.
     */
    override fun newEmailPopupContactClicked(position: Int) {
        analytics.newEmailPopupContactClicked(position)
    }

    override fun newEmailPopupContactsUpdated() {
        analytics.newEmailPopupContactsUpdated()
    }

    override fun newEmailPopupCreateCall() {
        analytics.newEmailPopupCreateCall()
    }

    override fun newEmailPopupCreateEvent() {
        analytics.newEmailPopupCreateEvent()
    }

    override fun newEmailPopupCreateTask() {
        analytics.newEmailPopupCreateTask()
    }

    override fun newEmailPopupEmailToMyselfClicked() {
        analytics.newEmailPopupEmailToMyselfClicked()
    }

    override fun newEmailPopupEmailToMyselfFunnelEvent() {
        analytics.newEmailPopupEmailToMyselfFunnelEvent()
    }

    /**
     * contactCount and emailToMyselfEnabled go through as given; a zero count is still sent.
     */
    override fun newEmailPopupView(contactCount: Int, emailToMyselfEnabled: Boolean) {
        analytics.newEmailPopupView(contactCount, emailToMyselfEnabled)
    }

    override fun newEmailPopupWriteEmailClicked() {
        analytics.newEmailPopupWriteEmailClicked()
    }

    /**
     * Builds a map from each key of args to a formatted size string, then sends it with the save
     * flag and a body length. When args is null the safe calls end the chain before run, so no
     * event is sent; an empty Bundle still sends an event with an empty map.
     */
    override fun newMailBundleAnalyze(args: Bundle?, isOnSaveInstance: Boolean, newMailParams: NewMailParameters?) {
        // Measures the size of every bundle entry on its own
        args?.keySet()?.associateWith { newKey ->
            safeBundleOf(newKey to args[newKey])
                .let { BundleSize.measure(it).totalSize }
                .formatSize()
        }
            ?.run {
                // The body length goes through the same formatSize helper as the entry sizes; when
                // newMailParams or its body is null, the literal "0" is sent instead without
                // passing through formatSize.
                analyticsKt.newMailBundleAnalyze(this, isOnSaveInstance, newMailParams?.body?.length?.formatSize() ?: "0")
            }
    }

    override fun noMoreLibverifyRoutes() {
        analyticsKt.noMoreLibverifyRoutes()
    }

    /**
     * isMuted is forwarded unchanged.
     */
    override fun notificationFilterStateChanged(isMuted: Boolean) {
        analytics.notificationFilterStateChanged(isMuted)
    }

    override fun notificationPromoPlateShown() {
        analytics.notificationPromoPlateShown()
    }

    /**
     * action and, in the next method, state may be null.
     */
    override fun notificationsAction(action: String?) {
        analytics.notificationsAction(action)
    }

    override fun notificationsDoNotDisturbAction(state: String?) {
        analytics.notificationsDoNotDisturbAction(state)
    }

    override fun notificationsDoNotDisturbView() {
        analytics.notificationsDoNotDisturbView()
    }

    /**
     * enable is the notifications state as the caller passes it.
     */
    override fun notificationsState(enable: Boolean) {
        analytics.notificationsState(enable)
    }

    /**
     * The abandoned-cart events share five Strings in the order company, messageId, status,
     * account, placeOfShowing; the rest of the family appears further down.
     */
    override fun onAbandonedCartBuyButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartBuyButtonClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartCollapsed(company, messageId, status, account, placeOfShowing)
    }

    // ---- from MailAppAnalyticsImpl.4.kt ----
    // Forwards analytics calls from the MailAppAnalytics interface to the MailAnalytics and
    // MailAnalyticsKt helpers.

    override fun onCalendarOpenEvent(type: String, index: Int, size: Int) {
        // Calendar events are renamed on the way: onCalendarOpenEvent becomes
        // analyticsKt.onOpenEvent with type, index and size in that order.
        analyticsKt.onOpenEvent(type, index, size)
    }

    /**
     * Creating and failing to create an event go to analytics and keep the onCalendar prefix,
     * unlike their neighbours.
     */
    override fun onCalendarCreateNewEvent(from: String) {
        analytics.onCalendarCreateNewEvent(from)
    }

    override fun onCalendarFailedCreateNewEvent(from: String) {
        analytics.onCalendarFailedCreateNewEvent(from)
    }

    /**
     * These onCalendar...Click methods drop the word Calendar in the analyticsKt names, so the
     * target name alone no longer shows that the event concerns the calendar.
     */
    override fun onCalendarMoreEventsClick(type: String) {
        analyticsKt.onMoreEventsClick(type)
    }

    override fun onCalendarJoinCallClick(type: String) {
        analyticsKt.onJoinCallClick(type)
    }

    /**
     * The dismissal goes to analytics with eventUid, type and subtype, the same three values as
     * sendCalendarPushClicked.
     */
    override fun onCalendarPushDismissed(eventUid: String, type: String, subtype: String) {
        analytics.onCalendarPushDismissed(eventUid, type, subtype)
    }

    /**
     * type precedes answer; both are Strings.
     */
    override fun onCalendarAnswerInvite(type: String, answer: String) {
        analyticsKt.onAnswerInvite(type, answer)
    }

    override fun onCalendarMoreInvitationsClick(type: String) {
        analyticsKt.onMoreInvitationsClick(type)
    }

    override fun onCalendarSignInClick(type: String) {
        analyticsKt.onSignInClick(type)
    }

    override fun onCalendarRetryLoadDataClick(type: String) {
        analyticsKt.onRetryLoadDataClick(type)
    }

    override fun onCalendarCreateEventClick(type: String) {
        analyticsKt.onCreateEventClick(type)
    }

    /**
     * Unlike its neighbours, this event keeps the onCalendar prefix on analyticsKt.
     */
    override fun onCalendarICSPlateParseError(error: String) {
        analyticsKt.onCalendarICSPlateParseError(error)
    }

    /**
     * Widget install, uninstall and click map to analyticsKt.onWidget... names, with type as the
     * only value.
     */
    override fun onCalendarWidgetInstalled(type: String) {
        analyticsKt.onWidgetInstalled(type)
    }

    override fun onCalendarWidgetUninstalled(type: String) {
        analyticsKt.onWidgetUninstalled(type)
    }

    override fun onCalendarWidgetClick(type: String) {
        analyticsKt.onWidgetClick(type)
    }

    /**
     * onCalendarWidgetError reaches analyticsKt as onLoadError, with the Int code after type.
     */
    override fun onCalendarWidgetError(type: String, code: Int) {
        analyticsKt.onLoadError(type, code)
    }

    /**
     * Settings-open and promo events keep the onCalendarWidget prefix on analyticsKt.
     */
    override fun onCalendarWidgetSettingsOpen(type: String) {
        analyticsKt.onCalendarWidgetSettingsOpen(type)
    }

    override fun onCalendarWidgetPromoShown(type: String) {
        analyticsKt.onCalendarWidgetPromoShown(type)
    }

    override fun onCalendarWidgetPromoClicked(type: String) {
        analyticsKt.onCalendarWidgetPromoClicked(type)
    }

    /**
     * count is the number forwarded with the birthday view event.
     */
    override fun onAddressBookBirthdayView(count: Int) {
        analyticsKt.onAddressBookBirthdayView(count)
    }

    /**
     * Renamed to addressBookBirthdayError, without the on prefix.
     */
    override fun onAddressBookBirthdayError(code: Int) {
        analyticsKt.addressBookBirthdayError(code)
    }

    override fun onAddressBookBirthdayClick(action: String) {
        analyticsKt.onAddressBookBirthdayClick(action)
    }

    /**
     * The agreement dialog events take no values and go to analytics.
     */
    override fun onAgreementDialogShown() {
        analytics.onAgreementDialogShown()
    }

    override fun onAgreementPromptDialogShown() {
        analytics.onAgreementPromptDialogShown()
    }

    /**
     * filter may be null while folder may not.
     */
    override fun onAnimatedEmptyStateShown(folder: String, filter: String?) {
        analytics.onAnimatedEmptyStateShown(folder, filter)
    }

    /**
     * changeStatus is forwarded after folderId and messageId.
     */
    override fun onChangeLabelClick(folderId: Long, messageId: String, changeStatus: Boolean) {
        analyticsKt.onChangeLabelClick(folderId, messageId, changeStatus)
    }

    override fun onAddLabelClick(folderId: Long, messageId: String) {
        analyticsKt.onAddLabelClick(folderId, messageId)
    }

    /**
     * The background permission promo events go to analyticsKt with no data.
     */
    override fun onBackgroundPermissionPromoShown() {
        analyticsKt.onBackgroundPermissionPromoShown()
    }

    override fun onBackgroundPermissionPromoContinueClicked() {
        analyticsKt.onBackgroundPermissionPromoContinueClicked()
    }

    override fun onBackgroundPermissionPromoActivityNotFoundError() {
        analyticsKt.onBackgroundPermissionPromoActivityNotFoundError()
    }

    override fun onBackgroundPermissionInternalApiUrlHandled() {
        analyticsKt.onBackgroundPermissionInternalApiUrlHandled()
    }

    /**
     * count precedes messageId, folderId and account; the FromMail variants below drop count and
     * folderId.
     */
    override fun onAttachPreviewsShown(count: Int, messageId: String, folderId: Long, account: String) {
        analytics.onAttachPreviewsShown(count, messageId, folderId, account)
    }

    override fun onAttachPreviewFromListClicked(count: Int, messageId: String, folderId: Long, account: String) {
        analytics.onAttachPreviewFromListClicked(count, messageId, folderId, account)
    }

    override fun onAttachPreviewFromListLongClicked(count: Int, messageId: String, folderId: Long, account: String) {
        analytics.onAttachPreviewFromListLongClicked(count, messageId, folderId, account)
    }

    /**
     * The mail-screen preview events take only messageId and account.
     */
    override fun onAttachPreviewFromMailClicked(messageId: String, account: String) {
        analytics.onAttachPreviewFromMailClicked(messageId, account)
    }

    override fun onAttachPreviewFromMailLongClicked(messageId: String, account: String) {
        analytics.onAttachPreviewFromMailLongClicked(messageId, account)
    }

    /**
     * location is forwarded as a String.
     */
    override fun onAttachThumbnailLoadedFromNetwork(location: String) {
        analytics.onAttachThumbnailLoadedFromNetwork(location)
    }

    override fun onAbandonedCartShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartShown(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartUpdateStatusClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartUpdateStatusClicked(company, messageId, status, account, placeOfShowing)
    }

    /**
     * The payment status change sends statusBefore and statusAfter in place of status; both are
     * Strings, so their order is easy to swap.
     */
    override fun onAbandonedCartPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        analytics.onAbandonedCartPaymentStatusChanged(company, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    override fun onAbandonedCartShowPaymentReceiptClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartShowPaymentReceiptClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartShowOrderClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartShowOrderClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartExpanded(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartFindOutMoreClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAddDocumentsLoading() {
        analytics.onAddDocumentsLoading()
    }

    override fun onAfterVkRegOpened() {
        analyticsKt.onAfterVkRegOpened()
    }

    /**
     * hasMultipleAccounts is a nullable String, not a Boolean, and is forwarded as such.
     */
    override fun onAccountSelectedAddPhonePref(hasMultipleAccounts: String?) {
        analytics.onAccountSelectedAddPhonePref(hasMultipleAccounts)
    }

    /**
     * reallyHasCategory comes last after three Strings; the shown event below takes the same last
     * three values.
     */
    override fun onCategoryFeedbackPlateClicked(clickValue: String, category: String, categoryAntispam: String, reallyHasCategory: Boolean) {
        analyticsKt.onCategoryFeedbackPlateClicked(clickValue, category, categoryAntispam, reallyHasCategory)
    }

    override fun onCategoryFeedbackPlateRequestSuccess() {
        analyticsKt.onCategoryFeedbackPlateRequestSuccess()
    }

    /**
     * code is a String here.
     */
    override fun onCategoryFeedbackPlateRequestError(code: String) {
        analyticsKt.onCategoryFeedbackPlateRequestError(code)
    }

    override fun onCategoryFeedbackPlateShown(category: String, categoryAntispam: String, reallyHasCategory: Boolean) {
        analyticsKt.onCategoryFeedbackPlateShown(category, categoryAntispam, reallyHasCategory)
    }

    override fun onCleanMasterClicked() {
        analyticsKt.onCleanMasterClicked()
    }

    override fun onCleanMasterLoading() {
        analytics.onCleanMasterLoading()
    }

    override fun onAccountSelectViewByClickAddPhonePref() {
        analytics.onAccountSelectViewByClickAddPhonePref()
    }

    override fun onAccountSelectViewByClickManageSubscriptionPref() {
        analytics.onAccountSelectViewByClickManageSubscriptionPref()
    }

    /**
     * requestReason is forwarded to analyticsKt.
     */
    override fun onAdRequestOnMailList(requestReason: String) {
        analyticsKt.onAdRequestOnMailList(requestReason)
    }

    override fun onAlarmPendingIntentCreation() {
        analyticsKt.onAlarmPendingIntentCreation()
    }

    override fun onBindEmailRequestTimeOut() {
        // Reported under the VKID bind promo name onVKIDBindPromoBindEmailTimeout.
        analyticsKt.onVKIDBindPromoBindEmailTimeout()
    }

    /**
     * Seven values: three Int counters then four Booleans, so swapping two Ints or two Booleans at
     * a call site compiles silently.
     */
    override fun onAccountRegistered(localErrorsCount: Int, serverErrorsCount: Int, nextButtonClicksCount: Int, hasNameErrors: Boolean, hasSecondNameErrors: Boolean, suggestedEmailClicked: Boolean, suggestedEmailUsed: Boolean) {
        analytics.onAccountRegistered(localErrorsCount, serverErrorsCount, nextButtonClicksCount, hasNameErrors, hasSecondNameErrors, suggestedEmailClicked, suggestedEmailUsed)
    }

    /**
     * transport may be null while type and domain may not.
     */
    override fun onAuthCommandCompletedError(type: String, domain: String, transport: String?) {
        analytics.onAuthCommandCompletedError(type, domain, transport)
    }

    /**
     * This one-value overload goes to analyticsKt.clickEsiaButton with the screen; a no-value
     * overload further down calls analyticsKt.onClickEsiaButton instead, so the two overloads
     * produce different events.
     */
    override fun onClickEsiaButton(screen: String) {
        analyticsKt.clickEsiaButton(screen)
    }

    /**
     * type is an Int here, unlike the String type used by the other calendar widget events.
     */
    override fun onCalendarWidgetSetUpError(type: Int, isAgendaCalendarWidgetInstalled: Boolean, isCurrentDayWidgetInstalled: Boolean) {
        analyticsKt.onCalendarWidgetSetUpError(type, isAgendaCalendarWidgetInstalled, isCurrentDayWidgetInstalled)
    }

    override fun onAutologinAddAccountClick() {
        analyticsKt.onAutologinAddAccountClick()
    }

    /**
     * Renamed to sendChooseParentEmail; parentEmail is forwarded as is.
     */
    override fun onChooseParentEmail(isFirstOpen: Boolean, parentEmail: String, accountsCount: Int) {
        analyticsKt.sendChooseParentEmail(isFirstOpen, parentEmail, accountsCount)
    }

    /**
     * openedFrom may be null.
     */
    override fun onChangePasswordSuccess(openedFrom: String?) {
        analyticsKt.changePasswordSuccess(openedFrom)
    }

    override fun onChangePasswordCancel() {
        analyticsKt.changePasswordCancel()
    }

    /**
     * The child-mode and spam dialog events in this group map to send-prefixed analyticsKt names,
     * while clickDisableChildModePlate drops both prefixes.
     */
    override fun onClickGoToSpamDialog() {
        analyticsKt.sendClickGoToSpamDialog()
    }

    override fun onCancelGoToSpamDialog() {
        analyticsKt.sendCancelGoToSpamDialog()
    }

    override fun onClickDisableChildModePlate(reason: String) {
        analyticsKt.clickDisableChildModePlate(reason)
    }

    override fun onClickAboutChildReg() {
        analyticsKt.sendClickAboutChildReg()
    }

    override fun onClickChildTooltipCreate() {
        analyticsKt.sendClickChildTooltipCreate()
    }

    override fun onCantShowCreateChildMail() {
        analyticsKt.sendCantShowCreateChildMail()
    }

    override fun onClickBindAnotherChildTab() {
        analyticsKt.sendClickBindAnotherChildTab()
    }

    /**
     * isFirstShown is forwarded unchanged.
     */
    override fun onChildRegStateShow(isFirstShown: Boolean) {
        analyticsKt.sendChildRegStateShow(isFirstShown)
    }

    override fun onChildNoParentStateShow() {
        analyticsKt.sendChildNoParentStateShow()
    }

    /**
     * accountState is a String label forwarded to analytics.
     */
    override fun onAccountDrawerAvatarClick(accountState: String) {
        analytics.onAccountDrawerAvatarClick(accountState)
    }

    override fun onAccountDrawerExpanded() {
        analytics.onAccountDrawerExpanded()
    }

    override fun onAccountDrawerOpened() {
        analytics.onAccountDrawerOpened()
    }

    override fun onAntivirusSettingClicked() {
        analyticsKt.onAntivirusSettingClicked()
    }

    override fun onAppearanceClicked() {
        analyticsKt.onAppearanceClicked()
    }

    /**
     * action is forwarded for the failed auth on parent choice.
     */
    override fun onAuthFailedOnParentChoice(action: String) {
        analyticsKt.onAuthFailedOnParentChoice(action)
    }

    override fun onBirthdaysDisabledCalendarWidget(type: String) {
        analyticsKt.onBirthdaysDisabledCalendarWidget(type)
    }

    /**
     * variant is forwarded unchanged on the shown, clicked and cancel events of the child
     * registration promo.
     */
    override fun onChildRegPromoActionClicked(variant: String) {
        analyticsKt.onChildRegPromoActionClicked(variant)
    }

    override fun onChildRegPromoCancel(variant: String) {
        analyticsKt.onChildRegPromoCancel(variant)
    }

    override fun onChildRegPromoShown(variant: String) {
        analyticsKt.onChildRegPromoShown(variant)
    }

    /**
     * Clearing the bin and spam folders go to analytics; the spam plate click goes to analyticsKt
     * as sendClearSpamPlateClick.
     */
    override fun onClearBinActionFinished() {
        analytics.onClearBinActionFinished()
    }

    override fun onClearSpamActionFinished() {
        analytics.onClearSpamActionFinished()
    }

    override fun onClearSpamPlateClick() {
        analyticsKt.sendClearSpamPlateClick()
    }

    override fun onClickBack(from: String) {
        analyticsKt.onClickBack(from)
    }

    /**
     * birthdayItemType precedes action.
     */
    override fun onClickBirthdayCalendarWidget(birthdayItemType: String, action: String) {
        analyticsKt.onClickBirthdayCalendarWidget(birthdayItemType, action)
    }

    /**
     * from and to are both Strings and go in that order.
     */
    override fun onClickFilter(from: String, to: String) {
        analyticsKt.onClickFilter(from, to)
    }

    /**
     * crossButton is forwarded after to.
     */
    override fun onClickFilterMore(to: String, crossButton: Boolean) {
        analyticsKt.onClickFilterMore(to, crossButton)
    }

    // ---- from MailAppAnalyticsImpl.5.kt ----
    // Forwards tracking calls for list actions, contacts, cloud, login, and fast-reply events to the analytics helpers.

    enum class ContactType(val typeNum: Int) {
        /**
         * typeNum is the number sent to analytics for a contact type by
         * onContactInAddressbookClicked and onContactInAddressbookPhoned: GENERAL sends 0 and
         * POPULAR sends 1, so changing a number changes the code recorded for that type.
         */
        GENERAL(0),
        POPULAR(1)
    }





    override fun onClickPushMessageReceivedAnalytics(pushMessageType: String) {
        analytics.onClickPushMessageReceivedAnalytics(pushMessageType)
    }

    /**
     * position and page are two Ints in that order; nothing checks whether position is relative to
     * the page.
     */
    override fun onClickMail(position: Int, page: Int) {
        analyticsKt.onClickMail(position, page)
    }

    /**
     * metaThreadFolder is forwarded as a String label.
     */
    override fun onClosedWithoutAction(metaThreadFolder: String) {
        analytics.onClosedWithoutAction(metaThreadFolder)
    }

    /**
     * The onCommonList family sends actions on the common list to analyticsKt; each takes count,
     * isMetaThread, countBucket, date data, two priority counts and folderId, with move and
     * move-to-bin adding a String in fourth place.
     */
    override fun onCommonListDeleteSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long,
    ) {
        analyticsKt.onCommonListDeleteSelectedItems(count, isMetaThread, countBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun onCommonListMarkSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListMarkSpamSelectedItems(count, isMetaThread, countBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun onCommonListMarkNoSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListMarkNoSpamSelectedItems(count, isMetaThread, countBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun onCommonListArchiveSelectedItems(count: Int, isMetaThread: String, countBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListArchiveSelectedItems(count, isMetaThread, countBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * fromFolder sits after countBucket; the call keeps the eight values in declared order.
     */
    override fun onCommonListMoveSelectedItems(count: Int, isMetaThread: String, countBucket: String, fromFolder: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListMoveSelectedItems(
            count,
            isMetaThread,
            countBucket,
            fromFolder,
            dateData,
            priorityItemsCount,
            priorityUnreadItemsCount,
            folderId,
        )
    }

    /**
     * trashType takes the slot that fromFolder has in the move event.
     */
    override fun onCommonListMoveToBinSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        trashType: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long,
    ) {
        analyticsKt.onCommonListMoveToBinSelectedItems(count, isMetaThread, countBucket, trashType, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * Here action comes first and countBucket is absent, unlike the other onCommonList events.
     */
    override fun onCommonListMarkMailsAndUnselect(action: String, count: Int, isMetaThread: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListMarkMailsAndUnselect(action, count, isMetaThread, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * brandName is forwarded as given.
     */
    override fun onDeepFastReplyClicked(brandName: String) {
        analytics.onDeepFastReplyClicked(brandName)
    }

    /**
     * The onFastReply methods come in pairs, a plain one and an InThread one, each forwarding
     * stage and isDefault to the analytics method of the same name; only the send-clicked pair
     * also writes lastSendSource.
     */
    override fun onFastReplyCleanInput(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCleanInput(stage, isDefault)
    }

    override fun onFastReplyCleanInputInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCleanInputInThread(stage, isDefault)
    }

    override fun onFastReplyCloseEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCloseEdit(stage, isDefault)
    }

    override fun onFastReplyCloseEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCloseEditInThread(stage, isDefault)
    }

    override fun onFastReplyItemClicked(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClicked(stage, isDefault)
    }

    override fun onFastReplyItemClickedEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedEdit(stage, isDefault)
    }

    override fun onFastReplyItemClickedEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedEditInThread(stage, isDefault)
    }

    override fun onFastReplyItemClickedInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedInThread(stage, isDefault)
    }

    override fun onFastReplyItemClickedSend(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedSend(stage, isDefault)
    }

    override fun onFastReplyItemClickedSendInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedSendInThread(stage, isDefault)
    }

    override fun onFastReplyOpenFullScreenEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyOpenFullScreenEdit(stage, isDefault)
    }

    override fun onFastReplyOpenFullScreenEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyOpenFullScreenEditInThread(stage, isDefault)
    }

    override fun onFastReplyScrollDetected(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyScrollDetected(stage, isDefault)
    }

    override fun onFastReplyScrollDetectedInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyScrollDetectedInThread(stage, isDefault)
    }

    override fun onFastReplySendClicked(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        // Marks the smart reply as the latest send source before the event, so a following
        // sendCancelAnalytic also sends analytics.onFastReplyCancel. hasUsedSmartReply is
        // forwarded but not consulted, so the mark is set even when it is false.
        lastSendSource = SendSource.SmartReply
        analytics.onFastReplySendClicked(stage, isDefault, hasUsedSmartReply)
    }

    override fun onFastReplySendClickedInThread(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        // Same marking as onFastReplySendClicked; the thread and plain variants share the single
        // lastSendSource field, so whichever ran last decides.
        lastSendSource = SendSource.SmartReply
        analytics.onFastReplySendClickedInThread(stage, isDefault, hasUsedSmartReply)
    }

    /**
     * repliesVisible is the Int count, placed before the two flags.
     */
    override fun onFastReplyShown(repliesVisible: Int, stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyShown(repliesVisible, stage, isDefault)
    }

    override fun onFastReplyShownInThread(repliesVisible: Int, stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyShownInThread(repliesVisible, stage, isDefault)
    }

    override fun onFastReplyToggleToCarousel(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToCarousel(stage, isDefault)
    }

    override fun onFastReplyToggleToCarouselInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToCarouselInThread(stage, isDefault)
    }

    override fun onFastReplyToggleToEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToEdit(stage, isDefault)
    }

    override fun onFastReplyToggleToEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToEditInThread(stage, isDefault)
    }

    /**
     * isNeedDeleteMsg precedes isSuccess; both are Booleans.
     */
    override fun onDeletePushReceived(isNeedDeleteMsg: Boolean, isSuccess: Boolean) {
        analyticsKt.onDeletePushReceived(isNeedDeleteMsg, isSuccess)
    }

    override fun onDeletedMessages() {
        analyticsKt.onDeletedMessages()
    }

    override fun onDeleteAccountView() {
        analytics.onDeleteAccountView()
    }

    /**
     * labels is one String, so any list of labels is joined before this call.
     */
    override fun onDeleteAllLabelsClick(folderId: Long, labels: String, messageId: String, from: String) {
        analyticsKt.onDeleteAllLabelsClick(folderId, labels, messageId, from)
    }

    /**
     * Reported as analytics.defaultVKIDAuthClicked, without the on prefix.
     */
    override fun onDefaultVKIDAuthClicked() {
        analytics.defaultVKIDAuthClicked()
    }

    override fun onContactExportForced() {
        analytics.onContactExportForced()
    }

    override fun onContactExportTurnedOff() {
        // Turning export off and on share one analytics method and are told apart only by the
        // literal status, "turn_off" here and "turn_on" below; changing either string changes the
        // recorded value.
        analytics.onContactExportStatusChange("turn_off")
    }

    override fun onContactExportTurnedOn() {
        analytics.onContactExportStatusChange("turn_on")
    }

    override fun onContactInAddressbookClicked(position: Int, type: ContactType) {
        // Sends type.typeNum rather than the enum, so POPULAR arrives as 1 and GENERAL as 0; the
        // target is named onContactClickedAction.
        analytics.onContactClickedAction(position, type.typeNum)
    }

    override fun onContactInAddressbookPhoned(position: Int, type: ContactType) {
        // Same numeric mapping for the phoned event, sent as onContactPhonedAction.
        analytics.onContactPhonedAction(position, type.typeNum)
    }

    /**
     * action is forwarded to analyticsKt.
     */
    override fun onContactsAccessRequest(action: String) {
        analyticsKt.onContactsAccessRequest(action)
    }

    /**
     * where is forwarded for the shown and clicked search icon events alike.
     */
    override fun onContactsSearchIconClicked(where: String) {
        analytics.onContactsSearchIconClicked(where)
    }

    override fun onContactsSearchIconShown(where: String) {
        analytics.onContactsSearchIconShown(where)
    }

    override fun onCopyEmailToClipboard() {
        analyticsKt.onCopyEmailToClipboard()
    }

    /**
     * filter and folderId go to analytics; folderId is a Long here, whereas the toolbar events
     * take folder ids as Strings.
     */
    override fun onCurrentFilterChanged(filter: String, folderId: Long) {
        analytics.onCurrentFilterChanged(filter, folderId)
    }

    override fun onFilterDeleted() {
        analytics.onFilterDeleted()
    }

    override fun onDrawerHeaderClick() {
        analytics.onDrawerHeaderClick()
    }

    override fun onEditModeTutorialListShown() {
        analytics.onEditModeTutorialListShown()
    }

    override fun onEditModeTutorialSlideShown() {
        analytics.onEditModeTutorialSlideShown()
    }

    /**
     * All three values may be null.
     */
    override fun onEmptyAttachOpened(mailId: String?, attachName: String?, attachExtension: String?) {
        analytics.onEmptyAttachOpened(mailId, attachName, attachExtension)
    }

    /**
     * Fines view events carry fineSkin in second place, which the other plate events lack.
     */
    override fun onFinesViewCollapsed(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewCollapsed(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewExpanded(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewExpanded(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewCheckFinesClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewCheckFinesClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onCloudClicked() {
        analyticsKt.onCloudClicked()
    }

    /**
     * size and free are Longs in that order; quota clicks add buttonName, and quota shows add
     * hasPermission.
     */
    override fun onCloudQuotaClicked(size: Long, free: Long, buttonName: String) {
        analyticsKt.onCloudQuotaClicked(size, free, buttonName)
    }

    override fun onCloudQuotaShowed(size: Long, free: Long, hasPermission: Boolean) {
        analyticsKt.onCloudQuotaShowed(size, free, hasPermission)
    }

    override fun onCloudQuotaMenuClicked() {
        analyticsKt.onCloudQuotaMenuClicked()
    }

    /**
     * item is forwarded for the menu item click and show events.
     */
    override fun onCloudQuotaMenuItemClicked(item: String) {
        analyticsKt.onCloudQuotaMenuItemClicked(item)
    }

    override fun onCloudQuotaMenuItemShowed(item: String) {
        analyticsKt.onCloudQuotaMenuItemShowed(item)
    }

    override fun onCloudSettingsClicked() {
        analyticsKt.onCloudSettingsClicked()
    }

    override fun onCloudQuotaMenuOpened() {
        analyticsKt.onCloudQuotaMenuOpened()
    }

    /**
     * extension and fileSize are forwarded unchanged; fileSize is a Long with its unit set by the
     * caller.
     */
    override fun onCloudAttachFileDownloadClicked(extension: String, fileSize: Long) {
        analyticsKt.onCloudAttachFileDownloadClicked(extension, fileSize)
    }

    override fun onCloudAttachFileOpenClicked(extension: String, fileSize: Long) {
        analyticsKt.onCloudAttachFileOpenClicked(extension, fileSize)
    }

    /**
     * The parent choice and child tab events map to send-prefixed analyticsKt names.
     */
    override fun onClickParentChoiceBind() {
        analyticsKt.sendClickParentChoiceBind()
    }

    override fun onClickParentChoiceBindAnother() {
        analyticsKt.sendClickParentChoiceBindAnother()
    }

    override fun onClickLoginChildTab() {
        analyticsKt.sendClickLoginChildTab()
    }

    /**
     * fromBtn precedes the promo name and type; additionalParams is a single String, so any
     * structured data is serialized before this call.
     */
    override fun onCloseOmicronPromoDialog(fromBtn: String, promoName: String, promoType: String, additionalParams: String) {
        analyticsKt.sendCloseOmicronPromoDialog(fromBtn, promoName, promoType, additionalParams)
    }

    /**
     * email may be null; the target on analyticsKt is named onErroVkBind.
     */
    override fun onErrorVkBind(email: String?, from: String, errorType: String) {
        analyticsKt.onErroVkBind(email, from, errorType)
    }

    override fun onFailVkBindInSettings() {
        analyticsKt.onFailVkBindInSettings()
    }

    /**
     * Reported as sendFailedRedirectWebAuthNAuthorization with error unchanged.
     */
    override fun onFailedRedirectWebAuthNAuthorization(error: String) {
        analyticsKt.sendFailedRedirectWebAuthNAuthorization(error)
    }

    /**
     * Renamed to onCreateNoteBubbleClicked; folderId is a nullable Long and passes through as null
     * when absent.
     */
    override fun onCreateNoteFromMailBubbleClicked(letterId: String, folderId: Long?) {
        analyticsKt.onCreateNoteBubbleClicked(letterId, folderId)
    }

    override fun onCreateNoteFromMailBubbleError(errorCode: Int) {
        analyticsKt.onCreateNoteBubbleError(errorCode)
    }

    /**
     * Same renaming and nullable folderId for the shown event.
     */
    override fun onCreateNoteFromMailBubbleShown(letterId: String, folderId: Long?) {
        analyticsKt.onCreateNoteBubbleShown(letterId, folderId)
    }

    override fun onClickSearchInput(from: String) {
        analyticsKt.onClickSearchInput(from)
    }

    /**
     * p and q are positional: p is an Int and q a String, after from and before and after source.
     */
    override fun onClickHistoryItem(from: String, p: Int, source: String, q: String) {
        analyticsKt.onClickHistoryItem(from, p, source, q)
    }

    /**
     * type precedes p here; onShowQuickAnswerItem further down takes the reverse order.
     */
    override fun onClickQuickAnswerItem(type: String, p: Int) {
        analyticsKt.onClickQuickAnswerItem(type, p)
    }

    override fun onCloseByUserVkBind(email: String?) {
        analyticsKt.onCloseByUserVkBind(email)
    }

    /**
     * params is forwarded whole to analyticsKt.
     */
    override fun onErrorMigrateFromMpop(params: Map<String, String>) {
        analyticsKt.onErrorMigrateFromMpop(params)
    }

    /**
     * params may be null for the external migration event.
     */
    override fun onExternalAccountMigrationEvent(eventName: String, params: Map<String, String>?) {
        analyticsKt.onExternalAccountMigrationEvent(eventName, params)
    }


    // ---- from MailAppAnalyticsImpl.6.kt ----
    // Forwards analytics events to the MailAnalytics and MailAnalyticsKt helpers.

    override fun onMenuOpenedStatistics(isMenuButtonHighlighted: Boolean) {
        analytics.onMenuOpenedStatistics(isMenuButtonHighlighted)
    }

    override fun onMailSearchIconShown(where: String) {
        analytics.onMailSearchIconShown(where)
    }

    override fun onMailSearchIconClicked(where: String) {
        analytics.onMailSearchIconClicked(where)
    }

    /**
     * Both durations arrive as Strings already formatted by the caller.
     */
    override fun onMailSearchNotInitialized(requestDuration: String, initDuration: String) {
        analytics.onMailSearchNotInitialized(requestDuration, initDuration)
    }

    override fun onMailSearchInitializationError() {
        analytics.onMailSearchInitializationError()
    }

    /**
     * queryId and position tie shown and clicked results together and are forwarded unchanged.
     */
    override fun onMailSearchResultShown(queryId: String, position: Int) {
        analytics.onMailSearchResultShown(queryId, position)
    }

    override fun onMailSearchResultClicked(queryId: String, position: Int) {
        analytics.onMailSearchResultClicked(queryId, position)
    }

    /**
     * The empty result event carries only queryId.
     */
    override fun onMailSearchEmptyResult(queryId: String) {
        analytics.onMailSearchEmptyResult(queryId)
    }

    override fun onMailViewSettingContentNull() {
        analytics.onMailViewSettingContentNull()
    }

    override fun onMailViewAppendScriptsFinishedWithContentNull() {
        analytics.onMailViewAppendScriptsFinishedWithContentNull()
    }

    /**
     * Three independent Booleans; any combination, including all false, is forwarded.
     */
    override fun onMailViewNotReadyForRendering(isNotAdded: Boolean, webViewNull: Boolean, contentNull: Boolean) {
        analytics.onMailViewNotReadyForRendering(isNotAdded, webViewNull, contentNull)
    }

    override fun onFolderAdded() {
        analytics.onFolderAdded()
    }

    override fun onFolderRenamed() {
        analytics.onFolderRenamed()
    }

    override fun onFolderDeleted() {
        analytics.onFolderDeleted()
    }

    override fun onHideSwipeQuickActionViewWithTutorial() {
        analytics.onHideSwipeQuickActionViewWithTutorial()
    }

    /**
     * error and status go to analytics; status is an Int.
     */
    override fun onLoadSmartReplyError(error: String, status: Int) {
        analytics.onLoadSmartReplyError(error, status)
    }

    override fun onLoadEmptySmartReply() {
        analytics.onLoadEmptySmartReply()
    }

    /**
     * Four values with three adjacent Strings before dateData.
     */
    override fun onMailHeaderViewHolderClick(
        mailItemClickName: String,
        currentFolderStatisticName: String,
        evaluate: String,
        dateData: MailListDateInfo
    ) {
        analytics.onMailHeaderViewHolderClick(mailItemClickName, currentFolderStatisticName, evaluate, dateData)
    }

    /**
     * The onLoad...ActionFailed methods map to analytics.onFail...Action names.
     */
    override fun onLoadAttachActionFailed() {
        analytics.onFailLoadAttachAction()
    }

    override fun onLoadMessageContentActionFailed() {
        analytics.onFailLoadMessageContentAction()
    }

    /**
     * reason is forwarded for the cancelled installation.
     */
    override fun onMarusiaInstallingCancelled(reason: String) {
        analytics.onMarusiaInstallingCancelled(reason)
    }

    override fun onMarusiaInstalled() {
        analytics.onMarusiaInstalled()
    }

    override fun onFolderClick(folderName: String) {
        analytics.onFolderClick(folderName)
    }

    /**
     * The Kaspersky promo events go to analyticsKt with promoType.
     */
    override fun onKasperskyPromoShown(promoType: String) {
        analyticsKt.onKasperskyPromoShown(promoType)
    }

    override fun onKasperskyPromoDismissed(promoType: String) {
        analyticsKt.onKasperskyPromoDismissed(promoType)
    }

    /**
     * onKasperskyPromoEnabledClicked maps to onKasperskyPromoEnableClicked, without the d.
     */
    override fun onKasperskyPromoEnabledClicked(promoType: String) {
        analyticsKt.onKasperskyPromoEnableClicked(promoType)
    }

    /**
     * Reported as analytics.forceVKIDAuthClicked, without the on prefix.
     */
    override fun onForceVKIDAuthClicked() {
        analytics.forceVKIDAuthClicked()
    }

    /**
     * Renamed to inAppReview.
     */
    override fun onInAppReview(status: String) {
        analyticsKt.inAppReview(status)
    }

    /**
     * The translate menu option maps to sendMailTranslateMenuOptionClicked.
     */
    override fun onMailTranslateMenuOptionClicked() {
        analyticsKt.sendMailTranslateMenuOptionClicked()
    }

    override fun onMailTranslateButtonClicked(letterId: String, account: String) {
        // Translate and show-original clicks share sendMailTranslateButtonClicked; the third value
        // is false here and true for the original button below, so flipping either literal swaps
        // which button is recorded.
        analyticsKt.sendMailTranslateButtonClicked(letterId, account, false)
    }

    override fun onMailOriginalButtonClicked(letterId: String, account: String) {
        analyticsKt.sendMailTranslateButtonClicked(letterId, account, true)
    }

    override fun onMailTranslateSectionStatus(status: String, letterId: String, account: String) {
        // status leads, then letterId and account.
        analyticsKt.sendMailTranslateSectionStatus(status, letterId, account)
    }

    override fun onMailTranslateError(code: String) {
        // Reported as sendMailTranslateTranslationError.
        analyticsKt.sendMailTranslateTranslationError(code)
    }

    override fun onMailTranslateSuccess(fromLang: String, toLang: String) {
        // fromLang precedes toLang; both are Strings.
        analyticsKt.sendMailTranslateSuccess(fromLang, toLang)
    }

    override fun onLoadMailMessageContentError(code: String) {
        analyticsKt.onLoadMailMessageContentError(code)
    }

    /**
     * url may be null; nothing here strips or shortens it.
     */
    override fun onInternalApiUrlHandled(url: String?) {
        analytics.onInternalApiUrlHandled(url)
    }

    /**
     * isTranslationNeeded is forwarded on the read-mail bubble shown and clicked events.
     */
    override fun onMarusiaReadMailBubbleShown(isTranslationNeeded: Boolean) {
        analyticsKt.onMarusiaReadMailBubbleShown(isTranslationNeeded)
    }

    override fun onMarusiaReadMailBubbleClicked(isTranslationNeeded: Boolean) {
        analyticsKt.onMarusiaReadMailBubbleClicked(isTranslationNeeded)
    }

    override fun onMarusiaPromoDismissed() {
        analyticsKt.onMarusiaPromoDismissed()
    }

    override fun onMarusiaPromoShown() {
        analyticsKt.onMarusiaPromoShown()
    }

    override fun onMarusiaPromoConfirmClicked() {
        analyticsKt.onMarusiaPromoConfirmClicked()
    }

    /**
     * The settings menu clicks in this group go to analyticsKt under the same names.
     */
    override fun onMailboxSettingsClicked() {
        analyticsKt.onMailboxSettingsClicked()
    }

    override fun onManageSubscriptionsClicked(screenName: String) {
        analyticsKt.onManageSubscriptionsClicked(screenName)
    }

    override fun onLoginAndSecurityClicked() {
        analyticsKt.onLoginAndSecurityClicked()
    }

    /**
     * The password generation events go to analyticsKt with no data.
     */
    override fun onGeneratePasswordButtonShown() {
        analyticsKt.onGeneratePasswordButtonShown()
    }

    override fun onGeneratePasswordButtonClicked() {
        analyticsKt.onGeneratePasswordButtonClicked()
    }

    override fun onGeneratePasswordSuccess() {
        analyticsKt.onGeneratePasswordSuccess()
    }

    override fun onGeneratePasswordFail() {
        analyticsKt.onGeneratePasswordFail()
    }

    override fun onInformationClicked() {
        analyticsKt.onInformationClicked()
    }

    override fun onInstallCertificateDialogShown() {
        analyticsKt.onInstallCertificateDialogShown()
    }

    override fun onInstallCertificateAction(action: String) {
        analyticsKt.onInstallCertificateAction(action)
    }

    /**
     * Reported as onInstallCertificateClickInSettings.
     */
    override fun onInstallCertificateSettingsItemClick() {
        analyticsKt.onInstallCertificateClickInSettings()
    }

    /**
     * Pay and close buttons on the mail list share account, messageId, skin, merchant and status
     * in that order.
     */
    override fun onMailsListPayButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) {
        analytics.onMailsListPayButtonClicked(account, messageId, skin, merchant, status)
    }

    override fun onMailsListCloseButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) {
        analytics.onMailsListCloseButtonClicked(account, messageId, skin, merchant, status)
    }

    override fun onMailListFinesMapClicked() {
        analytics.onMailListFinesMapClicked()
    }

    /**
     * The fines pay button uses a different order, with account last.
     */
    override fun onMailListFinesPayButtonClicked(
        messageId: String,
        skin: String,
        merchant: String,
        status: String,
        account: String
    ) {
        analytics.onMailListFinesPayButtonClicked(messageId, skin, merchant, status, account)
    }

    override fun onMailListFinesMapOpeningError() {
        analytics.onMailListFinesMapOpeningError()
    }

    /**
     * currentFolderName may be null; bannersCount is forwarded as an Int.
     */
    override fun onFoldersBecomeVisible(
        advertisingEnabled: Boolean,
        currentFolderName: String?,
        bannersCount: Int
    ) {
        analytics.onFoldersBecomeVisible(advertisingEnabled, currentFolderName, bannersCount)
    }

    override fun onGetSocialAccountsRequestTimeOutFail() {
        // Reported as onVKIDBindPromoGetSocAccsTimeout.
        analyticsKt.onVKIDBindPromoGetSocAccsTimeout()
    }

    override fun onLimitFailVkBindInSettings() {
        analyticsKt.onLimitFailVkBindInSettings()
    }

    /**
     * from is forwarded for the logo click and shown events.
     */
    override fun onKasperskyLogoClick(from: String) {
        analyticsKt.onKasperskyLogoClick(from)
    }

    override fun onKasperskyLogoShown(from: String) {
        analyticsKt.onKasperskyLogoShown(from)
    }

    /**
     * The remaining fines view events share the six-String signature with fineSkin second.
     */
    override fun onFinesViewShown(company: String, fineSkin: String, messageId: String,
                                  status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewShown(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewUpdateStatusClicked(company: String, fineSkin: String, messageId: String,
                                                status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewUpdateStatusClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewPayButtonClicked(company: String, fineSkin: String, messageId: String,
                                             status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewPayButtonClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    /**
     * The status change replaces status with statusBefore and statusAfter, placed after account.
     */
    override fun onFinesViewPaymentStatusChanged(company: String, fineSkin: String, messageId: String, account: String,
                                                 statusBefore: String, statusAfter: String, placeOfShowing: String) {
        analytics.onFinesViewPaymentStatusChanged(company, fineSkin, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    override fun onFinesViewFindOutMoreClicked(company: String, fineSkin: String, messageId: String,
                                               status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewFindOutMoreClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShowPaymentReceiptClicked(company: String, fineSkin: String, messageId: String,
                                                      status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewShowPaymentReceiptClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShowPhotosClicked(company: String, fineSkin: String, messageId: String,
                                              status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewShowPhotosClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    /**
     * keysBeforeCleanUp precedes keysDeleted; both are Ints.
     */
    override fun onMailFetchedPushesPreferencesCleanUp(keysBeforeCleanUp: Int, keysDeleted: Int) {
        analyticsKt.onMailFetchedPushesPreferencesCleanUp(keysBeforeCleanUp, keysDeleted)
    }

    /**
     * appId is forwarded for the inactive portal notification preference.
     */
    override fun onInactivePortalNotificationPreferenceClicked(appId: String) {
        analytics.onInactivePortalNotificationPreferenceClicked(appId)
    }

    /**
     * Added and removed label events take one label and a from value; the snackbar and cancel
     * events take labels and no from.
     */
    override fun onLabelAdded(folderId: Long, label: String, messageId: String, from: String) {
        analyticsKt.onLabelAdded(folderId, label, messageId, from)
    }

    override fun onLabelRemoved(folderId: Long, label: String, messageId: String, from: String) {
        analyticsKt.onLabelRemoved(folderId, label, messageId, from)
    }

    override fun onLabelRemovedSnackbarShown(folderId: Long, labels: String, messageId: String) {
        analyticsKt.onLabelRemovedSnackbarShown(folderId, labels, messageId)
    }

    override fun onLabelRemovedCancel(folderId: Long, labels: String, messageId: String) {
        analyticsKt.onLabelRemovedCancel(folderId, labels, messageId)
    }

    /**
     * reactionType and senderAccount may be null; isSendingError sits between messageId and
     * senderAccount.
     */
    override fun onReactionSent(folderId: Long, reactionType: String?, messageId: String, isSendingError: Boolean, senderAccount: String?) {
        analytics.onReactionSent(folderId, reactionType, messageId, isSendingError, senderAccount)
    }

    override fun onReplyMessageClicked(folderId: Long, messageId: String?) {
        analytics.onReplyMessageClicked(folderId, messageId)
    }

    /**
     * params may be null.
     */
    override fun onLudwigScreenSdkEvent(eventName: String, params: Map<String, String>?) {
        analyticsKt.onLudwigScreenSdkEvent(eventName, params)
    }

    /**
     * Five values; privateDomains is one String.
     */
    override fun onNoDkimRecord(senderDomain: String, messageId: String, currentAccountEmail: String, folderId: Long, privateDomains: String) {
        analytics.onNoDkimRecord(senderDomain, messageId, currentAccountEmail, folderId, privateDomains)
    }

    // ---- from MailAppAnalyticsImpl.7.kt ----
    // Forwards message-viewer, meta-thread, monetization, multi-account promo and new-actions events
    // to the analytics back ends.

    override fun onMessageShowed(
        isLaunchFromPush: Boolean,
        isCurrentHeaderRead: Boolean,
        trustedUrlName: String,
        currentMailIdOrEmpty: String,
        currentAccount: String,
        mailFolderCategory: String,
        mailCategory: String,
        currentMessageCategory: String,
        isAMP: Boolean,
        folderId: Long,
        labels: String,
        dateData: MailListDateInfo,
        hasAttachments: Boolean,
        isPriorityLetter: Boolean,
        isReadedLetter: Boolean,
        viewerType: String?,
        emojisInSenderHidden: Int,
        emojisInSubjectHidden: Int,
        emojisInSnippetHidden: Int,
    ) {
        // Uses named arguments for all nineteen values, so each binds by name on
        // analyticsKt.onMessageShowed and the many adjacent Booleans and Ints cannot be swapped by
        // position; renaming a parameter on either side breaks compilation rather than the data.
        analyticsKt.onMessageShowed(
            isLaunchFromPush = isLaunchFromPush,
            isCurrentHeaderRead = isCurrentHeaderRead,
            trustedUrlName = trustedUrlName,
            currentMailIdOrEmpty = currentMailIdOrEmpty,
            currentAccount = currentAccount,
            mailFolderCategory = mailFolderCategory,
            mailCategory = mailCategory,
            currentMessageCategory = currentMessageCategory,
            isAMP = isAMP,
            folderId = folderId,
            labels = labels,
            dateData = dateData,
            hasAttachments = hasAttachments,
            isPriorityLetter = isPriorityLetter,
            isReadedLetter = isReadedLetter,
            viewerType = viewerType,
            emojisInSenderHidden = emojisInSenderHidden,
            emojisInSubjectHidden = emojisInSubjectHidden,
            emojisInSnippetHidden = emojisInSnippetHidden
        )
    }

    /**
     * The meta-thread methods from here are expression bodies, so each returns whatever its target
     * returns; collapsed goes to analyticsKt while most of the others go to analytics.
     */
    override fun onMetaThreadCollapsed(folderId: Long) = analyticsKt.onMetaThreadCollapsed(folderId)
    override fun onMetaThreadDisabled(folderId: Long) = analytics.onMetaThreadDisabled(folderId)
    override fun onMetaThreadEnabled(folderId: Long) = analytics.onMetaThreadEnabled(folderId)
    override fun onMetaThreadFolderSelected(folderId: Long) = analytics.onMetaThreadFolderSelected(folderId)
    override fun onMetaThreadFolderShown() = analytics.onMetaThreadFolderShown()
    override fun onMetaThreadOpened(folderId: Long) = analytics.onMetaThreadOpened(folderId)
    override fun onMetaThreadQaClosedWithoutAction() = analytics.onMetaThreadQaClosedWithoutAction()
    /**
     * trashType is the only value of the delete quick action.
     */
    override fun onMetaThreadQaDeleteAction(trashType: String) = analytics.onMetaThreadQaDeleteAction(trashType)
    override fun onMetaThreadQaMarkAction() = analytics.onMetaThreadQaMarkAction()
    override fun onMetaThreadQaShowAction() = analytics.onMetaThreadQaShowAction()
    /**
     * onMetaThreadSettingStatus maps to onMetaThreadSettingsStatus, with a plural s; name precedes
     * status.
     */
    override fun onMetaThreadSettingStatus(name: String, status: String) = analyticsKt.onMetaThreadSettingsStatus(name, status)
    override fun onMetaThreadShowInFoldersListOnlyDisabled(folderId: Long) = analytics.onMetaThreadShowInFoldersListOnlyDisabled(folderId)
    override fun onMetaThreadShowInFoldersListOnlyEnabled(folderId: Long) = analytics.onMetaThreadShowInFoldersListOnlyEnabled(folderId)
    override fun onMetaThreadShown(folderId: Long) = analytics.onMetaThreadShown(folderId)
    override fun onMetaThreadToMyselfEnabledFromPromoPlate() = analytics.onMetaThreadToMyselfEnabledFromPromoPlate()
    override fun onMetaThreadsOptionShown() = analytics.onMetaThreadsOptionShown()
    override fun onMetaThreadsOptionStateChanged(action: String?) = analytics.onMetaThreadsOptionStateChanged(action)
    /**
     * The meta-threads promo events all go to analyticsKt.
     */
    override fun onMetaThreadsPromoCloseIconClicked() = analyticsKt.onMetaThreadsPromoCloseIconClicked()
    override fun onMetaThreadsPromoSettingsOpened() = analyticsKt.onMetaThreadsPromoSettingsOpened()
    override fun onMetaThreadsPromoShown() = analyticsKt.onMetaThreadsPromoShown()
    override fun onMetaThreadsPromoSwipedOut() = analyticsKt.onMetaThreadsPromoSwipedOut()
    override fun onMetaThreadsPromoThanksClicked() = analyticsKt.onMetaThreadsPromoThanksClicked()
    /**
     * type is forwarded for the migration menu item.
     */
    override fun onMigrationMenuItemClicked(type: String) = analyticsKt.onMigrationMenuItemClicked(type)
    override fun onMiniappClicked() = analytics.onMiniappClicked()
    /**
     * Mobiles view events take company, messageId, account and placeOfShowing, with no status.
     */
    override fun onMobilesViewCollapsed(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMobilesViewCollapsed(company, messageId, account, placeOfShowing)

    override fun onMobilesViewExpanded(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMobilesViewExpanded(company, messageId, account, placeOfShowing)

    override fun onMobilesViewRefillButtonClicked(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMobilesViewRefillButtonClicked(company, messageId, account, placeOfShowing)

    override fun onMobilesViewShown(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMobilesViewShown(company, messageId, account, placeOfShowing)

    /**
     * Moneta view events add provider after company and status after messageId.
     */
    override fun onMonetaViewCollapsed(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewCollapsed(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewExpanded(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewExpanded(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewPayButtonClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewPayButtonClicked(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewPaymentCenterOpened(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewPaymentCenterOpened(company, provider, messageId, status, account, placeOfShowing)

    /**
     * statusBefore and statusAfter follow account, as in the receipt and fines status change
     * events.
     */
    override fun onMonetaViewPaymentStatusChanged(
        company: String,
        provider: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewPaymentStatusChanged(company, provider, messageId, account, statusBefore, statusAfter, placeOfShowing)

    override fun onMonetaViewShowPaymentReceiptClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewShowPaymentReceiptClicked(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewShown(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewShown(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewUpdatePaymentStatusClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewUpdatePaymentStatusClicked(company, provider, messageId, status, account, placeOfShowing)

    /**
     * isEmailPromo is forwarded on each multi-account promo event.
     */
    override fun onMultiAccPromoBackgroundClicked(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoBackgroundClicked(isEmailPromo)

    override fun onMultiAccPromoCircleClicked(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoCircleClicked(isEmailPromo)

    override fun onMultiAccPromoDismissed(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoDismissed(isEmailPromo)

    override fun onMultiAccPromoShown(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoShown(isEmailPromo)

    override fun onMultiAccPromoTryClicked(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoTryClicked(isEmailPromo)

    /**
     * from is the only value here and in onNewActionsDialogShown.
     */
    override fun onNewActionsAllContactsClicked(from: String) = analytics.onNewActionsAllContactsClicked(from)
    override fun onNewActionsContactClicked(position: Int, from: String) =
        analytics.onNewActionsContactClicked(position, from)
    override fun onNewActionsContactsUpdated() = analytics.onNewActionsContactsUpdated()
    /**
     * The create and shown new-actions events share fromApp, orderActions and highlightedAction,
     * three Strings whose order is not type-checked.
     */
    override fun onNewActionsCreateCallClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateCallClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateCallShown(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateCallShown(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateEmailClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) = analytics.onNewActionsCreateEmailClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateEmailShown(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateEmailShown(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateEventClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateEventClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateEventShown(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateEventShown(fromApp, orderActions, highlightedAction)

    /**
     * Note creation clicks go to analyticsKt while the other create events go to analytics.
     */
    override fun onNewActionsCreateNoteClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analyticsKt.onNewActionsCreateNoteClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateTaskClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) = analytics.onNewActionsCreateTaskClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateTaskShown(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateTaskShown(fromApp, orderActions, highlightedAction)

    override fun onNewActionsDialogShown(from: String) = analytics.onNewActionsDialogShown(from)
    override fun onNewActionsDictateEmailClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsDictateEmailClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsDictateEmailShown(fromApp: String, orderActions: String, highlightedAction: String) =
        analytics.onNewActionsDictateEmailShown(fromApp, orderActions, highlightedAction)

    /**
     * Takes only from, while onNewActionsEmailToMyselfClickedFromActions below takes the
     * three-String set.
     */
    override fun onNewActionsEmailToMyselfClicked(from: String) =
        analytics.onNewActionsEmailToMyselfClicked(from)

    override fun onNewActionsEmailToMyselfClickedFromActions(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsEmailToMyselfClickedFromActions(fromApp, orderActions, highlightedAction)

    override fun onNewActionsEmailToMyselfShown(fromApp: String, orderActions: String, highlightedAction: String) =
        analytics.onNewActionsEmailToMyselfShown(fromApp, orderActions, highlightedAction)


    // ---- from MailAppAnalyticsImpl.8.kt ----
    /**
    * Forwards app analytics events to the analytics helpers.
    */
    override fun onNewAuthorizeComposeSdkEvent(
        eventName: String,
        params: Map<String, String>,
    ) {
        // params is non-null here, unlike onExternalAccountMigrationEvent.
        analyticsKt.onNewAuthorizeComposeSdkEvent(eventName, params)
    }

    override fun onNewEmailClipboardSuggestApplied(
        suggestType: String,
        isLink: Boolean,
    ) {
        analytics.onNewEmailClipboardSuggestApplied(suggestType, isLink)
    }

    override fun onNewEmailClipboardSuggestDismissed(
        suggestType: String,
        isLink: Boolean,
        automatically: Boolean,
    ) {
        // The dismissal adds automatically after isLink.
        analytics.onNewEmailClipboardSuggestDismissed(suggestType, isLink, automatically)
    }

    override fun onNewEmailClipboardSuggestShown(
        suggestType: String,
        isLink: Boolean,
    ) {
        analytics.onNewEmailClipboardSuggestShown(suggestType, isLink)
    }

    override fun onNewFolderAdded(screenName: String) { analyticsKt.onNewFolderAdded(screenName) }

    /**
     * onNewFolderCLicked, spelled with a capital L, forwards to onNewFolderClicked.
     */
    override fun onNewFolderCLicked(screenName: String) {
        analyticsKt.onNewFolderClicked(screenName)
    }

    /**
     * metaThreadsCount is forwarded as an Int.
     */
    override fun onNewMetaThreadsSettingsShown(metaThreadsCount: Int) {
        analytics.onNewMetaThreadsSettingsShown(metaThreadsCount)
    }

    override fun onNewVKPNSPushToken() {
        analyticsKt.onNewVKPNSPushToken()
    }

    /**
     * The NPC promo sheet events go to analyticsKt with type.
     */
    override fun onNpcPromoSheetClickChangePass(type: String) {
        analyticsKt.onNpcPromoSheetClickChangePass(type)
    }

    override fun onNpcPromoSheetClosed(type: String) {
        analyticsKt.onNpcPromoSheetClosed(type)
    }

    override fun onNpcPromoSheetShown(type: String) { analyticsKt.onNpcPromoSheetShown(type) }

    /**
     * The null widget intent events go to analytics with no data.
     */
    override fun onNullWidgetClickIntent() { analytics.onNullWidgetClickIntent() }

    override fun onNullWidgetIntentTemplate() {
        analytics.onNullWidgetIntentTemplate()
    }

    override fun onOauthRequestEmailEmptyError() {
        analyticsKt.onOauthRequestEmailEmptyError()
    }

    override fun onOfficialMailClickArchive(
        isReadMailScreen: Boolean,
        messageId: String,
    ) {
        // The official mail events pass isReadMailScreen first and messageId second.
        analyticsKt.onOfficialMailClickArchive(isReadMailScreen, messageId)
    }

    override fun onOfficialMailClickDelete(
        isReadMailScreen: Boolean,
        messageId: String,
    ) {
        // The target is named onOfficialMaiClickDelete; the spam variant below targets
        // onOfficialMaiClickSpam.
        analyticsKt.onOfficialMaiClickDelete(isReadMailScreen, messageId)
    }

    override fun onOfficialMailClickMarkPinned(
        isReadMailScreen: Boolean,
        messageId: String,
        isPinned: Boolean,
    ) {
        // Pinned and read clicks map to onOfficialMailList... names, with the Boolean state last.
        analyticsKt.onOfficialMailListMarkPinned(isReadMailScreen, messageId, isPinned)
    }

    override fun onOfficialMailClickMarkRead(
        isReadMailScreen: Boolean,
        messageId: String,
        isUnread: Boolean,
    ) {
        analyticsKt.onOfficialMailListMarkRead(isReadMailScreen, messageId, isUnread)
    }

    override fun onOfficialMailClickSpam(
        isReadMailScreen: Boolean,
        messageId: String,
    ) {
        analyticsKt.onOfficialMaiClickSpam(isReadMailScreen, messageId)
    }

    override fun onOfficialMailMoveToFolder(
        isReadMailScreen: Boolean,
        messageId: String,
        folderId: Long,
    ) {
        // folderId is a Long added last.
        analyticsKt.onOfficialMailMoveToFolder(isReadMailScreen, messageId, folderId)
    }

    override fun onOfficialMailOpen(
        isOfficial: Boolean,
        messageId: String,
    ) {
        // isOfficial is forwarded on open and shown.
        analyticsKt.onOfficialMailOpen(isOfficial, messageId)
    }

    override fun onOfficialMailShown(
        isOfficial: Boolean,
        messageId: String,
    ) {
        analyticsKt.onOfficialMailShown(isOfficial, messageId)
    }

    override fun onOmicronPromoDialogButtonClick(
        promoName: String,
        promoType: String,
        buttonType: String,
        additionalParams: String,
    ) {
        // Renamed to sendOmicronPromoDialogButtonClick; four Strings go in the same order.
        analyticsKt.sendOmicronPromoDialogButtonClick(
            promoName,
            promoType,
            buttonType,
            additionalParams,
        )
    }

    override fun onOmicronPromoDialogShown(
        promoName: String,
        promoType: String,
    ) {
        // Renamed to sendOmicronPromoDialogShown.
        analyticsKt.sendOmicronPromoDialogShown(promoName, promoType)
    }

    /**
     * nextStage is forwarded for the Marusia and payments scanner open events.
     */
    override fun onOpenMarusiaClicked(nextStage: String) {
        analytics.onOpenMarusiaClicked(nextStage)
    }

    override fun onOpenPaymentsScannerClicked(nextStage: String) {
        analytics.onOpenPaymentsScannerClicked(nextStage)
    }

    override fun onOrderPlateShown() { analytics.onOrderPlateShown() }

    /**
     * The parent moderate plate events go to analyticsKt with no data.
     */
    override fun onParentModeratePlateAllowClicked() { analyticsKt.onParentModeratePlateAllowClicked() }

    override fun onParentModeratePlateBlockClicked() { analyticsKt.onParentModeratePlateBlockClicked() }

    override fun onParentModeratePlateShown() { analyticsKt.onParentModeratePlateShown() }

    override fun onParseCalendarWidgetTypeError() { analyticsKt.onParseCalendarWidgetTypeError() }

    override fun onPaymentsScannerInstallationCancelled(reason: String) {
        analytics.onPaymentsScannerInstallationCancelled(reason)
    }

    /**
     * counter is forwarded as an Int.
     */
    override fun onPendingIntentCrash(counter: Int) { analyticsKt.onPendingIntentCrash(counter) }

    override fun onPersonalDataClicked() { analyticsKt.onPersonalDataClicked() }

    /**
     * The phishing plate events go to analyticsKt with no data.
     */
    override fun onPhishingPlateClickAbout() { analyticsKt.onPhishingPlateClickAbout() }

    override fun onPhishingPlateClickDelete() { analyticsKt.onPhishingPlateClickDelete() }

    override fun onPhishingPlateClickNotSpam() { analyticsKt.onPhishingPlateClickNotSpam() }

    override fun onPhishingPlateClickSpam() { analyticsKt.onPhishingPlateClickSpam() }

    override fun onPhishingPlateShown() { analyticsKt.onPhishingPlateShown() }

    /**
     * action is forwarded for the phone permission request and result.
     */
    override fun onPhonePermissionRequest(action: String) {
        analytics.onPhonePermissionRequest(action)
    }

    override fun onPhonePermissionResult(action: String) {
        analytics.onPhonePermissionResult(action)
    }

    /**
     * expectedAmount precedes actualAmount; no comparison between them is made here.
     */
    override fun onPopularContactsShowed(
        expectedAmount: Int,
        actualAmount: Int,
    ) {
        analytics.onPopularContactsShowed(expectedAmount, actualAmount)
    }

    override fun onPopupFeatureIsComingDismissed() {
        analyticsKt.onPopupFeatureIsComingDismissed()
    }

    override fun onPopupFeatureIsComingShown() { analyticsKt.onPopupFeatureIsComingShown() }

    /**
     * The portal settings and mode events go to analytics.
     */
    override fun onPortalChooseAppsInSettingsShown() {
        analytics.onPortalChooseAppsInSettingsShown()
    }

    override fun onPortalEnableButtonInSettingsClicked(activated: Boolean) {
        analytics.onPortalEnableButtonInSettingsClicked(activated)
    }

    override fun onPortalEnableButtonInSettingsShown() {
        analytics.onPortalEnableButtonInSettingsShown()
    }

    override fun onPortalModeActivated() { analytics.onPortalModeActivated() }

    override fun onPortalModeLeft() { analytics.onPortalModeLeft() }

    override fun onPortalModePromoDialogShown() { analytics.onPortalModePromoDialogShown() }

    /**
     * appId is forwarded on each portal notification preference event.
     */
    override fun onPortalNotificationPreferenceClicked(appId: String) {
        analytics.onPortalNotificationPreferenceClicked(appId)
    }

    override fun onPortalNotificationPreferenceDisabled(appId: String) {
        analytics.onPortalNotificationPreferenceDisabled(appId)
    }

    override fun onPortalNotificationPreferenceEnabled(appId: String) {
        analytics.onPortalNotificationPreferenceEnabled(appId)
    }

    override fun onPortalNotificationPreferenceShown(
        appId: String,
        isActive: Boolean,
    ) {
        analytics.onPortalNotificationPreferenceShown(appId, isActive)
    }

    override fun onPortalOptionInAccountsMenuClicked(withPromoDialog: Boolean) {
        analytics.onPortalOptionInAccountsMenuClicked(withPromoDialog)
    }

    /**
     * Six values to analytics; params is required while campaign and email may be null.
     */
    override fun onPortalPushButtonClicked(
        appId: String,
        buttonTitle: String,
        buttonPath: String,
        params: Map<String, String>,
        campaign: String?,
        email: String?,
    ) {
        analytics.onPortalPushButtonClicked(
            appId,
            buttonTitle,
            buttonPath,
            params,
            campaign,
            email,
        )
    }

    /**
     * path, pushCampaign and email may be null.
     */
    override fun onPortalPushClicked(
        appId: String,
        path: String?,
        params: Map<String, String>,
        pushCampaign: String?,
        email: String?,
    ) {
        analytics.onPortalPushClicked(appId, path, params, pushCampaign, email)
    }

    /**
     * appId is nullable only for the dismissed event.
     */
    override fun onPortalPushDismissed(
        appId: String?,
        path: String?,
        params: Map<String, String>,
        campaign: String?,
        email: String?,
    ) {
        analytics.onPortalPushDismissed(appId, path, params, campaign, email)
    }

    /**
     * The denied event leaves out path.
     */
    override fun onPortalPushShowingDenied(
        appId: String,
        params: Map<String, String>,
        pushCampaign: String?,
        email: String?,
    ) {
        analytics.onPortalPushShowingDenied(appId, params, pushCampaign, email)
    }

    override fun onPortalPushShown(
        appId: String,
        path: String?,
        params: Map<String, String>,
        pushCampaign: String?,
        email: String?,
    ) {
        analytics.onPortalPushShown(appId, path, params, pushCampaign, email)
    }

    override fun onPortalUrlHandled(url: String) {
        analytics.onPortalUrlHandled(url)
    }

    override fun onPostExecuteMailListRequest() {
        analytics.onPostExecuteMailListRequest()
    }

    /**
     * featureName is forwarded on each promote dialog event.
     */
    override fun onPromoteDialogCancelled(featureName: String) {
        analytics.onPromoteDialogCancelled(featureName)
    }

    override fun onPromoteDialogClickOnTarget(featureName: String) {
        analytics.onPromoteDialogClickOnTarget(featureName)
    }

    override fun onPromoteDialogClickOutsideCircle(featureName: String) {
        analytics.onPromoteDialogClickOutsideCircle(featureName)
    }

    override fun onPromoteDialogGone(featureName: String) {
        analytics.onPromoteDialogGone(featureName)
    }

    override fun onPromoteDialogShown(featureName: String) {
        analytics.onPromoteDialogShown(featureName)
    }

    override fun onPullToNavigateToApp(app: String) { analytics.onPullToNavigateToApp(app) }

    /**
     * hasBackgroundWorkPermission may be null, which is kept apart from false.
     */
    override fun onPushMessageReceived(
        transport: String,
        pushEventId: String,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hasBackgroundWorkPermission: Boolean?,
    ) {
        analyticsKt.onPushMessageReceived(
            transport,
            pushEventId,
            pushId,
            host,
            hostVersionCode,
            hasBackgroundWorkPermission,
        )
    }

    /**
     * Renamed to sendPushPermissionDenied; the granted and skip events below also use send names,
     * the skip one as sendPushPermissionViewSkip.
     */
    override fun onPushPermissionDenied(fromButton: String) {
        analyticsKt.sendPushPermissionDenied(fromButton)
    }

    override fun onPushPermissionGranted() { analyticsKt.sendPushPermissionGranted() }

    override fun onPushPermissionSkipView() { analyticsKt.sendPushPermissionViewSkip() }

    /**
     * Push registration check events go to analytics.
     */
    override fun onPushRegisteredAfterTokenCheck() {
        analytics.onPushRegisteredAfterTokenCheck()
    }

    override fun onPushRegisteredCheckComplete(result: String) {
        analytics.onPushRegisteredCheckComplete(result)
    }

    /**
     * The quick action click and show events go to analyticsKt; the option and dialog events go to
     * analytics.
     */
    override fun onQuickActionClick(action: String) {
        analyticsKt.onQuickActionClick(action)
    }

    override fun onQuickActionOptionSelected(option: String) {
        analytics.onQuickActionOptionSelected(option)
    }

    override fun onQuickActionOptionsDialogClosed() {
        analytics.onQuickActionOptionsDialogClosed()
    }

    override fun onQuickActionOptionsDialogOpened() {
        analytics.onQuickActionOptionsDialogOpened()
    }

    override fun onQuickActionShow() { analyticsKt.onQuickActionShow() }

    override fun onQuickActionsTutorialShown() {
        analytics.onQuickActionsTutorialShown()
    }

    /**
     * status is forwarded for reading in custom tabs and for the push variant.
     */
    override fun onReadMessageInCustomTabs(status: String) {
        analyticsKt.onReadMessageInCustomTabs(status)
    }

    override fun onReadMessageInCustomTabsFromPush(status: String) {
        analyticsKt.onReadMessageInCustomTabsFromPush(status)
    }

    /**
     * errorReason is forwarded as given.
     */
    override fun onReattachError(errorReason: String) {
        analytics.onReattachError(errorReason)
    }

    /**
     * The receipt view events share the five-String order company, messageId, status, account,
     * placeOfShowing.
     */
    override fun onReceiptViewCollapsed(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        analytics.onReceiptViewCollapsed(
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }

    override fun onReceiptViewExpanded(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        analytics.onReceiptViewExpanded(
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }

    override fun onReceiptViewFindOutMoreClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        analytics.onReceiptViewFindOutMoreClicked(
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }

    override fun onReceiptViewPayButtonClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        analytics.onReceiptViewPayButtonClicked(
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }

    /**
     * The status change drops status and adds statusBefore and statusAfter after account.
     */
    override fun onReceiptViewPaymentStatusChanged(
        company: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String,
    ) {
        analytics.onReceiptViewPaymentStatusChanged(
            company,
            messageId,
            account,
            statusBefore,
            statusAfter,
            placeOfShowing,
        )
    }

    /**
     * form comes before company here; the receipt show and update events near the end of the class
     * follow this order too.
     */
    override fun onReceiptViewShowPaymentReceiptClicked(
        form: String,
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        analytics.onReceiptViewShowPaymentReceiptClicked(
            form,
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }


    // ---- from MailAppAnalyticsImpl.9.kt ----
    // Forwards app analytics events to the wrapped analytics objects.

    override fun onShowMail(position: Int, page: Int, query: String) {
        // position and page are Ints before the query String.
        analyticsKt.onShowMail(position, page, query)
    }

    override fun onShowSearchInput(from: String) {
        analyticsKt.onShowSearchInput(from)
    }

    /**
     * isNewSearch sits between query and source.
     */
    override fun onStartSearch(query: String, isNewSearch: Boolean, source: String) {
        analyticsKt.onStartSearch(query, isNewSearch, source)
    }

    /**
     * countOnPage precedes page; both are Ints.
     */
    override fun onShowResult(countOnPage: Int, page: Int, query: String) {
        analyticsKt.onShowResult(countOnPage, page, query)
    }

    /**
     * from, count and q go in that order.
     */
    override fun onShowSuggest(from: String, count: Int, q: String) {
        analyticsKt.onShowSuggest(from, count, q)
    }

    override fun onShowHistory(count: Int) {
        analyticsKt.onShowHistory(count)
    }

    /**
     * The history item order is from, source, p, q, which differs from the from, p, source, q of
     * onClickHistoryItem; each method forwards in its own order.
     */
    override fun onShowHistoryItem(
            from: String,
            source: String,
            p: Int,
            q: String
    ) {
        analyticsKt.onShowHistoryItem(from, source, p, q)
    }

    override fun onShowFilter(active: String) {
        analyticsKt.onShowFilter(active)
    }

    /**
     * accountsCount precedes email.
     */
    override fun onShowAutologinSnack(accountsCount: Int, email: String) {
        analyticsKt.onShowAutologinSnack(accountsCount, email)
    }

    /**
     * The subscriptions promo events go to analyticsKt with no data.
     */
    override fun onSubscriptionsPromoShown() {
        analyticsKt.onSubscriptionsPromoShown()
    }

    override fun onSubscriptionsPromoAgreeClicked() {
        analyticsKt.onSubscriptionsPromoAgreeClicked()
    }

    override fun onSubscriptionsPromoCancel() {
        analyticsKt.onSubscriptionsPromoCancel()
    }

    /**
     * account may be null.
     */
    override fun onShowAttach(messageId: String, account: String?) {
        analyticsKt.onShowAttach(messageId, account)
    }

    override fun onRestorePasswordOpened(isLoginPresent: Boolean) {
        analyticsKt.onRestorePasswordOpened(isLoginPresent)
    }

    override fun onRestorePasswordClosed(result: String) {
        analyticsKt.onRestorePasswordClosed(result)
    }

    /**
     * The AccountProvider object is passed through whole.
     */
    override fun onMessageSenderDefiner(accountProvider: AccountProvider, senderHostDefined: Boolean) {
        analyticsKt.onMessageSenderDefiner(accountProvider, senderHostDefined)
    }

    override fun onSetUpNetworkAnalyticsIntentCreation() {
        analyticsKt.onSetUpNetworkAnalyticsIntentCreation()
    }

    /**
     * Swipe start and action map to analytics.sendRightQuickActionStart and sendRightQuickAction.
     */
    override fun onRightSwipeStart() {
        analytics.sendRightQuickActionStart()
    }

    override fun onRightSwipeAction(action: String) {
        analytics.sendRightQuickAction(action)
    }

    override fun onShowSwipeQuickActionViewWithTutorial() {
        analytics.onShowSwipeQuickActionViewWithTutorial()
    }

    override fun onDisabledStickerButtonClicked() {
        analyticsKt.onDisabledStickerButtonClicked();
    }

    override fun onLongTapOnPaper() {
        analyticsKt.onLongTapOnPaper();
    }

    /**
     * point is forwarded as an Int.
     */
    override fun onOpenSelector(point: Int) {
        analyticsKt.onOpenSelector(point);
    }

    override fun onLoadVideoInOpenSelector(videoType: String) {
        analyticsKt.onLoadVideoInOpenSelector(videoType);
    }

    /**
     * success is an Int rather than a Boolean and is forwarded as such.
     */
    override fun onUpdateTabBarButton(buttonId: String, success: Int) {
        analyticsKt.onUpdateTabBarButton(buttonId, success)
    }

    override fun onShowOneTapSignin(from: String, oneTapEnabled: Boolean) {
        analyticsKt.onShowOneTapSignin(from, oneTapEnabled)
    }

    /**
     * bindType is forwarded for the social auth start.
     */
    override fun onStartEmailAuthBySocial(bindType: String) {
        analyticsKt.onStartEmailAuthBySocial(bindType)
    }

    override fun onStartVkBindInSettings() {
        analyticsKt.onStartVkBindInSettings()
    }

    override fun onSuccessVkBind(email: String, from: String) {
        // Renamed to sendVkIdBindSuccess.
        analyticsKt.sendVkIdBindSuccess(email, from)
    }

    override fun onSuccessVkBindInSettings() {
        analyticsKt.onSuccessVkBindInSettings()
    }

    override fun onTimeOutFailVkBindInSettings() {
        analyticsKt.onTimeOutFailVkBindInSettings()
    }

    /**
     * isPersonal is forwarded unchanged.
     */
    override fun onShowVkBindInSettings(isPersonal: Boolean) {
        analyticsKt.onShowVkBindInSettings(isPersonal)
    }

    /**
     * code is forwarded as an Int.
     */
    override fun onShowCachedData(code: Int) {
        analyticsKt.onShowCachedData(code)
    }

    override fun onSendersHintShown() {
        analyticsKt.onSendersHintShown()
    }

    override fun onSendersHintClicked() {
        analyticsKt.onSendersHintClicked()
    }

    /**
     * Renamed to sendSwitchCachedDataFromKey; from_key is passed on as a value.
     */
    override fun onCachedDataSwitchAnalytics(from_key: String) {
        analyticsKt.sendSwitchCachedDataFromKey(from_key)
    }

    /**
     * The promo screen events go to analyticsKt with no data.
     */
    override fun onPromoScreenShown() {
        analyticsKt.onPromoScreenShown()
    }

    override fun onPromoScreenLoginSkipped() {
        analyticsKt.onPromoScreenLoginSkipped()
    }

    override fun onPromoScreenAuthorized() {
        analyticsKt.onPromoScreenAuthorized()
    }

    override fun onShowErrorState(cacheShown: Boolean) {
        analyticsKt.onShowErrorState(cacheShown)
    }

    override fun onChooseExternal() {
        analyticsKt.onChooseExternal()
    }

    override fun onChooseODKL() {
        analyticsKt.onChooseODKL()
    }

    /**
     * extendedPromo is forwarded when the account manager closes.
     */
    override fun onCloseManageAccounts(extendedPromo: Boolean) {
        analyticsKt.onCloseManageAccounts(extendedPromo)
    }

    override fun onODKLNoAppDialogShown() {
        analyticsKt.onODKLNoAppDialogShown()
    }

    /**
     * The search filter tabs each have their own analytics method and pass only queryId.
     */
    override fun onSearchFilterAll(queryId: String) {
        analytics.onSearchFilterAll(queryId)
    }

    override fun onSearchFilterFrom(queryId: String) {
        analytics.onSearchFilterFrom(queryId)
    }

    override fun onSearchFilterTo(queryId: String) {
        analytics.onSearchFilterTo(queryId)
    }

    override fun onSearchFilterSubject(queryId: String) {
        analytics.onSearchFilterSubject(queryId)
    }

    override fun onSearchFilterMore(queryId: String) {
        analytics.onSearchFilterMore(queryId)
    }

    override fun onRegisterWithVKC() {
        analytics.onRegisterWithVKC()
    }

    /**
     * result is forwarded after an app upgrade.
     */
    override fun onRegisteredAfterAppUpgrade(result: String) {
        analytics.onRegisteredAfterAppUpgrade(result)
    }

    /**
     * extension and fileSize are forwarded for the cloud attachment display.
     */
    override fun onShowCloudAttachFile(extension: String, fileSize: Long) {
        analyticsKt.onShowCloudAttachFile(extension, fileSize)
    }

    override fun onSaveFileToCloud() {
        analyticsKt.onSaveFileToCloud()
    }

    /**
     * isHighlighted is a nullable String here, while clickSettingsItemAction and
     * openSettingsAction take a Boolean.
     */
    override fun onSettingsClicked(isHighlighted: String?) {
        analytics.onSettingsClicked(isHighlighted)
    }

    override fun onShareAppsClick() {
        analytics.onShareAppsClick()
    }

    override fun onPerformAutoSupply() {
        analyticsKt.onPerformAutoSupply()
    }

    /**
     * status is forwarded for auto supply.
     */
    override fun onAutoSupplyStatus(status: String) {
        analyticsKt.onAutoSupplyStatus(status)
    }

    /**
     * Renamed to sendShowPushPermission.
     */
    override fun onShowPushPermissionView() {
        analyticsKt.sendShowPushPermission()
    }

    /**
     * p precedes type, the reverse of the type, p order in onClickQuickAnswerItem.
     */
    override fun onShowQuickAnswerItem(p: Int, type: String) {
        analyticsKt.onShowQuickAnswerItem(p, type)
    }

    override fun onShowHiddenImagesButtonClicked() {
        analyticsKt.onShowHiddenImagesButtonClicked()
    }

    /**
     * Goes through analytics.onTaxiPlateMapOpened, the same call that onTaxiPlateMapOpened makes
     * further down, with days and time unchanged.
     */
    override fun onOpenMapFromTaxiPushRedesign(days: String, time: String) {
        analytics.onTaxiPlateMapOpened(days, time)
    }

    /**
     * The compact mode setting goes to analyticsKt as sendCompactModeSettingsStateChanged.
     */
    override fun onCompactModeSettingsStateChanged(state: Boolean) {
        analyticsKt.sendCompactModeSettingsStateChanged(state)
    }

    /**
     * The child mode plate and password events map to analyticsKt names without the on prefix,
     * some with send.
     */
    override fun onShowDisableChildModePlate(reason: String) {
        analyticsKt.showDisableChildModePlate(reason)
    }

    override fun onChildModeTransitionToSettings() {
        analyticsKt.sendChildModeTransitionToSettings()
    }

    override fun onSetChildboxPasswordCancel() {
        analyticsKt.setChildboxPasswordCancel()
    }

    override fun onSetChildBoxPasswordSuccess() {
        analyticsKt.setChildboxPasswordSuccess()
    }

    override fun onDeactivateChildModeSubmit() {
        analyticsKt.sendDeactivateChildModeSubmit()
    }

    /**
     * status precedes statusCode.
     */
    override fun onSearchRequestStatus(status: String, statusCode: Int) {
        analyticsKt.onSearchRequestStatus(status, statusCode)
    }

    /**
     * Reported as showEsiaButton with the screen.
     */
    override fun onShowEsiaButton(screen: String) {
        analyticsKt.showEsiaButton(screen)
    }

    /**
     * No-value overload of onClickEsiaButton, sent to analyticsKt.onClickEsiaButton, unlike the
     * overload that takes a screen.
     */
    override fun onClickEsiaButton() {
        analyticsKt.onClickEsiaButton()
    }

    override fun onSuccessEsiaBind() {
        analyticsKt.onSuccessEsiaBind()
    }

    /**
     * Reported as analytics.forceVKIDAuthSuccess.
     */
    override fun onSuccessForceVKIDAuth() {
        analytics.forceVKIDAuthSuccess()
    }

    /**
     * The icon theme suggestion events go to analyticsKt with no data.
     */
    override fun onIconThemeSuggestionDialogShown() {
        analyticsKt.onIconThemeSuggestionDialogShown()
    }

    override fun onIconThemeSuggestionDialogAccepted() {
        analyticsKt.onIconThemeSuggestionDialogAccepted()
    }

    override fun onIconThemeSuggestionDialogCancelled() {
        analyticsKt.onIconThemeSuggestionDialogCancelled()
    }

    override fun onShowGoToSpamDialog() {
        analyticsKt.sendShowGoToSpamDialog()
    }

    override fun onShowPhonePermissionRequestView() {
        analytics.onShowPhonePermissionRequestView()
    }

    override fun onShowClearSpamPlate() {
        analyticsKt.sendShowClearSpamPlate()
    }

    override fun onShowChildTooltip() {
        analyticsKt.sendShowChildTooltip()
    }

    override fun onClosedChildTooltip() {
        analyticsKt.sendClosedChildTooltip()
    }

    override fun onSignupPrepareError() {
        analytics.onSignupPrepareError()
    }

    override fun onSupportButtonClick() {
        analytics.onSupportButtonClick()
    }

    /**
     * from may be null; renamed to sendFocusSearchString.
     */
    override fun onFocusSearchString(from: String?) {
        analyticsKt.sendFocusSearchString(from)
    }

    /**
     * searchText and querySource are forwarded with the fixed "mail" value between them, so the
     * target gets six values from these five.
     */
    override fun onStartMailSearch(
        queryId: String,
        searchText: String,
        querySource: String,
        category: String,
        isNewSearch: Boolean
    ) {
        // The search is always reported as a mail search.
        analyticsKt.onStartMailSearch(
            queryId,
            searchText,
            "mail",
            querySource,
            category,
            isNewSearch
        )
    }

    /**
     * selectedButton is forwarded as given.
     */
    override fun onChangeEmailPreferences(selectedButton: String) {
        analyticsKt.onChangeEmailPreferences(selectedButton)
    }

    override fun onCloseForceVKIDScreen() {
        analyticsKt.onCloseForceVKIDScreen()
    }

    override fun onClickOnAccessPolicyDeleteButton() {
        analyticsKt.onClickOnAccessPolicyDeleteButton()
    }

    override fun onDeleteAccessPolicy() {
        analyticsKt.onDeleteAccessPolicy()
    }

    /**
     * WebAuthN start and success map to send-prefixed analyticsKt names.
     */
    override fun onStartWebAuthNAuthorization() {
        analyticsKt.sendStartWebAuthNAuthorization()
    }

    override fun onSuccessWebAuthNAuthorization() {
        analyticsKt.sendSuccessWebAuthNAuthorization()
    }

    /**
     * The HMS and FCM variants share one five-value signature and differ only in the target
     * method; latencyMs is a Long.
     */
    override fun onSecondTransportHMSPushReceived(
        latencyMs: Long,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hostBackgroundPermission: Boolean
    ) {
        analyticsKt.onSecondTransportHMSPushReceived(
            latencyMs, pushId, host, hostVersionCode, hostBackgroundPermission
        )
    }

    override fun onSecondTransportFCMPushReceived(
        latencyMs: Long,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hostBackgroundPermission: Boolean
    ) {
        analyticsKt.onSecondTransportFCMPushReceived(
            latencyMs, pushId, host, hostVersionCode, hostBackgroundPermission
        )
    }

    /**
     * Renamed to sendRemoveEmojiSettingsStateChanged.
     */
    override fun onRemoveEmojiSettingsStateChanged(isEnabled: Boolean) {
        analyticsKt.sendRemoveEmojiSettingsStateChanged(isEnabled)
    }

    override fun onThemeSelected(theme: String) {
        analytics.onThemeSelected(theme)
    }

    /**
     * userAction may be null; timeout is an Int.
     */
    override fun onLoginActionShowInfo(uid: String, email: String, reason: String, timeout: Int, action: String, userAction: String?) {
        analyticsKt.onLoginActionShowInfo(uid, email, reason, timeout, action, userAction)
    }

    /**
     * Three nullable Strings precede the Long timeStamp; status and tryCount follow.
     */
    override fun onRetrySendPong(pushTokenHash: String?, campaignId: String?, account: String?, timeStamp: Long, status: String, tryCount: Int) {
        analyticsKt.onRetrySendPong(pushTokenHash, campaignId, account, timeStamp, status, tryCount)
    }

    /**
     * Eight values with several nullable Strings in a row and the Int hResult last.
     */
    override fun onLoginActionShowError(errorCode: String?, uid: String, email: String?, error: String?, status: String, reason: String?, userAction: String?, hResult: Int) {
        analyticsKt.onLoginActionShowError(errorCode, uid, email, error, status, reason, userAction, hResult)
    }

    override fun onLoginActionHideError() {
        analyticsKt.onLoginActionHideError()
    }

    /**
     * Close and close-permanently share uid, email, reason and userAction.
     */
    override fun onLoginActionClosePermanently(uid: String, email: String, reason: String?, userAction: String?) {
        analyticsKt.onLoginActionClosePermanently(uid, email, reason, userAction)
    }

    override fun onLoginActionClose(uid: String, email: String, reason: String?, userAction: String?) {
        analyticsKt.onLoginActionClose(uid, email, reason, userAction)
    }

    override fun onShowHiddenImagesPlateShown() {
        analyticsKt.onShowHiddenImagesPlateShown()
    }

    override fun onShowHiddenImagesPlateClose() {
        analyticsKt.onShowHiddenImagesPlateClose()
    }

    /**
     * text may be null while from may not.
     */
    override fun onShowSnackbar(text: String?, from: String) {
        analyticsKt.onShowSnackbar(text, from)
    }

    /**
     * Six nullable Strings passed in order, the two opt_ values included.
     */
    override fun onCold(firstActivityName: String?, firstActivityScreen: String?, firstActivityIntent: String?, callerPackage: String?, opt_firebase_campaign: String?, opt_appsflyer_id: String?) {
        analyticsKt.onCold(firstActivityName, firstActivityScreen, firstActivityIntent, callerPackage, opt_firebase_campaign, opt_appsflyer_id)
    }

    override fun onShowOrderDetails(isOnlyShop: Boolean) {
        analytics.onShowOrderDetails(isOnlyShop)
    }

    override fun onShowOrderItemDetails(hasDetails: Boolean) {
        analytics.onShowOrderItemDetails(hasDetails)
    }

    override fun onDebtGroupDetected(groupId: String?) {
        analyticsKt.onDebtGroupDetected(groupId)
    }

    /**
     * countOnDevice may be null.
     */
    override fun onDebtGroupSenderSet(countOnDevice: Int?, certainGroupId: String?, sourceUrl: String?) {
        analyticsKt.onDebtGroupSenderSet(countOnDevice, certainGroupId, sourceUrl)
    }

    /**
     * The taxi plate shown event adds city and account; the other taxi events take only days and
     * time.
     */
    override fun onTaxiPlateShown(days: String, time: String, city: String, account: String) {
        analytics.onTaxiPlateShown(days, time, city, account)
    }

    override fun onTaxiPlateMapOpened(days: String, time: String) {
        analytics.onTaxiPlateMapOpened(days, time)
    }

    override fun onTaxiPlateMarketOpened(days: String, time: String) {
        analytics.onTaxiPlateMarketOpened(days, time)
    }

    override fun onTaxiPlateTaxiRequested(days: String, time: String) {
        analytics.onTaxiPlateTaxiRequested(days, time)
    }

    override fun onTaxiPlateButtonShown(days: String, time: String) {
        analytics.onTaxiPlateButtonShown(days, time)
    }

    override fun onClickedJumpPane(relatedEmailsCount: Int) {
        analyticsKt.onClickedJumpPane(relatedEmailsCount)
    }

    override fun onBtnUnavailableOnHold() {
        analyticsKt.onBtnUnavailableOnHold()
    }

    override fun onBtnAvailableOnHold() {
        analyticsKt.onBtnAvailableOnHold()
    }

    /**
     * The redesigned payment plate events share company, provider and placeOfShowing; pay and
     * photo events add two values each.
     */
    override fun onRedesignedPaymentPlateMapClicked(company: String, provider: String, placeOfShowing: String) {
        analytics.onRedesignedPaymentPlateMapClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlateRefreshStatusClicked(company: String, provider: String, placeOfShowing: String) {
        analytics.onRedesignedPaymentPlateRefreshStatusClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlateShowReceiptClicked(company: String, provider: String, placeOfShowing: String) {
        analytics.onRedesignedPaymentPlateShowReceiptClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlatePayButtonClicked(company: String, provider: String, placeOfShowing: String, hasMap: Boolean, hasDiscount: Boolean) {
        analytics.onRedesignedPaymentPlatePayButtonClicked(company, provider, placeOfShowing, hasMap, hasDiscount)
    }

    override fun onRedesignedPaymentPlatePhotoClicked(company: String, provider: String, placeOfShowing: String, photosCount: Int, photoIndex: Int) {
        analytics.onRedesignedPaymentPlatePhotoClicked(company, provider, placeOfShowing, photosCount, photoIndex)
    }

    /**
     * Nine values, mixing three Ints and two Booleans after the Strings.
     */
    override fun onRedesignedPaymentPlateShown(company: String, provider: String, status: String, placeOfShowing: String, hasMap: Boolean, chipsCount: Int, keyValuePairsCount: Int, photosCount: Int, hasDiscount: Boolean) {
        analytics.onRedesignedPaymentPlateShown(company, provider, status, placeOfShowing, hasMap, chipsCount, keyValuePairsCount, photosCount, hasDiscount)
    }

    override fun onReceiptViewShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onReceiptViewShown(company, messageId, status, account, placeOfShowing)
    }

    /**
     * form comes first, as in onReceiptViewShowPaymentReceiptClicked.
     */
    override fun onReceiptViewShowReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onReceiptViewShowReceiptClicked(form, company, messageId, status, account, placeOfShowing)
    }

    override fun onReceiptViewUpdatePaymentStatusClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onReceiptViewUpdatePaymentStatusClicked(form, company, messageId, status, account, placeOfShowing)
    }

    /**
     * screenType and installFrom are forwarded for the Juggler promo and install buttons.
     */
    override fun onClickedJugglerPromoButton(screenType: String) {
        analyticsKt.onClickedJugglerPromoButton(screenType);
    }

    override fun onClickedJugglerInstallButton(installFrom: String) {
        analyticsKt.onClickedJugglerInstallButton(installFrom);
    }

    override fun onAddedJugglerPermission() {
        analyticsKt.onAddedJugglerPermission();
    }

    /**
     * flow is forwarded with the added permission.
     */
    override fun onAddedFreezPermission(flow: String) {
        analyticsKt.onAddedFreezPermission(flow);
    }

    override fun onClickedJugglerPermissionHere() {
        analyticsKt.onClickedJugglerPermissionHere();
    }

    override fun onActionMoveToFolder() {
        analyticsKt.onActionMoveToFolder()
    }

    override fun onOpenOldThemeSelector() {
        analyticsKt.onOpenOldThemeSelector();
    }

    /**
     * folderName comes before countParam here, while the next method takes countParam before
     * sender.
     */
    override fun onDeleteMessageFromConversation(folderName: String, countParam: Int) {
        analyticsKt.onDeleteMessageFromConversation(folderName, countParam);
    }
    override fun onDeleteItemsFromThebestsender(countParam: Int, sender: String) {
        analyticsKt.onDeleteItemsFromThebestsender(countParam, sender);
    }
    override fun onPushMultiAccount() {
        analyticsKt.onPushMultiAccount();
    }

    override fun onNewTemplateModalShown() {
        analyticsKt.onNewTemplateModalShown();
    }

    /**
     * email, logout and from may be null; hasPasswordEncryption is last.
     */
    override fun onLogoutFromNotLastProfile(email: String?, logout: String?, from: String?, hasPasswordEncryption: Boolean) {
        analyticsKt.onLogoutFromNotLastProfile(email, logout, from, hasPasswordEncryption);
    }

    override fun onClickTokenExpDialogAuth() {
        analyticsKt.onClickTokenExpDialogAuth();
    }

    override fun onClickNotLastProfileLogoutButton() {
        analyticsKt.onClickNotLastProfileLogoutButton();
    }

    /**
     * params is forwarded whole.
     */
    override fun onSuccessMigrateFromMpop(params: Map<String, String>) {
        analyticsKt.onSuccessMigrateFromMpop(params);
    }

    override fun onNewSessionStarted() {
        analyticsKt.onNewSessionStarted();
    }

    /**
     * button precedes hasBlockImagePolicy.
     */
    override fun onDeleteExtendedPolicy(button: String, hasBlockImagePolicy: Boolean) {
        analyticsKt.onDeleteExtendedPolicy(button, hasBlockImagePolicy);
    }

    override fun onReminderPushSkipped() {
        analyticsKt.onReminderPushSkipped();
    }

    /**
     * folderId is a String here, not a Long; folderName may be null.
     */
    override fun onCreateNewLabelButtonClicked(folderId: String, folderName: String?) {
        analyticsKt.onCreateNewLabelButtonClicked(folderId, folderName);
    }

    override fun onReplyMessageInCustomTabs(status: String) {
        analyticsKt.onReplyMessageInCustomTabs(status);
    }

    /**
     * mailsCount precedes folder.
     */
    override fun onMoveToFolderFromRetroPlate(mailsCount: Int, folder: String) {
        analyticsKt.onMoveToFolderFromRetroPlate(mailsCount, folder);
    }

    /**
     * run is forwarded for the autoclean event.
     */
    override fun onClearStorageAutoclean(run: Boolean) {
        analyticsKt.onClearStorageAutoclean(run)
    }

    override fun onEnableNotificationsSkip() {
        analyticsKt.onEnableNotificationsSkip()
    }

    override fun onEnableNotificationsSettings() {
        analyticsKt.onEnableNotificationsSettings()
    }

    override fun onEnableNotificationsEnable() {
        analyticsKt.onEnableNotificationsEnable()
    }

    /**
     * summarizeRate is a String.
     */
    override fun onSummarizeRateClick(summarizeRate: String) {
        analyticsKt.onSummarizeRateClick(summarizeRate)
    }

    override fun onSummarizeClicked() {
        analyticsKt.onSummarizeClicked()
    }

    override fun onSummarizeButtonShown() {
        analyticsKt.onSummarizeButtonShown()
    }

    override fun onSummarizeClosedByCross() {
        analyticsKt.onSummarizeClosedByCross()
    }

    /**
     * count is forwarded; the click event adds action.
     */
    override fun onSelectActionAll(count: Int) {
        analyticsKt.onSelectActionAll(count)
    }

    override fun onSelectActionCancel(count: Int) {
        analyticsKt.onSelectActionCancel(count)
    }

    override fun onSelectActionClick(count: Int, action: String) {
        analyticsKt.onSelectActionClick(count, action)
    }

    override fun onRegFilledVkIdData() {
        analyticsKt.onRegFilledVkIdData()
    }

    override fun onCreateNewMailInCustomTabs(accountName: String) {
        analyticsKt.onCreateNewMailInCustomTabs(accountName)
    }

    /**
     * countBucket comes with count on the ToMyself selection events.
     */
    override fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadArchiveSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadFilterApplied(filter: String) {
        analytics.onToMyselfMetaThreadFilterApplied(filter)
    }

    // ---- from MailAppAnalyticsImpl.10.kt ----
    // Forwards mail, calls, VK, web auth, widget and related events to the
    // analytics collaborators.

    /**
     * Every method here forwards to exactly one collaborator and never both. The ToMyself, trusted
     * URL, video call, PIN, portal widget, profile share, push and QR web login events go to
     * analytics; the rest go to analyticsKt. Moving an event to the other collaborator
     * changes where it is recorded.
     */
    override fun onToMyselfMetaThreadFlagMails(count: Int) {
        analytics.onToMyselfMetaThreadFlagMails(count)
    }

    override fun onToMyselfMetaThreadMarkMailsRead(count: Int) {
        analytics.onToMyselfMetaThreadMarkMailsRead(count)
    }

    override fun onToMyselfMetaThreadMarkMailsUnread(count: Int) {
        analytics.onToMyselfMetaThreadMarkMailsUnread(count)
    }

    /**
     * Spam, no-spam and move events add countBucket; the flag and mark-read events take only
     * count.
     */
    override fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadMarkNoSpamSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadMarkSpamSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadMoveSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadMoveSelectedItems(count, countBucket)
    }

    /**
     * trashType follows countBucket.
     */
    override fun onToMyselfMetaThreadMoveToBinSelectedItems(
        count: Int,
        countBucket: String,
        trashType: String
    ) {
        analytics.onToMyselfMetaThreadMoveToBinSelectedItems(count, countBucket, trashType)
    }

    override fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String) {
        analytics.onToMyselfMetaThreadSavingPreferenceSuccess(action)
    }

    override fun onToMyselfMetaThreadUnflagMails(count: Int) {
        analytics.onToMyselfMetaThreadUnflagMails(count)
    }

    override fun onToMyselfOptionStateChanged(action: String?) {
        analytics.onToMyselfOptionStateChanged(action)
    }

    /**
     * letterId and account are forwarded for the close dialog.
     */
    override fun onTranslationCloseDialogShown(letterId: String, account: String) {
        analyticsKt.onTranslationCloseDialogShown(letterId, account)
    }

    /**
     * Renamed to sendTranslationSectionClose; closingWindowItem leads.
     */
    override fun onTranslationSectionClose(closingWindowItem: String, letterId: String, account: String) {
        analyticsKt.sendTranslationSectionClose(closingWindowItem, letterId, account)
    }

    /**
     * Renamed to sendTranslationSectionShown; automatedShow leads.
     */
    override fun onTranslationSectionShown(automatedShow: Boolean, letterId: String, account: String) {
        analyticsKt.sendTranslationSectionShown(automatedShow, letterId, account)
    }

    override fun onTrustedMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        analyticsKt.onTrustedMailClickArchive(isReadMailScreen, messageId)
    }

    override fun onTrustedMailClickDelete(isReadMailScreen: Boolean, messageId: String) {
        // The target is onTrustedMaiClickDelete.
        analyticsKt.onTrustedMaiClickDelete(isReadMailScreen, messageId)
    }

    /**
     * Pinned and read map to onTrustedMailList... names, with the Boolean state last.
     */
    override fun onTrustedMailClickMarkPinned(isReadMailScreen: Boolean, messageId: String, isPinned: Boolean) {
        analyticsKt.onTrustedMailListMarkPinned(isReadMailScreen, messageId, isPinned)
    }

    override fun onTrustedMailClickMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        analyticsKt.onTrustedMailListMarkRead(isReadMailScreen, messageId, isUnread)
    }

    override fun onTrustedMailClickSpam(isReadMailScreen: Boolean, messageId: String) {
        analyticsKt.onTrustedMailClickSpam(isReadMailScreen, messageId)
    }

    override fun onTrustedMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        analyticsKt.onTrustedMailMoveToFolder(isReadMailScreen, messageId, folderId)
    }

    /**
     * isImportant is forwarded on open and shown.
     */
    override fun onTrustedMailOpen(isImportant: Boolean, messageId: String) {
        analyticsKt.onTrustedMailOpen(isImportant, messageId)
    }

    override fun onTrustedMailShown(isImportant: Boolean, messageId: String) {
        analyticsKt.onTrustedMailShown(isImportant, messageId)
    }

    override fun onTrustedUrlClicked(urlType: String) {
        analytics.onTrustedUrlClicked(urlType)
    }

    override fun onUnauthorized() {
        analyticsKt.onUnauthorized()
    }

    /**
     * The open event sends host, the error event the full url.
     */
    override fun onUniversalLinkOpen(host: String) {
        analyticsKt.onUniversalLinkOpen(host)
    }

    override fun onUniversalLinkOpenError(url: String) {
        analyticsKt.onUniversalLinkOpenError(url)
    }

    /**
     * mailsToSpamCount precedes sendersToSpamCount.
     */
    override fun onUnsubscribeSpamDialogClickSpam(mailsToSpamCount: Int, sendersToSpamCount: Int) {
        analyticsKt.onUnsubscribeSpamDialogClickSpam(mailsToSpamCount, sendersToSpamCount)
    }

    /**
     * Four adjacent Ints, so their order at a call site is not type-checked.
     */
    override fun onUnsubscribeSpamDialogClickUnsubscribe(
        mailsToUnsubCount: Int,
        sendersToUnsubCount: Int,
        mailsToSpamCount: Int,
        sendersToSpamCount: Int
    ) {
        analyticsKt.onUnsubscribeSpamDialogClickUnsubscribe(
            mailsToUnsubCount,
            sendersToUnsubCount,
            mailsToSpamCount,
            sendersToSpamCount
        )
    }

    override fun onUnsubscribeSpamDialogClosed(mailsCount: Int, sendersCount: Int) {
        analyticsKt.onUnsubscribeSpamDialogClosed(mailsCount, sendersCount)
    }

    override fun onUnsubscribeSpamDialogShown() {
        analyticsKt.onUnsubscribeSpamDialogShown()
    }

    override fun onUpdateEventsCalendarWidget(type: String) {
        analyticsKt.onUpdateEventsCalendarWidget(type)
    }

    /**
     * delay is forwarded as an Int.
     */
    override fun onUpdateEventsDelayedCalendarWidget(type: String, delay: Int) {
        analyticsKt.onUpdateEventsDelayedCalendarWidget(type, delay)
    }

    override fun onUpdateEventsRequestedCalendarWidget(type: String) {
        analyticsKt.onUpdateEventsRequestedCalendarWidget(type)
    }

    override fun onUseLegacyTokenType() {
        analyticsKt.onUseLegacyTokenType()
    }

    override fun onUserChangeSubscription() {
        analyticsKt.onUserChangeSubscription()
    }

    override fun onUserDataRefreshed() {
        analyticsKt.onUserDataRefreshed()
    }

    override fun onUserSetPinCode() {
        analyticsKt.onUserSetPinCode()
    }

    override fun onVKIDAuthCancel(screen: String) {
        analyticsKt.onVKIDAuthCancel(screen)
    }

    /**
     * email may be null.
     */
    override fun onVKIDBindFromDeeplinkWasShown(email: String?, isPersonalized: Boolean) {
        analyticsKt.onVKIDBindFromDeeplinkWasShown(email, isPersonalized)
    }

    /**
     * isPersonalButton is a String, not a Boolean.
     */
    override fun onVKIDBindPromoButtonClick(isPersonalButton: String) {
        analyticsKt.onVKIDBindPromoButtonClick(isPersonalButton)
    }

    override fun onVKIDBindPromoClosed() {
        analyticsKt.onVKIDBindPromoClosed()
    }

    override fun onVKIDBindPromoErrorBind(isPersonalButton: String) {
        analyticsKt.onVKIDBindPromoErrorBind(isPersonalButton)
    }

    /**
     * type precedes isPersonalized.
     */
    override fun onVKIDBindPromoShown(type: String, isPersonalized: Boolean) {
        analyticsKt.onVKIDBindPromoShown(type, isPersonalized)
    }

    override fun onVKIDBindPromoSuccessBind(isPersonalButton: String) {
        analyticsKt.onVKIDBindPromoSuccessBind(isPersonalButton)
    }

    override fun onVideocallsInMenuClicked() {
        analytics.onVideocallsInMenuClicked()
    }

    /**
     * Survey closed and opened map to analytics.callsOnQualitySurveyClosed and
     * callsOnQualitySurveyOpened.
     */
    override fun onVideocallsSurveyClosed() {
        analytics.callsOnQualitySurveyClosed()
    }

    override fun onVideocallsSurveyOpened() {
        analytics.callsOnQualitySurveyOpened()
    }

    override fun onVkBindFromPushError() {
        analyticsKt.onVkBindFromPushError()
    }

    override fun onVkClicked() {
        analyticsKt.onVkClicked()
    }

    override fun onVkFixMakeLogoutIfRefreshTokenBreak() {
        analyticsKt.onVkFixMakeLogoutIfRefreshTokenBreak()
    }

    /**
     * fromScreen is forwarded as given.
     */
    override fun onVkIdButtonShown(fromScreen: String) {
        analyticsKt.onVkIdButtonShown(fromScreen)
    }

    override fun onVkStatEventNotificationFail(event: String) {
        // The failure maps to onVkStatEventNotificationFailed.
        analyticsKt.onVkStatEventNotificationFailed(event)
    }

    override fun onVkStatEventNotificationSuccess(event: String) {
        analyticsKt.onVkStatEventNotificationSuccess(event)
    }

    override fun onVkcLoginFromDefaultReg() {
        analyticsKt.onVkcLoginFromDefaultReg()
    }

    override fun onVkpnsHostSdkEvent(eventName: String, params: Map<String, String>) {
        analyticsKt.onVkpnsHostSdkEvent(eventName, params)
    }

    /**
     * host precedes hostVersionCode.
     */
    override fun onVkpnsNotCriticalErrorDetected(host: String, hostVersionCode: Int) {
        analyticsKt.onVkpnsNotCriticalErrorDetected(host, hostVersionCode)
    }

    override fun onWebAuthNAuthNAuthorizationClosed() {
        // Renamed to sendWebAuthNAuthNAuthorizationClosed.
        analyticsKt.sendWebAuthNAuthNAuthorizationClosed()
    }

    /**
     * The WebAuthN item and promo events map to send-prefixed analyticsKt methods.
     */
    override fun onWebAuthNItemClicked() {
        analyticsKt.sendWebAuthNItemClicked()
    }

    override fun onWebAuthNItemShown() {
        analyticsKt.sendWebAuthNItemShown()
    }

    override fun onWebAuthNPromoButtonClicked() {
        analyticsKt.sendWebAuthNPromoButtonClicked()
    }

    override fun onWebAuthNPromoClosed() {
        analyticsKt.sendWebAuthNPromoClosed()
    }

    override fun onWebAuthNPromoInSettingsButtonClicked() {
        analyticsKt.sendWebAuthNPromoInSettingsButtonClicked()
    }

    override fun onWebAuthNPromoShown() {
        analyticsKt.sendWebAuthNPromoShown()
    }

    override fun onWebAuthNPromoShownInSettings() {
        analyticsKt.sendWebAuthNPromoShownInSettings()
    }

    /**
     * where is forwarded for the SecurityException event.
     */
    override fun onWidgetCreatePendingIntentSecurityException(where: String) {
        analyticsKt.onWidgetCreatePendingIntentSecurityException(where)
    }

    override fun onWidgetDeleted(type: String) {
        analyticsKt.onWidgetDeleted(type)
    }

    /**
     * runningWork precedes scheduledWork.
     */
    override fun onWorkManagerLimitExceeded(runningWork: Int, scheduledWork: Int) {
        analyticsKt.onWorkManagerLimitExceeded(runningWork, scheduledWork)
    }

    /**
     * buttonType precedes from.
     */
    override fun onXmailMigrationPromoButtonClicked(buttonType: String, from: String) {
        analyticsKt.onXmailMigrationPromoButtonClicked(buttonType, from)
    }

    override fun onXmailMigrationPromoCancel(from: String) {
        analyticsKt.onXmailMigrationPromoCancel(from)
    }

    override fun onXmailMigrationPromoShown(from: String) {
        analyticsKt.onXmailMigrationPromoShown(from)
    }

    override fun oneTimeCodeActionClick() {
        analytics.oneTimeCodeActionClick()
    }

    /**
     * Sends the same analyticsKt.onUseLegacyTokenType call as onUseLegacyTokenType above, so both
     * entry points produce one event name.
     */
    override fun openGoogleAuth() {
        analyticsKt.onUseLegacyTokenType()
    }

    /**
     * isHighlighted is a Boolean here.
     */
    override fun openSettingsAction(isHighlighted: Boolean) {
        analytics.openSettingsAction(isHighlighted)
    }

    /**
     * eventName may be null on each confirm dialog event.
     */
    override fun operationConfirmDialogCancel(eventName: String?) {
        analytics.operationConfirmDialogCancel(eventName)
    }

    override fun operationConfirmDialogConfirm(eventName: String?) {
        analytics.operationConfirmDialogConfirm(eventName)
    }

    override fun operationConfirmDialogShow(eventName: String?) {
        analytics.operationConfirmDialogShow(eventName)
    }

    override fun operationConfirmDialogToggleCheckBox(eventName: String?) {
        analytics.operationConfirmDialogToggleCheckBox(eventName)
    }

    override fun outdateSendingConfirmationAction(action: String) {
        analytics.outdateSendingConfirmationAction(action)
    }

    override fun outdateSendingConfirmationView() {
        analytics.outdateSendingConfirmationView()
    }

    /**
     * current precedes first.
     */
    override fun partnerBuildEvent(current: String, first: String) {
        analytics.partnerBuildEvent(current, first)
    }

    /**
     * serviceType precedes step.
     */
    override fun passAuthView(serviceType: String, step: String) {
        analytics.passAuthView(serviceType, step)
    }

    override fun permissionReqInstrAction(action: String?) {
        analytics.permissionReqInstrAction(action)
    }

    override fun permissionsRequiredActionEnabled() {
        analytics.permissionsRequiredActionEnabled()
    }

    override fun permissionsRequiredView() {
        analytics.permissionsRequiredView()
    }

    override fun phoneNumberAction(action: String?) {
        analytics.phoneNumberAction(action)
    }

    override fun phoneNumberError(errorName: String?) {
        analytics.phoneNumberError(errorName)
    }

    override fun phoneNumberView() {
        analytics.phoneNumberView()
    }

    /**
     * Goes through analytics.pinEnterResultFailed, the same call that pinEnterResultFailed makes
     * below.
     */
    override fun pinEnterActionFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun pinEnterResultFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun pinEnterResultSuccess() {
        analytics.pinEnterResultSuccess()
    }

    /**
     * The pinned folder click goes to analyticsKt.
     */
    override fun pinnedFolderClicked() {
        analyticsKt.pinnedFolderClicked()
    }

    /**
     * Three Ints in the order unreadCount, accountPosition, accountsCount, which is not
     * type-checked.
     */
    override fun portalWidgetAccountClicked(unreadCount: Int, accountPosition: Int, accountsCount: Int) {
        analytics.portalWidgetAccountClicked(unreadCount, accountPosition, accountsCount)
    }

    override fun portalWidgetMailToMyselfClicked() {
        analytics.portalWidgetMailToMyselfClicked()
    }

    override fun portalWidgetNetworkRequestError() {
        analytics.portalWidgetNetworkRequestError()
    }

    override fun portalWidgetNetworkRequestSuccess() {
        analytics.portalWidgetNetworkRequestSuccess()
    }

    override fun portalWidgetNewEmailClicked() {
        analytics.portalWidgetNewEmailClicked()
    }

    override fun portalWidgetOpenCurrencies() {
        analytics.portalWidgetOpenCurrencies()
    }

    override fun portalWidgetOpenSearch() {
        analytics.portalWidgetOpenSearch()
    }

    override fun portalWidgetOpenWeather() {
        analytics.portalWidgetOpenWeather()
    }

    override fun portalWidgetRemoved() {
        analytics.portalWidgetRemoved()
    }

    override fun portalWidgetRetryButtonClicked() {
        analytics.portalWidgetRetryButtonClicked()
    }

    override fun portalWidgetSignInClicked() {
        analytics.portalWidgetSignInClicked()
    }

    /**
     * installedCount precedes updatedCount.
     */
    override fun portalWidgetUpdate(installedCount: Int, updatedCount: Int) {
        analytics.portalWidgetUpdate(installedCount, updatedCount)
    }

    /**
     * smartReply is forwarded as given.
     */
    override fun prefetchBodySmartReplyEvent(smartReply: Boolean) {
        analytics.prefetchBodySmartReplyEvent(smartReply)
    }

    override fun processError(value: String) {
        analytics.processError(value)
    }

    override fun processNextButtonClicked() {
        analytics.processNextButtonClicked()
    }

    /**
     * packageName may be null on each profileShare error event, and message may be null here.
     */
    override fun profileShareErrorInternal(packageName: String?, message: String?) {
        analytics.profileShareErrorInternal(packageName, message)
    }

    override fun profileShareErrorInvalidCertificate(packageName: String?) {
        analytics.profileShareErrorInvalidCertificate(packageName)
    }

    override fun profileShareErrorUnknownPackage(packageName: String?) {
        analytics.profileShareErrorUnknownPackage(packageName)
    }

    override fun profileShareNoProfiles(packageName: String?) {
        analytics.profileShareNoProfiles(packageName)
    }

    /**
     * callerPackageName may be null; size is forwarded as an Int.
     */
    override fun profileShareOk(callerPackageName: String?, size: Int) {
        analytics.profileShareOk(callerPackageName, size)
    }

    /**
     * hasSmartReplies is a nullable String while hasStageSmartReplies and isDefault are Booleans.
     */
    override fun pushAction(
        action: String?,
        hasSmartReplies: String?,
        hasStageSmartReplies: Boolean,
        pushType: String?,
        category: String?,
        isDefault: Boolean
    ) {
        analytics.pushAction(action, hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault)
    }

    /**
     * The QR web login events pass step unchanged.
     */
    override fun qrWebLoginChooseAccountClosed(step: String) {
        analytics.qrWebLoginChooseAccountClosed(step)
    }

    override fun qrWebLoginChooseAccountSelected(step: String) {
        analytics.qrWebLoginChooseAccountSelected(step)
    }

    override fun qrWebLoginChooseAccountShown(step: String) {
        analytics.qrWebLoginChooseAccountShown(step)
    }

    override fun qrWebLoginConfirmCancel(step: String) {
        analytics.qrWebLoginConfirmCancel(step)
    }

    override fun qrWebLoginConfirmClosed(step: String) {
        analytics.qrWebLoginConfirmClosed(step)
    }


    // ---- from MailAppAnalyticsImpl.11.kt ----
    // Forwards analytics events for QR web login, quick actions, registration, report shrinking,
    // scheduled sending, search, security and app update to the underlying analytics senders.

    override fun qrWebLoginConfirmOk(step: String) {
        // The analytics calls in this part use named arguments, binding by parameter name on the
        // target, so a renamed target parameter fails to compile instead of silently shifting a
        // value.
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
     * The quick action thread events share threadsEnabled, metaThreadFolder, dateData,
     * isPriorityLetter and folderId; mark adds nameForLogger and move-to-bin adds trashType after
     * metaThreadFolder.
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
     * regForm is forwarded on both the success and error events, to analyticsKt.
     */
    override fun registrationResultError(regForm: String) {
        analyticsKt.registrationResultError(regForm)
    }

    override fun registrationResultSuccess(regForm: String) {
        analyticsKt.registrationResultSuccess(regForm)
    }

    /**
     * Three positional Booleans.
     */
    override fun replyWithoutSmartReply(
        hasStageSmartReply: Boolean,
        beenViewed: Boolean,
        isDefault: Boolean
    ) {
        analytics.replyWithoutSmartReply(hasStageSmartReply, beenViewed, isDefault)
    }

    /**
     * A two-value overload near the end adds classFailed.
     */
    override fun reportShrinkFail(result: String) {
        analytics.reportShrinkFail(result)
    }

    /**
     * Rescheduling goes to analyticsKt while the other shrink reports go to analytics.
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

    /**
     * Same markAsRead and applyToInbox pair as editUpdateFilter.
     */
    override fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        analytics.saveFilter(markAsRead, applyToInbox)
    }

    /**
     * type and size are Strings.
     */
    override fun saveStateToFile(type: String, size: String) {
        analyticsKt.saveStateToFile(type, size)
    }

    override fun scheduleSendAction(tabName: String?) {
        analytics.scheduleSendAction(tabName = tabName)
    }

    override fun scheduleSendActionCancel(tabName: String?) {
        analytics.scheduleSendActionCancel(tabName = tabName)
    }

    /**
     * delay and tabName are both String?, and the named arguments keep them from being swapped.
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
     * event and type may be null.
     */
    override fun searchEvent(event: String?, type: String?) {
        analytics.searchEvent(event = event, type = type)
    }

    override fun searchMailsFromContact(from: String) {
        analytics.searchMailsFromContact(from)
    }

    /**
     * Maps to searchMailsFromContactWithAttachments, in the plural.
     */
    override fun searchMailsFromContactWithAttachment(from: String) {
        analytics.searchMailsFromContactWithAttachments(from)
    }

    override fun searchRecentAction() {
        analytics.searchRecentAction()
    }

    override fun searchRecentView() {
        analytics.searchRecentView()
    }

    /**
     * Result click and start-search events share tab, unread, attach, date, folder, category;
     * folder is a Boolean here.
     */
    override fun searchResultListClickAction(tab: String?, unread: Boolean, attach: Boolean, date: String?, folder: Boolean, category: String?) {
        analytics.searchResultListClickAction(tab, unread, attach, date, folder, category)
    }

    /**
     * fromFolder is required while action may be null.
     */
    override fun searchResultsListQuickAction(action: String?, isThreadsEnabled: Boolean, fromFolder: String) {
        analytics.searchResultsListQuickAction(action, isThreadsEnabled, fromFolder)
    }

    override fun searchUserStartSearchAction(tab: String?, unread: Boolean, attach: Boolean, date: String?, folder: Boolean, category: String?) {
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

    /**
     * Seven values; size, maxSize and maxFragmentSize are Strings, and fragmentsSize is the only
     * Int.
     */
    override fun sendActivityAnalytic(
        name: String,
        size: String,
        maxKey: String,
        maxSize: String,
        fragmentsSize: Int,
        maxFragment: String,
        maxFragmentSize: String
    ) {
        analytics.sendActivityAnalytic(name, size, maxKey, maxSize, fragmentsSize, maxFragment, maxFragmentSize)
    }

    /**
     * processCount is an Int placed last.
     */
    override fun sendAddAccountFail(from: String, installationSource: String, manufacturer: String, processCount: Int) {
        analyticsKt.sendAddAccountFail(from, installationSource, manufacturer, processCount)
    }

    override fun sendAddressBookLocalStateAnalytics(size: String) {
        analytics.sendAddressBookLocalStateAnalytics(size = size)
    }

    override fun sendAddressBookSystemStateAnalytics(size: String) {
        analytics.sendAddressBookSystemStateAnalytics(size = size)
    }

    /**
     * The app update and reinstall events pass ruleName and the Long showUpdateDialogCounter to
     * analytics.
     */
    override fun sendAnalyticAppUpdateDialogShown(
        ruleName: String,
        showUpdateDialogCounter: Long
    ) {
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

    /**
     * Three Strings; isRestore and moreThanOne are Strings, not Booleans.
     */
    override fun sendAnalyticRestoreDeclined(
        restoreType: String,
        isRestore: String,
        moreThanOne: String
    ) {
        analytics.sendAnalyticRestoreDeclined(restoreType, isRestore, moreThanOne)
    }

    /**
     * timePassed leads and is a String.
     */
    override fun sendAnalyticRestoreShown(
        timePassed: String,
        restoreType: String,
        isRestore: String,
        moreThanOne: String
    ) {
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

    /**
     * type is forwarded for the absent token.
     */
    override fun sendAnalyticTokenAbsentEvent(type: String) {
        analytics.sendAnalyticTokenAbsentEvent(type)
    }

    // ---- from MailAppAnalyticsImpl.12.kt ----


    override fun sendAppLaunchStat(orientation: String, accountsCount: Int, accountsDomain: String,
                            isThreadsEnabled: Boolean, areNotificationsEnabled: String,
                            isAdvertisingEnabled: String, isMetathreadsEnabled: String,
                            isToMyselfMetaThreadEnabled: String, isReadPhoneStatePermissionGranted: Boolean,
                            isReadContactsPermissionGranted: Boolean,  isBackgroundPermissionGranted: Boolean,
                            isLocationPermissionGranted: Boolean, design: String, nightTheme: String,
                            isPortalWidgetInstalled: Boolean, isContactsExportEnabled: Boolean,
                            isCallerIdentificationEnabled: Boolean, isPortalEnabled: Boolean,
                            isPINEnabled: Boolean, isAvatarEnabled: Boolean, isSnippetEnabled: Boolean,
                            accountsFromAccountManager: Map<String, String>, isBaseCalendarWidgetInstalled: Boolean,
                            isCurrentDayWidgetInstalled: Boolean, inclusiveSettings: InclusiveSettings,
                            lastSessionEventsCount: Int, appStandbyBucketInfo: Map<String, String>?,
                            isBeta: Boolean, webViewVersion: Map<String, String>, shortcutTypes: List<String>,
                            isFromVkApp: Boolean, isNewInstall: Boolean, isAppUpdate: Boolean) {
        // Builds one STATE event named AppLaunch and hands it to tracker, bypassing analytics and
        // analyticsKt; the param calls configure the event inside apply, which returns the event
        // itself.
        tracker.track(Event("AppLaunch", Analytics.Type.STATE).apply {
            param("Orientation", orientation)
            param("Mailboxes_connected", accountsCount)
            param("Mailboxes_domains", accountsDomain)
            param("Threads", isThreadsEnabled)
            param("areNotificationsEnabled", areNotificationsEnabled)
            param("Ad", isAdvertisingEnabled)
            param("metathread", isMetathreadsEnabled)
            param("metathread_to_myself", isToMyselfMetaThreadEnabled)
            param("PhonePermission", isReadPhoneStatePermissionGranted)
            param("ContactsPermission", isReadContactsPermissionGranted)
            param("LocationPermission", isLocationPermissionGranted)
            param("Design", design)
            param("NightTheme", nightTheme)
            param("Widget_Installed", isPortalWidgetInstalled)
            param("contacts_export", isContactsExportEnabled)
            param("caller_identification_enabled", isCallerIdentificationEnabled)
            param("portal", isPortalEnabled)
            param("pin_enabled", isPINEnabled)
            param("avatarEnabled", isAvatarEnabled)
            param("snippetEnabled", isSnippetEnabled)
            // The whole accountsFromAccountManager map goes to the Map overload of param, so what
            // it contributes is decided by the caller's map.
            param(accountsFromAccountManager)
            param("calendarwidget_installed", isBaseCalendarWidgetInstalled)
            // InclusiveSettings is unpacked into six separately named values, for example
            // fontScale as textScale and colorInversion as contrast.
            param("textScale", inclusiveSettings.fontScale)
            param("textWeight", inclusiveSettings.boldTextMode)
            param("colorCorrection", inclusiveSettings.colorCorrection)
            param("contrast", inclusiveSettings.colorInversion)
            param("textContrast", inclusiveSettings.highContrast)
            param("screenReader", inclusiveSettings.isAccessibilityEnabled)
            param("last_session_events_count", lastSessionEventsCount)
            param("isNewInstall", isNewInstall)
            param("isAppUpdate", isAppUpdate)
            // When appStandbyBucketInfo is null, nothing is added for it.
            appStandbyBucketInfo?.let { param(it) }
            // is_beta is sent as the text "true" or "false" through toString, while other flags go
            // to param as Booleans.
            param("is_beta", isBeta.toString())
            param("current_day_widget_installed", isCurrentDayWidgetInstalled)
            param(webViewVersion)
            // Shortcuts are added only for a non-empty list, joined with comma and space:
            // ["compose", "search"] gives "compose, search", and an empty list adds no shortcuts
            // value.
            if (shortcutTypes.isNotEmpty()) param("shortcuts", TextUtils.join(", ", shortcutTypes))
            param("from_vk", isFromVkApp)
        })
    }

    /**
     * The send methods from here are expression bodies returning their target's result.
     */
    override fun sendAppNotificationsDisableEvent(firstUsage: Boolean) = analytics.sendAppNotificationsDisableEvent(firstUsage)

    override fun sendAppNotificationsEnableEvent(firstUsage: Boolean) = analytics.sendAppNotificationsEnableEvent(firstUsage)

    override fun sendAppSize(appSize: String) = analytics.sendAppSize(appSize)

    override fun sendAppendingQueryParamsHandledAnalytics(name: String) = analytics.sendAppendingQueryParamsHandledAnalytics(name)

    /**
     * Seven values: three Longs, a session count, a mode String and a Boolean.
     */
    override fun sendApplicationTimeSpent(startTimestamp: Long, physicalDuration: Long, logicalDuration: Long,
                                          launchTimeout: Long, sessionsCount: Int, appMode: String,
                                          sessionSavedByTimer: Boolean) = analytics.sendApplicationTimeSpent(startTimestamp,
        physicalDuration, logicalDuration, launchTimeout, sessionsCount, appMode, sessionSavedByTimer)

    override fun sendArchiveAnalytics() = analytics.sendArchiveAnalytics()

    /**
     * Auth-done analytics go to analyticsKt with eight values; email is non-null here.
     */
    override fun sendAuthDoneAnalytics(domain: String, source: String, isExists: Boolean, total: Int,
                              accountType: String, bindType: String, email: String,
                              migrationFrom: String) = analyticsKt.sendAuthDoneAnalytics(domain, source,
        isExists, total, accountType, bindType, email, migrationFrom)

    /**
     * Twelve values, eleven Strings then the Int lastCrashReasonId; sendUserSessionEventAnalytics
     * has the same shape.
     */
    override fun sendBackgroundSessionEventAnalytics(errorsCount: String, appCrashes: String, apiRX: String, apiTX: String,
                                            apiTXsend: String, adSlotRX: String, adSlotTX: String,
                                            adLinkRX: String, adLinkTX: String, appTrafficRx: String,
                                            appTrafficTx: String, lastCrashReasonId: Int) = analytics.sendBackgroundSessionEventAnalytics(errorsCount,
        appCrashes, apiRX, apiTX, apiTXsend, adSlotRX, adSlotTX, adLinkRX, adLinkTX, appTrafficRx, appTrafficTx, lastCrashReasonId)

    override fun sendBadStateExceptionAccountManager() = analytics.sendBadStateExceptionAccountManager()

    override fun sendBannerTrackingRedirectFailedAnalytics() = analytics.sendBannerTrackingRedirectFailedAnalytics()

    override fun sendBirthdaysCountCalendarWidget(type: String, count: Int) = analyticsKt.sendBirthdaysCountCalendarWidget(type, count)

    /**
     * Action clicked and action error share five Strings.
     */
    override fun sendCalendarPushActionClicked(action: String, metaData: String, eventUid: String, type: String, subtype: String) = analytics.sendCalendarPushActionClicked(action, metaData, eventUid, type, subtype)

    override fun sendCalendarPushActionError(action: String, metaData: String, eventUid: String, type: String, subtype: String) = analytics.sendCalendarPushActionError(action, metaData, eventUid, type, subtype)

    override fun sendCalendarPushClicked(eventUid: String, type: String, subtype: String) = analytics.sendCalendarPushClicked(eventUid, type, subtype)

    override fun sendCalendarPushClickedError(errorMessage: String) = analytics.sendCalendarPushClickedError(errorMessage)

    /**
     * actions is a Map passed whole.
     */
    override fun sendCalendarPushShow(eventUid: String, type: String, subtype: String, actions: Map<String, String>) = analytics.sendCalendarPushShow(eventUid, type, subtype, actions)

    override fun sendCancelAnalytic(type: String, action: String, isFromSnackbar: Boolean) {
        // The plain cancel event is sent on each call, before any source check.
        analytics.sendCancelAnalytic(type, action, isFromSnackbar)
        // When the last send was marked as a smart reply, a second event,
        // analytics.onFastReplyCancel, goes out with the same three values. Example:
        // onFastReplySendClicked then sendCancelAnalytic gives two events; another
        // sendCancelAnalytic right after gives one, because the mark is gone.
        lastSendSource?.let { sendSource ->
            when (sendSource) {
                is SendSource.SmartReply -> analytics.onFastReplyCancel(type, action, isFromSnackbar)
            }
            // Clears the mark once used, so one smart-reply send pairs with at most one fast-reply
            // cancel.
            lastSendSource = null
        }
    }

    override fun sendClickShortcut(appUniqueId: String, shortcutAnalyticType: String) = analyticsKt.sendClickShortcut(appUniqueId, shortcutAnalyticType)

    override fun sendConfigPatternSyntaxError(fieldName: String, reason: String, actionTaken: String) = analytics.sendConfigPatternSyntaxError(fieldName, reason, actionTaken)

    override fun sendConnectionSamplings(samplings: Map<String, String>) = analytics.sendConnectionSamplings(samplings)

    /**
     * The consent dialog events map to analyticsKt on... names, dropping send.
     */
    override fun sendConsentDialogClosed(screen: String) = analyticsKt.onConsentDialogClosed(screen)

    override fun sendConsentDialogNetworkError(error: String?, errorType: String) = analyticsKt.onConsentDialogNetworkError(error, errorType)

    override fun sendConsentDialogNotShown(screen: String) = analyticsKt.onConsentDialogNotShown(screen)

    override fun sendConsentDialogShown(screen: String) = analyticsKt.onConsentDialogShown(screen)

    override fun sendConsentDialogShownError(error: String?) = analyticsKt.onConsentDialogShownError(error)

    override fun sendConsentDialogTryShow(screen: String) = analyticsKt.onConsentDialogTryShow(screen)

    override fun sendConsentInitError() = analyticsKt.onConsentInitError()

    override fun sendCovidClickAnalytics() = analytics.sendCovidClickAnalytics()

    /**
     * time and resultName are Strings.
     */
    override fun sendDBUpdateDurationAnalytics(time: String, resultName: String) = analytics.sendDBUpdateDurationAnalytics(time, resultName)

    override fun sendDarkThemeAnalytic(action: String?) = analytics.sendDarkThemeAnalytic(action)

    override fun sendDebugAnalyticsMigrateFromMpop(params: Map<String, String>) = analyticsKt.sendDebugAnalyticsMigrateFromMpop(params)

    override fun sendDeleteAnalytics() = analytics.sendDeleteAnalytics()

    override fun sendDomainClickedAnalytics(index: Int) = analytics.sendDomainClickedAnalytics(index)

    override fun sendDomainSuggestionFlowAnalytics(flow: String?) = analytics.sendDomainSuggestionFlowAnalytics(flow)

    override fun sendEditModeAnalyticEvent(actionName: String?) = analytics.sendEditModeAnalyticEvent(actionName)

    override fun sendEmailToMyselfDropDownSuggestAnalytics(emailForced: Boolean) = analytics.sendEmailToMyselfDropDownSuggestAnalytics(emailForced)

    override fun sendEmailToMyselfSuggestionShownAnalytics() = analytics.sendEmailToMyselfSuggestionShownAnalytics()

    override fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(withEmailLine: Boolean) = analytics.sendEmailToMyselfSuggestionShownInAddressBookAnalytics(withEmailLine)

    override fun sendEmailWithPlateHasBeenOpened(account: String?, name: String?, messageId: String?) = analytics.sendEmailWithPlateHasBeenOpened(account, name, messageId)

    override fun sendFeedbackAnalytics() = analytics.sendFeedbackAnalytics()

    override fun sendFinesClickAnalytics() = analytics.sendFinesClickAnalytics()

    /**
     * name, activityName, size, maxKey and maxSize are five Strings in that order.
     */
    override fun sendFragmentAnalytic(name: String, activityName: String, size: String,
                                      maxKey: String, maxSize: String) = analytics.sendFragmentAnalytic(name,
        activityName, size, maxKey, maxSize)

    override fun sendIMAPmatchingFailureAnalytics(domain: String, folder: String) = analytics.sendIMAPmatchingFailureAnalytics(domain, folder)

    override fun sendInstallInfoAnalytic(packageName: String) = analytics.sendInstallInfoAnalytic(packageName)

    /**
     * Renamed to onLawInfoShown.
     */
    override fun sendLawInfoShown() = analyticsKt.onLawInfoShown()

    override fun sendLibVerifyAnalytic() = analytics.sendLibVerifyAnalytic()

    override fun sendLinkHasBeenReplacedAnalytics(name: String) = analytics.sendLinkHasBeenReplacedAnalytics(name)

    override fun sendLoginDomainSuggested() = analytics.sendLoginDomainSuggested()

    override fun sendLoginEditStarted() = analytics.sendLoginEditStarted()

    override fun sendLogoutUserOnAccountManagerBadState() = analytics.sendLogoutUserOnAccountManagerBadState()

    /**
     * folderId may be null; the other seven values are required.
     */
    override fun sendMailboxSearchResultAnalytics(result: Boolean, tab: String, unread: Boolean,
                                                  attach: Boolean, date: String, folder: Boolean,
                                                  folderId: String?, category: String) = analyticsKt.sendMailboxSearchResultAnalytics(result, tab, unread,
        attach, date, folder, folderId, category)

    override fun sendMarkNoSpamAnalytics() = analytics.sendMarkNoSpamAnalytics()

    override fun sendMarkSpamAnalytics() = analytics.sendMarkSpamAnalytics()

    /**
     * Draft-saved and message-error events go to analyticsKt, while the sent and list events go to
     * analytics.
     */
    override fun sendMessageDraftSaved() = analyticsKt.sendMessageDraftSaved()

    override fun sendMessageErrorAnalytics(params: Map<String, String>) = analyticsKt.sendMessageErrorAnalytics(params)

    override fun sendMessageListEventAnalytics(event: String) = analytics.sendMessageListEventAnalytics(event)

    override fun sendMessageListGetMoreAnalytics() = analytics.sendMessageListGetMoreAnalytics()

    override fun sendMessageListUpdateAnalytics() = analytics.sendMessageListUpdateAnalytics()

    override fun sendMessageSentAnalytics(params: Map<String, String>) = analytics.sendMessageSentAnalytics(params)

    override fun sendMoveToBinAnalytics(trashType: String) = analytics.sendMoveToBinAnalytics(trashType)



    // ---- from MailAppAnalyticsImpl.13.kt ----
    /**
    * Forwards the app's analytics events, from push, notification, session, portal, statement and
    * settings reporting, to the analytics back ends.
    */

    override fun sendNewMailPushReceived(category: String, hasAttachments: Boolean, isReminder: Boolean) {
        // category precedes two Booleans.
        analytics.sendNewMailPushReceived(category, hasAttachments, isReminder)
    }

    /**
     * Twelve values with one String, soundEnabledFromApp, in sixth place among Booleans.
     */
    override fun sendNotificationSettingAnalytics(enabledApp: Boolean, enabledSystem: Boolean, enabledCommon: Boolean, firstUsage: Boolean, soundEnabledFromSystem: Boolean, soundEnabledFromApp: String, soundEnabled: Boolean, enabledFilterSender: Boolean, enabledFilterMessagesInFolders: Boolean, enabledFilterSocial: Boolean, enabledFilterNewsletter: Boolean, mailAppNotificationEnabled: Boolean) {
        analytics.sendNotificationSettingAnalytics(enabledApp, enabledSystem, enabledCommon, firstUsage, soundEnabledFromSystem, soundEnabledFromApp, soundEnabled, enabledFilterSender, enabledFilterMessagesInFolders, enabledFilterSocial, enabledFilterNewsletter, mailAppNotificationEnabled)
    }

    /**
     * hasSmartReplies is a String while the stage and default values are Booleans.
     */
    override fun sendNotificationSwipedInfo(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String, isReminder: Boolean) {
        analytics.sendNotificationSwipedInfo(hasSmartReplies, hasStageSmartReplies, isDefaultSmartReplies, pushType, category, isReminder)
    }

    /**
     * retryCount is an Int placed last.
     */
    override fun sendNotifyOnPushFailedAnalytics(tag: String, notification: String, errorMessage: String, retryCount: Int) {
        analytics.sendNotifyOnPushFailedAnalytics(tag, notification, errorMessage, retryCount)
    }

    override fun sendOnApplicationCreated(time: String) {
        analytics.sendOnApplicationCreated(time)
    }

    override fun sendOnDisclaimerClickAnalyticEvent() {
        analytics.sendOnDisclaimerClickAnalyticEvent()
    }

    /**
     * bannersCount precedes counter.
     */
    override fun sendOnDrawerExpanded(bannersCount: Int, counter: String) {
        analytics.sendOnDrawerExpanded(bannersCount, counter)
    }

    override fun sendOnDrawerOpened(bannersCount: Int, counter: String) {
        analytics.sendOnDrawerOpened(bannersCount, counter)
    }

    override fun sendOnEmailToMyselfClickedAnalytics(isEmailVisible: Boolean, isAlwaysWithEmail: Boolean) {
        analytics.sendOnEmailToMyselfClickedAnalytics(isEmailVisible, isAlwaysWithEmail)
    }

    /**
     * Reported as sendOnEnteredInAnyActivity with time and activityClassName.
     */
    override fun sendOnEnteredInActivity(time: String, activityClassName: String) {
        analytics.sendOnEnteredInAnyActivity(time, activityClassName)
    }

    /**
     * Each entered-in event passes time and timeSec.
     */
    override fun sendOnEnteredInLoginActivity(time: String, timeSec: String) {
        analytics.sendOnEnteredInLoginActivity(time, timeSec)
    }

    override fun sendOnEnteredInMailPortalActivity(time: String, timeSec: String) {
        analytics.sendOnEnteredInMailPortalActivity(time, timeSec)
    }

    override fun sendOnEnteredInReadActivity(time: String, timeSec: String) {
        analytics.sendOnEnteredInReadActivity(time, timeSec)
    }

    override fun sendOnEnteredInSlideStackActivity(time: String, timeSec: String) {
        analytics.sendOnEnteredInSlideStackActivity(time, timeSec)
    }

    /**
     * Help clicks go to analyticsKt.
     */
    override fun sendOnHelpClickedAnalytics(screenName: String) {
        analyticsKt.sendOnHelpClickedAnalytics(screenName)
    }

    override fun sendOnStopMailPortalActivity() {
        analytics.sendOnStopMailPortalActivity()
    }

    override fun sendOnStopSlideStackActivity() {
        analytics.sendOnStopSlideStackActivity()
    }

    /**
     * isCloudInstalled may be null here.
     */
    override fun sendOpenAppCloudAnalytic(viewCase: String, isCloudInstalled: Boolean?) {
        analytics.sendOpenAppCloudAnalytic(viewCase, isCloudInstalled)
    }

    override fun sendOpenDisclaimerDialogViewAnalyticEvent() {
        analytics.sendOpenDisclaimerDialogViewAnalyticEvent()
    }

    /**
     * The data Map is forwarded whole together with the error.
     */
    override fun sendParsePushMessageError(data: Map<String, String>, error: String) {
        analytics.sendParsePushMessageError(data, error)
    }

    override fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String) {
        analytics.sendParsingConfigError(fieldName, reason, actionTaken)
    }

    override fun sendPartnershipFirstLaunch(partnership: String) {
        analyticsKt.sendPartnershipFirstLaunch(partnership)
    }

    override fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        analytics.sendPaymentCenterClickAnalytics(unpaidBillsBase, unpaidBillsDetailed)
    }

    override fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        analytics.sendPaymentCenterShownAnalytics(unpaidBillsBase, unpaidBillsDetailed)
    }

    override fun sendPaymentPlateAnalytics(account: String?, skin: String?, merchant: String?, messageId: String?, status: String?) {
        analytics.sendPaymentPlateAnalytics(account, skin, merchant, messageId, status)
    }

    /**
     * Five permission Booleans in fixed order; swapping them compiles.
     */
    override fun sendPermissionsAnalytic(fileSystemPermissionGranted: Boolean, readPhotoPermissionGranted: Boolean, readVideoPermissionGranted: Boolean, cameraPermissionGranted: Boolean, microphonePermissionGranted: Boolean) {
        analyticsKt.sendPermissionsAnalytic(fileSystemPermissionGranted, readPhotoPermissionGranted, readVideoPermissionGranted, cameraPermissionGranted, microphonePermissionGranted)
    }

    override fun sendPermissionsInstructionFakeClick() {
        analytics.sendPermissionsInstructionFakeClick()
    }

    /**
     * Background and foreground session data share portalAppId and two bucket Strings.
     */
    override fun sendPortalAppBackgroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) {
        analyticsKt.sendPortalAppBackgroundSessionData(portalAppId, rxDataSizeBucket, txDataSizeBucket)
    }

    override fun sendPortalAppForegroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) {
        analyticsKt.sendPortalAppForegroundSessionData(portalAppId, rxDataSizeBucket, txDataSizeBucket)
    }

    override fun sendPortalAppNotificationsState(appId: String, state: String, enabledTagIds: String) {
        // Builds the value name from the app id: appId "calendar" gives
        // "PortalAppNotifications_calendar".
        val param = "PortalAppNotifications_$appId"
        // state and enabledTagIds follow the built name unchanged.
        analytics.sendPortalAppNotificationsState(param, state, enabledTagIds)
    }

    /**
     * retryCounter is a String.
     */
    override fun sendPrefetchSmartReplyAnalyticsRequest(retryCounter: String) {
        analytics.sendPrefetchSmartReplyAnalyticsRequest(retryCounter)
    }

    override fun sendPrefetchSmartReplyAnalyticsResult(retryCounter: String, status: String) {
        analytics.sendPrefetchSmartReplyAnalyticsResult(retryCounter, status)
    }

    override fun sendPrivacyPolicyPermissionState(state: String) {
        analyticsKt.sendPrivacyPolicyPermissionState(state)
    }

    override fun sendPromotePortalOnClickCalendarItem(withPromoDialog: Boolean) {
        analytics.sendPromotePortalOnClickCalendarItem(withPromoDialog)
    }

    override fun sendPromotePortalOnClickTodoItem(withPromoDialog: Boolean) {
        analytics.sendPromotePortalOnClickTodoItem(withPromoDialog)
    }

    override fun sendPromotePushOpened(type: String) {
        analytics.sendPromotePushOpened(type)
    }

    override fun sendPromotePushReceived(type: String) {
        analytics.sendPromotePushReceived(type)
    }

    override fun sendPushAnalytics(type: String) {
        analytics.sendPushAnalytics(type)
    }

    override fun sendPushPayActionClickedAnalytics(skin: String) {
        analytics.sendPushPayActionClickedAnalytics(skin)
    }

    override fun sendPushReceivedButNotShow(error: String, isReminder: Boolean) {
        analytics.sendPushReceivedButNotShow(error, isReminder)
    }

    /**
     * The Exception object itself is handed to analytics.
     */
    override fun sendPushRegisterFailAnalytics(ex: Exception) {
        analytics.sendPushRegisterFailAnalytics(ex)
    }

    override fun sendPushRegisterSuccessAnalytics() {
        analytics.sendPushRegisterSuccessAnalytics()
    }

    override fun sendPushUnregisterFailAnalytics(ex: Exception) {
        analytics.sendPushUnregisterFailAnalytics(ex)
    }

    override fun sendPushUnregisterSuccessAnalytics() {
        analytics.sendPushUnregisterSuccessAnalytics()
    }

    override fun sendPushWithPayActionAnalytics(skin: String) {
        analytics.sendPushWithPayActionAnalytics(skin)
    }

    override fun sendQuickActionAnalyticEvent(actionName: String?) {
        analytics.sendQuickActionAnalyticEvent(actionName)
    }

    /**
     * dateData goes to analytics here.
     */
    override fun sendQuickActionsOpenedAnalytics(threadsEnabled: Boolean, metaThreadFolder: String, dateData: MailListDateInfo) {
        analytics.sendQuickActionsOpenedAnalytics(threadsEnabled, metaThreadFolder, dateData)
    }

    override fun sendRenderMessageTime(time: String) {
        analyticsKt.sendRenderMessageTime(time)
    }

    /**
     * durationMilliseconds is a String.
     */
    override fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String) {
        analytics.sendRequestDurationAnalytics(durationMilliseconds, requestName)
    }

    override fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String) {
        analytics.sendRestoreAuthFlowAnalytic(restoreType, isRestore, moreThanOne)
    }

    override fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String) {
        analytics.sendRestoreScheduledAnalytic(timeTillShow, restoreType, isRestore, moreThanOne)
    }

    /**
     * Eight values; the two Long timestamps come before logicalDuration and launchTimeout.
     */
    override fun sendScopeTimeSpent(pageName: String, applicationStartTimestamp: Long, startTimestamp: Long, logicalDuration: Long, launchTimeout: Long, sessionsCount: Int, appMode: String, sessionSavedByTimer: Boolean) {
        analytics.sendScopeTimeSpent(pageName, applicationStartTimestamp, startTimestamp, logicalDuration, launchTimeout, sessionsCount, appMode, sessionSavedByTimer)
    }

    /**
     * Four Longs in the order application rx, application tx, api rx, api tx.
     */
    override fun sendSessionTraffic(applicationTrafficRx: Long, applicationTrafficTx: Long, apiTrafficRx: Long, apiTrafficTx: Long) {
        analyticsKt.sendSessionTraffic(applicationTrafficRx, applicationTrafficTx, apiTrafficRx, apiTrafficTx)
    }

    override fun sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings: String?) {
        analytics.sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings)
    }

    override fun sendSharingRequestEmail() {
        analytics.sendSharingRequestEmail()
    }

    override fun sendSharingRequestSms() {
        analytics.sendSharingRequestSms()
    }

    /**
     * missedStartsShrink precedes workerState.
     */
    override fun sendShrinkMissedStarts(missedStartsShrink: Int, workerState: String) {
        analyticsKt.sendShrinkMissedStarts(missedStartsShrink, workerState)
    }

    override fun sendSmartReplyPushAnalytics(stage: String, isDefaultReplies: Boolean) {
        analytics.sendSmartReplyPushAnalytics(stage, isDefaultReplies)
    }

    override fun sendStartSending(type: String) {
        analytics.sendStartSending(type)
    }

    override fun sendStartedMissedWorker() {
        analyticsKt.sendStartedMissedWorker()
    }

    /**
     * The statement plate events share daysInWork, messageId and title; the more-clicked event
     * adds action.
     */
    override fun sendStatementStatusesPlateEllipsisClicked(daysInWork: String, messageId: String, title: String) {
        analyticsKt.sendStatementStatusesPlateEllipsisClicked(daysInWork, messageId, title)
    }

    override fun sendStatementStatusesPlateHelpClicked(daysInWork: String, messageId: String, title: String) {
        analyticsKt.sendStatementStatusesPlateHelpClicked(daysInWork, messageId, title)
    }

    override fun sendStatementStatusesPlateMoreClicked(daysInWork: String, messageId: String, title: String, action: String) {
        analyticsKt.sendStatementStatusesPlateMoreClicked(daysInWork, messageId, title, action)
    }

    override fun sendStatementStatusesPlateOpen() {
        analyticsKt.sendStatementStatusesPlateOpen()
    }

    override fun sendStatementStatusesPlateOpenClicked(daysInWork: String, messageId: String, title: String) {
        analyticsKt.sendStatementStatusesPlateOpenClicked(daysInWork, messageId, title)
    }

    /**
     * Parse errors send messageId and causeCode only.
     */
    override fun sendStatementStatusesPlateParseError(messageId: String, causeCode: String) {
        analyticsKt.sendStatementStatusesPlateParseError(messageId, causeCode)
    }

    override fun sendStatementStatusesPlateShown(daysInWork: String, messageId: String, title: String) {
        analyticsKt.sendStatementStatusesPlateShown(daysInWork, messageId, title)
    }

    /**
     * state is forwarded for the Google account permission.
     */
    override fun sendSystemGoogleAccountPermissionState(state: String) {
        analyticsKt.sendSystemGoogleAccountPermissionState(state)
    }

    override fun sendSystemNotificationsDisableEvent(firstUsage: Boolean) {
        analytics.sendSystemNotificationsDisableEvent(firstUsage)
    }

    override fun sendSystemNotificationsEnableEvent(firstUsage: Boolean) {
        analytics.sendSystemNotificationsEnableEvent(firstUsage)
    }

    override fun sendThemeEnabled(themeEnabled: Boolean) {
        analytics.sendThemeEnabled(themeEnabled)
    }

    override fun sendThreadsGetMoreAnalytics() {
        analytics.sendThreadsGetMoreAnalytics()
    }


    // ---- from MailAppAnalyticsImpl.14.kt ----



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
     * Same twelve-value shape as sendBackgroundSessionEventAnalytics, but a separate analytics
     * method.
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
     * Non-null counterpart of the values of searchUserStartSearchAction.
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

    /**
     * isShown precedes messageCounterValue.
     */
    override fun sendVkCounterClickedAnalytics(isShown: Boolean, messageCounterValue: Int) {
        analytics.sendVkCounterClickedAnalytics(isShown, messageCounterValue)
    }

    override fun sendVkCounterShownAnalytics(isShown: Boolean, messageCounterValue: Int) {
        analytics.sendVkCounterShownAnalytics(isShown, messageCounterValue)
    }

    /**
     * Planned and started share one shape; the last Boolean is named saveUrlInDB here and
     * savedUrlInDB below.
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

    /**
     * beenViewed leads.
     */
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

    /**
     * newValue is a String.
     */
    override fun settingsAdsAction(newValue: String) {
        analyticsKt.settingsAdsAction(newValue)
    }

    override fun settingsBccAction(action: String?) {
        analytics.settingsBccAction(action)
    }

    override fun settingsFAQAction() {
        analyticsKt.settingsFAQAction()
    }

    /**
     * errorClassName is a String, so the caller passes a class name rather than the throwable.
     */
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

    /**
     * Both values may be null.
     */
    override fun settingsNameAvatarError(errorDescription: String?, domain: String?) {
        analytics.settingsNameAvatarError(errorDescription, domain)
    }

    override fun settingsNameAvatarView() {
        analytics.settingsNameAvatarView()
    }

    override fun settingsSignatureView() {
        analytics.settingsSignatureView()
    }

    /**
     * Three positional Booleans.
     */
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

    /**
     * The definitely-spam dialog events each pass dialogTag to analyticsKt.
     */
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

    /**
     * preferenceState may be null.
     */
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
     * Reported as analytics.signOutFromPopup.
     */
    override fun signOutActionFromPopup() {
        analytics.signOutFromPopup()
    }

    override fun smartReplyPushAction(hasStageSmartReplies: Boolean, isDefault: Boolean) {
        // Marks the smart reply as the latest send source before the event, like
        // onFastReplySendClicked, so the next sendCancelAnalytic adds a fast-reply cancel.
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

    /**
     * The smart-reply sent events below do not touch lastSendSource.
     */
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

    /**
     * from and packName may be null.
     */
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
     * The survey events map to on-prefixed analyticsKt names; the value order differs between
     * methods and is kept as declared.
     */
    override fun surveyAnswerSubmitted(surveyId: Long, questionType: String, questionId: Int, value: String, project: String) {
        analyticsKt.onSurveyAnswerSubmitted(surveyId, questionType, questionId, value, project)
    }

    override fun surveyClicked(surveyId: Long, questionType: String, questionId: Int, value: Int, project: String) {
        analyticsKt.onSurveyClicked(surveyId, questionType, questionId, value, project)
    }

    /**
     * Closed and showed take project before questionType, while answer and click take it last.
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

    /**
     * userDarkThemeSetting may be null.
     */
    override fun toggleMailDarkMode(enableMailDarkTheme: Boolean, userDarkThemeSetting: String?) {
        analytics.toggleMailDarkMode(enableMailDarkTheme, userDarkThemeSetting)
    }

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

    /**
     * A no-value overload near the end forwards to the no-value analytics.userOptOutAction.
     */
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
     * The worker events pass workerName and useSupervisorJob; the error event adds a nullable
     * error between them.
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

    /**
     * One-value overload; the two-value form near the top takes place and needMute instead.
     */
    override fun contactNotificationAction(action: String?) {
        analytics.contactNotificationAction(action)
    }

    /**
     * Four-value overload without state, reminderTime and reminderDate.
     */
    override fun letterReminderAction(action: String?, place: String?, currentTime: String?, currentDayOfWeek: String?) {
        analytics.letterReminderAction(action, place, currentTime, currentDayOfWeek)
    }

    /**
     * This overload carries reminderTime and reminderDate but no item.
     */
    override fun letterReminderDialogAction(currentTime: String?, currentDayOfWeek: String?, reminderTime: String?, reminderDate: String?) {
        analytics.letterReminderDialogAction(currentTime, currentDayOfWeek, reminderTime, reminderDate)
    }

    /**
     * Three-value loginActionSignIn without isLocked.
     */
    override fun loginActionSignIn(step: String, from: String?, login: String?) {
        analytics.loginActionSignIn(step, from, login)
    }

    /**
     * Seven-value messageAction overload: thread and messageId are added and account becomes
     * nullable, compared with the five-value form.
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
     * metaThreadToolbarAction without hasUnreadMessages.
     */
    override fun metaThreadToolbarAction(action: String?, screen: String?, folderId: String?) {
        analytics.metaThreadToolbarAction(action, screen, folderId)
    }

    /**
     * metaThreadToolbarView without folderId.
     */
    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?) {
        analytics.metaThreadToolbarView(hasUnreadMessages, screen)
    }

    /**
     * reportShrinkFail with classFailed.
     */
    override fun reportShrinkFail(result: String, classFailed: String) {
        analytics.reportShrinkFail(result, classFailed)
    }

    /**
     * A six-value overload of sendPushAnalytics; the one-value form takes only type.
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

    override fun userOptOutAction() {
        analytics.userOptOutAction()
    }

    /**
     * metaThreadToolbarAction without folderId, the last of its three overloads.
     */
    override fun metaThreadToolbarAction(action: String?, hasUnreadMessages: Boolean, screen: String?) {
        analytics.metaThreadToolbarAction(action, hasUnreadMessages, screen)
    }

}
