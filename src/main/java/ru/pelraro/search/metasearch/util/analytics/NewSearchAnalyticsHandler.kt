/*
 * Converts search-screen UI events into named analytics events and hands each one to trackEvent,
 * which is inherited from AnalyticsHandler and built from the callback list. Each public method
 * builds one event name plus key-to-value pairs. Integers are turned into decimal strings, and
 * vertical, filter and block values are reduced to their param or to their lowercased enum name.
 * The only shared state is the prefix exposed through eventPrefix, so the methods can be called in
 * any order.
 */
package ru.pelraro.search.metasearch.util.analytics

import ru.pelraro.search.common.analytics.AnalyticsCallback

import java.util.Locale
import ru.pelraro.search.common.analytics.AnalyticsHandler
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * Аналитика для нового поиска.
 */
class NewSearchAnalyticsHandler(
    analyticsCallbacks: List<AnalyticsCallback>
) : AnalyticsHandler(analyticsCallbacks) {

    /** Префикс для событий. */
    private val prefix = "MSR_"

    /**
     * Hands the private prefix to the base class through its overridable property; how the prefix
     * is applied is decided in AnalyticsHandler.
     */
    override val eventPrefix = prefix

    fun showSearchInput(from: String) {
        trackEvent("show_search_input",
            "from" to from
        )
    }

    fun clickSearchInput(from: String, isCrossButtonClicked: String?) {
        // A null flag drops the cross_button key entirely, so no null value is ever passed as a
        // parameter.
        if (isCrossButtonClicked != null) {
            trackEvent("click_search_input",
                "from" to from,
                "cross_button" to isCrossButtonClicked
            )
        } else {
            trackEvent("click_search_input",
                "from" to from
            )
        }
    }

    fun showSnackbar(snackbarMessage: String, contentFrom: Any) {
        // contentFrom is typed Any: a String is sent under "from" and an AnalyticsVertical is sent
        // under "vertical" as its param. Any other type matches no branch, so nothing is tracked
        // at all.
        when (contentFrom) {
            is String -> trackEvent("show_snackbar",
                "text" to snackbarMessage,
                "from" to contentFrom
            )
            is AnalyticsVertical -> trackEvent("show_snackbar",
                "text" to snackbarMessage,
                "vertical" to contentFrom.param
            )
        }
    }

    fun clickSnackbar(snackbarAction: String, contentFrom: Any) {
        // Same dispatch as showSnackbar: a String goes under "from", a vertical goes under
        // "vertical", and any other type produces no event.
        when (contentFrom) {
            is String -> trackEvent("click_snackbar",
                "action" to snackbarAction,
                "from" to contentFrom
            )
            is AnalyticsVertical -> trackEvent("click_snackbar",
                "action" to snackbarAction,
                "vertical" to contentFrom.param
            )
        }
    }

    fun clickBack(id: String, from: String) {
        // The key name for the id depends on the source. If from equals the SEARCH_HISTORY param,
        // the id is sent as history_id; any other from, including an empty string, sends it as
        // qid.
        val idStr = when (from) {
            AnalyticsSearchInputActionFrom.SEARCH_HISTORY.param -> "history_id"
            else -> "qid"
        }
        trackEvent("click_back",
            idStr to id,
            "from" to from
        )
    }

    fun showHistory(historyId: String, count: Int, from: String) {
        trackEvent("show_history",
            "history_id" to historyId,
            "count" to count.toString(),
            "from" to from
        )
    }

    /**
     * The qid argument is reported under the history_id key, and the position becomes "p" as a
     * decimal string (3 gives "3").
     */
    fun showHistoryItem(qid: String, type: String, position: Int, from: String) {
        trackEvent("show_history_item",
            "history_id" to qid,
            "source" to type,
            "p" to position.toString(),
            "from" to from
        )
    }

    /**
     * isDeleteClicked and type are forwarded unchanged as strings, so callers choose their exact
     * text.
     */
    fun clickHistoryItem(qid: String, position: Int, type: String, isDeleteClicked: String, from: String) {
        trackEvent("click_history_item",
            "history_id" to qid,
            "p" to position.toString(),
            "source" to type,
            "is_delete" to isDeleteClicked,
            "from" to from
        )
    }

    /**
     * The raw query text is sent under "q" and count is converted with toString.
     */
    fun showSuggest(from: String, suggestId: String, count: Int, query: String) {
        trackEvent("show_suggest",
            "suggest_id" to suggestId,
            "from" to from,
            "count" to count.toString(),
            "q" to query
        )
    }

    /**
     * The qid argument is sent under suggest_id, and posInBlock is the position within the
     * quick-answer block.
     */
    fun showQuickAnswerItem(qid: String, type: String, posInBlock: Int) {
        trackEvent("show_quick_answer_item",
            "suggest_id" to qid,
            "type" to type,
            "p" to posInBlock.toString()
        )
    }

    /**
     * withCall is forwarded as given under call_button.
     */
    fun clickQuickAnswerItem(qid: String, type: String, posInBlock: Int, withCall: String) {
        trackEvent("click_quick_answer_item",
            "suggest_id" to qid,
            "type" to type,
            "p" to posInBlock.toString(),
            "call_button" to withCall
        )
    }

    fun showAutocomplete(suggestId: String, query: String, count: Int) {
        trackEvent("show_autocomplete",
            "suggest_id" to suggestId,
            "q" to query,
            "count" to count.toString()
        )
    }

    fun showMore(suggestId: String) {
        trackEvent("show_more",
            "suggest_id" to suggestId
        )
    }

    fun clickAutocomplete(suggestId: String, query: String, autocomplete: String, position: Int) {
        trackEvent("click_autocomplete",
            "suggest_id" to suggestId,
            "q" to query,
            "autocomplete" to autocomplete,
            "p" to position.toString()
        )
    }

    fun clickMore(suggestId: String) {
        trackEvent("click_more",
            "suggest_id" to suggestId
        )
    }

    /**
     * page and count are sent as decimal strings; for example, page 2 with 20 results yields "2"
     * and "20".
     */
    fun showResult(qid: String, vertical: AnalyticsVertical, page: Int, count: Int) {
        trackEvent(
            "show_result",
            "qid" to qid,
            "vertical" to vertical.param,
            "page" to page.toString(),
            "count" to count.toString()
        )
    }

    fun showVerticalBlock(qid: String, vertical: AnalyticsVertical) {
        trackEvent("show_vertical_block",
            "qid" to qid,
            "vertical" to vertical.param
        )
    }

    /**
     * The vertical being left is sent under "vertical" and the one being switched to is sent under
     * "to".
     */
    fun clickVerticalBlock(qid: String, previousVertical: AnalyticsVertical, vertical: AnalyticsVertical) {
        trackEvent("click_vertical_block",
            "qid" to qid,
            "vertical" to previousVertical.param,
            "to" to vertical.param
        )
    }

    fun showSpellchecker(qid: String, type: String, vertical: AnalyticsVertical) {
        trackEvent("show_spellchecker",
            "qid" to qid,
            "type" to type,
            "vertical" to vertical.param
        )
    }

    fun clickSpellchecker(qid: String, isClickOnButton: Boolean, vertical: AnalyticsVertical) {
        // The Boolean becomes a type label: true gives "button" and false gives "query".
        val type = if (isClickOnButton) {
            "button"
        } else {
            "query"
        }
        trackEvent("click_spellchecker",
            "qid" to qid,
            "type" to type,
            "vertical" to vertical.param
        )
    }

    fun showBlock(qid: String, vertical: AnalyticsVertical, blockType: AnalyticsSuggestsBlockType, count: Int, blockPosition: Int) {
        // block_type takes the .second component of whatever toBlockTypeParam returns for the
        // block type.
        trackEvent(
            "show_block",
            "qid" to qid,
            "vertical" to vertical.param,
            "block_type" to blockType.toBlockTypeParam().second,
            "count" to count.toString(),
            "block_position" to blockPosition.toString()
        )
    }

    /**
     * verticalFrom's param is reported as block_type, and the position goes under click_position
     * rather than block_position.
     */
    fun clickBlock(qid: String, vertical: AnalyticsVertical, verticalFrom: AnalyticsVertical, blockPosition: Int) {
        trackEvent("click_block",
            "qid" to qid,
            "vertical" to vertical.param,
            "block_type" to verticalFrom.param,
            "click_position" to blockPosition.toString()
        )
    }

    fun clickBlockWithCallButton(qid: String, vertical: AnalyticsVertical, verticalFrom: AnalyticsVertical, blockPosition: Int, withCall: String) {
        // Uses the same event name as clickBlock, so the two differ only by the extra
        // is_call_button key.
        trackEvent(
            "click_block",
            "qid" to qid,
            "vertical" to vertical.param,
            "block_type" to verticalFrom.param,
            "click_position" to blockPosition.toString(),
            "is_call_button" to withCall
        )
    }

    fun showMail(qid: String, vertical: AnalyticsVertical, page: Int, pos: Int) {
        trackEvent("show_mail",
            "qid" to qid,
            "vertical" to vertical.param,
            "page" to page.toString(),
            "position" to pos.toString()
        )
    }

    fun showMailFilter(qid: String, vertical: AnalyticsVertical, blockType: AnalyticsVertical, blockPosition: Int?, activeFilter: List<String>) {
        // A null blockPosition becomes the string "null" through Kotlin's nullable toString. The
        // filters are joined with " | ", so ["a", "b"] gives "a | b" and an empty list gives an
        // empty string.
        trackEvent("show_mail_filter",
            "qid" to qid,
            "vertical" to vertical.param,
            "block_type" to blockType.param,
            "block_position" to blockPosition.toString(),
            "active_filter" to activeFilter.joinToString(" | ")
        )
    }

    fun clickMailFilter(
        qid: String,
        vertical: AnalyticsVertical,
        verticalFrom: AnalyticsVertical, blockPosition:
        Int?, params: List<String>,
        filterChoose: SearchResultUi.MailFilters.Type
    ) {
        // The chosen filter is sent as its enum name lowercased with Locale.ROOT, so an entry
        // named FOO_BAR is sent as foo_bar on any device locale.
        trackEvent("click_mail_filter",
            "qid" to qid,
            "vertical" to vertical.param,
            "block_type" to verticalFrom.param,
            "block_position" to blockPosition.toString(),
            "active_filter" to params.joinToString(" | "),
            "filter" to filterChoose.name.lowercase(Locale.ROOT)
        )
    }

    fun clickMailFilterMore(
        qid: String,
        vertical: AnalyticsVertical,
        verticalFrom: AnalyticsVertical,
        blockPosition: Int?,
        params: List<String>,
        filterChoose: String
    ) {
        // Unlike clickMailFilter, filterChoose is already a string and is sent without
        // lowercasing.
        trackEvent("click_mail_filter_more",
            "qid" to qid,
            "vertical" to vertical.param,
            "block_type" to verticalFrom.param,
            "block_position" to blockPosition.toString(),
            "active_filter" to params.joinToString(" | "),
            "filter" to filterChoose
        )
    }

    /**
     * active is lowercased with Locale.ROOT so the value does not depend on the device language.
     */
    fun showFilter(qid: String, active: String) {
        trackEvent("show_filter",
            "qid" to qid,
            "active" to active.lowercase(Locale.ROOT)
        )
    }

    fun clickFilter(qid: String, from: AnalyticsMailFilter, to: AnalyticsMailFilter) {
        // Both filters are reduced to their param values, recording the switch from one to the
        // other.
        trackEvent(
            "click_filter",
            "qid" to qid,
            "from" to from.param,
            "to" to to.param
        )
    }

    /**
     * All three values are forwarded unchanged, and cross_button is always present here, unlike in
     * clickSearchInput.
     */
    fun clickFilterMore(qid: String, toFilter: String, isCrossButtonClicked: String) {
        trackEvent("click_filter_more",
            "qid" to qid,
            "to" to toFilter,
            "cross_button" to isCrossButtonClicked
        )
    }

    /**
     * toShowButton is reported under is_call_available.
     */
    fun showContact(qid: String, vertical: AnalyticsVertical, position: Int, toShowButton: String) {
        trackEvent("show_contact",
            "qid" to qid,
            "vertical" to vertical.param,
            "position" to position.toString(),
            "is_call_available" to toShowButton
        )
    }

    /**
     * withCall is reported under is_call, and both position and page are sent as decimal strings.
     */
    fun clickContact(qid: String, vertical: AnalyticsVertical, position: Int, page: Int, withCall: String) {
        trackEvent("click_contact",
            "qid" to qid,
            "vertical" to vertical.param,
            "position" to position.toString(),
            "page" to page.toString(),
            "is_call" to withCall
        )
    }

    fun showSite(qid: String, position: Int, url: String) {
        trackEvent("show_site",
            "qid" to qid,
            "position" to position.toString(),
            "url" to url
        )
    }

    fun clickSite(qid: String, position: Int, url: String) {
        trackEvent("click_site",
            "qid" to qid,
            "position" to position.toString(),
            "url" to url
        )
    }

    /**
     * type and date are forwarded as-is under format and upload_date, with no parsing or
     * formatting.
     */
    fun showFile(qid: String, position: Int, type: String, date: String) {
        trackEvent("show_file",
            "qid" to qid,
            "position" to position.toString(),
            "format" to type,
            "upload_date" to date
        )
    }

    fun clickFile(qid: String, position: Int, type: String, date: String) {
        trackEvent("click_file",
            "qid" to qid,
            "position" to position.toString(),
            "format" to type,
            "upload_date" to date
        )
    }

    /**
     * Carries the same keys as showMail, so the show and click events can be matched by qid, page
     * and position.
     */
    fun clickMail(qid: String, vertical: AnalyticsVertical, page: Int, pos: Int) {
        trackEvent("click_mail",
            "qid" to qid,
            "vertical" to vertical.param,
            "position" to pos.toString(),
            "page" to page.toString()
        )
    }

    fun clickShowAll(qid: String, vertical: AnalyticsVertical, verticalFrom: SearchResultUi.HeaderResult.Type, blockPosition: Int) {
        // block_type comes from the header type's enum name lowercased with Locale.ROOT rather
        // than from an AnalyticsVertical param.
        trackEvent("click_show_all",
            "qid" to qid,
            "vertical" to vertical.param,
            "block_type" to verticalFrom.name.lowercase(Locale.ROOT),
            "block_position" to blockPosition.toString()
        )
    }

    fun showMoreMail(qid: String, vertical: AnalyticsVertical, verticalFrom: AnalyticsVertical, blockPosition: Int) {
        // Same parameter layout as clickMoreMail; only the event name differs.
        trackEvent("show_more_mail",
            "qid" to qid,
            "vertical" to vertical.param,
            "block_type" to verticalFrom.param,
            "block_position" to blockPosition.toString()
        )
    }

    fun clickMoreMail(qid: String, vertical: AnalyticsVertical, verticalFrom: AnalyticsVertical, blockPosition: Int) {
        trackEvent("click_more_mail",
            "qid" to qid,
            "vertical" to vertical.param,
            "block_type" to verticalFrom.param,
            "block_position" to blockPosition.toString()
        )
    }

    /**
     * count arrives already as a String and is passed through, unlike the Int counts elsewhere
     * that are converted with toString.
     */
    fun selectActionAll(qid: String, count: String) {
        trackEvent("select_action_all",
            "count" to count,
            "qid" to qid
        )
    }

    fun selectActionCancel(qid: String, count: String) {
        trackEvent("select_action_cancel",
            "count" to count,
            "qid" to qid
        )
    }

    /**
     * action is forwarded unchanged alongside the selection count and query id.
     */
    fun selectActionClick(qid: String, count: String, action: String) {
        trackEvent("select_action_click",
            "count" to count,
            "action" to action,
            "qid" to qid
        )
    }

    companion object
}
