/*
 * Satisfies the selection listener that the search adapter needs by ignoring every selection
 * change and selection mode change.
 */
package ru.pelraro.portal.kit.search.view_holder

import ru.pelraro.logic.content.OnMailItemSelectedListener

internal class SearchResultItemSelectedListener : OnMailItemSelectedListener{
    override fun onSelectionChanged(from: Int, to: Int, reason: OnMailItemSelectedListener.SelectionChangedReason, updatingDataSetAllowed: Boolean) {}

    override fun onSelectionModeChanged(selectionModeActive: Boolean){}
}
