package ru.pelraro.analytics

import android.text.TextUtils
import ru.pelraro.ui.utils.InclusiveSettings

/**
 * Implements MailAppAnalytics by routing each call to one of two backends, analyticsKt or
 * analytics, except the launch event, which is built here and given to tracker directly. When
 * moving a method, keep it on the same backend so events keep their current path.
 */
class MailAppAnalyticsImpl(private val analyticsKt: MailAnalyticsKt, private val analytics: MailAnalytics,
                           private val tracker: AnalyticTracker) : MailAppAnalytics {

    /**
     * Source of the most recent send. It is read and reset to null by sendCancelAnalytic, so one
     * recorded source adds at most one extra cancel event. While null, a cancel sends only the
     * generic event.
     */
    private var lastSendSource: SendSource? = null

    /**
     * Sends everything as one STATE event named AppLaunch. Parameter keys are fixed strings, so
     * renaming a key changes the reported data even if the argument name stays the same.
     */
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
            // Adds each entry of the map as its own parameter. An empty map adds nothing.
            param(accountsFromAccountManager)
            param("calendarwidget_installed", isBaseCalendarWidgetInstalled)
            // The inclusive settings go out under six separate keys, one per accessor.
            param("textScale", inclusiveSettings.a())
            param("textWeight", inclusiveSettings.b())
            param("colorCorrection", inclusiveSettings.c())
            param("contrast", inclusiveSettings.d())
            param("textContrast", inclusiveSettings.f())
            param("screenReader", inclusiveSettings.e())
            param("last_session_events_count", lastSessionEventsCount)
            param("isNewInstall", isNewInstall)
            param("isAppUpdate", isAppUpdate)
            // When there is no standby bucket info, its keys are left out of the event entirely
            // rather than sent empty.
            appStandbyBucketInfo?.let { param(it) }
            // Sent as the text "true" or "false", unlike the other flags, which are passed as
            // Boolean.
            param("is_beta", isBeta.toString())
            param("current_day_widget_installed", isCurrentDayWidgetInstalled)
            // The keys come from the map itself, so they must not clash with the fixed keys above.
            param(webViewVersion)
            // The key is left out when the list is empty. Otherwise the entries are joined with a
            // comma and a space, so ["a", "b"] becomes "a, b".
            if (shortcutTypes.isNotEmpty()) param("shortcuts", TextUtils.join(", ", shortcutTypes))
            param("from_vk", isFromVkApp)
        })
    }

    override fun sendAppNotificationsDisableEvent(firstUsage: Boolean) = analytics.sendAppNotificationsDisableEvent(firstUsage)

    override fun sendAppNotificationsEnableEvent(firstUsage: Boolean) = analytics.sendAppNotificationsEnableEvent(firstUsage)

    override fun sendAppSize(appSize: String) = analytics.sendAppSize(appSize)

    override fun sendAppendingQueryParamsHandledAnalytics(name: String) = analytics.sendAppendingQueryParamsHandledAnalytics(name)

    override fun sendApplicationTimeSpent(startTimestamp: Long, physicalDuration: Long, logicalDuration: Long,
                                          launchTimeout: Long, sessionsCount: Int, appMode: String,
                                          sessionSavedByTimer: Boolean) = analytics.sendApplicationTimeSpent(startTimestamp,
        physicalDuration, logicalDuration, launchTimeout, sessionsCount, appMode, sessionSavedByTimer)

    override fun sendArchiveAnalytics() = analytics.sendArchiveAnalytics()

    override fun sendAuthDoneAnalytics(domain: String, source: String, isExists: Boolean, total: Int,
                              accountType: String, bindType: String, email: String,
                              migrationFrom: String) = analyticsKt.sendAuthDoneAnalytics(domain, source,
        isExists, total, accountType, bindType, email, migrationFrom)

    override fun sendBackgroundSessionEventAnalytics(errorsCount: String, appCrashes: String, apiRX: String, apiTX: String,
                                            apiTXsend: String, adSlotRX: String, adSlotTX: String,
                                            adLinkRX: String, adLinkTX: String, appTrafficRx: String,
                                            appTrafficTx: String, lastCrashReasonId: Int) = analytics.sendBackgroundSessionEventAnalytics(errorsCount,
        appCrashes, apiRX, apiTX, apiTXsend, adSlotRX, adSlotTX, adLinkRX, adLinkTX, appTrafficRx, appTrafficTx, lastCrashReasonId)

    override fun sendBadStateExceptionAccountManager() = analytics.sendBadStateExceptionAccountManager()

    override fun sendBannerTrackingRedirectFailedAnalytics() = analytics.sendBannerTrackingRedirectFailedAnalytics()

    override fun sendBirthdaysCountCalendarWidget(type: String, count: Int) = analyticsKt.sendBirthdaysCountCalendarWidget(type, count)

    override fun sendCalendarPushActionClicked(action: String, metaData: String, eventUid: String, type: String, subtype: String) = analytics.sendCalendarPushActionClicked(action, metaData, eventUid, type, subtype)

    override fun sendCalendarPushActionError(action: String, metaData: String, eventUid: String, type: String, subtype: String) = analytics.sendCalendarPushActionError(action, metaData, eventUid, type, subtype)

    override fun sendCalendarPushClicked(eventUid: String, type: String, subtype: String) = analytics.sendCalendarPushClicked(eventUid, type, subtype)

    override fun sendCalendarPushClickedError(errorMessage: String) = analytics.sendCalendarPushClickedError(errorMessage)

    override fun sendCalendarPushShow(eventUid: String, type: String, subtype: String, actions: Map<String, String>) = analytics.sendCalendarPushShow(eventUid, type, subtype, actions)

    override fun sendCancelAnalytic(type: String, action: String, isFromSnackbar: Boolean) {
        analytics.sendCancelAnalytic(type, action, isFromSnackbar)
        // The generic cancel event always goes out first. The source-specific event follows only
        // when a source is recorded, and the source is cleared right after. A second cancel
        // without a new send therefore reports only the generic event.
        lastSendSource?.let { sendSource ->
            when (sendSource) {
                is SendSource.SmartReply -> analytics.onFastReplyCancel(type, action, isFromSnackbar)
            }
            // Cleared whatever the subtype, so a stale source is never applied to a later cancel.
            lastSendSource = null
        }
    }

    override fun sendClickShortcut(appUniqueId: String, shortcutAnalyticType: String) = analyticsKt.sendClickShortcut(appUniqueId, shortcutAnalyticType)

    override fun sendConfigPatternSyntaxError(fieldName: String, reason: String, actionTaken: String) = analytics.sendConfigPatternSyntaxError(fieldName, reason, actionTaken)

    override fun sendConnectionSamplings(samplings: Map<String, String>) = analytics.sendConnectionSamplings(samplings)

    /**
     * The consent methods map from send* names here to on* names on analyticsKt.
     */
    override fun sendConsentDialogClosed(screen: String) = analyticsKt.onConsentDialogClosed(screen)

    override fun sendConsentDialogNetworkError(error: String?, errorType: String) = analyticsKt.onConsentDialogNetworkError(error, errorType)

    override fun sendConsentDialogNotShown(screen: String) = analyticsKt.onConsentDialogNotShown(screen)

    override fun sendConsentDialogShown(screen: String) = analyticsKt.onConsentDialogShown(screen)

    override fun sendConsentDialogShownError(error: String?) = analyticsKt.onConsentDialogShownError(error)

    override fun sendConsentDialogTryShow(screen: String) = analyticsKt.onConsentDialogTryShow(screen)

    override fun sendConsentInitError() = analyticsKt.onConsentInitError()

    override fun sendCovidClickAnalytics() = analytics.sendCovidClickAnalytics()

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

    override fun sendFragmentAnalytic(name: String, activityName: String, size: String,
                                      maxKey: String, maxSize: String) = analytics.sendFragmentAnalytic(name,
        activityName, size, maxKey, maxSize)

    override fun sendIMAPmatchingFailureAnalytics(domain: String, folder: String) = analytics.sendIMAPmatchingFailureAnalytics(domain, folder)

    override fun sendInstallInfoAnalytic(packageName: String) = analytics.sendInstallInfoAnalytic(packageName)

    override fun sendLawInfoShown() = analyticsKt.onLawInfoShown()

    override fun sendLibVerifyAnalytic() = analytics.sendLibVerifyAnalytic()

    override fun sendLinkHasBeenReplacedAnalytics(name: String) = analytics.sendLinkHasBeenReplacedAnalytics(name)

    override fun sendLoginDomainSuggested() = analytics.sendLoginDomainSuggested()

    override fun sendLoginEditStarted() = analytics.sendLoginEditStarted()

    override fun sendLogoutUserOnAccountManagerBadState() = analytics.sendLogoutUserOnAccountManagerBadState()

    override fun sendMailboxSearchResultAnalytics(result: Boolean, tab: String, unread: Boolean,
                                                  attach: Boolean, date: String, folder: Boolean,
                                                  folderId: String?, category: String) = analyticsKt.sendMailboxSearchResultAnalytics(result, tab, unread,
        attach, date, folder, folderId, category)

    override fun sendMarkNoSpamAnalytics() = analytics.sendMarkNoSpamAnalytics()

    override fun sendMarkSpamAnalytics() = analytics.sendMarkSpamAnalytics()

    override fun sendMessageDraftSaved() = analyticsKt.sendMessageDraftSaved()

    override fun sendMessageErrorAnalytics(params: Map<String, String>) = analyticsKt.sendMessageErrorAnalytics(params)

    override fun sendMessageListEventAnalytics(event: String) = analytics.sendMessageListEventAnalytics(event)

    override fun sendMessageListGetMoreAnalytics() = analytics.sendMessageListGetMoreAnalytics()

    override fun sendMessageListUpdateAnalytics() = analytics.sendMessageListUpdateAnalytics()

    override fun sendMessageSentAnalytics(params: Map<String, String>) = analytics.sendMessageSentAnalytics(params)

    override fun sendMoveToBinAnalytics(trashType: String) = analytics.sendMoveToBinAnalytics(trashType)

    /**
     * Marks where the last send came from, so a later cancel can be attributed to it. Each subtype
     * is a singleton object, so the value carries no per-send data.
     */
    sealed class SendSource {
        object SmartReply: SendSource()
    }

}
