/*
 * Tracks paging state for each result type: the next offset, whether more items may exist, and
 * whether the last load changed the item count. createPagingData builds the offset and limit for a
 * request. After a response, updateChanged, updateOffset and updateHasMore record the outcome.
 * updateChanged compares the new count with the stored offset, so calling it after updateOffset
 * would always report no change. A type with no stored flags counts as both having more and
 * changed, so canLoadMore is true until it is updated.
 */
package ru.pelraro.search.metasearch.data.provider

import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType

internal class PagingDataProvider {

    companion object {
        private val pagedTypes = hashSetOf(SearchResultType.FULL, SearchResultType.MAIL, SearchResultType.SITES)

        internal fun getPagedTypes() = pagedTypes
    }

    private val offsets = HashMap<SearchResultType, Int>()
    private val hasMoreFlags = HashMap<SearchResultType, Boolean>()
    private val changedFlags = HashMap<SearchResultType, Boolean>()
    var pagingData = PagingData(0, 50)

    private fun itemsOf(data: SearchResultData): List<*>? {
        return when (data.type) {
            SearchResultType.MAIL -> data.mailLetters
            SearchResultType.SITES, SearchResultType.FULL -> data.serpSites
            else -> null
        }
    }

    fun reset(searchResultType: SearchResultType) {
        offsets[searchResultType] = 0
        hasMoreFlags[searchResultType] = true
        changedFlags[searchResultType] = true
    }

    fun createPagingData(searchResultType: SearchResultType, isPaging: Boolean): PagingData? {
        // A non-paging request always starts at offset 0.
        val offset = if (isPaging) offsets[searchResultType] ?: 0 else 0

        // FULL pages by 10 and the others listed by 50; any other type gets no paging data.
        val limit = when (searchResultType) {
            SearchResultType.MAIL, SearchResultType.SITES, SearchResultType.CONTACTS -> 50
            SearchResultType.FULL -> 10
            else -> return null
        }

        return PagingData(offset, limit)
    }

    fun canLoadMore(searchResultType: SearchResultType) = hasMore(searchResultType) || isChanged(searchResultType)

    fun isChanged(searchResultType: SearchResultType) = changedFlags[searchResultType] ?: true

    fun hasMore(searchResultType: SearchResultType) = hasMoreFlags[searchResultType] ?: true

    fun updateOffset(data: SearchResultData) {
        // The offset becomes the item count in data, so 100 letters give a next offset of 100.
        itemsOf(data)?.let { itemList ->
            offsets[data.type] = itemList.size
        }
    }

    fun updateChanged(searchResultType: SearchResultType, data: SearchResultData?) {
        // Null data, or a type with no item list, marks the type as unchanged.
        changedFlags[searchResultType] = data?.let { itemsOf(it)?.size != offsets[searchResultType] } ?: false
    }

    fun updateHasMore(data: SearchResultData) {
        hasMoreFlags[data.type] = itemsOf(data)?.isNotEmpty() ?: false
    }

    fun setNoMore(searchResultType: SearchResultType) {
        hasMoreFlags[searchResultType] = false
    }
}
