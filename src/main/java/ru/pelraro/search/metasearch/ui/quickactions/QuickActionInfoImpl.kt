/*
 * Plain holder implementing QuickActionInfo; it also keeps an analytics label, a position and a
 * shouldCloseQuickAction flag that defaults to true.
 */
package ru.pelraro.search.metasearch.ui.quickactions

import ru.pelraro.search.metasearch.util.analytics.SelectActionType

class QuickActionInfoImpl(
    override val icon: Int,
    override val colorInfo: QuickActionColor,
    override val label: Int? = null,
    private val analyticLabel: String? = null,
    private val position: Int? = null,
    override val selectActionType: SelectActionType? = null,
    private val shouldCloseQuickAction: Boolean = true,
) : QuickActionInfo
