/*
 * Describes one action button: icon, optional label, colours and reported action type.
 */
package ru.pelraro.search.metasearch.ui.quickactions

import ru.pelraro.search.metasearch.util.analytics.SelectActionType

interface QuickActionInfo {
    val icon: Int
    val label: Int?
    val colorInfo: QuickActionColor
    val selectActionType: SelectActionType?
}
