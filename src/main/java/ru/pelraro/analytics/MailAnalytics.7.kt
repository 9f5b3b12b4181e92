package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

// Reports ad, web view, worker and message analytics events.
class MailAnalyticsKt(private val analyticTracker: AnalyticTracker) : StoriesAnalytics,
        GamificationAnalytics,
        AdAnalytics,
        GoogleNativeAnalyticEvents,
        SwipeSortAnalytics {

    fun webViewErrorDialogShown() {
        track(Event("WebViewErrorDialogShown", Analytics.Type.EVENT))
    }

    /**
     * The event name is "DialogTabsOpened", not the method name. Search by that string when
     * tracing it.
     */
    fun webViewErrorTabsOpened() {
        track(Event("DialogTabsOpened", Analytics.Type.ACTION))
    }

    fun webViewMessageRenderStarted() {
        track(Event("WebViewMessageRenderStarted", Analytics.Type.EVENT))
    }
    fun webviewResourceLoadError(scheme: String, host: String) {
        track(Event("WebViewLoadResource", Analytics.Type.ERROR)
            .param("scheme", scheme)
            .param("host", host))
    }
    fun webviewResourceLoadHttpError(scheme: String, host: String) {
        track(Event("WebViewLoadResourceHttp", Analytics.Type.ERROR)
            .param("scheme", scheme)
            .param("host", host))
    }

    /**
     * Calls analyticTracker directly rather than track(...), as the other two worker events do. A
     * null error is sent as an empty string, so the "error" key is always present.
     */
    fun workerError(workerName: String, error: String?, useSupervisorJob: Boolean) {
        analyticTracker.track(Event("WorkerError", Analytics.Type.EVENT)
            .param("workerName", workerName)
            .param("error", error ?: "")
            .param("useSupervisorJob", useSupervisorJob))
    }
    /**
     * Pairs with workerSuccess and workerError by workerName and useSupervisorJob. Renaming either
     * key in one method splits the three events apart.
     */
    fun workerStarted(workerName: String, useSupervisorJob: Boolean) {
        analyticTracker.track(Event("WorkerStarted", Analytics.Type.EVENT)
            .param("workerName", workerName)
            .param("useSupervisorJob", useSupervisorJob))
    }

    fun workerSuccess(workerName: String, useSupervisorJob: Boolean) {
        analyticTracker.track(Event("WorkerSuccess", Analytics.Type.EVENT)
            .param("workerName", workerName)
            .param("useSupervisorJob", useSupervisorJob))
    }

    /**
     * Funnel events share the common fields built by adFunnelEvent. Only the user's action is
     * added here, under the capitalised key "Action".
     */
    override fun adBannerAction(
        action: String,
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner", Analytics.Type.ACTION, info, account, folderId, folderType, expId)
            .param("Action", action))
    }

    override fun adBannerBindEvent(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Bind", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    override fun adBannerExtraTimeShownEvent(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Shown_ExtraTime", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    /**
     * A null reason becomes an empty string, so the "reason" key is always present on this error.
     */
    override fun adBannerLoadFailed(
        info: AdAnalytics.AdAnalyticInfo,
        reason: String?,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_LoadFailed", Analytics.Type.ERROR, info, account, folderId, folderType, expId)
            .param("reason", reason ?: ""))
    }

    override fun adBannerLoaded(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Loaded", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    override fun adBannerShownEvent(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Shown", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    override fun adBannerStartLoad(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_StartLoad", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    override fun adBannerStartTrackingEvent(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Start_Tracking", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    /**
     * Account and message are always sent. Placement, banner fields, folder and folderType are
     * added only when bannersInfo is non-null, so folderId and folderType are dropped with a null
     * bannersInfo. Inside apply the receiver is the Event, and apply returns that same Event to
     * track.
     */
    override fun adError(
        message: String,
        bannersInfo: AdAnalytics.AdAnalyticInfo?,
        account: String,
        folderId: Long,
        folderType: String
    ) {
        track(Event("Ad_Banner_Common", Analytics.Type.ERROR)
            .includeRadar()
            .dynamicParam("account", account)
            .param("message", message).apply {
                if (bannersInfo != null) {
                    dynamicParam("placementId", bannersInfo.placementId)
                        .param(bannersInfo.toAnalyticsMap())
                        .param("folder", folderId)
                        .param("folderType", folderType)
                }
            })
    }

    /**
     * The same placementId and time go through both dynamicParam and param. Keep the two in step
     * when editing. Position is sent as a string (3 becomes "3"), while mediation stays an Int.
     */
    override fun adFbReceiveError(
        adError: String,
        position: Int,
        currentMediationPosition: Int,
        time: String,
        placementId: String,
        account: String
    ) {
        track(
            Event("Ad_Fb_Receive_Error", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("time", time)
                .param("error_msg", adError)
                .param("position", "$position")
                .param("mediation", currentMediationPosition)
        )
    }

    override fun adFbReceiveOk(
        position: Int,
        currentMediationPosition: Int,
        time: String,
        placementId: String,
        account: String
    ) {
        track(
            Event("Ad_Fb_Receive_Ok", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam("account", account)
                .param("time", time)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", currentMediationPosition)
        )
    }

    /**
     * Position is a string and mediation an Int, the same types as in the receive events, so they
     * can be compared.
     */
    override fun adFbRequestEvent(
        position: Int,
        currentMediationPosition: Int,
        placementId: String,
        account: String
    ) {
        track(
            Event("Ad_Fb_Request", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", currentMediationPosition)
        )
    }

    /**
     * Unlike the Fb error event, the error goes under "error_reason", not "error_msg".
     */
    override fun adGooReceiveError(
        errorCode: String,
        position: Int,
        mediation: Int,
        time: String,
        placementId: String,
        account: String
    ) {
        track(
            Event("Ad_Goo_Receive_Error", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam("account", account)
                .param("time", time)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("error_reason", errorCode)
                .param("mediation", mediation)
        )
    }

    override fun adGooRequest(position: Int, mediation: Int, placementId: String, account: String) {
        track(
            Event("Ad_Goo_Request", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", mediation)
        )
    }

    override fun adGooRequestOk(position: Int, mediation: Int, time: String, placementId: String, account: String) {
        track(
            Event("Ad_Goo_Request_Ok", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam("account", account)
                .param("time", time)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", mediation)
        )
    }

    /**
     * position.toString() gives the same string as the "$position" form in the Fb and Goo events.
     */
    override fun adMTRequest(position: Int, mediation: Int, placementId: String, account: String, type: String) {
        track(Event("Ad_MT_Request", Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("account", account)
            .param("placementId", placementId)
            .param("position", position.toString())
            .param("mediation", mediation)
            .param("type", type)
        )
    }

    /**
     * A null errorCode is sent as "unknown", not as an empty string. Empty and missing error codes
     * therefore look different.
     */
    override fun adMTRequestError(
        errorCode: String?,
        position: Int,
        mediation: Int,
        adSource: String,
        time: String,
        placementId: String,
        account: String,
        type: String
    ) {
        track(Event("Ad_MT_Request_Error", Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("time", time)
            .dynamicParam("account", account)
            .param("time", time)
            .param("placementId", placementId)
            .param("position", position.toString())
            .param("error_reason", errorCode ?: "unknown")
            .param("mediation", mediation)
            .param("adSource", adSource)
            .param("type", type)
        )
    }

    /**
     * Only the Ok event carries sourceType. Request and error events have type but no sourceType.
     */
    override fun adMTRequestOk(
        position: Int,
        mediation: Int,
        adSource: String,
        time: String,
        placementId: String,
        account: String,
        sourceType: String,
        type: String
    ) {
        track(Event("Ad_MT_Request_Ok", Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("time", time)
            .dynamicParam("account", account)
            .param("placementId", placementId)
            .param("time", time)
            .param("position", position.toString())
            .param("mediation", mediation)
            .param("adSource", adSource)
            .param("sourceType", sourceType)
            .param("type", type)
        )
    }

    /**
     * In the Mt extra-load events placementId is an Int. They attach no radar, account or dynamic
     * params, unlike the MT request events.
     */
    override fun adMtExtraLoadFailed(type: String, placementId: Int, extraTime: String, time: String) {
        track(Event("Ad_Mt_Extra_Load", Analytics.Type.ERROR)
            .param("type", type)
            .param("placementId", placementId)
            .param("extraTime", extraTime)
            .param("time", time))
    }

    override fun adMtExtraLoaded(type: String, placementId: Int, extraTime: String, time: String) {
        track(Event("Ad_Mt_Extra_Loaded", Analytics.Type.EVENT)
            .param("type", type)
            .param("placementId", placementId)
            .param("extraTime", extraTime)
            .param("time", time))
    }

    override fun adMtLoadFinished(type: String, effectiveType: String, placementId: Int, time: String) {
        track(Event("Ad_Mt_Load_Finished", Analytics.Type.EVENT)
            .param("type", type)
            .param("effectiveType", effectiveType)
            .param("placementId", placementId)
            .param("time", time))
    }

    override fun adMtStartExtraLoad(type: String, placementId: Int, time: String) {
        track(Event("Ad_Mt_Start_Extra_Load", Analytics.Type.EVENT)
            .param("type", type)
            .param("placementId", placementId)
            .param("time", time))
    }

    /**
     * The dynamic keys are spelled "RB_ID" and "PlacementID", while the plain param is
     * "placementId". Keep each spelling as is. All fieldsExisting entries are merged into the
     * params.
     */
    override fun adViewInfo(
        rbId: String,
        provider: String,
        placementId: String,
        fieldsExisting: Map<String, String>,
        account: String
    ) {
        track(Event("Ad_Info", Analytics.Type.VIEW)
                .includeRadar()
                .dynamicParam("RB_ID", rbId)
                .dynamicParam("PlacementID", placementId)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("Ad_Provider", provider)
                .param(fieldsExisting)
        )
    }

    /**
     * Shares the event name "Bad_Ad" and type ERROR with the overload below, but carries only the
     * description, with no radar or placement.
     */
    override fun badAdBindError(errorDescription: String) {
        track(Event("Bad_Ad", Analytics.Type.ERROR)
            .param("Bind_Error", errorDescription))
    }

    /**
     * Also "Bad_Ad", but typed VIEW. A null missingRes is sent as an empty string.
     */
    override fun badAdView(
        rbId: String,
        provider: String,
        missingRes: String?,
        placementId: String,
        fieldsExisting: Map<String, String>,
        account: String
    ) {
        track(Event("Bad_Ad", Analytics.Type.VIEW)
                .includeRadar()
                .dynamicParam("RB_ID", rbId)
                .dynamicParam("PlacementID", placementId)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("Ad_Provider", provider)
                .param("Missing_Resource", missingRes ?: "")
                .param(fieldsExisting))
    }

    /**
     * The richer "Bad_Ad" error adds the banner fields and folder. placementId goes through
     * dynamicParam only and is otherwise sent through toAnalyticsMap.
     */
    override fun badAdBindError(
        info: AdAnalytics.AdAnalyticInfo,
        errorDescription: String,
        folderId: Long,
        folderType: String
    ) {
        track(Event("Bad_Ad", Analytics.Type.ERROR)
            .includeRadar()
            .dynamicParam("placementId", info.placementId)
            .param("Bind_Error", errorDescription)
            .param(info.toAnalyticsMap())
            .param("folder", folderId)
            .param("folderType", folderType))
    }

    /**
     * Null messageId and account are sent as empty strings, so their keys are always present.
     */
    fun messageAction(
        action: String,
        thread: Boolean,
        messageId: String?,
        account: String?,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        val messageIdOrEmpty: String = messageId ?: ""
        val accountOrEmpty: String = account ?: ""
        // message_id and account go only through dynamicParam, and PriorityLetter only through
        // param. Action, Thread, the departure fields and folder_id are sent through both and must
        // stay identical.
        track(Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", accountOrEmpty)
            .dynamicParam("Action", action)
            .dynamicParam("Thread", thread)
            .dynamicParam("message_id", messageIdOrEmpty)
            .dynamicParam("DepartureDate", dateData.departureDate)
            .dynamicParam("DepartureDiffDay", dateData.departureDiffDay)
            .dynamicParam("DepartureDiffLetters", dateData.departureDiffLetters)
            .dynamicParam("folder_id", folderId)
            .param("Action", action)
            .param("Thread", thread)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
            .param("PriorityLetter", isPriorityLetter))
    }

    companion object
}
