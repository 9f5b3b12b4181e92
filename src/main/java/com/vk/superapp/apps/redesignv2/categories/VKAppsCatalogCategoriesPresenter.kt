/*
 * Loads the list of mini-app categories through a PaginationHelper bound to the view's recycler,
 * turns each category into a catalog item, and passes the result or the error to the view.
 * onViewCreated builds the helper from one lazily made provider and must come first. onDestroyView
 * unbinds the helper, and reloadCategories goes through the same helper. The list arrives as one
 * page.
 */
package com.vk.superapp.apps.redesignv2.categories

import com.vk.core.util.lazyUnsafe
import com.vk.lists.PaginationHelper
import com.vk.lists.buildAndBind
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Observable

class VKAppsCatalogCategoriesPresenter(
    private val view: VKAppsCatalogCategoriesContract.View
) : VKAppsCatalogCategoriesContract.Presenter {

    override val disposable: CompositeDisposable = CompositeDisposable()

    private lateinit var categoriesDetailsPaginationHelper: PaginationHelper
    /**
     * The provider is made on first access and reused each time onViewCreated builds a new helper
     * after the view is recreated.
     */
    private val categoriesProviderLazy: Lazy<PaginationHelper.PagedDataProviderWithStartFrom<List<AppsCategory>>> =
        lazyUnsafe { createCategoriesDataProvider() }

    private fun createCategoriesDataProvider(): PaginationHelper.PagedDataProviderWithStartFrom<List<AppsCategory>> {
        return object : PaginationHelper.PagedDataProviderWithStartFrom<List<AppsCategory>> {

            /**
             * nextFrom is ignored, so a next-page load and a reload send the same request for the
             * whole list.
             */
            override fun loadNext(nextFrom: String?, helper: PaginationHelper?): Observable<List<AppsCategory>> {
                return getSuperappApi().app.sendGetMiniAppCategories()
            }

            override fun reload(helper: PaginationHelper?, isPullToRefresh: Boolean): Observable<List<AppsCategory>> {
                return getSuperappApi().app.sendGetMiniAppCategories()
            }

            override fun onNewData(observable: Observable<List<AppsCategory>>, isReload: Boolean, helper: PaginationHelper?) {
                // Each category keeps its position in the response, so the third one gets index 2.
                // A null trackCode becomes empty. Errors are logged and then shown by the view.
                // The subscription goes to disposeOnDetach.
                disposeOnDetach(
                    observable
                        .map { list ->
                            list.mapIndexed { index, section ->
                                CatalogItem.Section.Category(
                                    section,
                                    index,
                                    section.trackCode.orEmpty()
                                )
                            }
                        }
                        .doOnError { WebLogger.e(it) }
                        .subscribe(
                            { result -> view.showCategoriesResult(result) },
                            { view.showError() }
                        )
                )
                // This runs right after subscribing, before any result, and clears nextFrom so the
                // helper asks for no further page.
                helper?.setNextFrom(null)
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated() {
        // The property is lateinit, so reloadCategories or onDestroyView before this line would
        // throw.
        categoriesDetailsPaginationHelper = PaginationHelper.createWithStartFrom(categoriesProviderLazy.value)
            .setApiErrorsConfiguration(VKAppsCatalogErrorViewConfigurationImpl())
            .buildAndBind(view.categoriesRecycler)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        categoriesDetailsPaginationHelper.unbind()
    }

    override fun openCategory(category: AppsCategory, sectionTrackCode: String, innerIndex: Int?) {
        // Only the category is passed on to the view.
        view.openCategory(category)
    }

    override fun reloadCategories() {
        categoriesDetailsPaginationHelper.reload()
    }
}
