package com.vk.superapp.apps.redesignv2.catalog

import android.content.Context
import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.apps.redesignv2.CatalogBadgeInfoUpdate
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.AnalyticsInfoReceiver
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener
import com.vk.superapp.apps.redesignv2.mvp.VKAppsCatalogBaseContract
import com.vk.superapp.apps.redesignv2.mvp.WebActionHandler

/** The main page of the mini apps catalog: its sections page by page, the first page cached. */
interface VKAppsCatalogContract : VKAppsCatalogBaseContract {

    interface View : VKAppsCatalogBaseContract.View<Presenter> {
        val catalogRecycler: RecyclerPaginatedView

        override fun onAttach(context: Context) {}

        /** With [fromCache] (a cached or reloaded first page) the items replace the list, else they are added to it. */
        fun showSections(items: List<CatalogItem>, fromCache: Boolean)

        /** The same sections with changed badges. */
        fun updateSections(items: List<CatalogItem>)

        /** Loading placeholders until the first page comes. */
        fun showDefaultStubs()

        fun showError()

        fun showAppLoadingError()

        fun openApp(app: WebApiApplication, webViewUrl: String)

        fun openSection(sectionId: String, title: String?)

        fun openAllCategories()

        fun openCategory(category: AppsCategory)

        fun openUrl(url: String)

        /** The hint [description] over the row at [position]. */
        fun showSomethingNewButton(description: String, position: Int)

        fun hideSomethingNewButton()
    }

    interface Presenter : VKAppsCatalogBaseContract.Presenter, AppClickListener, CategoryClickListener, WebActionHandler {
        var analyticsInfoReceiver: AnalyticsInfoReceiver?

        fun onViewCreated()

        fun reloadCatalog()

        fun onHorizontalCellItemClicked(item: SectionAppItem, sectionTrackCode: String, innerIndex: Int)

        /** A tap on an item of a paginated section, [innerIndex] its place in the section. */
        fun onCustomItemClicked(item: CustomItem, sectionTrackCode: String, innerIndex: Int)

        /** New counters of the apps, by app name. */
        fun updateCounters(update: CatalogBadgeInfoUpdate)

        /** The badge of the item [uid] after it changed (e.g. after a click). */
        fun updateItemBadgeInfo(uid: String, isBadgeAllowed: Boolean?, updatedBadgeInfo: BadgeInfo)

        override fun onAttach() {}

        override fun onDetach() {}
    }
}
