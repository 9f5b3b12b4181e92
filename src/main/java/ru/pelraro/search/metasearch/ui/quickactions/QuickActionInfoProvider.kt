/*
 * Supplies a QuickActionInfo for each mail action, with paired entries for the two read states and
 * the two flag states.
 */
package ru.pelraro.search.metasearch.ui.quickactions

interface QuickActionInfoProvider {
    val readInfo: QuickActionInfo
    val unreadInfo: QuickActionInfo
    val flagInfo: QuickActionInfo
    val unflagInfo: QuickActionInfo
    val moveInfo: QuickActionInfo
    val deleteInfo: QuickActionInfo
    val spamInfo: QuickActionInfo
}
