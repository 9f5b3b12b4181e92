/*
 * Runs the app catalog search screen, switching the search list between a cached placeholder and
 * paged search results loaded through PaginationHelper. Typed queries and picked tags both feed
 * SearchDataProvider, whose onNewData turns each response into CatalogItem rows for the view. The
 * presenter shares state across calls: searchActive, pickedTags, the provider's query and the
 * placeholder subscription. onViewCreated must run first, because searchHelper is lateinit and is
 * used by query changes, placeholder reloads and onDestroyView. Each subscription is registered
 * with disposeOnDetach.
 */
package com.vk.superapp.apps.redesignv2.search

import com.vk.core.util.lazyUnsafe
import com.vk.lists.PaginationHelper
import com.vk.lists.build
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.SectionTitle
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.search.VKAppsCatalogSearchCache.State
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

internal class VKAppsCatalogSearchPresenter(private val view: VKAppsCatalogSearchContract.View) :
    VKAppsCatalogSearchContract.Presenter {
    override val disposable = CompositeDisposable()
    override fun clearRecentApps() {
        // After the server clears recents, the cached placeholder is refetched so the recents
        // section goes away; failures are only logged.
        superappApi.app.sendAppsClearRecents(null)
            .subscribe({ reloadPlaceholder() }, { WebLogger.e(it) }).also { disposeOnDetach(it) }
    }

    private val searchProvider by lazyUnsafe {
        SearchDataProvider()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        searchHelper.unbind()

    }

    private lateinit var searchHelper: PaginationHelper
    override fun onSearchQueryChanged(query: String) {
        // A blank query still counts as a search while tags are picked, so picked tags alone can
        // drive results.
        if (query.isBlank() && pickedTags.isEmpty()) {
            // The placeholder is reloaded only on the switch from search mode, not on every blank
            // keystroke.
            if (searchActive) {
                searchActive = false
                reloadSearchPlaceholder()
            }
        } else {
            searchProvider.query = query
            if (!searchActive) {
                searchActive = true
                // The placeholder subscription and its retry listener are dropped before the
                // helper binds, so later cache emissions cannot overwrite search results.
                reloadDisposable?.dispose()
                reloadDisposable = null
                view.searchRecycler.setOnReloadRetryClickListener(null)
                searchHelper.bind(view.searchRecycler)
            }
            // Disposing the pending request before reloading keeps a late response for an older
            // query from being shown.
            searchProvider.cancelRequest()
            searchHelper.reload()
        }
    }

    private val pickedTags = LinkedHashSet<SearchTag>()
    override fun onTagClicked(tagItem: CatalogItem.Section.Tag) {
        // At most five tags can be picked; a further pick shows an error and changes nothing.
        if (pickedTags.size == MAX_PICKED_TAGS) {
            view.showTagsMaxCountError(MAX_PICKED_TAGS)
        } else {
            // Being a LinkedHashSet, it keeps pick order, and a repeated tag does not add to the
            // count.
            pickedTags.add(tagItem.tag)
            // This method clears the typed query but does not reload results itself.
            view.clearSearchQuery()
        }
    }

    override fun onTagRemoveClicked(tag: SearchTag) {
        pickedTags.remove(tag)
        // Reruns the current query, so removing the last tag while the query is blank returns to
        // the placeholder.
        onSearchQueryChanged(searchProvider.query)
    }

    private inner class SearchDataProvider : PaginationHelper.PagedDataProviderWithOffset<AppsSearchResponse> {
        var query = ""

        private var currentRequest: Disposable? = null

        /**
         * Follow-up pages use the offset the helper supplies, while reload always starts at offset
         * 0. Both requests send the current query and picked tag ids.
         */
        override fun loadNext(offset: Int, helper: PaginationHelper) = superappApi.app.sendAppsSearch(
            query = query, filters = emptyList(), offset = offset,
            count = helper.pageSize, tagIds = pickedTags.map { it.id })

        override fun reload(helper: PaginationHelper, force: Boolean) = superappApi.app.sendAppsSearch(
            query = query, filters = emptyList(), offset = 0,
            count = helper.pageSize, tagIds = pickedTags.map { it.id })

        override fun onNewData(dataRequest: Observable<AppsSearchResponse>, refresh: Boolean, helper: PaginationHelper) {
            // currentRequest is cleared on the first emission, so cancelRequest after that leaves
            // this subscription running.
            dataRequest.doOnNext { currentRequest = null }.doOnError { WebLogger.e(it) }
                .subscribe({ response ->
                    val tags = if (query.isNotBlank() || pickedTags.isEmpty()) {
                        ArrayList<CatalogItem>().apply {
                            if (response.tags.isNotEmpty()) {
                                add(
                                    CatalogItem.Header.Regular(
                                        sectionId = -1,
                                        sectionTrackCode = "",
                                        sectionIdRaw = null,
                                        sectionHeader = SectionHeader(
                                            sectionTitle = SectionTitle(title = view.context.getString(R.string.vk_apps_tags), subtitle = null),
                                            buttonName = null,
                                            buttonsList = null
                                        )
                                    )
                                )
                                // Shows at most five suggested tags, under the tags header.
                                response.tags.take(5).forEach { add(CatalogItem.Section.Tag(it)) }
                            }
                        }
                    } else {
                        listOf(
                            CatalogItem.Section.TagGroup(
                                tags = pickedTags
                            )
                        )
                    }
                    val items = ArrayList<CatalogItem>()
                    items.addAll(tags)

                    // When tags are picked and no apps match, a single stub takes the place of the
                    // app list.
                    if (pickedTags.isNotEmpty() && response.apps.isEmpty()) {
                        items.add(CatalogItem.TagsEmptyStub)
                    } else {
                        // The apps header is added only when a suggested-tag block is above it, no
                        // tags are picked and there are apps to show.
                        if (tags.isNotEmpty() && pickedTags.isEmpty() && response.apps.isNotEmpty()) {
                            items.add(
                                CatalogItem.Header.Regular(
                                    sectionId = -1,
                                    sectionTrackCode = "",
                                    sectionIdRaw = null,
                                    sectionHeader = SectionHeader(
                                        sectionTitle = SectionTitle(title = view.context.getString(R.string.vk_apps_mini_apps_title), subtitle = null),
                                        buttonName = null,
                                        buttonsList = null
                                    )
                                )
                            )
                        }
                        response.apps.mapTo(items) {
                            // Search results carry only the app; the other SectionAppItem fields
                            // get empty strings or nulls.
                            CatalogItem.Section.SingleApp(SectionAppItem(it, "", null, null, "", null), "")
                        }
                    }

                    view.showSearchResults(items, refresh)
                    // The helper gets the response's count along with each page.
                    helper.incrementPage(response.count)
                    if (refresh) {
                        // Only a refresh scrolls back to the top; an appended page keeps the
                        // scroll position.
                        view.searchRecycler.recyclerView?.scrollToPosition(0)
                    }
                }, {
                    view.showError()
                }).also {
                    disposeOnDetach(it)
                    // Kept so cancelRequest can dispose this subscription if a new query arrives
                    // first.
                    currentRequest = it
                }
        }

        fun cancelRequest() {
            currentRequest?.dispose()
            currentRequest = null
        }
    }

    private var reloadDisposable: Disposable? = null
    override fun reloadSearchPlaceholder() {
        // The query is reset and the helper unbound, so the placeholder stream alone drives the
        // list.
        searchProvider.query = ""
        searchHelper.unbind()
        reloadDisposable?.dispose()
        reloadDisposable = null
        // The cache reports Loading, Failure or Success, and each state maps onto the list's
        // loading, error or content display.
        reloadDisposable = VKAppsCatalogSearchCache.placeholderSectionsObservable.subscribe({
            when (it) {
                State.Loading -> view.searchRecycler.showLoading()

                is State.Failure -> {
                    view.showError()
                    WebLogger.e(it.e)
                }

                is State.Success -> {
                    view.searchRecycler.showContent()
                    view.showSearchPlaceholder(it.data)
                }
            }
        }).also {
            if (it != null) {
                disposeOnDetach(it)
            }
        }
        // Retry refetches the placeholder data rather than resubscribing to a failed state.
        view.searchRecycler.setOnReloadRetryClickListener { reloadPlaceholder() }
    }

    private fun reloadPlaceholder() {
        reloadDisposable?.dispose()
        reloadDisposable = null
        // The cache is refreshed before resubscribing, so the new subscription sees fresh data.
        VKAppsCatalogSearchCache.reloadPlaceholder()
        reloadSearchPlaceholder()
    }

    override fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?) {
        // The track code and index are not used; only the app and its web view URL reach the view.
        view.openApp(appItem.app, webViewUrl = appItem.webViewUrl)
    }

    override fun openCategory(category: AppsCategory, sectionTrackCode: String, innerIndex: Int?) {
        view.openCategory(category)
    }

    private var searchActive = false

    override fun onViewCreated() {
        // Pages hold 25 items. The empty and error views come from the search-empty string and the
        // catalog error configuration.
        searchHelper = PaginationHelper.createWithOffset(searchProvider).setPageSize(25)
                .setEmptyViewConfiguration { view.context.getString(R.string.vk_search_empty) }
                .setApiErrorsConfiguration(VKAppsCatalogErrorViewConfigurationImpl())
                .build(view.searchRecycler)
    }

    companion object {
        private const val MAX_PICKED_TAGS = 5
    }
}
