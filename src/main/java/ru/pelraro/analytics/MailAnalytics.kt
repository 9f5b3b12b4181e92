package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

// Tracks analytics events for mail, ads, quick actions, account changes and related user flows.
class MailAnalyticsKt(private val analyticTracker: AnalyticTracker) :
        StoriesAnalytics,
        GamificationAnalytics,
        AdAnalytics,
        GoogleNativeAnalyticEvents,
        SwipeSortAnalytics {

    /**
     * Shared key for the account dynamic param used by the ad events below.
     */
    companion object {
        const val ACCOUNT = "account"
    }

    private fun track(event: Event) = analyticTracker.track(event)

    /**
     * The Google native interface reports through this same tracker, so its events end up where
     * this class's events do.
     */
    override val googleNativeAnalyticEventsAnalyticTracker: AnalyticTracker
        get() = analyticTracker

    /**
     * The swipe sort interface gets the same tracker instance for the same reason.
     */
    override val swipeSorAnalytic: AnalyticTracker
        get() = analyticTracker

    /**
     * Shares the "CreateMailAcc" name with createMailAccActionSuccess. The two are told apart by
     * "Action" ("click" or "success").
     */
    fun createMailAccActionClick(step: String, isEmailFilled: Boolean) {
        track(Event("CreateMailAcc", Analytics.Type.ACTION)
            .param("Action", "click")
            .param("step", step)
            .param("email_filled", isEmailFilled))
    }

    fun changePasswordSuccess(openedFrom: String?) {
        // A null source is reported as "unknown" rather than being dropped.
        track(Event("ChangePasswordSuccess", Analytics.Type.EVENT).param("opened_from", openedFrom ?: "unknown"))
    }

    fun changePasswordCancel() {
        track(Event("ChangePasswordCancel", Analytics.Type.EVENT))
    }

    fun assertionPushRemoteException(pushIds: String) {
        track(Event("Assertion_Push_Remote_Exception", Analytics.Type.ERROR)
                .param("push_ids", pushIds))
    }

    fun previewPanelShow() {
        track(Event("Preview_Panel_Show", Analytics.Type.VIEW))
    }

    fun adRequestDuration(durationBucket: String) {
        track(Event("AdJsonRequestDuration", Analytics.Type.EVENT).param("bucket", durationBucket))
    }

    override fun adImageLoadingDuration(durationBucket: String) {
        track(Event("AdImageLoadingDuration", Analytics.Type.EVENT).param("bucket", durationBucket))
    }

    override fun badAdDeeplink(message: String) {
        track(Event("Ad_Deeplink", Analytics.Type.ERROR).param("error", message))
    }

    /**
     * Builds and returns the event without tracking it, so a caller must pass the result to
     * track(). Placement id and account go in as dynamic params while the ad info map, folder and
     * expId go in as ordinary params.
     */
    private fun adFunnelEvent(name: String,
                              type: Analytics.Type,
                              adAnalyticInfo: AdAnalytics.AdAnalyticInfo,
                              account: String,
                              folderId: Long,
                              folderType: String,
                              expId: String) = Event(name, type).includeRadar()
            .dynamicParam("placementId", adAnalyticInfo.placementId)
            .dynamicParam(ACCOUNT, account)
            .param(adAnalyticInfo.toAnalyticsMap())
            .param("folder", folderId)
            .param("folderType", folderType)
            .param("expId", expId)

    override fun adLoadTimeFromAppStart(type: String, source: String, placementId: String, timeEvents: Map<String, String>) {
        track(Event("Ad_MtLoad_Time_StartApp",
                Analytics.Type.ACTION)
                .param("type", type)
                .param("source", source)
                .param("placementId", placementId)
                .param(timeEvents))
    }

    override fun adMtBannerLoadSkipped(type: String, placement: Int) {
        track(Event("Ad_MtBannerLoadSkip", Analytics.Type.EVENT)
                .param("type", type)
                .param("placementId", placement))
    }

    /**
     * ttl is sent as its string form rather than as a number.
     */
    override fun adPricedEventTypeTtlApplied(type: String, pricedEventType: String, ttl: Int) {
        track(Event("Ad_PricedTtlApplied", Analytics.Type.EVENT)
            .param("type", type)
            .param("pricedEventType", pricedEventType)
            .param("ttl", ttl.toString()))
    }

    override fun adBannerShownFromQueue(bannerType: String) {
        track(Event("Ad_Banner_From_Queue", Analytics.Type.EVENT).param("Type", bannerType))
    }

    override fun adBannerAddedToQueue(bannerType: String) {
        track(Event("Ad_Banner_To_Queue", Analytics.Type.EVENT).param("Type", bannerType))
    }

    fun createEventFromEmailCheckboxStateChange(state: Boolean) {
        // Calls the tracker directly. This has the same effect as track().
        analyticTracker.track(Event("Settings_ML_Clnd", Analytics.Type.ACTION)
                .param("enabled", state))
    }

    /**
     * Same event name as the checkbox toggle. The error case is distinguished only by its ERROR
     * type and carries no "enabled" param.
     */
    fun createEventFromEmailCheckboxError() {
        analyticTracker.track(Event("Settings_ML_Clnd", Analytics.Type.ERROR))
    }

    /**
     * The three AdJsonReceive methods share one event name and differ only in "status", the
     * "banners" dynamic param and, for the stub case, "content" = "stub_only". Reports that split
     * on these values must keep them in step. The segment is sent twice, once as a dynamic param
     * and once as an ordinary one.
     */
    fun adJsonReceivedWithBanners(segment: String, bannersType: String, account: String) {
        track(Event("AdJsonReceive",
                Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("segment", segment)
                .dynamicParam("banners", bannersType)
                .dynamicParam(ACCOUNT, account)
                .param("segment", segment)
                .param("status", "success"))
    }

    fun adJsonReceivedWithNoBanners(segment: String, account: String) {
        track(Event("AdJsonReceive",
                Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("segment", segment)
                .dynamicParam(ACCOUNT, account)
                .param("segment", segment)
                .param("status", "nobanners"))
    }

    fun adJsonReceivedWithStub(segment: String, bannersType: String, account: String) {
        track(Event("AdJsonReceive",
                Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("segment", segment)
                .dynamicParam("banners", bannersType)
                .dynamicParam(ACCOUNT, account)
                .param("segment", segment)
                .param("status", "success")
                .param("content", "stub_only"))
    }

    override fun adMtNotValid(type: String, placementId: Int, notValidReason: String) {
        track(Event("Ad_Mt_Not_Valid", Analytics.Type.ERROR)
                .param("type", type)
                .param("placementId", placementId)
                .param("reason", notValidReason))
    }

    fun clickerWarningDialogShown(domain: String) {
        // No type is passed, so this uses Event's default type, as do the other clicker events.
        track(Event("ClickerPopupShown_Event")
                .param("domain", domain))
    }

    fun clickerWarningDialogAction(domain: String, action: String, dontAskAgainState: Boolean) {
        track(
                Event("ClickerPopupShown_Action")
                .param("domain", domain)
                .param("Action", action)
                .param("DontAskAgainState", dontAskAgainState)
        )
    }

    fun addressBookBirthdayError(code: Int) {
        track(Event("AddressBook_birthday_section", Analytics.Type.ERROR)
                .param("key", code))
    }

    fun clickerSkippedForAccountType(accountType: String) {
        track(Event("ClickerSkippedForAccountType_Event")
                .param("account_type", accountType))
    }

    fun accountChanged() {
        track(Event("AccountChanged", Analytics.Type.EVENT))
    }

    fun authDoneAction(isExistingAccountLogin: Boolean,
                       restoreType: String,
                       isRestore: String,
                       moreThanOne: String,
                       from: String,
                       domain: String,
                       authType: String,
                       bindType: String,
                       authEmail: String,
                       cgiBinType: String,
                       tokenType: String) {
        // The email goes through sensitiveParam rather than param, so it stays apart from the
        // ordinary params. The "Retry" key carries isExistingAccountLogin and "HasActiveAcc"
        // carries moreThanOne, so the reported keys do not match the argument names.
        track(Event("Auth_Done", Analytics.Type.ACTION)
                .param("Retry", isExistingAccountLogin)
                .param("RestoreType", restoreType)
                .param("IsRestore", isRestore)
                .param("HasActiveAcc", moreThanOne)
                .param("From", from)
                .param("domain", domain)
                .param("AuthType", authType)
                .param("BindType", bindType)
                .param("CgiBinType", cgiBinType)
                .param("TokenType", tokenType)
                .sensitiveParam("auth_email", authEmail)
        )
    }

    fun clickDisableChildModePlate(reason: String) {
        track(Event("ClickDisableChildModePlate", Analytics.Type.ACTION)
                .param("reason", reason))
    }

    fun clickEsiaButton(screen: String) {
        track(Event("ClickEsiaButton", Analytics.Type.ACTION)
                .param("screen", screen))
    }

    fun archiveSelectedMailsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        markSelectedItemsMessageList(
            action = "Archive",
            selectedItemCount = selectedItemCount,
            isMetaThread = isMetaThread,
            selectedItemCountBucket = selectedItemCountBucket,
            dateData = dateData,
            priorityItemsCount = priorityItemsCount,
            priorityUnreadItemsCount = priorityUnreadItemsCount,
            folderId = folderId
        )
    }

    fun deleteSelectedMailsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        markSelectedItemsMessageList(
            action = "Delete",
            selectedItemCount = selectedItemCount,
            isMetaThread = isMetaThread,
            selectedItemCountBucket = selectedItemCountBucket,
            dateData = dateData,
            priorityItemsCount = priorityItemsCount,
            priorityUnreadItemsCount = priorityUnreadItemsCount,
            folderId = folderId
        )
    }

    fun deleteAllMessageList(dateData: MailListDateInfo, isTrash: Boolean, isSpam: Boolean, isMetaThread: String, selectedItemCountBucket: String, priorityItemsCount: Int, priorityUnreadItemsCount: Int, context: String,
                             folderId: Long,
                             mailsSelectionMode: Boolean) {
        // Unlike Archive and Delete, DeleteAll sends no "Count". It adds Context, the selection
        // mode and the trash and spam flags instead.
        track(
            Event(
                "MessageListEdit", Analytics.Type.ACTION
            ).param("Action", "DeleteAll")
                .itemsSelectionMode(mailsSelectionMode)
                .param("Context", context)
                .param("metathread", isMetaThread)
                .param("CountBucket", selectedItemCountBucket)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("folder_id", folderId)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
                .param("is_trash", isTrash)
                .param("is_spam", isSpam)
        )
    }

    /**
     * Archive and Delete share this builder, so both arrive as "MessageListEdit" and differ only
     * in "Action". A param added here reaches both actions.
     */
    private fun markSelectedItemsMessageList(
        action: String,
        selectedItemCount: Int,
        isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int, folderId: Long
    ) {
        track(
            Event(
                "MessageListEdit", Analytics.Type.ACTION
            ).param("Action", action)
                .param("Count", selectedItemCount)
                .param("metathread", isMetaThread)
                .param("folder_id", folderId)
                .param("CountBucket", selectedItemCountBucket)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    fun onQuickActionShow(qid: String) {
        // In-app search results carry the meta search request identifiers, external ones only the qid
        fun sendQuickActionShowEvent() {
            val holder = MetaSearchAnalyticsHolder
            analyticTracker.track(Event("MSR_quick_action_show", Analytics.Type.VIEW)
                .param("qid", qid)
                .param("bqid", holder.bqid ?: "")
                .param("aqid", holder.appQid ?: "")
                .param("x-mru-request-id", holder.xRequestId)
                .param("host", holder.host))
        }

        fun sendExternalQuickActionShow() {
            analyticTracker.track(Event("MSR_quick_action_show", Analytics.Type.VIEW).param("qid", qid))
        }

        // The flag is read from the shared holder when the call is made, so it must already be set
        // for the current search. A stale value would send the wrong variant of the event.
        if (MetaSearchAnalyticsHolder.isFromExternalSearch) {
            sendExternalQuickActionShow()
        } else {
            sendQuickActionShowEvent()
        }
    }

    fun onQuickActionClick(action: String, qid: String) {
        // In-app search results carry the meta search request identifiers, external ones only qid and action
        fun sendQuickActionClickEvent() {
            val holder = MetaSearchAnalyticsHolder
            analyticTracker.track(Event("MSR_quick_action_click", Analytics.Type.ACTION)
                .param("qid", qid)
                .param("action", action)
                .param("bqid", holder.bqid ?: "")
                .param("aqid", holder.appQid ?: "")
                .param("x-mru-request-id", holder.xRequestId)
                .param("host", holder.host))
        }

        fun sendExternalQuickAction() {
            analyticTracker.track(Event("MSR_quick_action_click", Analytics.Type.ACTION)
                .param("qid", qid)
                .param("action", action))
        }

        // Same branch as onQuickActionShow. External clicks carry only qid and action.
        if (MetaSearchAnalyticsHolder.isFromExternalSearch) {
            sendExternalQuickAction()
        } else {
            sendQuickActionClickEvent()
        }
    }

    fun createMailAccActionSuccess(openedFrom: String) {
        track(
                Event("CreateMailAcc", Analytics.Type.ACTION)
                        .param("Action", "success")
                        .param("openedpage", openedFrom)
        )
    }

    fun googleNativeAnalyticsEvent(mailDomainResponse: DomainResponse) {
        // The domain goes through authParam rather than an ordinary param.
        track(Event("AuthChooseGooglePopupClick", Analytics.Type.ACTION).authParam(mailDomainResponse.domain))
    }
}
