package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.search.ExternalSearchQidHolder
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

/**
 * Adapter that turns UI and SDK callbacks into analytics events. It implements several feature
 * analytics interfaces, so the override methods are called from those features. Some methods call
 * analyticTracker directly and others go through track.
 */
class MailAnalyticsKt(
    private val analyticTracker: AnalyticTracker
) : StoriesAnalytics, GamificationAnalytics, AdAnalytics, GoogleNativeAnalyticEvents, SwipeSortAnalytics {

    fun onMetaThreadsPromoShown() {
        track(Event("MetaThreads_Promo_Shown", Analytics.Type.EVENT))
    }

    fun onMetaThreadsPromoSwipedOut() {
        track(Event("MetaThreads_Promo_Swiped_Out", Analytics.Type.EVENT))
    }

    fun onMetaThreadsPromoThanksClicked() {
        track(Event("MetaThreads_Promo_Thanks_Clicked", Analytics.Type.EVENT))
    }

    fun onMigrationMenuItemClicked(type: String) {
        track(Event("MigrationMenuItemClicked", Analytics.Type.ACTION)
            .param("migration_buttonType", type))
    }

    fun onMoreEventsClick(type: String) {
        track(Event("CalendarWidget_Show_More_Event", Analytics.Type.ACTION)
            .param("type", type))
    }

    fun onMoreInvitationsClick(type: String) {
        track(Event("CalendarWidget_Show_More_Invite", Analytics.Type.ACTION)
            .param("type", type))
    }

    fun onMultiAccPromoBackgroundClicked(isEmailPromo: Boolean) {
        // isEmailPromo switches to the "Extra" variant of the name. The other MultiAccPromo
        // methods follow the same rule.
        val eventName = if (isEmailPromo) "MultiAccExtraPromoBackgroundClicked" else "MultiAccPromoBackgroundClicked"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    fun onMultiAccPromoCircleClicked(isEmailPromo: Boolean) {
        val eventName = if (isEmailPromo) "MultiAccExtraPromoCircleClicked" else "MultiAccPromoCircleClicked"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    fun onMultiAccPromoDismissed(isEmailPromo: Boolean) {
        val eventName = if (isEmailPromo) "MultiAccExtraPromoDismissed" else "MultiAccPromoDismissed"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    fun onMultiAccPromoShown(isEmailPromo: Boolean) {
        val eventName = if (isEmailPromo) "MultiAccExtraPromoShown" else "MultiAccPromoShown"
        // Shown is the only MultiAccPromo event reported as EVENT; the rest are ACTION.
        analyticTracker.track(Event(eventName, Analytics.Type.EVENT))
    }

    fun onMultiAccPromoTryClicked(isEmailPromo: Boolean) {
        val eventName = if (isEmailPromo) "MultiAccExtraPromoTryClicked" else "MultiAccPromoTryClicked"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    fun onMyTargetBannerClick(
        position: Int, mediation: Int, adSource: String, placementId: String,
        type: String, account: String, sourceType: String, timeFromBind: Long
    ) {
        // placementId is sent both as a dynamic param and as a plain param. account is sent only
        // as a dynamic param. position and time are converted to strings before sending. The click
        // event also carries sourceType, which the shown event does not.
        track(Event("Ad_List_MT_Click", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("account", account)
            .param("placementId", placementId)
            .param("type", type)
            .param("position", position.toString())
            .param("mediation", mediation)
            .param("adSource", adSource)
            .param("sourceType", sourceType)
            .param("time", timeFromBind.toString()))
    }

    fun onMyTargetBannerShown(
        position: Int, mediation: Int, adSource: String, placementId: String,
        type: String, account: String, timeFromBind: Long
    ) {
        // Uses the same parameter layout as onMyTargetBannerClick, without sourceType, so the two
        // events can be matched by placementId.
        track(Event("Ad_List_MT_Shown", Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("account", account)
            .param("placementId", placementId)
            .param("type", type)
            .param("position", position.toString())
            .param("mediation", mediation)
            .param("adSource", adSource)
            .param("time", timeFromBind.toString()))
    }

    fun onMyTrackerBufferFlushed(eventCount: Int) {
        track(Event("MyTrackerBufferFlushed", Analytics.Type.EVENT)
            .param("eventCount", eventCount))
    }

    fun onMyTrackerFlushResult(isSuccess: Boolean) {
        track(Event("MyTrackerFlush", Analytics.Type.RESULT)
            .param("isSuccess", isSuccess))
    }

    fun onMyTrackerRequestInconsistentEmails(
        event: String, myTrackerUserId: String, userId: String, email: String
    ) {
        // The caller's event string becomes part of the event name, so each distinct value is a
        // separate event. For example, "login" gives "MyTracker_InconsistentRequest_login". The
        // ids and the email go through sensitiveParam rather than param.
        track(Event("MyTracker_InconsistentRequest_$event", Analytics.Type.ERROR)
            .sensitiveParam("myTrackerUserId", myTrackerUserId)
            .sensitiveParam("appUserId", userId)
            .sensitiveParam("appEmail", email))
    }

    override fun onNavigateToGamification(progress: Int, type: String) {
        // action is always "open_tab", because this is the only navigation reported from here.
        track(Event("GamePromoAdvice", Analytics.Type.ACTION)
            .param("progress", progress)
            .param("type", type)
            .param("action", "open_tab"))
    }

    fun onNewActionsCreateNoteClicked(appId: String, orderActions: String, highlightedAction: String) {
        track(Event("NewActionsCreateNoteClicked", Analytics.Type.ACTION)
            .param("from", appId)
            .param("orderActions", orderActions)
            .param("highlightedAction", highlightedAction))
    }

    fun onNewAuthorizeComposeSdkEvent(eventName: String, params: Map<String, String>) {
        // Both the event name and all params come from the caller, and no Analytics.Type is
        // passed. apply keeps the Event itself as the value handed to track.
        track(Event(eventName).apply { param(params) })
    }

    fun onNewFolderAdded(screenName: String) {
        track(Event("NewFolderAdded", Analytics.Type.EVENT).param("screen_name", screenName))
    }

    fun onNewFolderClicked(screenName: String) {
        track(Event("NewFolder", Analytics.Type.ACTION).param("screen_name", screenName))
    }

    fun onNewVKPNSPushToken() {
        track(Event("NewVKPNSPushToken", Analytics.Type.EVENT))
    }

    override fun onNoConnection() {
        track(Event("SwipeSortNoConnection", Analytics.Type.EVENT))
    }

    fun onNpcPromoSheetClickChangePass(type: String) {
        track(Event("NpcPromoSheetChangePass", Analytics.Type.ACTION)
            .param("type_promo", type))
    }

    fun onNpcPromoSheetClosed(type: String) {
        // Closing the sheet is reported as Close_SecurityCheckupPromo, while show and
        // change-password use the NpcPromoSheet names. All three share the type_promo key.
        track(Event("Close_SecurityCheckupPromo", Analytics.Type.ACTION)
            .param("type_promo", type))
    }

    fun onNpcPromoSheetShown(type: String) {
        track(Event("NpcPromoSheet", Analytics.Type.VIEW)
            .param("type_promo", type))
    }

    fun onOauthRequestEmailEmptyError() {
        track(Event("OauthRequestEmailEmpty", Analytics.Type.ERROR))
    }

    fun onOfficialMaiClickDelete(isReadMailScreen: Boolean, messageId: String) {
        track(Event("OfficialMailClickDelete", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    fun onOfficialMaiClickSpam(isReadMailScreen: Boolean, messageId: String) {
        // The spam click is reported as TrustedMailClickSpam, not under the OfficialMail prefix
        // used by the sibling events.
        track(Event("TrustedMailClickSpam", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    fun onOfficialMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        track(Event("OfficialMailClickArchive", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    fun onOfficialMailListMarkPinned(isReadMailScreen: Boolean, messageId: String, isPinned: Boolean) {
        // isPinned is sent as given, so it reflects whatever state the caller passes in.
        track(Event("OfficialMailClickMarkAsPinned", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("isPinned", isPinned)
            .param("messageId", messageId))
    }

    fun onOfficialMailListMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        // isUnread is sent as given, so it reflects whatever state the caller passes in.
        track(Event("OfficialMailClickMarkAsRead", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("isUnread", isUnread)
            .param("messageId", messageId))
    }

    fun onOfficialMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        track(Event("OfficialMailMovedTo", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId)
            .param("folderId", folderId))
    }

    fun onOfficialMailOpen(isOfficial: Boolean, messageId: String) {
        track(Event("OfficialMailOpened", Analytics.Type.ACTION)
            .param("isOfficialMail", isOfficial)
            .param("messageId", messageId))
    }

    fun onOfficialMailShown(isOfficial: Boolean, messageId: String) {
        track(Event("OfficialMailShown", Analytics.Type.EVENT)
            .param("isOfficialMail", isOfficial)
            .param("messageId", messageId))
    }

    fun onOpenEvent(type: String, index: Int, size: Int) {
        track(Event("CalendarWidget_Open_Event", Analytics.Type.ACTION)
            .param("type", type)
            .param("index", index)
            .param("size", size))
    }

    override fun onOpenedAppByChallengerNotification() {
        analyticTracker.track(Event("OpenedAppByChallengerNotification", Analytics.Type.ACTION))
    }

    fun onParentModeratePlateAllowClicked() {
        analyticTracker.track(Event("ParentModeratePlateAllowClicked", Analytics.Type.ACTION))
    }

    fun onParentModeratePlateBlockClicked() {
        analyticTracker.track(Event("ParentModeratePlateBlockClicked", Analytics.Type.ACTION))
    }

    fun onParentModeratePlateShown() {
        analyticTracker.track(Event("ParentModeratePlateShown", Analytics.Type.VIEW))
    }

    fun onParseCalendarWidgetTypeError() {
        track(Event("CalendarWidget_onParseWidgetType", Analytics.Type.ERROR))
    }

    fun onPendingIntentCrash(counter: Int) {
        track(Event("SetUpPendingIntentCreator", Analytics.Type.ERROR).param("counter", counter))
    }

    fun onPersonalDataClicked() {
        track(Event("personal_data_clicked", Analytics.Type.ACTION))
    }

    fun onPhishingPlateClickAbout() {
        track(Event("PhishingPlateClickAbout", Analytics.Type.ACTION))
    }

    fun onPhishingPlateClickDelete() {
        track(Event("PhishingPlateClickDelete", Analytics.Type.ACTION))
    }

    fun onPhishingPlateClickNotSpam() {
        track(Event("PhishingPlateClickNotSpam", Analytics.Type.ACTION))
    }

    fun onPhishingPlateClickSpam() {
        track(Event("PhishingPlateClickSpam", Analytics.Type.ACTION))
    }

    fun onPhishingPlateShown() {
        track(Event("PhishingPlate", Analytics.Type.VIEW))
    }

    override fun onPopupDialogChangeIconAppeared() {
        track(Event("DialogChangeIconAppeared", Analytics.Type.EVENT))
    }

    override fun onPopupDialogChangeIconDisappeared(reason: String) {
        // The reason is sent under the key "from", not "reason".
        track(Event("DialogChangeIconDisappeared", Analytics.Type.EVENT).param("from", reason))
    }

    override fun onPopupDialogDisabledIconAppeared() {
        track(Event("DialogDisabledIconAppeared", Analytics.Type.EVENT))
    }

    fun onPopupFeatureIsComingDismissed() {
        analyticTracker.track(Event("FeatureIsComingPopupDismiss", Analytics.Type.ACTION))
    }

    fun onPopupFeatureIsComingShown() {
        analyticTracker.track(Event("FeatureIsComingPopup", Analytics.Type.VIEW))
    }

    fun onPushMessageReceived(
        transport: String, pushEventId: String, pushId: String,
        host: String, hostVersionCode: Int, hasBackgroundWorkPermission: Boolean?
    ) {
        val event = Event("PushMessageReceived", Analytics.Type.EVENT)
            .param("transport", transport)
            .param("event_id", pushEventId)
            .param("push_id", pushId)
            .param("host", host)
            .param("host_version", hostVersionCode)
        // A null permission leaves the key out entirely, so "unknown" is never reported as false.
        // The result of param is not reassigned, so track gets the same event object built above.
        if (hasBackgroundWorkPermission != null) {
            event.param("has_background_work_permission", hasBackgroundWorkPermission)
        }
        track(event)
    }

    fun onQrLoginAction(screen: String, action: String) {
        // Shares the name "QrAuthentication" with onQrLoginScreenView. The two are told apart only
        // by type (ACTION vs VIEW) and the action param.
        track(Event("QrAuthentication", Analytics.Type.ACTION)
            .param("screen", screen)
            .param("action", action))
    }

    fun onQrLoginAuthError() {
        track(Event("QrLoginAuth", Analytics.Type.ERROR))
    }

    fun onQrLoginScreenView(screen: String) {
        track(Event("QrAuthentication", Analytics.Type.VIEW).param("screen", screen))
    }

    fun onQrLoginStarted() {
        track(Event("QrAuthenticationStart", Analytics.Type.EVENT))
    }

    fun onQrNetworkHit(
        host: String, path: String, time: Int,
        headerHttpStatus: Int, bodyHttpStatus: Int, retryCount: Int
    ) {
        track(Event("QrNetworkHit", Analytics.Type.EVENT)
            .param("all_param", listOf(host, path, headerHttpStatus, bodyHttpStatus, retryCount).joinToString("_"))
            .param("host", host)
            .param("path", path)
            .param("time", time)
            .param("header_http_status", headerHttpStatus)
            .param("body_http_status", bodyHttpStatus)
            .param("retry_count", retryCount))
    }

    fun onQrNetworkTimeout(host: String, path: String, retryCount: Int, isVPN: Boolean) {
        track(Event("QrNetworkTimeout", Analytics.Type.EVENT)
            .param("all_param", listOf(host, path, retryCount, isVPN).joinToString("_"))
            .param("host", host)
            .param("path", path)
            .param("retry_count", retryCount)
            .param("is_vpn", isVPN.toString()))
    }

    fun onQuickActionClick(action: String) {
        // Falls back from bqid to appQid, then to an empty string. The quick action event is
        // always sent, even when neither id is set.
        val bqid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        sendQuickActionClickEvent(action, bqid)

        // The external search event is extra and is sent only when ExternalSearchQidHolder holds a
        // qid. It always follows the main event.
        ExternalSearchQidHolder.instance.getQid()?.let {
            sendExternalQuickAction(action, it)
        }
    }

    fun onQuickActionShow() {
        // Uses the same bqid fallback as onQuickActionClick, so show and click events carry
        // matching ids.
        val bqid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        sendQuickActionShowEvent(bqid)

        ExternalSearchQidHolder.instance.getQid()?.let {
            sendExternalQuickActionShow(it)
        }
    }

    fun onReadMessageInCustomTabs(status: String) {
        track(Event("ReadMessageInCustomTabs", Analytics.Type.EVENT).param("status", status))
    }

    fun onReadMessageInCustomTabsFromPush(status: String) {
        track(Event("ReadMessageInCustomTabsFromPush", Analytics.Type.EVENT).param("status", status))
    }

    override fun onRefreshButtonPressed() {
        track(Event("SwipeSortRefresh", Analytics.Type.ACTION))
    }

    override fun onRefreshError(error: String) {
        track(Event("SwipeSortItemsRefresh", Analytics.Type.ERROR).param("error", error))
    }

    fun onRegFilledVkIdData() {
        track(Event("Registration_VKID_Fill", Analytics.Type.ACTION))
    }

    fun onReminderPushSkipped() {
        // No Analytics.Type is passed here, unlike most events in this class.
        track(Event("ReminderPushSkipped"))
    }

    override fun onRemoteItemsLoaded(loadTime: Long, withError: Boolean) {
        // loadTime is sent as given, with no unit conversion.
        track(Event("SwipeSortRemoteItemsLoaded", Analytics.Type.EVENT)
            .param("load_time", loadTime)
            .param("with_error", withError))
    }

    fun onReplyMessageInCustomTabs(status: String) {
        track(Event("ReplyMessageInCustomTabs", Analytics.Type.EVENT).param("status", status))
    }

}
