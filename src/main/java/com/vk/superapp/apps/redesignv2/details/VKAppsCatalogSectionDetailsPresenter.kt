/*
 * Shows the apps of one catalog section as rows, loaded page by page. onViewCreated builds a
 * PaginationHelper over the view's detailsRecycler with provider. The provider fetches a page of
 * the section by offset, turns its sections into rows and hands them to the view. Each
 * subscription goes into the shared disposable, so onDestroyView clears pending requests before it
 * unbinds the helper. onViewCreated must run before reloadDetails or onDestroyView, because both
 * use the helper it sets.
 */
package com.vk.superapp.apps.redesignv2.details

import com.vk.lists.PaginationHelper
import com.vk.lists.build
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.section.AppsHorizontalCellListSection
import com.vk.superapp.api.dto.app.catalog.section.AppsHorizontalListSection
import com.vk.superapp.api.dto.app.catalog.section.AppsPaginatedSection
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenVkApp
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.superAppCatalogBridge
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The apps of one catalog section ([sectionId]), page by page, each as a row; a tap opens the app.
 */
internal class VKAppsCatalogSectionDetailsPresenter(
    private val view: VKAppsCatalogSectionDetailsContract.View,
    private val sectionId: String,
) : VKAppsCatalogSectionDetailsContract.Presenter {

    override val disposable = CompositeDisposable()

    /**
     * Set only in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var detailsHelper: PaginationHelper

    private val provider = object : PaginationHelper.PagedDataProviderWithOffset<AppsCatalogSectionsResponse> {
        override fun loadNext(offset: Int, helper: PaginationHelper): Observable<AppsCatalogSectionsResponse> =
            loadPage(offset, helper.pageSize)

        // Every reload, pull-to-refresh or not, starts again at offset 0 with the helper's page
        // size.
        override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<AppsCatalogSectionsResponse> =
            loadPage(0, helper.pageSize)

        override fun onNewData(observable: Observable<AppsCatalogSectionsResponse>, isReload: Boolean, helper: PaginationHelper) {
            observable
                .doOnError(WebLogger::e)
                .subscribe({ response ->
                    response.title?.let(view::updateTitle)
                    view.showDetailsResults(mapToItems(response), isReload)
                    // Only a successful page calls incrementPage, with the server's total. A
                    // failed page shows the error view and leaves the helper untouched.
                    helper.incrementPage(response.total)
                }, {
                    view.showError()
                })
                .also(::disposeOnDetach)
        }
    }

    /**
     * Passes the page size, then the offset, then sectionId. The active features come from the
     * catalog bridge, or are null when no catalog bridge is set.
     */
    private fun loadPage(offset: Int, count: Int) = superappApi.app.sendAppsGetMiniAppsCatalog(
        null, superAppCatalogBridge?.activeFeatures, count, offset, null, null, sectionId
    )

    /** Every app the page's sections hold, in their order, with its section's track code. */
    private fun mapToItems(response: AppsCatalogSectionsResponse): List<CatalogItem.Section.SingleApp> =
        response.sections.flatMap { section ->
            val apps: List<SectionAppItem> = when (section) {
                // A paginated item is a row here when it opens a mini app of the page.
                is AppsPaginatedSection -> section.items.mapNotNull { item ->
                    val action = item.action as? WebActionOpenVkApp ?: return@mapNotNull null
                    // An item is skipped when its action opens no mini app or when its app is
                    // absent from response.apps. For example, three items where one opens a URL
                    // and one names a missing app give one row.
                    val app = response.apps[action.appId] ?: return@mapNotNull null
                    SectionAppItem(app, item.title, null, item.badgeInfo, item.trackCode, action.url, item.uid)
                }
                is AppsHorizontalListSection -> section.apps
                is AppsHorizontalCellListSection -> section.apps
                else -> emptyList()
            }
            // Each row carries the track code of its own section. Sections of any other type add
            // no rows.
            apps.map { CatalogItem.Section.SingleApp(it, section.trackCode) }
        }

    override fun onViewCreated() {
        detailsHelper = PaginationHelper.createWithOffset(provider)
            .setApiErrorsConfiguration(VKAppsCatalogErrorViewConfigurationImpl())
            .build(view.detailsRecycler)
    }

    override fun reloadDetails() {
        detailsHelper.reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        detailsHelper.unbind()
    }

    override fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?) {
        // Only the app and its web view URL reach the view; the track code and index are not used
        // here.
        view.openApp(appItem.app, appItem.webViewUrl)
    }
}
