package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

/**
 * One instance serves as the analytics sink for each feature interface listed here. Every method
 * builds exactly one Event from its arguments and passes it on, returning nothing.
 */
class MailAnalyticsKt(private val analyticTracker: AnalyticTracker) : StoriesAnalytics,
    GamificationAnalytics,
    AdAnalytics,
    GoogleNativeAnalyticEvents,
    SwipeSortAnalytics {

    /**
     * The three push promo events use different names but the same "event_click" key, which
     * carries the caller's eventType unchanged.
     */
    fun onClickPushPromo(eventType: String) {
        track(Event("Click_OnPush_promo", Analytics.Type.ACTION).param("event_click", eventType))
    }

    fun onClickPushPromoV2(eventType: String) {
        track(Event("Click_Push_Promo_v2", Analytics.Type.ACTION).param("event_click", eventType))
    }

    fun onClickSnackbarPushPromo(eventType: String) {
        track(
            Event(
                "Click_Snackbar_Push_Promo",
                Analytics.Type.ACTION
            ).param("event_click", eventType)
        )
    }

    fun onCloseByUserVkBind(email: String?) {
        // A null email is sent as an empty string, so the event is always tracked with the
        // bind_email key present. It goes through sensitiveParam, not param.
        track(Event("Password_VKID_Close").sensitiveParam("bind_email", email ?: ""))
    }

    fun onContactsAccessRequest(action: String) {
        track(Event("ContactAccessRequest").param("action", action))
    }

    /**
     * The show event always reports name_button as "add_quota". The click event below takes the
     * button name from the caller. Both use the same size_quota and free_quota keys, so a show and
     * a click can be matched by quota.
     */
    fun onCloudQuotaShowed(size: Long, free: Long, hasPermission: Boolean) {
        track(
            Event(
                "event_union_quota_menu_show",
                Analytics.Type.VIEW
            )
                .param("size_quota", size)
                .param("free_quota", free)
                .param("name_button", "add_quota")
                .param("has_permission", hasPermission)
        )
    }

    fun onCloudQuotaClicked(size: Long, free: Long, buttonName: String) {
        track(
            Event(
                "event_union_quota_menu_click",
                Analytics.Type.ACTION
            )
                .param("size_quota", size)
                .param("free_quota", free)
                .param("name_button", buttonName)
        )
    }

    /**
     * This carries no params; only the event name and type reach the tracker. The same holds for
     * cloud_clicked below.
     */
    fun onCloudSettingsClicked() {
        track(
            Event(
                "cloud_settings_clicked",
                Analytics.Type.ACTION
            )
        )
    }

    fun onCloudClicked() {
        track(
            Event(
                "cloud_clicked",
                Analytics.Type.ACTION
            )
        )
    }

    fun onCloudAttachFileDownloadClicked(extension: String, fileSize: Long) {
        // The download and open events share the extension and size_file keys and differ only by
        // name. The file size is sent as the raw Long.
        track(
            Event("cloud_screen_open_file_download", Analytics.Type.EVENT)
                .param("extension", extension)
                .param("size_file", fileSize)
        )
    }

    fun onCloudAttachFileOpenClicked(extension: String, fileSize: Long) {
        track(
            Event("cloud_screen_open_file_open", Analytics.Type.EVENT)
                .param("extension", extension)
                .param("size_file", fileSize)
        )
    }

    fun onCloudQuotaMenuClicked() {
        track(
            Event("CloudQuotaMenuClicked", Analytics.Type.ACTION)
        )
    }

    fun onCloudQuotaMenuOpened() {
        track(
            Event("CloudQuotaMenuOpened", Analytics.Type.EVENT)
        )
    }

    /**
     * The item string is sent as given. The clicked variant below uses the same "item" key with
     * the ACTION type.
     */
    fun onCloudQuotaMenuItemShowed(item: String) {
        track(
            Event("CloudQuotaMenuItemShowed", Analytics.Type.EVENT)
                .param("item", item)
        )
    }

    fun onCloudQuotaMenuItemClicked(item: String) {
        track(
            Event("CloudQuotaMenuItemClicked", Analytics.Type.ACTION)
                .param("item", item)
        )
    }

    fun onCopyEmailToClipboard() {
        // This uses named arguments for name and type but sends nothing beyond them.
        track(
            Event(name = "onCopyEmailToClipboard", type = Analytics.Type.EVENT)
        )
    }

    /**
     * This error event carries no params at all.
     */
    fun onConsentInitError() {
        track(Event("ConsentInit", type = Analytics.Type.ERROR))
    }

    fun onConsentDialogShownError(error: String?) {
        // A null error is reported as "no_description" rather than omitting the key. The network
        // error event below uses the same fallback.
        track(
            Event("ConsentDialog", type = Analytics.Type.ERROR)
                .param("error", error ?: "no_description")
        )
    }

    /**
     * The name "ConsentDialog" is also used for the error event above. Only the type, VIEW or
     * ERROR, separates a shown dialog from a failed one.
     */
    fun onConsentDialogShown(screen: String) {
        track(
            Event("ConsentDialog", type = Analytics.Type.VIEW)
                .param("FromScreen", screen)
        )
    }

    fun onConsentDialogNotShown(screen: String) {
        // The screen goes under "FromScreen", the same key used by the shown, closed and try show
        // consent events.
        track(
            Event("ConsentDialogNotShown", type = Analytics.Type.EVENT)
                .param("FromScreen", screen)
        )
    }

    fun onConsentDialogNetworkError(error: String?, errorType: String) {
        // errorType is sent as given, with no fallback. Only error gets one.
        track(
            Event("ConsentDialogNetwork", type = Analytics.Type.ERROR)
                .param("error", error ?: "no_description")
                .param("errorType", errorType)
        )
    }

    fun onConsentDialogClosed(screen: String) {
        track(
            Event("ConsentDialogClosed", type = Analytics.Type.EVENT)
                .param("FromScreen", screen)
        )
    }

    fun onConsentDialogTryShow(screen: String) {
        track(
            Event("ConsentDialogTryShow", type = Analytics.Type.ACTION)
                .param("FromScreen", screen)
        )
    }

    fun onClickBirthdayCalendarWidget(birthdayItemType: String, action: String) {
        // This event is built without an explicit type, unlike the create event below, which is
        // marked ACTION.
        track(
            Event("CalendarWidget_Click_Birthday")
                .param("type", birthdayItemType)
                .param("action", action)
        )
    }

    fun onCreateEventClick(type: String) {
        // The type string is sent under "type", the same key the birthday click uses for its item
        // type.
        track(
            Event("CalendarWidget_Create_Event", type = Analytics.Type.ACTION)
                .param("type", type)
        )
    }

    /**
     * A null folderId is sent as an empty string. Here folder_id is always a String, while the
     * CommonList events pass folder_id as a Long.
     */
    fun onCreateNoteBubbleShown(letterId: String, folderId: Long?) {
        // This call goes straight to analyticTracker rather than through track. The bubble clicked
        // and bubble error events do the same.
        analyticTracker.track(
            Event("NoteSaveShown", type = Analytics.Type.EVENT)
                .param("letter_id", letterId)
                .param("folder_id", folderId?.toString() ?: "")
        )
    }

    fun onCreateNoteBubbleClicked(letterId: String, folderId: Long?) {
        analyticTracker.track(
            Event("NoteSaveClicked", type = Analytics.Type.ACTION)
                .param("letter_id", letterId)
                .param("folder_id", folderId?.toString() ?: "")
        )
    }

    fun onCreateNoteBubbleError(errorCode: Int) {
        // The error code is passed as an Int, unconverted.
        analyticTracker.track(
            Event("NoteSave", type = Analytics.Type.ERROR)
                .param("error_code", errorCode)
        )
    }

    /**
     * All list actions share the event name "CommonList" and are told apart by the "Action" value.
     * Each one flattens MailListDateInfo into the three Departure* params, alongside the count and
     * priority counts.
     */
    fun onCommonListDeleteSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "Delete")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    fun onCommonListMoveToBinSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        trashType: String, dateData:
        MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        // Only this list action adds TrashType, next to the common set of params.
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "MoveToBin")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("TrashType", trashType)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    fun onCommonListMoveSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        fromFolder: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "MarkNotSpam")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("From", fromFolder)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    fun onCommonListMarkSpamSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "MarkNotSpam")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    fun onCommonListMarkNoSpamSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "MarkNotSpam")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    /**
     * The action name comes from the caller rather than being fixed. Unlike the other CommonList
     * events, this one sends no CountBucket.
     */
    fun onCommonListMarkMailsAndUnselect(
        action: String,
        count: Int,
        isMetaThread: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", action)
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    fun onCommonListArchiveSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "Archive")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    fun onClickQuickAnswerItem(type: String, p: Int) {
        // The suggest id falls back from bqid to appQid, then to an empty string. bqid and aqid
        // are still sent separately, each with its own empty fallback, so the receiver can tell
        // which one filled suggest_id. Example: bqid null and appQid "a1" give suggest_id "a1",
        // bqid "" and aqid "a1".
        val bqid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        analyticTracker.track(
            Event("MSR_click_quick_answer_item", type = Analytics.Type.ACTION)
                .param("suggest_id", bqid)
                .param("type", type)
                .param("p", p + 1)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }

    fun onClickMail(position: Int, page: Int) {
        // The same bqid, then appQid, then empty fallback as the quick answer click. Here it is
        // sent under the key "qid".
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        analyticTracker.track(
            Event("MSR_click_mail", type = Analytics.Type.ACTION)
                .param("qid", qid)
                .param("position", position + 1)
                .param("vertical", "mail")
                .param("page", page)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }

    fun onClickHistoryItem(from: String, p: Int, source: String, q: String) {
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        // The key for the query id depends on where the click came from. "search_history" sends it
        // under "history_id", and any other value sends it under "suggest_id". The value is the
        // same qid in both cases.
        val suggestIdParam = if (from == "search_history") {
            "history_id"
        } else {
            "suggest_id"
        }
        analyticTracker.track(
            Event("MSR_click_history_item", type = Analytics.Type.ACTION)
                .param("from", from)
                .param(suggestIdParam, qid)
                .param("p", p + 1)
                .param("source", source)
                .param("q", q)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }

    /**
     * This is the only search event that sends no query ids, xRequestId or host; it carries only
     * "from".
     */
    fun onClickSearchInput(from: String) {
        analyticTracker.track(
            Event("MSR_click_search_input", type = Analytics.Type.ACTION)
                .param("from", from)
        )
    }

    fun onClickFilter(from: String, to: String) {
        // The qid uses the same fallback chain as the other search clicks.
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        analyticTracker.track(
            Event("MSR_click_filter", type = Analytics.Type.ACTION)
                .param("qid", qid)
                .param("from", from)
                .param("to", to)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }

    fun onClickFilterMore(to: String, crossButton: Boolean) {
        // The qid uses the same bqid, then appQid, then empty fallback as the other search events.
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        val crossBtn = if (crossButton) 0 else 1
        analyticTracker.track(
            Event("MSR_click_filter_more", type = Analytics.Type.ACTION)
                .param("qid", qid)
                .param("to", to)
                .param("cross_button", crossBtn)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }
}
