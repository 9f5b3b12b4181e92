/*
 * Presenter for a paged catalog screen. It loads pages through a PaginationHelper, turns server
 * sections into a flat list of CatalogItem rows, pushes them to the view and sends click actions
 * to the view or router. On the very first load it tries a cached first page before the network.
 * While that cached page is shown, pagination stays off until a network reload replaces it. The
 * app map and the item list built from each page are shared by the click and badge handlers.
 * onViewCreated must run before reloadCatalog or onDestroyView, because both use the lateinit
 * catalogHelper it creates.
 */
package com.vk.superapp.apps.redesignv2.catalog

import android.content.Context
import android.location.Location

import com.vk.core.extensions.toArrayList
import com.vk.core.util.lazyUnsafe
import com.vk.core.utils.newtork.NetworkManager
import com.vk.lists.PaginationHelper
import com.vk.lists.buildAndBind
import com.vk.superapp.api.dto.app.AppFields
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.footer.UserStackFooter
import com.vk.superapp.api.dto.app.catalog.section.AppCardSection
import com.vk.superapp.api.dto.app.catalog.section.AppCardsSection
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection
import com.vk.superapp.api.dto.app.catalog.section.AppsCategoriesSection
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.app.catalog.section.AppsHorizontalCellListSection
import com.vk.superapp.api.dto.app.catalog.section.AppsHorizontalListSection
import com.vk.superapp.api.dto.app.catalog.section.AppsPaginatedSection
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenNativeApp
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenSection
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenUrl
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenVkApp
import com.vk.superapp.apps.redesignv2.CatalogBadgeInfoUpdate
import com.vk.superapp.apps.redesignv2.Utils
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.BlockType
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.catalog.cache.CatalogCache
import com.vk.superapp.apps.redesignv2.mvp.AnalyticsInfoReceiver
import com.vk.superapp.apps.redesignv2.search.VKAppsCatalogSearchCache
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.superAppCatalogBridge
import com.vk.superapp.utils.AppsHelper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.math.max

internal class VKAppsCatalogPresenter(private val view: VKAppsCatalogContract.View) :
    VKAppsCatalogContract.Presenter {

    companion object {
        /**
         * sectionIdRaw of the header that the hint button points at. handleShowHint also compares
         * against it.
         */
        private const val HINT_KEY = "messenger_apps_with_action"
        private const val MIN_ITEMS = 5
        /**
         * The viewType values checked in updateItemBadgeInfo. The casts there depend on these
         * numbers matching the Paginated and HorizontalCellList item classes.
         */
        private const val ITEM_TYPE_PAGINATED_SECTION = 3
        private const val ITEM_TYPE_HORIZONTAL_CELL_LIST = 7
    }

    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Размер страницы: не менее [MIN_ITEMS] и не меньше, чем нужно,
     * чтобы захватить позицию секции приложений с действиями мессенджера
     */
    private val pageSize by lazy {
        // Example: a bridge position of 7 gives max(8, 5) = 8 items per page. A missing bridge
        // gives -1, so max(0, 5) = 5.
        val position = superAppCatalogBridge?.messengerAppsWithActionPosition ?: -1
        max(position + 1, MIN_ITEMS)
    }

    /**
     * Стратегия пагинации - используется dataProvider с явным указанием позиции следующей страницы
     */
    private lateinit var catalogHelper: PaginationHelper

    /**
     * Both load paths go through getCatalogObservable. For loadNext, nextFrom is the id of the
     * last loaded section, stored by handleNewData via setNextFrom, and it is parsed back to Int.
     * A reload always starts from the beginning.
     */
    private val pageDataProvider by lazyUnsafe {
        object : PaginationHelper.PagedDataProviderWithStartFrom<CatalogResult> {

            override fun loadNext(
                nextFrom: String?,
                helper: PaginationHelper?
            ): Observable<CatalogResult> = getCatalogObservable(startFrom = null, nextFrom = nextFrom?.toInt())

            override fun onNewData(
                observable: Observable<CatalogResult>,
                isReload: Boolean,
                helper: PaginationHelper
            ) = handleNewData(observable, isReload, helper)

            override fun reload(
                helper: PaginationHelper,
                isPullToRefresh: Boolean
            ): Observable<CatalogResult> = getCatalogObservable(startFrom = null)
        }
    }

    /**
     * Результат загрузки страницы каталога: данные из кэша, данные с сервера
     * или ошибка при загрузке страницы с сервера
     * */
    sealed class CatalogResult {
        sealed class Success : CatalogResult() {
            /**
             * A page freshly returned by the server. handleNewData treats this as the only result
             * that updates total and resets state on reload.
             */
            class Network(val response: AppsCatalogSectionsResponse) : Success()
            /**
             * A first page rebuilt from CatalogCache, already mapped to rows, together with its
             * app map.
             */
            class Cached(val items: List<CatalogItem>, val apps: Map<Long, WebApiApplication>) : Success()
        }

        /**
         * Produced only by recoverWithDefaultValue, so only on the network-only branch of
         * getCatalogObservable.
         */
        class Error(val error: Throwable) : CatalogResult()
    }

    /**
     * Для последующей обработки при нажатии на приложение
     */
    private val apps = mutableMapOf<Long, WebApiApplication>()

    /**
     * Set from each network response. A non-zero value tells getCatalogObservable that the network
     * was already used, so the cache lookup is skipped.
     */
    private var total = 0

    override var analyticsInfoReceiver: AnalyticsInfoReceiver? = null

    @Volatile
    private var items = arrayListOf<CatalogItem>()

    /**
     * Флаг загрузки первой страницы из кэша.
     * Включение/выключение пагинации:
     * при значении true - пагинации нет, при значении false - пагинация включена
     * */
    private var loadedFromCache = false
    /**
     * Makes the hint button appear at most once for this presenter.
     */
    private var hintShown = false

    /**
     * The hint is shown only when the bridge allows it, a description exists, and a header with
     * HINT_KEY is already in items. The index in items is passed to the view as the row position.
     */
    private fun checkHint() {
        if (superAppCatalogBridge?.canShowImIntegrationCatalogHint() == true) {
            val description = superAppCatalogBridge?.getImIntegrationCatalogHintDescription()
            val position = items.indexOfFirst { it is CatalogItem.Header && it.sectionIdRaw == HINT_KEY }.takeIf { it >= 0 } ?: -1
            if (!hintShown && description != null && position >= 0) {
                hintShown = true
                view.showSomethingNewButton(description, position)
            }
        }
    }

    /**
     * Only native-app items inside paginated sections are checked. The router is asked to verify
     * each package name in the background.
     */
    private fun checkPackageCertAsync(network: CatalogResult.Success.Network) =
        network.response.sections.filterIsInstance<AppsPaginatedSection>().forEach { appsPaginatedSection ->
            appsPaginatedSection.items
                .filter { catalogItem -> catalogItem.action is WebActionOpenNativeApp }
                .forEach { catalogItem ->
                    val action = catalogItem.action as WebActionOpenNativeApp
                    superappUiRouter.checkPackageCertAsync(action.packageName)
                }
        }

    /**
     * Merges cached apps so later clicks can open them without a request. It then appends the rows
     * and turns pagination off.
     */
    private fun handleCachedPage(result: CatalogResult.Success.Cached) {
        apps += result.apps
        val items = result.items
        view.showSections(items, fromCache = true)
        this.items.addAll(items)
        reportAnalytics()
        setLoadedFromCache(true)
    }

    /**
     * The two flags are kept inverse: a cached page means no loading of next pages.
     */
    private fun setLoadedFromCache(loaded: Boolean) {
        loadedFromCache = loaded
        catalogHelper.setLoadingEnabled(!loadedFromCache)
    }

    /**
     * Each section becomes: an optional Header (Paginated for type "apps_paginated", Regular
     * otherwise), its rows, then an optional footer. Example: a header, three categories and a
     * "user_stack" footer give Header.Regular, three Category rows, and a UserStack footer. Its
     * nestedCard is null because the last row is not a Card. Other footer types add no row.
     */
    private fun mapToCatalogItems(from: AppsCatalogSectionsResponse): List<CatalogItem> = buildList {
        for (section in from.sections) {
            section.header?.let { header ->
                val item = if (section.type == "apps_paginated") {
                    CatalogItem.Header.Paginated(section.id, section.trackCode, section.sectionId, header)
                } else {
                    CatalogItem.Header.Regular(section.id, section.trackCode, section.sectionId,header)
                }

                add(item)
            }

            val sectionItems = section.toSectionItems()
            addAll(sectionItems)


            section.footer?.let { footer ->
                val footerItem = when (footer.type) {
                    "user_stack" -> {
                        // Only a Card as the section's last row is nested into the user-stack
                        // footer.
                        val card = sectionItems.lastOrNull() as? CatalogItem.Section.Card

                        CatalogItem.Footer.UserStack(footer = footer as UserStackFooter, nestedCard = card?.card)
                    }

                    else -> null
                }

                if (footerItem != null) {
                    add(footerItem)
                }
            }

            (sectionItems.firstOrNull() as CatalogItem.Section?)?.apply {
                // A section without a header marks its first row as TOP.
                if (section.header == null) {
                    this.blockType = BlockType.TOP
                }
            }

            (sectionItems.lastOrNull() as CatalogItem.Section?)?.apply {
                // hasFooter follows section.footer even when no footer row was added for an
                // unknown type. For a one-row section, the same row gets both flags.
                this.hasFooter = section.footer != null
            }
        }
    }

    /**
     * The cache is tried only while nothing has been loaded yet: no cached page and total still 0.
     * If the cache is empty, the network is used. Only the network-only branch turns errors into
     * CatalogResult.Error. Errors on the cache branch go to the subscriber's error callback. Work
     * runs on the io scheduler and results arrive on the main thread.
     */
    private fun getCatalogObservable(startFrom: Int?, nextFrom: Int? = null): Observable<CatalogResult> {
        val catalogObservable = if (loadedFromCache || total != 0) {
            loadCatalogFromNetwork(startFrom, nextFrom).recoverWithDefaultValue()
        } else {
            // Первая загрузка - сначала пробуем взять первую страницу из кэша
            CatalogCache.getLoadObservable(::mapToCatalogItems)
                .flatMap { cacheResult ->
                    when (cacheResult) {
                        CatalogCache.CacheResult.Empty -> loadCatalogFromNetwork(startFrom, nextFrom)
                        is CatalogCache.CacheResult.Success -> {
                            Observable.just<CatalogResult>(
                                CatalogResult.Success.Cached(
                                    cacheResult.items,
                                    cacheResult.apps
                                )
                            )
                        }
                    }
                }
        }

        return catalogObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Requests the base app fields plus the short description. The page size is pageSize, together
     * with the start and next offsets.
     */
    private fun loadCatalogFromNetwork(startFrom: Int?, nextFrom: Int?): Observable<CatalogResult> {
        val fields = buildList {
            addAll(WebApiApplication.baseAppFields)
            add(AppFields.SHORT_DESCRIPTION)
        }
        // Контекст может быть недоступен
        val context: Context? = try {
            // Reading the context throws IllegalStateException when the view has none. The
            // location lookup then gets null.
            view.context
        } catch (e: IllegalStateException) {
            null
        }
        return Utils.getLocationHighAccuracyOptional(context)
            .flatMap { optional ->
                val location: Location? = optional.value
                // A missing location is passed on as null rather than stopping the request.
                superappApi.app
                    .sendAppsGetMiniAppsCatalog(
                        location,
                        superAppCatalogBridge?.getActiveFeatures(),
                        pageSize,
                        startFrom,
                        nextFrom,
                        fields
                    )
                    .map<CatalogResult> { CatalogResult.Success.Network(it) }
            }
    }

    /**
     * The callback receives the badge info returned by the server. Errors are only logged. The
     * subscription ends when the view detaches.
     */
    private fun markBadgeAsClicked(uid: String, func: (BadgeInfo?) -> Unit) {
        superappApi.superApp
            .sendSuperAppMarkBadgeAsClicked(uid)
            .subscribe({ func(it) }, WebLogger::e)
            .also(::disposeOnDetach)
    }

    /**
     * Analytics is recorded first, flagging whether the action opens an app. A null or unlisted
     * action only records the click and hides hints.
     */
    override fun handleAction(
        action: WebAction?,
        title: String?,
        sectionTrackCode: String,
        innerIndex: Int?
    ) {
        analyticsInfoReceiver?.onItemClicked(sectionTrackCode, innerIndex, action is WebActionOpenVkApp)
        when (action) {
            is WebActionOpenVkApp -> {
                // Apps seen in earlier pages open right away. The action URL wins over the app's
                // own URL, and an empty string is used if both are null.
                val cachedApp = apps[action.appId]
                if (cachedApp != null) {
                    view.openApp(cachedApp, action.url ?: cachedApp.webViewUrl.orEmpty())
                } else {
                    // Unknown apps are fetched by id first. A failed fetch shows a loading error.
                    AppsHelper.getViewUrlByAppId(action.appId.toInt())
                        .subscribe(
                            { result ->
                                view.openApp(result.app, action.url ?: result.embeddedUrl.viewUrl)
                            },
                            { view.showAppLoadingError() }
                        )
                        .also(::disposeOnDetach)
                }
            }

            is WebActionOpenSection -> when (action.sectionId) {
                "all" -> view.openAllCategories()
                else -> view.openSection(action.sectionId, title)
            }

            is WebActionOpenNativeApp -> superappUiRouter.openThirdPartyApp(action.packageName) {
                // If the native app cannot be opened, the fallback action is handled with the same
                // analytics data. This also records the click again.
                action.fallbackAction?.let { handleAction(it, title, sectionTrackCode, innerIndex) }
            }

            is WebActionOpenUrl -> view.openUrl(action.url)
        }
        superAppCatalogBridge?.hideHints()
    }

    /**
     * Hides the hint button only for the section it belongs to.
     */
    override fun handleShowHint(sectionId: String) {
        if (sectionId == HINT_KEY) {
            view.hideSomethingNewButton()
        }
    }

    /**
     * The server is told about the click only for a non-blank uid whose badge shows something:
     * new, a dot or a non-zero counter. BadgeInfoCallback receives the result.
     */
    override fun onCustomItemClicked(item: CustomItem, sectionTrackCode: String, innerIndex: Int) {
        handleAction(item.action, null, sectionTrackCode, innerIndex)
        val uid = item.uid
        val badgeInfo = item.badgeInfo
        if (!uid.isNullOrBlank() && badgeInfo != null && (badgeInfo.isNew || badgeInfo.hasDot || badgeInfo.counter != 0)) {
            markBadgeAsClicked(uid, BadgeInfoCallback(this, uid))
        }
    }

    /**
     * Clears the analytics state and drops the receiver, unbinds the pagination helper and clears
     * the search cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        analyticsInfoReceiver?.clearSnapshot()
        analyticsInfoReceiver = null

        catalogHelper.unbind()
        VKAppsCatalogSearchCache.clear()
    }

    override fun onHorizontalCellItemClicked(
        item: SectionAppItem,
        sectionTrackCode: String,
        innerIndex: Int
    ) {
        openApp(item, sectionTrackCode, innerIndex)

        val uid = item.uid
        val badgeInfo = item.badgeInfo
        if (!uid.isNullOrBlank() && badgeInfo != null && (badgeInfo.isNew || badgeInfo.hasDot || badgeInfo.counter != 0)) {
            markBadgeAsClicked(uid, BadgeInfoCallback(this, uid))
        }
    }

    /**
     * Reload on bind and reload on empty are both off, so nothing loads until reloadCatalog is
     * called.
     */
    override fun onViewCreated() {
        catalogHelper = PaginationHelper.createWithStartFrom(pageDataProvider)
            .setPageSize(pageSize)
            .setApiErrorsConfiguration(VKAppsCatalogErrorViewConfigurationImpl())
            .setReloadOnBind(false)
            .setReloadOnEmpty(false)
            .buildAndBind(view.catalogRecycler)

        // Retry from the error view goes through reloadCatalog, so the cache is checked again
        // first.
        view.catalogRecycler.setOnReloadRetryClickListener { reloadCatalog() }

        // Analytics watches the same RecyclerView that shows the catalog.
        analyticsInfoReceiver?.initialize(view.catalogRecycler.recyclerView)
    }

    override fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?) {
        analyticsInfoReceiver?.onItemClicked(sectionTrackCode, innerIndex, true)
        view.openApp(appItem.app, appItem.webViewUrl)
        superAppCatalogBridge?.hideHints()
    }

    override fun openCategory(category: AppsCategory, sectionTrackCode: String, innerIndex: Int?) {
        analyticsInfoReceiver?.onItemClicked(sectionTrackCode, innerIndex, false)
        view.openCategory(category)
        superAppCatalogBridge?.hideHints()
    }

    /**
     * Every call adds another network-status subscription. Each one reloads only while the cached
     * page is showing.
     */
    override fun reloadCatalog() {
        /**
         * Отслеживаем изменение статуса интернет-соединения
         * */
        NetworkManager.observeAvailableStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (loadedFromCache) {
                        // The reload arrives as a network page with isReload set. handleNewData
                        // then clears the cached rows and turns pagination back on.
                        catalogHelper.reload()
                        view.catalogRecycler.showList()
                    }
                }.also(::disposeOnDetach)

        // Same steps as handleCachedPage, but they run at once without going through the helper.
        CatalogCache.catalogFirstPage
            ?.let { CatalogResult.Success.Cached(it.items, it.apps) }
            ?.let { result ->
                apps += result.apps
                view.showSections(result.items, fromCache = true)
                items.addAll(result.items)
                reportAnalytics()
                setLoadedFromCache(true)
            }
            ?: run {
                // Without a cached page, placeholders are shown while the helper loads the first
                // page. Its getCatalogObservable call may still check the cache.
                view.showDefaultStubs()
                catalogHelper.reload()
            }

        VKAppsCatalogSearchCache.loadPlaceholder()
    }

    /**
     * Only paginated sections are rebuilt. Counters are matched by app name. Example: with {"x" to
     * 3}, an app named "x" with no badge gets BadgeInfo(counter = 3), and an existing badge only
     * gets its counter changed.
     */
    override fun updateCounters(update: CatalogBadgeInfoUpdate) {
        if (items.isEmpty()) return
        val countersMap = update.data
        val updatedItems = items.map { initItem ->
            when (initItem) {
                is CatalogItem.Section.Paginated -> CatalogItem.Section.Paginated(
                    id = initItem.id,
                    rowsCount = initItem.rowsCount,
                    items = initItem.items.map { app ->
                        if (countersMap.containsKey(app.name)) {
                            val counter = countersMap[app.name]!!
                            val badgeInfo = app.badgeInfo?.copy(counter = counter) ?: BadgeInfo(
                                counter = counter
                            )
                            app.copy(badgeInfo = badgeInfo)
                        } else app
                    },
                    trackCode = initItem.trackCode
                ).copyBaseProperties(initItem)

                else -> initItem
            }
        }.toArrayList()
        // The view receives the new list before the stored list is replaced.
        view.updateSections(updatedItems)
        items = updatedItems
    }

    /**
     * Rows are matched by uid. A blank uid or an empty list does nothing.
     */
    override fun updateItemBadgeInfo(
        uid: String,
        isBadgeAllowed: Boolean?,
        updatedBadgeInfo: BadgeInfo
    ) {
        if (uid.isBlank()) return

        if (items.isEmpty()) return

        val updatedItems = items.map { initItem ->
            when (initItem.viewType) {
                ITEM_TYPE_PAGINATED_SECTION -> {
                    val paginatedItem = (initItem as CatalogItem.Section.Paginated)
                    CatalogItem.Section.Paginated(
                        id = paginatedItem.id,
                        rowsCount = paginatedItem.rowsCount,
                        items = paginatedItem.items.map { item ->
                            if (item.uid == uid) {
                                // An existing badge takes every field from the update. Without
                                // one, the update is used unless it is empty, in which case the
                                // badge becomes null.
                                val badgeInfo = item.badgeInfo?.copy(
                                    promo = updatedBadgeInfo.promo,
                                    isNew = updatedBadgeInfo.isNew,
                                    hasDot = updatedBadgeInfo.hasDot,
                                    counter = updatedBadgeInfo.counter,
                                    isAvailableInMessenger = updatedBadgeInfo.isAvailableInMessenger
                                ) ?: updatedBadgeInfo.takeIf { !it.isEmpty }
                                item.copy(badgeInfo = badgeInfo)
                            } else item
                        },
                        trackCode = paginatedItem.trackCode
                    ).copyBaseProperties(initItem)
                }

                ITEM_TYPE_HORIZONTAL_CELL_LIST -> {
                    val horizontalCellListItem = (initItem as CatalogItem.Section.ListItem.HorizontalCellList)
                    CatalogItem.Section.ListItem.HorizontalCellList(
                        horizontalCellListItem.id,
                        horizontalCellListItem.apps.map { item ->
                            if (item.uid == uid) {
                                val badgeInfo = item.badgeInfo?.copy(
                                    promo = updatedBadgeInfo.promo,
                                    isNew = updatedBadgeInfo.isNew,
                                    hasDot = updatedBadgeInfo.hasDot,
                                    counter = updatedBadgeInfo.counter,
                                    isAvailableInMessenger = updatedBadgeInfo.isAvailableInMessenger
                                ) ?: updatedBadgeInfo.takeIf { !it.isEmpty }
                                // Only horizontal cell lists pass isBadgeAllowed on to the app
                                // itself. A null value leaves the app unchanged.
                                isBadgeAllowed?.let { item.app.setBadgesAllowed(it) }
                                item.copy(badgeInfo = badgeInfo)
                            } else item
                        },
                        horizontalCellListItem.trackCode
                    ).copyBaseProperties(initItem)
                }

                else -> initItem
            }
        }.toArrayList()

        // The view update is moved to the UI thread, but items is replaced at once on the calling
        // thread.
        ThreadUtils.runUiThread {
            view.updateSections(updatedItems)
        }
        items = updatedItems
    }

    /**
     * Обработка загруженной страницы каталога.
     * При перезагрузке первая страница с сервера сохраняется в кэш
     */
    private fun handleNewData(
        observable: Observable<CatalogResult>,
        isReload: Boolean,
        helper: PaginationHelper
    ) {
        // doOnNext runs before the subscriber. On a reload, the old rows are cleared and
        // pagination is turned back on before the new rows are added.
        observable
            .doOnNext { result ->
                if (result is CatalogResult.Success.Network) {
                    apps += result.response.apps
                    total = result.response.total
                    if (isReload) {
                        items.clear()
                        setLoadedFromCache(false)
                    }

                    checkPackageCertAsync(result)
                }
            }
            .doOnError(WebLogger::e)
            .subscribe({ catalogResult ->
                when (catalogResult) {
                    is CatalogResult.Success.Cached -> {
                        handleCachedPage(catalogResult)
                        // The task is posted so that it runs after the current UI work.
                        ThreadUtils.postOnUiThread(CachedPageTask(this))
                    }

                    is CatalogResult.Success.Network -> {
                        val sections = catalogResult.response.sections
                        val listSections = mapToCatalogItems(catalogResult.response)
                        view.showSections(listSections, isReload)
                        // The next page starts after the last section's id. A page without
                        // sections sets null.
                        helper.setNextFrom(sections.lastOrNull()?.id?.toString())
                        items.addAll(listSections)
                        checkHint()
                        reportAnalytics()
                        ThreadUtils.postOnUiThread(NetworkPageTask(this))

                        if (isReload) {
                            // Only reloads are written to the cache, so it always holds a first
                            // page. Inside run, apps refers to the response's own apps, not the
                            // presenter's map.
                            catalogResult.response.run { CatalogCache.putFirstPageToCache(this, listSections, apps) }
                        }
                    }

                    is CatalogResult.Error -> {
                        // While a cached page is shown, a network failure is only logged, so the
                        // cached content stays on screen.
                        if (loadedFromCache) {
                            WebLogger.e(catalogResult.error)
                        } else {
                            view.showError()
                        }
                    }
                }
            }, { view.showError() })
            .also(::disposeOnDetach)
    }

    /**
     * Recomputed over all rows after every page. It gives the set of distinct track codes and the
     * category rows grouped by track code.
     */
    private fun reportAnalytics() {
        val trackCodes = items.filterIsInstance<CatalogItem.Section>()
            .map { it.trackCode }
            .toSet()
        analyticsInfoReceiver?.onTrackCodesCollected(trackCodes = trackCodes)

        val trackCodeToCategoryCount = items.filterIsInstance<CatalogItem.Section.Category>()
            .groupBy { it.trackCode }
        analyticsInfoReceiver?.onCategoriesCollected(trackCodeToCategoryCount)
    }

    /**
     * Categories become one row each, keeping their index. Horizontal list and horizontal cell
     * list sections both map to HorizontalCellList. Every other section kind yields no rows.
     */
    private fun AppsCatalogSection.toSectionItems(): List<CatalogItem> = when (this) {
        is AppsCategoriesSection -> categories.mapIndexed { index, item -> CatalogItem.Section.Category(item, index, trackCode) }

        is AppsPaginatedSection -> listOf(CatalogItem.Section.Paginated(id, rowsCount, items, trackCode))

        is AppsHorizontalCellListSection -> listOf(CatalogItem.Section.ListItem.HorizontalCellList(id, apps, trackCode))

        is AppsHorizontalListSection -> listOf(CatalogItem.Section.ListItem.HorizontalCellList(id, apps, trackCode))

        is AppCardsSection -> listOf(CatalogItem.Section.ListItem.HorizontalAppCards(id, appCards, trackCode))

        is AppCardSection -> listOf(CatalogItem.Section.Card(appCard, trackCode))

        else -> emptyList()
    }

    /**
     * Turns a failed request into an ordinary Error result, so the stream ends normally instead of
     * failing.
     */
    private fun Observable<CatalogResult>.recoverWithDefaultValue(): Observable<CatalogResult> =
        onErrorReturn { CatalogResult.Error(it) }

}
