/*
 * Callbacks for a click and a long click on a history item, with its position.
 */
package ru.pelraro.search.metasearch.ui.search

internal interface OnHistoryClickListener {

    fun onHistoryClick(history: SearchResultUi.History, position: Int)

    fun onHistoryLongClick(history: SearchResultUi.History, position: Int)
}
