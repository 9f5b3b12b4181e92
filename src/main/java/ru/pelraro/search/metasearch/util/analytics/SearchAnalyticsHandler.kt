/*
 * Turns search-screen actions into named analytics events. Each public method flattens its
 * arguments into string key/value pairs and hands them, with an event name, to the inherited
 * trackEvent. Shared private helpers keep the encodings consistent: zero-based indexes become
 * one-based positions, booleans become words such as yes/no or online/offline, and
 * epoch-millisecond timestamps become day strings through one SimpleDateFormat. Many show… and
 * open… methods come in pairs that send the same parameters under different event names. Only
 * sendNetworkEvent checks the networkAnalyticsEnabled flag; every other method reports
 * unconditionally, and no call order is required.
 */
package ru.pelraro.search.metasearch.util.analytics

import ru.pelraro.search.common.analytics.AnalyticsCallback

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.pelraro.search.common.analytics.AnalyticsHandler
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * The callback list is only passed on to the AnalyticsHandler constructor, while
 * networkAnalyticsEnabled is kept as a property for sendNetworkEvent alone.
 */
class SearchAnalyticsHandler(
    analyticsCallbacks: List<AnalyticsCallback>,
    private val networkAnalyticsEnabled: Boolean
) : AnalyticsHandler(analyticsCallbacks) {

    /**
     * Overrides the base class's prefix member; this class never reads it itself, so how it
     * combines with event names is up to AnalyticsHandler.
     */
    override val eventPrefix = "SRCH_"
    /**
     * The pattern keeps only year, month and day, with the device's default locale and, as
     * SimpleDateFormat does unless told otherwise, the default time zone, so one timestamp can
     * give different days in different zones.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Encodes the file_thumb and phone flags; openHistoryItem's delete flag uses plain toString
     * instead and so sends true/false.
     */
    private fun Boolean.toYesNo(): String = if (this) "yes" else "no"

    /**
     * A null timestamp gives an empty string rather than dropping the key, so file_date is always
     * present in cloud events.
     */
    private fun Long?.formatDate(): String = this?.let { dateFormat.format(Date(it)) } ?: ""

    /**
     * Callers pass zero-based indexes and the event reports one-based ones: index 0 becomes "1",
     * index 4 becomes "5"; positionInBlockParam and positionParam apply the same shift.
     */
    private fun Int.blockPositionParam() = "block_position" to (this + 1).toString()

    /**
     * True reports folder and false reports file; openCloud feeds its isDirectory argument here.
     */
    private fun cloudContentTypeParam(isDirective: Boolean) =
        "cloud_content_type" to (if (isDirective) "folder" else "file")

    private fun fileThumbParam(hasThumb: Boolean) = "file_thumb" to hasThumb.toYesNo()

    private fun networkModeParam(isOnline: Boolean) =
        "network_mode" to (if (isOnline) "online" else "offline")

    private fun Int.positionInBlockParam() = "position_in_block" to (this + 1).toString()

    private fun Int.positionParam() = "position" to (this + 1).toString()

    /**
     * Nothing is sent when no name is given or network analytics were disabled at construction.
     * The name comes from eventName.fullEventName rather than a literal. Sent produces just
     * status=sent, while an Error produces status=error plus a reason pair.
     */
    fun sendNetworkEvent(eventName: AnalyticsNetworkEventName?, event: AnalyticsNetworkEvent) {
        if (eventName == null || !networkAnalyticsEnabled) return
        // As an expression without else, this when compiles only if these three cases cover every
        // AnalyticsNetworkEvent; Sent and Success are matched by equality, Error by type.
        val eventStatus = when (event) {
            AnalyticsNetworkEvent.Sent -> "sent"
            AnalyticsNetworkEvent.Success -> "success"
            is AnalyticsNetworkEvent.Error -> "error"
        }
        // A mutable list so the reason can be appended before it is spread as varargs.
        val params = arrayListOf("status" to eventStatus)
        // The type check smart-casts event so its reason can be read.
        if (event is AnalyticsNetworkEvent.Error) {
            params.add("reason" to event.reason)
        }
        trackEvent(eventName.fullEventName, *params.toTypedArray())
    }

    fun showBlock(
        qid: String,
        vertical: AnalyticsVertical,
        suggestsBlockType: AnalyticsSuggestsBlockType,
        blockPosition: Int,
        isOnline: Boolean
    ) {
        trackEvent(
            "show_block",
            "qid" to qid,
            suggestsBlockType.toBlockTypeParam(),
            vertical.toVerticalParam(),
            networkModeParam(isOnline),
            blockPosition.blockPositionParam()
        )
    }

    /**
     * Sends the same parameter set as openCloud under show_cloud.
     */
    fun showCloud(
        qid: String,
        vertical: AnalyticsVertical,
        blockPosition: Int,
        position: Int,
        positionInBlock: Int,
        isDirective: Boolean,
        hasThumb: Boolean,
        updateTimestamp: Long?,
        isOnline: Boolean
    ) {
        trackEvent(
            "show_cloud",
            "qid" to qid,
            vertical.toVerticalParam(),
            networkModeParam(isOnline),
            blockPosition.blockPositionParam(),
            position.positionParam(),
            positionInBlock.positionInBlockParam(),
            cloudContentTypeParam(isDirective),
            fileThumbParam(hasThumb),
            "file_date" to updateTimestamp.formatDate()
        )
    }

    /**
     * The phone number itself is what goes out as contact_id, while phone carries yes/no for
     * whether calling is available.
     */
    fun showContact(
        qid: String,
        vertical: AnalyticsVertical,
        phoneNumber: String,
        position: Int,
        posInBlock: Int,
        blockPosition: Int,
        isCallAvailable: Boolean,
        isOnline: Boolean
    ) {
        trackEvent(
            "show_contact",
            "qid" to qid,
            vertical.toVerticalParam(),
            "contact_id" to phoneNumber,
            networkModeParam(isOnline),
            position.positionParam(),
            posInBlock.positionInBlockParam(),
            blockPosition.blockPositionParam(),
            "phone" to isCallAvailable.toYesNo()
        )
    }

    fun showOfflineSplash() {
        trackEvent("show_offline_splash")
    }

    /**
     * The qid argument is reported under history_id, not qid.
     */
    fun showHistoryItem(
        qid: String,
        position: Int,
        suggestQuery: String,
        isOnline: Boolean
    ) {
        trackEvent(
            "show_history_item",
            "history_id" to qid,
            networkModeParam(isOnline),
            position.positionParam(),
            "query" to suggestQuery
        )
    }

    /**
     * count is sent as the raw number, not shifted by one like the position helpers.
     */
    fun showHistory(
        historyId: String,
        count: Int,
        isOnline: Boolean
    ) {
        trackEvent(
            "history",
            "history_id" to historyId,
            networkModeParam(isOnline),
            "count" to count.toString()
        )
    }

    /**
     * messageDate is non-null here, so message_date is always a formatted day, never empty.
     */
    fun showMail(
        qid: String,
        letterId: String,
        messageDate: Long,
        vertical: AnalyticsVertical,
        position: Int,
        posInBlock: Int,
        blockPosition: Int,
        isOnline: Boolean
    ) {
        trackEvent(
            "show_mail",
            "qid" to qid,
            vertical.toVerticalParam(),
            "message_id" to letterId,
            "message_date" to messageDate.formatDate(),
            networkModeParam(isOnline),
            position.positionParam(),
            posInBlock.positionInBlockParam(),
            blockPosition.blockPositionParam()
        )
    }

    /**
     * Sends only a one-based position, with no block or in-block position.
     */
    fun showFilter(qid: String, vertical: AnalyticsVertical, position: Int) {
        trackEvent(
            "show_filter",
            "qid" to qid,
            vertical.toVerticalParam(),
            position.positionParam()
        )
    }

    fun showMore(suggestsId: String) {
        trackEvent("show_more", "suggest_id" to suggestsId)
    }

    fun showMoreMail() {
        trackEvent("show_more_mail")
    }

    fun showOfflineNotify(qid: String, vertical: AnalyticsVertical) {
        trackEvent("show_offline_notify", "qid" to qid, vertical.toVerticalParam())
    }

    fun showSearchInput(from: AnalyticsSearchInputActionFrom) {
        trackEvent("show_search_input", "from" to from.param)
    }

    /**
     * Carries both the current qid and the pqid along with the raw query text.
     */
    fun showQuery(
        qid: String,
        pqid: String,
        vertical: AnalyticsVertical,
        submitType: AnalyticsSubmitType,
        text: String,
        isOnline: Boolean
    ) {
        trackEvent(
            "show_query",
            "qid" to qid,
            "pqid" to pqid,
            networkModeParam(isOnline),
            vertical.toVerticalParam(),
            "submit_type" to submitType.param,
            "text" to text
        )
    }

    fun showUrlItem(
        qid: String,
        url: String,
        vertical: AnalyticsVertical,
        position: Int,
        positionInBlock: Int,
        isOnline: Boolean
    ) {
        // The event name is a fixed escaped literal with a show_ prefix, matching the name
        // openUrlItem sends; the URL goes under the key u.
        trackEvent(
            "show_\u04414",
            "qid" to qid,
            networkModeParam(isOnline),
            vertical.toVerticalParam(),
            "u" to url,
            position.positionParam(),
            positionInBlock.positionInBlockParam()
        )
    }

    fun showSpellchecker(
        qid: String,
        vertical: AnalyticsVertical,
        type: SearchResult.Spellchecker.Type,
        spellBefore: String
    ) {
        // The spellchecker type is converted through AnalyticsSpellcheckerType rather than an
        // extension on the type.
        trackEvent(
            "show_spellchecker",
            "qid" to qid,
            vertical.toVerticalParam(),
            AnalyticsSpellcheckerType.toTypeParam(type),
            "spell_before" to spellBefore
        )
    }

    fun showSuggestBlock(
        suggestsId: String,
        suggestsBlockType: AnalyticsSuggestsBlockType,
        blockPosition: Int,
        isOnline: Boolean
    ) {
        trackEvent(
            "show_suggest_block",
            suggestsBlockType.toBlockTypeParam(),
            "suggest_id" to suggestsId,
            networkModeParam(isOnline),
            blockPosition.blockPositionParam()
        )
    }

    /**
     * Unlike openSuggestItem, this can also carry contact details, and qid is reported as
     * suggest_id. With both optional arguments null the event has exactly eight parameters.
     */
    fun showSuggestItem(
        qid: String,
        position: Int,
        posInBlock: Int,
        blockPosition: Int,
        blockType: AnalyticsSuggestsBlockType,
        text: String,
        suggestQuery: String,
        isOnline: Boolean,
        phoneNumber: String? = null,
        isCallAvailable: Boolean? = null
    ) {
        // Contact parameters are sent only when they are known
        val optionalParams = ArrayList<Pair<String, String>>().apply {
            phoneNumber?.let { add("contact_id" to it) }
            isCallAvailable?.let { add("phone" to it.toYesNo()) }
        }

        // The optional pairs are spread last, so when present they follow query in the parameter
        // order.
        trackEvent(
            "show_suggest_item",
            "suggest_id" to qid,
            networkModeParam(isOnline),
            position.positionParam(),
            posInBlock.positionInBlockParam(),
            blockPosition.blockPositionParam(),
            "suggest_text" to text,
            blockType.toBlockTypeParam(),
            "query" to suggestQuery,
            *optionalParams.toTypedArray()
        )
    }

    fun showSuggest(suggestsId: String, query: String, isOnline: Boolean) {
        trackEvent(
            "show_suggest",
            "suggest_id" to suggestsId,
            networkModeParam(isOnline),
            "query" to query
        )
    }

    fun showAuthError() {
        trackEvent("auth_error")
    }

    fun showBack(qid: String) {
        trackEvent("back", "qid" to qid)
    }

    /**
     * Matches showCloud field for field; only the event name and argument names differ.
     */
    fun openCloud(
        qid: String,
        vertical: AnalyticsVertical,
        blockPosition: Int,
        position: Int,
        posInBlock: Int,
        isDirectory: Boolean,
        hasThumbnail: Boolean,
        updateDate: Long?,
        isOnline: Boolean
    ) {
        trackEvent(
            "cloud",
            "qid" to qid,
            vertical.toVerticalParam(),
            networkModeParam(isOnline),
            blockPosition.blockPositionParam(),
            position.positionParam(),
            posInBlock.positionInBlockParam(),
            cloudContentTypeParam(isDirectory),
            fileThumbParam(hasThumbnail),
            "file_date" to updateDate.formatDate()
        )
    }

    /**
     * Same fields as callContact; the event name alone tells opening a contact from calling it.
     */
    fun openContact(
        qid: String,
        vertical: AnalyticsVertical,
        contactId: String,
        position: Int,
        positionInBlock: Int,
        blockPosition: Int,
        isOnline: Boolean
    ) {
        trackEvent(
            "contact",
            "qid" to qid,
            vertical.toVerticalParam(),
            networkModeParam(isOnline),
            "contact_id" to contactId,
            position.positionParam(),
            positionInBlock.positionInBlockParam(),
            blockPosition.blockPositionParam()
        )
    }

    /**
     * Identical parameters to openContact, sent under contact_call.
     */
    fun callContact(
        qid: String,
        vertical: AnalyticsVertical,
        contactId: String,
        position: Int,
        positionInBlock: Int,
        blockPosition: Int,
        isOnline: Boolean
    ) {
        trackEvent(
            "contact_call",
            "qid" to qid,
            vertical.toVerticalParam(),
            networkModeParam(isOnline),
            "contact_id" to contactId,
            position.positionParam(),
            positionInBlock.positionInBlockParam(),
            blockPosition.blockPositionParam()
        )
    }

    fun openOfflineSplash() {
        trackEvent("offline_splash")
    }

    /**
     * The event name comes from the vertical: a vertical whose param were "mail" would give
     * "mail_all", so each vertical has its own event name.
     */
    fun openVerticalAll(vertical: AnalyticsVertical, qid: String, isOnline: Boolean) {
        trackEvent(
            vertical.param + "_all",
            "qid" to qid,
            networkModeParam(isOnline)
        )
    }

    /**
     * The history id, not a qid, identifies the item here.
     */
    fun openHistoryItem(
        historyId: String,
        position: Int,
        isDelete: Boolean,
        text: String,
        isOnline: Boolean
    ) {
        // delete is sent as true/false from Boolean.toString, unlike the yes/no encoding used for
        // other flags.
        trackEvent(
            "history_item",
            "history_id" to historyId,
            networkModeParam(isOnline),
            position.positionParam(),
            "delete" to isDelete.toString(),
            "query" to text
        )
    }

    fun openMail(
        qid: String,
        letterId: String,
        messageDate: Long,
        vertical: AnalyticsVertical,
        position: Int,
        posInBlock: Int,
        blockPosition: Int,
        isOnline: Boolean
    ) {
        trackEvent(
            "mail",
            "qid" to qid,
            vertical.toVerticalParam(),
            "message_id" to letterId,
            "message_date" to messageDate.formatDate(),
            networkModeParam(isOnline),
            position.positionParam(),
            posInBlock.positionInBlockParam(),
            blockPosition.blockPositionParam()
        )
    }

    /**
     * The name is filter_ followed by the filter's param, so each filter value produces a distinct
     * event name, while qid and vertical are the only parameters.
     */
    fun openFilter(qid: String, mailFilter: AnalyticsMailFilter, vertical: AnalyticsVertical) {
        trackEvent(
            "filter_" + mailFilter.param,
            "qid" to qid,
            vertical.toVerticalParam()
        )
    }

    fun openMore(suggestsId: String) {
        trackEvent("more", "suggest_id" to suggestsId)
    }

    fun openMoreMail() {
        trackEvent("more_mail")
    }

    fun openOfflineNotify(qid: String, vertical: AnalyticsVertical) {
        trackEvent("offline_notify", "qid" to qid, vertical.toVerticalParam())
    }

    fun openSearchInput(from: AnalyticsSearchInputActionFrom) {
        trackEvent("search_input", "from" to from.param)
    }

    /**
     * The open counterpart of showUrlItem, with identical parameters.
     */
    fun openUrlItem(
        qid: String,
        url: String,
        vertical: AnalyticsVertical,
        position: Int,
        positionInBlock: Int,
        isOnline: Boolean
    ) {
        // The same escaped literal showUrlItem uses, without the show_ prefix.
        trackEvent(
            "\u04414",
            "qid" to qid,
            networkModeParam(isOnline),
            vertical.toVerticalParam(),
            "u" to url,
            position.positionParam(),
            positionInBlock.positionInBlockParam()
        )
    }

    /**
     * The same fields as the fixed part of showSuggestItem, without the optional contact pairs;
     * qid again goes out as suggest_id.
     */
    fun openSuggestItem(
        qid: String,
        position: Int,
        posInBlock: Int,
        blockPosition: Int,
        text: String,
        blockType: AnalyticsSuggestsBlockType,
        suggestQuery: String,
        isOnline: Boolean
    ) {
        trackEvent(
            "suggest_item",
            "suggest_id" to qid,
            networkModeParam(isOnline),
            position.positionParam(),
            posInBlock.positionInBlockParam(),
            blockPosition.blockPositionParam(),
            "suggest_text" to text,
            blockType.toBlockTypeParam(),
            "query" to suggestQuery
        )
    }

    /**
     * vertical_ plus the vertical's param forms the name, as openVerticalAll appends _all instead.
     */
    fun openVertical(vertical: AnalyticsVertical, qid: String, isOnline: Boolean) {
        trackEvent(
            "vertical_" + vertical.param,
            "qid" to qid,
            networkModeParam(isOnline)
        )
    }

    companion object
}
