package ru.pelraro.analytics

import ru.pelraro.logic.folders.interactor.MailListDateInfo

/**
 * Forwards the app's analytics events, from push, notification, session, portal, statement and
 * settings reporting, to the analytics back ends.
 */
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * Every method in this class forwards each call directly, exactly once, with no filtering or
     * error handling, so any exception thrown by a receiver reaches the caller.
     */
    override fun sendNewMailPushReceived(category: String, hasAttachments: Boolean, isReminder: Boolean) {
        analytics.sendNewMailPushReceived(category, hasAttachments, isReminder)
    }

    /**
     * Twelve positional arguments, eleven of them Boolean, are forwarded in the same order. A
     * reordering on either side still compiles but reports values under the wrong names.
     * soundEnabledFromApp is the one String among them.
     */
    override fun sendNotificationSettingAnalytics(enabledApp: Boolean, enabledSystem: Boolean, enabledCommon: Boolean, firstUsage: Boolean, soundEnabledFromSystem: Boolean, soundEnabledFromApp: String, soundEnabled: Boolean, enabledFilterSender: Boolean, enabledFilterMessagesInFolders: Boolean, enabledFilterSocial: Boolean, enabledFilterNewsletter: Boolean, mailAppNotificationEnabled: Boolean) {
        analytics.sendNotificationSettingAnalytics(enabledApp, enabledSystem, enabledCommon, firstUsage, soundEnabledFromSystem, soundEnabledFromApp, soundEnabled, enabledFilterSender, enabledFilterMessagesInFolders, enabledFilterSocial, enabledFilterNewsletter, mailAppNotificationEnabled)
    }

    /**
     * hasSmartReplies is a String while its neighbours are Boolean. The six values are positional,
     * so pushType and category, both Strings, could be swapped without a compile error.
     */
    override fun sendNotificationSwipedInfo(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String, isReminder: Boolean) {
        analytics.sendNotificationSwipedInfo(hasSmartReplies, hasStageSmartReplies, isDefaultSmartReplies, pushType, category, isReminder)
    }

    override fun sendNotifyOnPushFailedAnalytics(tag: String, notification: String, errorMessage: String, retryCount: Int) {
        analytics.sendNotifyOnPushFailedAnalytics(tag, notification, errorMessage, retryCount)
    }

    override fun sendOnApplicationCreated(time: String) {
        analytics.sendOnApplicationCreated(time)
    }

    override fun sendOnDisclaimerClickAnalyticEvent() {
        analytics.sendOnDisclaimerClickAnalyticEvent()
    }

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
     * The two names differ: this forwards to sendOnEnteredInAnyActivity, not to a method named
     * like this one, so a rename on either side has to be matched by hand.
     */
    override fun sendOnEnteredInActivity(time: String, activityClassName: String) {
        analytics.sendOnEnteredInAnyActivity(time, activityClassName)
    }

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
     * This goes to analyticsKt rather than analytics. The receiver is fixed per method, and each
     * event reaches exactly one of the two receivers, never both.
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
     * isCloudInstalled keeps all three of its states, true, false and null, on the way through.
     */
    override fun sendOpenAppCloudAnalytic(viewCase: String, isCloudInstalled: Boolean?) {
        analytics.sendOpenAppCloudAnalytic(viewCase, isCloudInstalled)
    }

    override fun sendOpenDisclaimerDialogViewAnalyticEvent() {
        analytics.sendOpenDisclaimerDialogViewAnalyticEvent()
    }

    override fun sendParsePushMessageError(data: Map<String, String>, error: String) {
        analytics.sendParsePushMessageError(data, error)
    }

    override fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String) {
        analytics.sendParsingConfigError(fieldName, reason, actionTaken)
    }

    override fun sendPartnershipFirstLaunch(partnership: String) {
        analyticsKt.sendPartnershipFirstLaunch(partnership)
    }

    /**
     * unpaidBillsBase and unpaidBillsDetailed are both Strings passed by position. The shown
     * variant below uses the same order, and the two must stay aligned.
     */
    override fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        analytics.sendPaymentCenterClickAnalytics(unpaidBillsBase, unpaidBillsDetailed)
    }

    override fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        analytics.sendPaymentCenterShownAnalytics(unpaidBillsBase, unpaidBillsDetailed)
    }

    /**
     * Every field may be null and is passed on unchanged. No defaulting happens here, so handling
     * nulls is left to the receiver.
     */
    override fun sendPaymentPlateAnalytics(account: String?, skin: String?, merchant: String?, messageId: String?, status: String?) {
        analytics.sendPaymentPlateAnalytics(account, skin, merchant, messageId, status)
    }

    override fun sendPermissionsAnalytic(fileSystemPermissionGranted: Boolean, readPhotoPermissionGranted: Boolean, readVideoPermissionGranted: Boolean, cameraPermissionGranted: Boolean, microphonePermissionGranted: Boolean) {
        analyticsKt.sendPermissionsAnalytic(fileSystemPermissionGranted, readPhotoPermissionGranted, readVideoPermissionGranted, cameraPermissionGranted, microphonePermissionGranted)
    }

    override fun sendPermissionsInstructionFakeClick() {
        analytics.sendPermissionsInstructionFakeClick()
    }

    override fun sendPortalAppBackgroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) {
        analyticsKt.sendPortalAppBackgroundSessionData(portalAppId, rxDataSizeBucket, txDataSizeBucket)
    }

    override fun sendPortalAppForegroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) {
        analyticsKt.sendPortalAppForegroundSessionData(portalAppId, rxDataSizeBucket, txDataSizeBucket)
    }

    override fun sendPortalAppNotificationsState(appId: String, state: String, enabledTagIds: String) {
        // The key is the fixed prefix joined directly to appId with no validation, so appId
        // "calendar" gives "PortalAppNotifications_calendar" and an empty appId leaves just the
        // prefix with its trailing underscore. This is the only method here that reshapes an
        // argument, and the bare appId is not forwarded on its own.
        val param = "PortalAppNotifications_$appId"
        analytics.sendPortalAppNotificationsState(param, state, enabledTagIds)
    }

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
     * The exception object itself is handed over, not its message. It is neither rethrown nor
     * logged here.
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

    /**
     * A null actionName is forwarded as is rather than dropped or replaced.
     */
    override fun sendQuickActionAnalyticEvent(actionName: String?) {
        analytics.sendQuickActionAnalyticEvent(actionName)
    }

    override fun sendQuickActionsOpenedAnalytics(threadsEnabled: Boolean, metaThreadFolder: String, dateData: MailListDateInfo) {
        analytics.sendQuickActionsOpenedAnalytics(threadsEnabled, metaThreadFolder, dateData)
    }

    override fun sendRenderMessageTime(time: String) {
        analyticsKt.sendRenderMessageTime(time)
    }

    override fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String) {
        analytics.sendRequestDurationAnalytics(durationMilliseconds, requestName)
    }

    override fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String) {
        analytics.sendRestoreAuthFlowAnalytic(restoreType, isRestore, moreThanOne)
    }

    /**
     * timeTillShow comes first, followed by the same three values sendRestoreAuthFlowAnalytic
     * takes, in the same order. All four are Strings, so order alone keeps them apart.
     */
    override fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String) {
        analytics.sendRestoreScheduledAnalytic(timeTillShow, restoreType, isRestore, moreThanOne)
    }

    /**
     * Four Long values sit side by side, so swapping applicationStartTimestamp, startTimestamp,
     * logicalDuration or launchTimeout would compile and go unnoticed. Only the order keeps them
     * apart.
     */
    override fun sendScopeTimeSpent(pageName: String, applicationStartTimestamp: Long, startTimestamp: Long, logicalDuration: Long, launchTimeout: Long, sessionsCount: Int, appMode: String, sessionSavedByTimer: Boolean) {
        analytics.sendScopeTimeSpent(pageName, applicationStartTimestamp, startTimestamp, logicalDuration, launchTimeout, sessionsCount, appMode, sessionSavedByTimer)
    }

    /**
     * The counters travel as application rx and tx, then api rx and tx. All four share one type,
     * so only their position tells them apart.
     */
    override fun sendSessionTraffic(applicationTrafficRx: Long, applicationTrafficTx: Long, apiTrafficRx: Long, apiTrafficTx: Long) {
        analyticsKt.sendSessionTraffic(applicationTrafficRx, applicationTrafficTx, apiTrafficRx, apiTrafficTx)
    }

    /**
     * A null value is forwarded unchanged, so the receiver sees the same three states the caller
     * had.
     */
    override fun sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings: String?) {
        analytics.sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings)
    }

    override fun sendSharingRequestEmail() {
        analytics.sendSharingRequestEmail()
    }

    override fun sendSharingRequestSms() {
        analytics.sendSharingRequestSms()
    }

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

    override fun sendStatementStatusesPlateParseError(messageId: String, causeCode: String) {
        analyticsKt.sendStatementStatusesPlateParseError(messageId, causeCode)
    }

    override fun sendStatementStatusesPlateShown(daysInWork: String, messageId: String, title: String) {
        analyticsKt.sendStatementStatusesPlateShown(daysInWork, messageId, title)
    }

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

}
