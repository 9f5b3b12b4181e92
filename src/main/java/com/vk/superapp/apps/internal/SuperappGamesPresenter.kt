/*
 * Loads the games catalog for the games screen through paginated data providers and turns each
 * response into list rows. With no section id, one provider fetches the main page once and then
 * stops pagination. With an id, another provider pages through that section by offset, twenty
 * games per request. Each provider maps its response to rows, marks the first row as top and the
 * last as bottom, and passes the rows to the view.
 */
package com.vk.superapp.apps.internal

import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelper.PagedDataProviderWithOffset
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable

internal class SuperappGamesPresenter(
        selectedSectionId: String?,
        catalogCallback: SuperappCatalogCallback?
) : BaseSuperappMiniAppsPresenter(selectedSectionId, catalogCallback) {

    // Without a section id the games main page is shown, otherwise the given section
    override val dataProvider = if (selectedSectionId.isNullOrEmpty()) {
        MainPageDataProvider()
    } else {
        SectionDataProvider(selectedSectionId)
    }

    /**
     * Only section paging sets the page size and the loading start offset; the main page loads
     * just once, so it keeps the helper's defaults.
     */
    override fun createPaginationHelper(): PaginationHelper.Builder = PaginationHelper.createWithOffset(dataProvider).apply {
        if (!selectedSectionId.isNullOrEmpty()) {
            setPageSize(GAMES_PAGE_SIZE)
                    .setLoadingStartOffset(GAMES_LOADING_START_OFFSET)
        }
    }

    private inner class MainPageDataProvider : PagedDataProviderWithOffset<GamesPage> {
        override fun loadNext(offset: Int, helper: PaginationHelper?) = superappApi.app.sendGetGamesMainPage()

        override fun onNewData(observable: Observable<GamesPage>, isReload: Boolean, helper: PaginationHelper) {
            val observable: Observable<List<BaseAppItem>> = observable.map(::mapPage)
            observable.subscribeAndShow()
            // The main page comes as a single response, so loading is switched off after the first
            // result.
            helper.setLoadingEnabled(false)
        }

        private fun mapPage(page: GamesPage) = mutableListOf<BaseAppItem>().apply {
            if (page.featured.isNotEmpty()) {
                add(GameBannerItem(page.featured))
            }

            // Each section adds a header and then a carousel of its games, so two sections give
            // four rows after the optional banner.
            page.sections.forEach { section ->
                add(HeaderItem(section))
                add(GamesListCarouselItem(section.items))
            }
            // With a single row, it is first marked TOP and then BOTTOM, so it ends up as BOTTOM.
            firstOrNull()?.positionType = Placement.TOP
            lastOrNull()?.positionType = Placement.BOTTOM
        }

        override fun reload(helper: PaginationHelper?, isReload: Boolean) = superappApi.app.sendGetGamesMainPage()

    }

    private inner class SectionDataProvider(private val sectionId: String) : PagedDataProviderWithOffset<AppsSection> {
        override fun loadNext(offset: Int, helper: PaginationHelper?) = superappApi.app.sendGetGamesSection(
                sectionId,
                offset,
                GAMES_PAGE_SIZE
        )

        override fun onNewData(observable: Observable<AppsSection>, isReload: Boolean, helper: PaginationHelper) {
            val subscription = observable.doOnNext {
                // Advances the helper by the response's count before the rows are mapped.
                helper.incrementPage(it.count)
            }.map(::mapPage)
                    .doOnError(WebLogger::e)
                    .subscribe({
                        view?.showPaginatedResult(it, isReload)
                    }, {
                        view?.showError()
                    })
            subscription.disposeOnDetach()
        }

        private fun mapPage(section: AppsSection) = mutableListOf<BaseAppItem>().apply {
            section.items.forEach { add(GameItem(it)) }
            firstOrNull()?.positionType = Placement.TOP
            lastOrNull()?.positionType = Placement.BOTTOM
        }

        /**
         * A reload always starts again from offset 0 and asks for a full page.
         */
        override fun reload(helper: PaginationHelper?, isReload: Boolean) = superappApi.app.sendGetGamesSection(sectionId, 0, GAMES_PAGE_SIZE)
    }

    companion object {
        private const val GAMES_LOADING_START_OFFSET = 10
        private const val GAMES_PAGE_SIZE = 20
    }
}
