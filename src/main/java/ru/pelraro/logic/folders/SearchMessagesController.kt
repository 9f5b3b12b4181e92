/*
 * Drives a search results list: it keeps the current query and where it came from, turns them into
 * search params and hands them to a search items interactor taken from the headers accessor
 * fragment. startSearch replaces the stored query and source and then loads items. Pull-to-refresh
 * first lets the base class handle the refresh, then records a fresh analytics query id and
 * reports a search start for the stored query. The interactor is built during construction, before
 * the init block gives its edit mode delegate to the edit mode controller and subscribes to its
 * channels.
 */
package ru.pelraro.logic.folders

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.UUID
import ru.pelraro.analytics.MetaSearchAnalyticsHolder
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.SearchItemsParams
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.QuerySource
import ru.pelraro.ui.fragments.mailbox.SearchAnalyticsHandler
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.SearchItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.util.log.Log

/**
 * Open for subclassing; initialSearchQuery seeds both the base controller and the local
 * searchQuery, so the two start with the same query.
 */
open class SearchMessagesController(
    context: FragmentActivity,
    view: SearchItemsListView,
    swipeRefreshLayout: SwipeRefreshLayout,
    callback: BaseMessagesController.OnRefreshControllerCallback,
    mailListSelectedListener: OnMailItemSelectedListener,
    accessorFragment: HeadersAccessorFragment,
    editModeController: EditModeController,
    folder: MailBoxFolder?,
    initialSearchQuery: MailboxSearch,
    snackbarUpdater: SnackbarUpdater,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    emptyStateDelegateFactory: EmptyStateDelegateFactory,
    defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
    mailsListAnalytics: MailsListAnalytics,
    analyticsHandler: SearchAnalyticsHandler,
    goToActionInMailsListHandler: GoToActionInMailsListHandler,
    goToActionAnalyticTracker: GoToActionAnalyticTracker?
) : CommonMessagesController<MailboxSearch>(
    context,
    view,
    swipeRefreshLayout,
    callback,
    mailListSelectedListener,
    accessorFragment,
    editModeController,
    folder,
    initialSearchQuery,
    snackbarUpdater,
    paymentPlatesPresenterFactory,
    emptyStateDelegateFactory,
    defaultViewTypeFactoryCreator,
    mailsListAnalytics,
    null,
    goToActionInMailsListHandler,
    goToActionAnalyticTracker
) {
    private val listView = view
    private val headersFragment = accessorFragment
    private val analyticsHandler: SearchAnalyticsHandler = analyticsHandler
    /**
     * Only the constructor and startSearch assign this, so refresh analytics and
     * createItemsListParams both use the query of the last started search.
     */
    private var searchQuery: MailboxSearch = initialSearchQuery
    /**
     * Stays USER until startSearch passes another source; its alias is the source the analytics
     * calls report.
     */
    private var querySource: QuerySource = QuerySource.USER
    /**
     * Properties initialize in declaration order, so headersFragment is already set when
     * createInteractor runs, and the init block below can use the interactor.
     */
    final override val interactor: ItemsListInteractor = createInteractor()
    init {
        editModeController.setDelegate(interactor.editModeDelegate)
        observeChannels(interactor)
    }

    private fun createInteractor(): ItemsListInteractor {
        return headersFragment.getInteractorFactory().getSearchItemsInteractor()
    }

    companion object {
        private val log = Log.getLog("SearchMessagesController")
    }

    /**
     * Each params object built here passes true as its third argument; the second comes from the
     * base class's animated empty state setting.
     */
    private fun createSearchParams(searchQuery: MailboxSearch): SearchItemsParams {
        return SearchItemsParams(
            searchQuery,
            isAnimatedEmptyStates(),
            true
        )
    }

    /**
     * Besides the base observation, the selection channel sends bottom bar states straight to the
     * list view.
     */
    private fun observeChannels(itemsListInteractor: ItemsListInteractor) {
        observeInteractor(itemsListInteractor)
        itemsListInteractor.selectionChannel.let {
            it.observe { bottomBarState ->
                listView.updateBottomBar(bottomBarState)
            }
        }
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        // The shared holder gets a new random id on every refresh, set before the two reports
        // below.
        MetaSearchAnalyticsHolder.appQid = UUID.randomUUID().toString()
        // The category is the lowercased name of the transaction category, else of the search
        // category, else null; for example, with no transaction category and a search category
        // named FOO, the value sent is foo.
        analyticsHandler.startSearch(
            searchQuery.searchText,
            querySource.alias,
            searchQuery.transactionCategory?.name?.lowercase() ?: searchQuery.searchCategory?.name?.lowercase(),
            true
        )
        analyticsHandler.reportSearchStarted(
            searchQuery.searchText,
            true,
            querySource.alias
        )
    }

    override fun createItemsListParams(): ItemsListParams<*> {
        return createSearchParams(searchQuery)
    }

    /**
     * Stores the query and source before loading so later refreshes and list params reuse them;
     * unlike a refresh, this path reports no analytics itself.
     */
    fun startSearch(searchQuery: MailboxSearch, querySource: QuerySource) {
        log.d("onStartSearch")
        this.searchQuery = searchQuery
        this.querySource = querySource
        loadItems(createSearchParams(searchQuery))
    }
}
