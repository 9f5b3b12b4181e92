/*
 * Callback for a quick action chosen on the result at pos.
 */
package ru.pelraro.search.metasearch.ui.search

import ru.pelraro.search.metasearch.util.analytics.SelectActionType

interface QuickActionClickListener {

    fun onQuickAction(pos: Int, quickActionType: SelectActionType)
}
