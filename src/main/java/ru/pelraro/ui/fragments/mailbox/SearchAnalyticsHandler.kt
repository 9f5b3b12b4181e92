/*
 * Sends mail search analytics events, tagging most of them with the current searchId. startSearch
 * with isNewSearch creates a fresh id and resets shownPosition to -1. reportFirstResultShown then
 * reports result 1 and moves the position to 0. After that, onVisibleItems reports each page
 * boundary as scrolling passes it. searchId and shownPosition survive recreation through saveState
 * and restoreState. Every call looks up the analytics object from MailAppDependencies with the
 * stored context.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder

class SearchAnalyticsHandler(private val context: Context) : MailsListAnalytics.Handler {

    companion object {
        private const val PAGE_SIZE = 10
    }

    /**
     * Null when there is no active login, in which case generated ids start with the text "null".
     */
    private val loginHash = CommonDataManager.from(context).activeLogin?.hashCode()
    private var searchId = "no_id"
    /**
     * -1 means no result has been reported for the current search; reportFirstResultShown depends
     * on this value.
     */
    private var shownPosition = -1

    /**
     * Joins the login hash and the current time in milliseconds; a hash of 42 gives "42-" followed
     * by the millisecond count.
     */
    private fun createSearchId(): String {
        val time = System.currentTimeMillis()
        return "$loginHash-$time"
    }

    /**
     * Reports i + 1 for each multiple of PAGE_SIZE after shownPosition up to last. Going from 0 to 25
     * reports 11 and 21.
     */
    override fun onVisibleItems(first: Int, last: Int, adapter: BaseMailMessagesAdapter<*>) {
        val latestShownPage = shownPosition
        // Scrolling back up never lowers shownPosition, so a page boundary is reported at most
        // once per search.
        if (last > latestShownPage) {
            for (i in (latestShownPage + 1)..last) {
                if (i > 0 && i % PAGE_SIZE == 0) {
                    MailAppDependencies.analytics(context).onMailSearchResultShown(searchId, i + 1)
                }
            }
            shownPosition = last
        }
    }

    override fun onBindHeader(holder: MailHeaderViewHolder<*, *>) {
        MailAppDependencies.analytics(context).onMailSearchResultClicked(
            searchId,
            holder.adapterPosition
        )
    }

    fun reportFilterMore() = MailAppDependencies.analytics(context).onSearchFilterMore(searchId)

    fun reportEmptyResult() = MailAppDependencies.analytics(context).onMailSearchEmptyResult(searchId)

    fun reportFilterChanged(filterType: SearchType) {
        val analytics = MailAppDependencies.analytics(context)
        when (filterType) {
            SearchType.TEXT -> analytics.onSearchFilterAll(searchId)
            SearchType.SUBJECT -> analytics.onSearchFilterSubject(searchId)
            SearchType.FROM -> analytics.onSearchFilterFrom(searchId)
            SearchType.TO -> analytics.onSearchFilterTo(searchId)
        }
    }

    fun reportFirstResultShown() {
        // Fires only once after a reset; setting 0 makes the next onVisibleItems scan start at
        // index 1.
        if (shownPosition == -1) {
            MailAppDependencies.analytics(context).onMailSearchResultShown(searchId, 1)
            shownPosition = 0
        }
    }

    fun reportSearchStarted(query: String, isNewSearch: Boolean, source: String) {
        MailAppDependencies.analytics(context).onStartSearch(query, isNewSearch, source)
    }

    fun startSearch(searchText: String, querySource: String, category: String?, isNewSearch: Boolean) {
        // A search that is not new keeps the existing id and position, so its events are grouped
        // with the earlier search.
        if (isNewSearch) {
            searchId = createSearchId()
            shownPosition = -1
        }
        // A null category is sent as "without".
        MailAppDependencies.analytics(context)
            .onStartMailSearch(searchId, searchText, querySource, category ?: "without", isNewSearch)
    }

    override fun onClickMail(pos: Int, page: Int) {
        MailAppDependencies.analytics(context).onClickMail(pos, page)
    }

    override fun onSelectActionCancel(count: Int) {
        MailAppDependencies.analytics(context).onSelectActionCancel(count)
    }

    override fun restoreState(bundle: Bundle) {
        searchId = bundle.getString("search_analytics_id", "no_id")
        // A missing position restores as 0 rather than -1, so reportFirstResultShown will not fire
        // afterwards.
        shownPosition = bundle.getInt("search_analytics_position", 0)
    }

    override fun saveState(out: Bundle) {
        out.putString("search_analytics_id", searchId)
        out.putInt("search_analytics_position", shownPosition)
    }
}
