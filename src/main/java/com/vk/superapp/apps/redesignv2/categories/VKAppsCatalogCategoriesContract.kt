/*
 * Declares the all-categories screen's contract. The view holds the paginated categories list and
 * shows the category tiles or an error. The presenter, as a CategoryClickListener, loads and
 * reloads the tiles and passes a tile tap back to the view's openCategory.
 */
package com.vk.superapp.apps.redesignv2.categories

import android.content.Context
import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener
import com.vk.superapp.apps.redesignv2.mvp.VKAppsCatalogBaseContract

/** The screen of all catalog categories. */
interface VKAppsCatalogCategoriesContract : VKAppsCatalogBaseContract {

    interface View : VKAppsCatalogBaseContract.View<Presenter> {
        var categoriesRecycler: RecyclerPaginatedView

        override fun onAttach(context: Context) {}

        fun openCategory(category: AppsCategory)

        fun showCategoriesResult(items: List<CatalogItem.Section.Category>)

        fun showError()
    }

    interface Presenter : VKAppsCatalogBaseContract.Presenter, CategoryClickListener {
        fun onViewCreated()

        fun reloadCategories()

        /**
         * These are empty defaults, so a presenter of this screen needs no attach or detach work.
         */
        override fun onAttach() {}

        override fun onDetach() {}
    }
}
