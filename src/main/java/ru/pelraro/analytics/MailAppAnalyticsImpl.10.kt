package ru.pelraro.analytics

import androidx.compose.runtime.internal.StabilityInferred

// Forwards mail, calls, VK, web auth, widget and related events to the
// analytics collaborators.
@StabilityInferred(parameters = 0)
internal class MailAppAnalyticsImpl(
    private val analytics: MailAnalyticsKt,
    private val amplitudeAnalytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * Every method here forwards to exactly one collaborator and never both. The ToMyself, trusted
     * URL, video call, PIN, portal widget, profile share, push and QR web login events go to
     * amplitudeAnalytics; the rest go to analytics. Moving an event to the other collaborator
     * changes where it is recorded.
     */
    override fun onToMyselfMetaThreadFlagMails(count: Int) {
        amplitudeAnalytics.onToMyselfMetaThreadFlagMails(count)
    }

    override fun onToMyselfMetaThreadMarkMailsRead(count: Int) {
        amplitudeAnalytics.onToMyselfMetaThreadMarkMailsRead(count)
    }

    override fun onToMyselfMetaThreadMarkMailsUnread(count: Int) {
        amplitudeAnalytics.onToMyselfMetaThreadMarkMailsUnread(count)
    }

    /**
     * The count and countBucket values are passed unchanged. Nothing here derives the bucket from
     * the count, so the caller must keep the two consistent.
     */
    override fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, countBucket: String) {
        amplitudeAnalytics.onToMyselfMetaThreadMarkNoSpamSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, countBucket: String) {
        amplitudeAnalytics.onToMyselfMetaThreadMarkSpamSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadMoveSelectedItems(count: Int, countBucket: String) {
        amplitudeAnalytics.onToMyselfMetaThreadMoveSelectedItems(count, countBucket)
    }

    /**
     * The arguments keep their order. countBucket and trashType are both Strings, so swapping them
     * would still compile and would mislabel the event.
     */
    override fun onToMyselfMetaThreadMoveToBinSelectedItems(
        count: Int,
        countBucket: String,
        trashType: String
    ) {
        amplitudeAnalytics.onToMyselfMetaThreadMoveToBinSelectedItems(count, countBucket, trashType)
    }

    override fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String) {
        amplitudeAnalytics.onToMyselfMetaThreadSavingPreferenceSuccess(action)
    }

    override fun onToMyselfMetaThreadUnflagMails(count: Int) {
        amplitudeAnalytics.onToMyselfMetaThreadUnflagMails(count)
    }

    /**
     * A null action is forwarded as null. No default is substituted here, so the callee decides
     * how a missing value is reported.
     */
    override fun onToMyselfOptionStateChanged(action: String?) {
        amplitudeAnalytics.onToMyselfOptionStateChanged(action)
    }

    override fun onTranslationCloseDialogShown(letterId: String, account: String) {
        analytics.onTranslationCloseDialogShown(letterId, account)
    }

    /**
     * The interface name and the callee name differ here, with an "on" versus "send" prefix.
     * Search by the callee name when tracing this event.
     */
    override fun onTranslationSectionClose(closingWindowItem: String, letterId: String, account: String) {
        analytics.sendTranslationSectionClose(closingWindowItem, letterId, account)
    }

    override fun onTranslationSectionShown(automatedShow: Boolean, letterId: String, account: String) {
        analytics.sendTranslationSectionShown(automatedShow, letterId, account)
    }

    override fun onTrustedMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        analytics.onTrustedMailClickArchive(isReadMailScreen, messageId)
    }

    override fun onTrustedMailClickDelete(isReadMailScreen: Boolean, messageId: String) {
        analytics.onTrustedMaiClickDelete(isReadMailScreen, messageId)
    }

    override fun onTrustedMailClickMarkPinned(isReadMailScreen: Boolean, messageId: String, isPinned: Boolean) {
        // The callee names this as a list action, not a click. isReadMailScreen is passed through,
        // so the callee can still tell which screen it came from.
        analytics.onTrustedMailListMarkPinned(isReadMailScreen, messageId, isPinned)
    }

    override fun onTrustedMailClickMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        analytics.onTrustedMailListMarkRead(isReadMailScreen, messageId, isUnread)
    }

    override fun onTrustedMailClickSpam(isReadMailScreen: Boolean, messageId: String) {
        analytics.onTrustedMailClickSpam(isReadMailScreen, messageId)
    }

    override fun onTrustedMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        analytics.onTrustedMailMoveToFolder(isReadMailScreen, messageId, folderId)
    }

    override fun onTrustedMailOpen(isImportant: Boolean, messageId: String) {
        analytics.onTrustedMailOpen(isImportant, messageId)
    }

    override fun onTrustedMailShown(isImportant: Boolean, messageId: String) {
        analytics.onTrustedMailShown(isImportant, messageId)
    }

    override fun onTrustedUrlClicked(urlType: String) {
        amplitudeAnalytics.onTrustedUrlClicked(urlType)
    }

    override fun onUnauthorized() {
        analytics.onUnauthorized()
    }

    override fun onUniversalLinkOpen(host: String) {
        analytics.onUniversalLinkOpen(host)
    }

    override fun onUniversalLinkOpenError(url: String) {
        analytics.onUniversalLinkOpenError(url)
    }

    override fun onUnsubscribeSpamDialogClickSpam(mailsToSpamCount: Int, sendersToSpamCount: Int) {
        analytics.onUnsubscribeSpamDialogClickSpam(mailsToSpamCount, sendersToSpamCount)
    }

    override fun onUnsubscribeSpamDialogClickUnsubscribe(
        mailsToUnsubCount: Int,
        sendersToUnsubCount: Int,
        mailsToSpamCount: Int,
        sendersToSpamCount: Int
    ) {
        // All four counts are Ints and are passed by position. A reordering would compile silently
        // and attach each count to the wrong field, so this order must match the callee's
        // parameter order.
        analytics.onUnsubscribeSpamDialogClickUnsubscribe(
            mailsToUnsubCount,
            sendersToUnsubCount,
            mailsToSpamCount,
            sendersToSpamCount
        )
    }

    override fun onUnsubscribeSpamDialogClosed(mailsCount: Int, sendersCount: Int) {
        analytics.onUnsubscribeSpamDialogClosed(mailsCount, sendersCount)
    }

    override fun onUnsubscribeSpamDialogShown() {
        analytics.onUnsubscribeSpamDialogShown()
    }

    override fun onUpdateEventsCalendarWidget(type: String) {
        analytics.onUpdateEventsCalendarWidget(type)
    }

    /**
     * The delay is passed as given. This class does not check its range or its unit.
     */
    override fun onUpdateEventsDelayedCalendarWidget(type: String, delay: Int) {
        analytics.onUpdateEventsDelayedCalendarWidget(type, delay)
    }

    override fun onUpdateEventsRequestedCalendarWidget(type: String) {
        analytics.onUpdateEventsRequestedCalendarWidget(type)
    }

    override fun onUseLegacyTokenType() {
        analytics.onUseLegacyTokenType()
    }

    override fun onUserChangeSubscription() {
        analytics.onUserChangeSubscription()
    }

    override fun onUserDataRefreshed() {
        analytics.onUserDataRefreshed()
    }

    override fun onUserSetPinCode() {
        analytics.onUserSetPinCode()
    }

    override fun onVKIDAuthCancel(screen: String) {
        analytics.onVKIDAuthCancel(screen)
    }

    /**
     * The email may be null and is forwarded unchanged.
     */
    override fun onVKIDBindFromDeeplinkWasShown(email: String?, isPersonalized: Boolean) {
        analytics.onVKIDBindFromDeeplinkWasShown(email, isPersonalized)
    }

    /**
     * isPersonalButton is a String in both the interface and the callee, and it is not converted
     * to a Boolean here.
     */
    override fun onVKIDBindPromoButtonClick(isPersonalButton: String) {
        analytics.onVKIDBindPromoButtonClick(isPersonalButton)
    }

    override fun onVKIDBindPromoClosed() {
        analytics.onVKIDBindPromoClosed()
    }

    override fun onVKIDBindPromoErrorBind(isPersonalButton: String) {
        analytics.onVKIDBindPromoErrorBind(isPersonalButton)
    }

    override fun onVKIDBindPromoShown(type: String, isPersonalized: Boolean) {
        analytics.onVKIDBindPromoShown(type, isPersonalized)
    }

    override fun onVKIDBindPromoSuccessBind(isPersonalButton: String) {
        analytics.onVKIDBindPromoSuccessBind(isPersonalButton)
    }

    override fun onVideocallsInMenuClicked() {
        amplitudeAnalytics.onVideocallsInMenuClicked()
    }

    override fun onVideocallsSurveyClosed() {
        // The survey events are reported under the callee's call-quality survey names. The
        // interface name and the recorded name differ.
        amplitudeAnalytics.callsOnQualitySurveyClosed()
    }

    override fun onVideocallsSurveyOpened() {
        amplitudeAnalytics.callsOnQualitySurveyOpened()
    }

    override fun onVkBindFromPushError() {
        analytics.onVkBindFromPushError()
    }

    override fun onVkClicked() {
        analytics.onVkClicked()
    }

    override fun onVkFixMakeLogoutIfRefreshTokenBreak() {
        analytics.onVkFixMakeLogoutIfRefreshTokenBreak()
    }

    override fun onVkIdButtonShown(fromScreen: String) {
        analytics.onVkIdButtonShown(fromScreen)
    }

    override fun onVkStatEventNotificationFail(event: String) {
        // The interface uses "Fail" but the callee uses "Failed". Search for the callee's name
        // when tracing this event.
        analytics.onVkStatEventNotificationFailed(event)
    }

    override fun onVkStatEventNotificationSuccess(event: String) {
        analytics.onVkStatEventNotificationSuccess(event)
    }

    override fun onVkcLoginFromDefaultReg() {
        analytics.onVkcLoginFromDefaultReg()
    }

    /**
     * The params map is handed on as given, with no filtering or key checks. An empty map is
     * forwarded as well.
     */
    override fun onVkpnsHostSdkEvent(eventName: String, params: Map<String, String>) {
        analytics.onVkpnsHostSdkEvent(eventName, params)
    }

    /**
     * The host and its version code travel together, so that the callee can tie the error to a
     * specific host build.
     */
    override fun onVkpnsNotCriticalErrorDetected(host: String, hostVersionCode: Int) {
        analytics.onVkpnsNotCriticalErrorDetected(host, hostVersionCode)
    }

    override fun onWebAuthNAuthNAuthorizationClosed() {
        // All WebAuthN events map onto the callee's "send" methods one to one, with no added
        // parameters.
        analytics.sendWebAuthNAuthNAuthorizationClosed()
    }

    override fun onWebAuthNItemClicked() {
        analytics.sendWebAuthNItemClicked()
    }

    override fun onWebAuthNItemShown() {
        analytics.sendWebAuthNItemShown()
    }

    override fun onWebAuthNPromoButtonClicked() {
        analytics.sendWebAuthNPromoButtonClicked()
    }

    override fun onWebAuthNPromoClosed() {
        analytics.sendWebAuthNPromoClosed()
    }

    override fun onWebAuthNPromoInSettingsButtonClicked() {
        analytics.sendWebAuthNPromoInSettingsButtonClicked()
    }

    override fun onWebAuthNPromoShown() {
        analytics.sendWebAuthNPromoShown()
    }

    override fun onWebAuthNPromoShownInSettings() {
        analytics.sendWebAuthNPromoShownInSettings()
    }

    override fun onWidgetCreatePendingIntentSecurityException(where: String) {
        analytics.onWidgetCreatePendingIntentSecurityException(where)
    }

    override fun onWidgetDeleted(type: String) {
        analytics.onWidgetDeleted(type)
    }

    /**
     * The running and scheduled counts are both Ints and are passed by position. Keep this order
     * aligned with the callee's parameter order.
     */
    override fun onWorkManagerLimitExceeded(runningWork: Int, scheduledWork: Int) {
        analytics.onWorkManagerLimitExceeded(runningWork, scheduledWork)
    }

    /**
     * buttonType and from are both Strings, so their order matters and a swap would not be caught
     * at compile time.
     */
    override fun onXmailMigrationPromoButtonClicked(buttonType: String, from: String) {
        analytics.onXmailMigrationPromoButtonClicked(buttonType, from)
    }

    override fun onXmailMigrationPromoCancel(from: String) {
        analytics.onXmailMigrationPromoCancel(from)
    }

    override fun onXmailMigrationPromoShown(from: String) {
        analytics.onXmailMigrationPromoShown(from)
    }

    override fun oneTimeCodeActionClick() {
        amplitudeAnalytics.oneTimeCodeActionClick()
    }

    override fun openGoogleAuth() {
        analytics.onUseLegacyTokenType()
    }

    override fun openSettingsAction(isHighlighted: Boolean) {
        amplitudeAnalytics.openSettingsAction(isHighlighted)
    }

    /**
     * eventName may be null. The four confirm-dialog methods all forward it as is, with no
     * default.
     */
    override fun operationConfirmDialogCancel(eventName: String?) {
        amplitudeAnalytics.operationConfirmDialogCancel(eventName)
    }

    override fun operationConfirmDialogConfirm(eventName: String?) {
        amplitudeAnalytics.operationConfirmDialogConfirm(eventName)
    }

    override fun operationConfirmDialogShow(eventName: String?) {
        amplitudeAnalytics.operationConfirmDialogShow(eventName)
    }

    override fun operationConfirmDialogToggleCheckBox(eventName: String?) {
        amplitudeAnalytics.operationConfirmDialogToggleCheckBox(eventName)
    }

    override fun outdateSendingConfirmationAction(action: String) {
        amplitudeAnalytics.outdateSendingConfirmationAction(action)
    }

    override fun outdateSendingConfirmationView() {
        amplitudeAnalytics.outdateSendingConfirmationView()
    }

    /**
     * The current and first values are both Strings and are passed in this order. The callee
     * receives them positionally.
     */
    override fun partnerBuildEvent(current: String, first: String) {
        amplitudeAnalytics.partnerBuildEvent(current, first)
    }

    override fun passAuthView(serviceType: String, step: String) {
        amplitudeAnalytics.passAuthView(serviceType, step)
    }

    override fun permissionReqInstrAction(action: String?) {
        amplitudeAnalytics.permissionReqInstrAction(action)
    }

    override fun permissionsRequiredActionEnabled() {
        amplitudeAnalytics.permissionsRequiredActionEnabled()
    }

    override fun permissionsRequiredView() {
        amplitudeAnalytics.permissionsRequiredView()
    }

    override fun phoneNumberAction(action: String?) {
        amplitudeAnalytics.phoneNumberAction(action)
    }

    override fun phoneNumberError(errorName: String?) {
        amplitudeAnalytics.phoneNumberError(errorName)
    }

    override fun phoneNumberView() {
        amplitudeAnalytics.phoneNumberView()
    }

    override fun pinEnterActionFailed() {
        amplitudeAnalytics.pinEnterResultFailed()
    }

    override fun pinEnterResultFailed() {
        amplitudeAnalytics.pinEnterResultFailed()
    }

    override fun pinEnterResultSuccess() {
        amplitudeAnalytics.pinEnterResultSuccess()
    }

    override fun pinnedFolderClicked() {
        analytics.pinnedFolderClicked()
    }

    /**
     * The three Int arguments are passed by position. A swapped position or count would compile
     * and would be reported under the wrong field.
     */
    override fun portalWidgetAccountClicked(unreadCount: Int, accountPosition: Int, accountsCount: Int) {
        amplitudeAnalytics.portalWidgetAccountClicked(unreadCount, accountPosition, accountsCount)
    }

    override fun portalWidgetMailToMyselfClicked() {
        amplitudeAnalytics.portalWidgetMailToMyselfClicked()
    }

    override fun portalWidgetNetworkRequestError() {
        amplitudeAnalytics.portalWidgetNetworkRequestError()
    }

    override fun portalWidgetNetworkRequestSuccess() {
        amplitudeAnalytics.portalWidgetNetworkRequestSuccess()
    }

    override fun portalWidgetNewEmailClicked() {
        amplitudeAnalytics.portalWidgetNewEmailClicked()
    }

    override fun portalWidgetOpenCurrencies() {
        amplitudeAnalytics.portalWidgetOpenCurrencies()
    }

    override fun portalWidgetOpenSearch() {
        amplitudeAnalytics.portalWidgetOpenSearch()
    }

    override fun portalWidgetOpenWeather() {
        amplitudeAnalytics.portalWidgetOpenWeather()
    }

    override fun portalWidgetRemoved() {
        amplitudeAnalytics.portalWidgetRemoved()
    }

    override fun portalWidgetRetryButtonClicked() {
        amplitudeAnalytics.portalWidgetRetryButtonClicked()
    }

    override fun portalWidgetSignInClicked() {
        amplitudeAnalytics.portalWidgetSignInClicked()
    }

    /**
     * The installed and updated counts are passed by position. Both are Ints, so a swap would go
     * unnoticed by the compiler.
     */
    override fun portalWidgetUpdate(installedCount: Int, updatedCount: Int) {
        amplitudeAnalytics.portalWidgetUpdate(installedCount, updatedCount)
    }

    override fun prefetchBodySmartReplyEvent(smartReply: Boolean) {
        amplitudeAnalytics.prefetchBodySmartReplyEvent(smartReply)
    }

    override fun processError(value: String) {
        amplitudeAnalytics.processError(value)
    }

    override fun processNextButtonClicked() {
        amplitudeAnalytics.processNextButtonClicked()
    }

    /**
     * Both the package name and the message may be null and are forwarded unchanged.
     */
    override fun profileShareErrorInternal(packageName: String?, message: String?) {
        amplitudeAnalytics.profileShareErrorInternal(packageName, message)
    }

    override fun profileShareErrorInvalidCertificate(packageName: String?) {
        amplitudeAnalytics.profileShareErrorInvalidCertificate(packageName)
    }

    override fun profileShareErrorUnknownPackage(packageName: String?) {
        amplitudeAnalytics.profileShareErrorUnknownPackage(packageName)
    }

    override fun profileShareNoProfiles(packageName: String?) {
        amplitudeAnalytics.profileShareNoProfiles(packageName)
    }

    /**
     * size is forwarded as is, and zero is passed through the same way. No-profiles cases have
     * their own event, profileShareNoProfiles.
     */
    override fun profileShareOk(callerPackageName: String?, size: Int) {
        amplitudeAnalytics.profileShareOk(callerPackageName, size)
    }

    /**
     * hasSmartReplies is a nullable String while hasStageSmartReplies is a Boolean. All six
     * arguments keep their declared order, and the nullable Strings next to each other would
     * accept a swap without error.
     */
    override fun pushAction(
        action: String?,
        hasSmartReplies: String?,
        hasStageSmartReplies: Boolean,
        pushType: String?,
        category: String?,
        isDefault: Boolean
    ) {
        amplitudeAnalytics.pushAction(action, hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault)
    }

    /**
     * The QR web login events carry only the step, forwarded unchanged, so the step string is what
     * tells one stage of the flow from another.
     */
    override fun qrWebLoginChooseAccountClosed(step: String) {
        amplitudeAnalytics.qrWebLoginChooseAccountClosed(step)
    }

    override fun qrWebLoginChooseAccountSelected(step: String) {
        amplitudeAnalytics.qrWebLoginChooseAccountSelected(step)
    }

    override fun qrWebLoginChooseAccountShown(step: String) {
        amplitudeAnalytics.qrWebLoginChooseAccountShown(step)
    }

    override fun qrWebLoginConfirmCancel(step: String) {
        amplitudeAnalytics.qrWebLoginConfirmCancel(step)
    }

    override fun qrWebLoginConfirmClosed(step: String) {
        amplitudeAnalytics.qrWebLoginConfirmClosed(step)
    }

}
