/*
 * Defines the MVP contract for the apps catalog search screen. The presenter reacts to view
 * creation, query changes, placeholder reloads and clearing recent apps. The view shows the
 * placeholder rows or search results, opens apps and categories, and reports errors. Both sides
 * extend the base catalog contract and supply empty attach and detach defaults.
 */
package com.vk.superapp.apps.redesignv2.search

import android.content.Context

import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener
import com.vk.superapp.apps.redesignv2.mvp.TagClickListener
import com.vk.superapp.apps.redesignv2.mvp.VKAppsCatalogBaseContract
import com.vk.superapp.apps.redesignv2.mvp.WebActionHandler

interface VKAppsCatalogSearchContract : VKAppsCatalogBaseContract {

    interface Presenter : VKAppsCatalogBaseContract.Presenter,
        AppClickListener,
        CategoryClickListener,
        WebActionHandler,
        TagClickListener {

        fun onViewCreated()
        fun onSearchQueryChanged(query: String)
        fun reloadSearchPlaceholder()
        fun clearRecentApps()

        override fun onAttach() {}

        override fun onDetach() {}

        /**
         * By default the search presenter does not handle web actions or hints: both calls throw
         * IllegalStateException unless an implementation overrides them.
         */
        override fun handleAction(webAction: WebAction?, title: String?, sectionTrackCode: String, innerIndex: Int?): Nothing =
            error("Not implemented")

        override fun handleShowHint(sectionId: String) {
            error("Not implemented")
        }
    }

    interface View : VKAppsCatalogBaseContract.View<Presenter> {
        var searchRecycler: RecyclerPaginatedView
        override fun onAttach(context: Context) {}
        fun openApp(app: WebApiApplication, webViewUrl: String)
        fun openCategory(category: AppsCategory)
        fun showAppLoadingError()
        fun showSearchPlaceholder(sections: List<CatalogItem>)
        fun showSearchResults(items: List<CatalogItem>, isReload: Boolean)
        fun showTagsMaxCountError(maxCount: Int)
        fun showError()
        fun clearSearchQuery()
    }
}
