package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

/**
 * Callbacks from the stories, gamification, ad, Google sign-in and swipe-sort interfaces all end
 * up at the one analyticTracker.
 */
class MailAnalyticsKt(
    private val analyticTracker: AnalyticTracker
) : StoriesAnalytics,
    GamificationAnalytics,
    AdAnalytics,
    GoogleNativeAnalyticEvents,
    SwipeSortAnalytics {

    /**
     * result is sent unchanged.
     */
    fun onRestorePasswordClosed(result: String) {
        track(Event("RestorePasswordClosed", Analytics.Type.EVENT).param("result", result))
    }

    fun onRestorePasswordOpened(isLoginPresent: Boolean) {
        track(
            Event("RestorePasswordOpened", Analytics.Type.EVENT).param(
                "isLoginPresent",
                isLoginPresent
            )
        )
    }

    /**
     * This is the calendar widget retry. type is sent as passed.
     */
    fun onRetryLoadDataClick(type: String) {
        track(
            Event(
                "CalendarWidget_Repeat_Load",
                Analytics.Type.ACTION
            ).param("type", type)
        )
    }

    fun onRetrySendPong(
            pushTokenHash: String?,
            campaignId: String?,
            account: String?,
            timeStamp: Long,
            status: String,
            tryCount: Int,
    ) {
        // Nullable arguments go through string templates, so a null hash, campaign or account is
        // sent as the text "null" and the key is never left out.
        track(
                Event("on_retry_send_pong", Analytics.Type.EVENT)
                        .param("push_token_hash", "$pushTokenHash")
                        .param("campaign_id", "$campaignId")
                        .param("account", "$account")
                        .param("timestamp", timeStamp)
                        .param("status", status)
                        .param("try_count", tryCount)
        )
    }

    /**
     * This implements SwipeSortAnalytics, as does onSkipPressed.
     */
    override fun onRightButtonPressed() {
        track(Event("SwipeSortRightButton", Analytics.Type.ACTION))
    }

    fun onSaveFileToCloud() {
        track(Event("OnSaveFileToCloud", Analytics.Type.ACTION))
    }

    fun onSearchRequestStatus(
            status: String,
            statusCode: Int,
    ) {
        // qid prefers bqid, then appQid, then "". For example, bqid null and appQid "a1" sends qid
        // "a1", bqid "" and aqid "a1". The MSR events call analyticTracker.track directly rather
        // than track.
        val holder = MetaSearchAnalyticsHolder
        // status_code is converted to a String here, while other numeric params are passed as
        // numbers.
        analyticTracker.track(
                Event("MSR_search_request_status", Analytics.Type.STATE)
                        .param("status", status)
                        .param("status_code", statusCode.toString())
                        .param("qid", holder.bqid ?: holder.appQid ?: "")
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * Keep the keys identical to onSecondTransportHMSPushReceived, because the two events differ
     * only in name.
     */
    fun onSecondTransportFCMPushReceived(
        latencyMs: Long,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hostBackgroundPermission: Boolean
    ) {
        track(
            Event("SecondTransportFCMPushReceived", Analytics.Type.EVENT)
                .param("latency_ms", latencyMs)
                .param("push_id", pushId)
                .param("host", host)
                .param("host_version", hostVersionCode)
                .param("host_bg_permission", hostBackgroundPermission)
        )
    }

    /**
     * Same keys as onSecondTransportFCMPushReceived. host_version carries the version code.
     */
    fun onSecondTransportHMSPushReceived(
            latencyMs: Long,
            pushId: String,
            host: String,
            hostVersionCode: Int,
            hostBackgroundPermission: Boolean,
    ) {
        track(
                Event("SecondTransportHMSPushReceived", Analytics.Type.EVENT)
                        .param("latency_ms", latencyMs)
                        .param("push_id", pushId)
                        .param("host", host)
                        .param("host_version", hostVersionCode)
                        .param("host_bg_permission", hostBackgroundPermission)
        )
    }

    fun onSelectActionAll(count: Int) {
        val holder = MetaSearchAnalyticsHolder
        // Nothing is tracked while bqid is null, even when appQid is set, so a tap before a
        // backend query id exists is dropped without trace. The same value is sent as both qid and
        // bqid.
        holder.bqid?.let {
            analyticTracker.track(
                Event("MSR_select_action_all", Analytics.Type.ACTION)
                    .param("qid", it)
                    .param("count", count)
                    .param("bqid", it)
                    .param("aqid", holder.appQid ?: "")
                    .param("x-mru-request-id", holder.xRequestId)
                    .param("host", holder.host)
            )
        }
    }

    fun onSelectActionCancel(count: Int) {
        val holder = MetaSearchAnalyticsHolder
        // Dropped without tracking while bqid is null, like the other select actions.
        holder.bqid?.let {
            analyticTracker.track(
                Event("MSR_select_action_cancel", Analytics.Type.ACTION)
                    .param("qid", it)
                    .param("count", count)
                    .param("bqid", it)
                    .param("aqid", holder.appQid ?: "")
                    .param("x-mru-request-id", holder.xRequestId)
                    .param("host", holder.host)
            )
        }
    }

    fun onSelectActionClick(count: Int, action: String) {
        val holder = MetaSearchAnalyticsHolder
        // Dropped without tracking while bqid is null. The action is sent exactly as passed.
        holder.bqid?.let {
            analyticTracker.track(
                Event("MSR_select_action_click", Analytics.Type.ACTION)
                    .param("qid", it)
                    .param("count", count)
                    .param("action", action)
                    .param("bqid", it)
                    .param("aqid", holder.appQid ?: "")
                    .param("x-mru-request-id", holder.xRequestId)
                    .param("host", holder.host)
            )
        }
    }

    fun onSendersHintClicked() {
        track(Event("SendersHintClicked", Analytics.Type.ACTION))
    }

    fun onSendersHintShown() {
        track(Event("SendersHint", Analytics.Type.VIEW))
    }

    fun onSetUpNetworkAnalyticsIntentCreation() {
        track(Event("Set_Up_Network_analytics_security_ex", Analytics.Type.ERROR))
    }

    fun onSharePopupEmptyWindow() {
        track(Event("SharePopupEmptyWindow", Analytics.Type.ERROR))
    }

    /**
     * A null account is sent as "" by orEmpty. Both values use dynamicParam rather than param.
     */
    fun onShowAttach(messageId: String, account: String?) {
        track(
            Event("Show_attach", Analytics.Type.ACTION)
                .includeRadar()
                .dynamicParam("messageId", messageId)
                .dynamicParam("account", account.orEmpty())
        )
    }

    /**
     * This is the only event here built without a type. The email is passed through
     * sensitiveParam, not param.
     */
    fun onShowAutologinSnack(accountsCount: Int, email: String) {
        track(
                Event("autologin_successtoast_shown")
                        .param("acc_num", accountsCount)
                        .sensitiveParam("email", email)
        )
    }

    /**
     * code is sent as an Int.
     */
    fun onShowCachedData(code: Int) {
        track(Event("CalendarWidget_Show_Cached_Data", Analytics.Type.EVENT).param("code", code))
    }

    /**
     * fileSize goes under size_file as a Long.
     */
    fun onShowCloudAttachFile(extension: String, fileSize: Long) {
        track(
            Event("cloud_screen_open_file_show", Analytics.Type.EVENT).param("extension", extension)
                .param("size_file", fileSize)
        )
    }

    /**
     * This records whether cached data was shown with the error state.
     */
    fun onShowErrorState(cacheShown: Boolean) {
        track(
            Event(
                "CalendarWidget_onSetErrorState",
                Analytics.Type.EVENT
            ).param("cacheShown", cacheShown)
        )
    }

    /**
     * qid uses the bqid, appQid, "" fallback. active is sent as passed.
     */
    fun onShowFilter(active: String) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_filter", Analytics.Type.VIEW)
                        .param("qid", holder.bqid ?: holder.appQid ?: "")
                        .param("active", active)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    fun onShowHiddenImagesButtonClicked() {
        track(Event("ShowHiddenImagesButtonClicked", Analytics.Type.ACTION))
    }

    fun onShowHiddenImagesPlateClose() {
        track(Event("ShowHiddenImagesPlateClose", Analytics.Type.ACTION))
    }

    fun onShowHiddenImagesPlateShown() {
        track(Event("ShowHiddenImagesPlate", Analytics.Type.VIEW))
    }

    /**
     * history_id uses the bqid, appQid, "" fallback, and from is always "search_history".
     */
    fun onShowHistory(count: Int) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_history", Analytics.Type.VIEW)
                        .param("history_id", holder.bqid ?: holder.appQid ?: "")
                        .param("count", count)
                        .param("from", "search_history")
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * The id key depends on from: "search_history" sends history_id and anything else sends
     * suggest_id, with the same fallback value. p is shifted by one, so p = 0 is sent as 1.
     */
    fun onShowHistoryItem(
            from: String,
            source: String,
            p: Int,
            q: String,
    ) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_history_item", Analytics.Type.VIEW)
                        .param(
                                if (from == "search_history") "history_id" else "suggest_id",
                                holder.bqid ?: holder.appQid ?: ""
                        )
                        .param("from", from)
                        .param("source", source)
                        .param("p", p + 1)
                        .param("q", q)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * position is shifted by one, so 0 is sent as 1. page is passed unchanged, and vertical is
     * always "mail".
     */
    fun onShowMail(position: Int, page: Int, query: String) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_mail", Analytics.Type.VIEW)
                        .param("qid", holder.bqid ?: holder.appQid ?: "")
                        .param("q", query)
                        .param("position", position + 1)
                        .param("vertical", "mail")
                        .param("page", page)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * The key names From and OneTap are capitalised, unlike most keys here.
     */
    fun onShowOneTapSignin(from: String, oneTapEnabled: Boolean) {
        track(
            Event("ShowOneTapSignin", Analytics.Type.EVENT).param("From", from)
                .param("OneTap", oneTapEnabled)
        )
    }

    /**
     * clazz is sent as given.
     */
    fun onShowPopupException(clazz: String) {
        track(Event("SharePopupShowException", Analytics.Type.ERROR).param("clazz", clazz))
    }

    fun onShowPushPromo() {
        track(Event("Show_OnPush_promo", Analytics.Type.VIEW))
    }

    fun onShowPushPromoV2InReadMail() {
        track(Event("Push_promo_v2_readmail", Analytics.Type.VIEW))
    }

    /**
     * p is shifted by one, so p = 0 is sent as 1. The id goes under suggest_id with the bqid,
     * appQid, "" fallback.
     */
    fun onShowQuickAnswerItem(p: Int, type: String) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_quick_answer_item", Analytics.Type.VIEW)
                        .param("suggest_id", holder.bqid ?: holder.appQid ?: "")
                        .param("p", p + 1)
                        .param("type", type)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * For example, foundCount 0 with 5 results on the page sends is_offline_results true.
     * foundCount 0 with 0 on the page, or any non-zero foundCount, sends false.
     */
    fun onShowResult(countOnPage: Int, page: Int, query: String) {
        val holder = MetaSearchAnalyticsHolder
        // Results shown although the search reported nothing found
        val isOfflineResults = holder.foundCount == 0 && countOnPage != 0
        analyticTracker.track(
                Event("MSR_show_result", Analytics.Type.VIEW)
                        .param("qid", holder.bqid ?: holder.appQid ?: "")
                        .param("vertical", "mail")
                        .param("page", page)
                        .param("q", query)
                        .param("count", countOnPage)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("found", holder.foundCount)
                        .param("is_offline_results", isOfflineResults)
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * Sends only from, with none of the query ids or host the other MSR events carry.
     */
    fun onShowSearchInput(from: String) {
        analyticTracker.track(
                Event("MSR_show_search_input", Analytics.Type.VIEW)
                        .param("from", from)
        )
    }

    fun onShowSnackbar(text: String?, from: String) {
        // The text key is added only when text is non-null. apply returns the same Event, so the
        // chain still passes it to track.
        analyticTracker.track(
                Event("MSR_show_snackbar", Analytics.Type.VIEW)
                        .param("from", from)
                        .apply { text?.let { param("text", text) } }
        )
    }

    fun onShowSnackbarPushPromo() {
        track(Event("Snackbar_push_promo", Analytics.Type.VIEW))
    }

    /**
     * suggest_id uses the bqid, appQid, "" fallback.
     */
    fun onShowSuggest(from: String, count: Int, q: String) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_suggest", Analytics.Type.VIEW)
                        .param("from", from)
                        .param("suggest_id", holder.bqid ?: holder.appQid ?: "")
                        .param("count", count)
                        .param("q", q)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * isPersonalButton is sent under personalized.
     */
    fun onShowVkBindInSettings(isPersonalButton: Boolean) {
        track(
            Event("VkBindInSettingsShown", Analytics.Type.EVENT)
                .param("personalized", isPersonalButton)
        )
    }

    fun onSignInClick(type: String) {
        track(Event("CalendarWidget_Enter", Analytics.Type.ACTION).param("type", type))
    }

    override fun onSkipPressed() {
        track(Event("SwipeSortSkip", Analytics.Type.ACTION))
    }

    /**
     * The ad snackbar callbacks all send placementId under the same key. Clicks and closes are
     * ACTION, while load and show are EVENT.
     */
    override fun onSnackbarAdClicked(placementId: Int) {
        track(
            Event("Ad_SnackbarAdClicked", Analytics.Type.ACTION)
                .param("placementId", placementId)
        )
    }

    override fun onSnackbarAdClosed(placementId: Int) {
        track(
            Event("Ad_SnackbarAdClosed", Analytics.Type.ACTION)
                .param("placementId", placementId)
        )
    }

    /**
     * reason is sent as passed, alongside placementId.
     */
    override fun onSnackbarAdLoadFailed(placementId: Int, reason: String) {
        track(
            Event("Ad_SnackbarAdLoadFailed", Analytics.Type.EVENT)
                .param("placementId", placementId)
                .param("reason", reason)
        )
    }

    override fun onSnackbarAdLoaded(placementId: Int) {
        track(
            Event("Ad_SnackbarAdLoaded", Analytics.Type.EVENT)
                .param("placementId", placementId)
        )
    }

    override fun onSnackbarAdShown(placementId: Int) {
        track(
            Event("Ad_SnackbarAdShown", Analytics.Type.EVENT)
                .param("placementId", placementId)
        )
    }

    /**
     * The event name is Ad_SnackbarAdLoadStarted, which does not follow the method name, so search
     * by the event string.
     */
    override fun onSnackbarAdStartLoad(placementId: Int) {
        track(
            Event("Ad_SnackbarAdLoadStarted", Analytics.Type.EVENT)
                .param("placementId", placementId)
        )
    }

    /**
     * The BindType key is capitalised.
     */
    fun onStartEmailAuthBySocial(bindType: String) {
        track(
            Event("Start_Email_Auth_By_Social", Analytics.Type.EVENT)
                .param("BindType", bindType)
        )
    }

    fun onStartInlineImageDownload() {
        track(Event("OnStartInlineImageDownload", Analytics.Type.EVENT))
    }

    /**
     * Unlike the MSR events, qid comes from the caller rather than MetaSearchAnalyticsHolder, and
     * this goes through track.
     */
    fun onStartMailSearch(
            queryId: String,
            text: String,
            vertical: String,
            querySource: String,
            category: String,
            isNewSearch: Boolean,
    ) {
        track(
                Event("SRCH_ShowQuery", Analytics.Type.EVENT)
                        .param(
                                "qid",
                                queryId
                        )
                        .param("text", text)
                        .param("vertical", vertical)
                        .param("submit_type", querySource)
                        .param("category", category)
                        .param("new_search", isNewSearch)
        )
    }

}
