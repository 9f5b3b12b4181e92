package ru.pelraro.search.metasearch.ui.mailfilters

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import java.lang.ref.WeakReference
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * Keeps the sticky mail filters bar above the results and the filters row inside the list in
 * one state: the same chip checked, the same horizontal scroll, and the sticky bar shown only
 * while the list row is scrolled away.
 */
internal class StickyFiltersHelper {

    private var stickyView: WeakReference<MailFiltersView>? = null
    private val listViews = ArrayList<WeakReference<MailFiltersView>>()
    private var state: MailFiltersViewState = MailFiltersViewState.default
    private var scrollX: Int = 0
    private var syncing = false

    /** The sticky bar of the screen. It stays hidden until the list row leaves the screen. */
    fun attach(view: MailFiltersView) {
        stickyView = WeakReference(view)
        view.visibility = View.GONE
        apply(view)
    }

    /** A filters row of the result list. */
    fun attachTo(view: MailFiltersView) {
        listViews.removeAll { it.get() == null || it.get() === view }
        listViews += WeakReference(view)
        apply(view)
    }

    fun applyState(state: MailFiltersViewState) {
        this.state = state
        updateFilters()
    }

    fun updateFilters() {
        allViews().forEach { apply(it) }
    }

    fun selectFilter(viewId: Int) {
        allViews().forEach { view ->
            view.filtersContainer.check(viewId)
        }
    }

    fun onScrolled(x: Int) {
        if (syncing) return
        scrollX = x
        syncing = true
        try {
            allViews().forEach { if (it.scrollX != x) it.scrollTo(x, 0) }
        } finally {
            syncing = false
        }
    }

    /**
     * Shows the sticky bar once the first visible item is past the filters row of the list.
     */
    fun onVisibleItemsChanged(firstIndex: Int, items: List<SearchResultUi>, layoutManager: LinearLayoutManager) {
        val sticky = stickyView?.get() ?: return
        val filtersIndex = items.indexOfFirst { it is SearchResultUi.MailFilters }
        val rowVisible = filtersIndex != -1 && filtersIndex >= firstIndex &&
            layoutManager.findViewByPosition(filtersIndex) != null
        val showSticky = filtersIndex != -1 && filtersIndex <= firstIndex && !rowVisible
        sticky.visibility = if (showSticky) View.VISIBLE else View.GONE
        if (showSticky) sticky.scrollTo(scrollX, 0)
    }

    private fun apply(view: MailFiltersView) {
        val binding = view.filtersBinding
        if (binding != null) {
            val checkedId = when (state.mailFiltersSearchType) {
                MailFiltersData.SearchType.ALL -> binding.filtersAll.id
                MailFiltersData.SearchType.FROM -> binding.filtersFrom.id
                MailFiltersData.SearchType.TO -> binding.filtersTo.id
                MailFiltersData.SearchType.SUBJECT -> binding.filtersSubject.id
            }
            view.filtersContainer.check(checkedId)
        }
        view.setToggleSelected(state.isAnyAdvancedFilterSelected || state.isAdvancedFiltersExpanded)
        if (view.scrollX != scrollX) view.scrollTo(scrollX, 0)
    }

    private fun allViews(): List<MailFiltersView> =
        listOfNotNull(stickyView?.get()) + listViews.mapNotNull { it.get() }
}
