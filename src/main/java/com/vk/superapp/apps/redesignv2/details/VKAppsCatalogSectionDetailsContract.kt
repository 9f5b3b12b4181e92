/*
 * Defines the view–presenter pair for a catalog section's detail list. The presenter reacts to
 * view creation, reload requests and app clicks. It pushes titles, result pages, errors and app
 * launches back to the view.
 */
package com.vk.superapp.apps.redesignv2.details

import android.content.Context
import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener
import com.vk.superapp.apps.redesignv2.mvp.VKAppsCatalogBaseContract

interface VKAppsCatalogSectionDetailsContract : VKAppsCatalogBaseContract {

    interface View : VKAppsCatalogBaseContract.View<Presenter> {
        var detailsRecycler: RecyclerPaginatedView

        override fun onAttach(context: Context) {}

        fun updateTitle(title: String)
        /**
         * When isReload is true the shown items are replaced; when it is false they are appended
         * as a further page.
         */
        fun showDetailsResults(items: List<CatalogItem.Section.SingleApp>, isReload: Boolean)
        fun showError()
        fun showAppLoadingError()
        fun openApp(app: WebApiApplication, webViewUrl: String)
    }

    interface Presenter : VKAppsCatalogBaseContract.Presenter, AppClickListener {
        fun onViewCreated()
        fun reloadDetails()
        override fun onAttach() {}
        override fun onDetach() {}
    }
}
