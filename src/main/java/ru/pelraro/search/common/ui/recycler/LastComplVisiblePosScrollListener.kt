/*
 * Forwards each scroll to subclasses as the last completely visible item index, ignoring layout
 * managers that aren't a LinearLayoutManager.
 */
package ru.pelraro.search.common.ui.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Слушает изменения [LinearLayoutManager.findLastCompletelyVisibleItemPosition]
 */
internal abstract class LastComplVisiblePosScrollListener : RecyclerView.OnScrollListener() {

    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Reported on every scroll, changed or not; -1 when no item is fully visible.
        onLastCompletelyVisiblePositionChanged(layoutManager.findLastCompletelyVisibleItemPosition())
    }

    abstract fun onLastCompletelyVisiblePositionChanged(lastCompletelyVisibleItemPosition: Int)
}
