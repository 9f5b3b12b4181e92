/*
 * Shows the messages of one mail thread. The constructor passes the thread id to the base class as
 * its key, gets a thread items interactor from the fragment's interactor factory, and gives its
 * edit mode delegate to the edit mode controller. It then builds the message adapter and a header
 * adapter, combines them in a banners wrapper and subscribes to the thread channel. Thread state
 * updates either hide the thread details or show the updated thread model. Both pull-to-refresh
 * and onResume tell the interactor that threads changed, after the base class handler has run.
 */
package ru.pelraro.logic.folders

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractor
import ru.pelraro.logic.folders.interactor.ThreadItemsParams
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter
import ru.pelraro.ui.fragments.adapter.ThreadMessagesAdapter
import ru.pelraro.ui.fragments.adapter.ThreadMessagesHeaderAdapter
import ru.pelraro.ui.fragments.adapter.ad.wrapper.BannersCompositeAdapterWrapper
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.ThreadItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.util.log.Log

class ThreadMessagesController(
    accessFragment: ThreadMessagesFragment,
    view: ThreadItemsListView,
    swipeRefreshLayout: SwipeRefreshLayout,
    callback: BaseMessagesController.OnRefreshControllerCallback,
    mailListSelectedListener: OnMailItemSelectedListener,
    editModeController: EditModeController,
    threadModel: ThreadModel,
    snackbarUpdater: SnackbarUpdater,
    fastReplyMenuResolver: FastReplyResolver,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    emptyStateDelegateFactory: EmptyStateDelegateFactory,
    goToActionInMailsListHandler: GoToActionInMailsListHandler,
    goToActionAnalyticTracker: GoToActionAnalyticTracker?
) : BaseMessagesController<String>(
    accessFragment,
    view,
    swipeRefreshLayout,
    callback,
    editModeController,
    threadModel.mailThreadId,
    snackbarUpdater,
    accessFragment.requireActivity()
) {
    /**
     * Kept as a field because createInteractor and the banners wrapper setup need the fragment
     * after construction.
     */
    private val accessFragment = accessFragment
    private val listView = view
    private val threadModel = threadModel
    private val emptyStateFactory = emptyStateDelegateFactory
    /**
     * Declared before the init block, so it is already built when init gives its edit mode
     * delegate to the controller and observes it.
     */
    override val interactor: ThreadItemsInteractor = createInteractor()
    /**
     * A val with no initializer, so init must assign it exactly once; it is public, so the header
     * adapter can be reached from outside the controller.
     */
    val headerAdapter: ThreadMessagesHeaderAdapter

    init {
        editModeController.setDelegate(interactor.editModeDelegate)
        val accessCallbackHolder =
                AccessCallBackHolder(accessibilityErrorDelegate, null)
        val messagesAdapter = ThreadMessagesAdapter(
            activity,
            mailListSelectedListener,
            accessCallbackHolder,
            SmartReplyActionDelegate(accessFragment, threadModel.lastMessageId!!),
            threadModel,
            fastReplyMenuResolver,
            accessFragment.presenterFactory,
            paymentPlatesPresenterFactory,
            QuickActionInfoFactory().createThreadMessagesProvider(),
            goToActionInMailsListHandler,
            goToActionAnalyticTracker
        ).apply {
            // Copies the base class's all-archive setting into the adapter before the adapter is
            // set up.
            setAllArchiveSystem(isAllArchiveSystem())
        }
        // Built before the wrapper because createBannersWrapper places it as the header adapter.
        headerAdapter = ThreadMessagesHeaderAdapter(activity, threadModel, accessFragment)
        // setupAdapters receives both the plain message adapter and the wrapper that puts the
        // header before it.
        setupAdapters(messagesAdapter, createBannersWrapper(messagesAdapter, headerAdapter))
        observeThreadState(interactor)
    }

    private fun createBannersWrapper(
        adapter: ThreadMessagesAdapter,
        headerAdapter: ThreadMessagesHeaderAdapter,
    ): BannersCompositeAdapterWrapper {
        return BannersCompositeAdapterWrapper(
            adapter,
            BannersCompositeAdapterWrapper.AdapterConfiguration(headerAdapter).apply {
                // Orders header items by their item id, so the header adapter's ids also act as
                // its sort keys.
                idDecorator = object : StrategyPositionConverter.AdapterCustomIdDecorator<ThreadMessagesHeaderAdapter.ViewHolder, Long>(headerAdapter) {
                    override fun getSortKey(position: Int): Long {
                        return headerAdapter.getItemId(position)
                    }
                }
            }
        )
    }

    private fun createInteractor(): ThreadItemsInteractor {
        return accessFragment.getInteractorFactory().getThreadItemsInteractor()
    }

    companion object {
        private val log = Log.getLog("ThreadMessagesController")
    }

    private fun observeThreadState(itemsListInteractor: ThreadItemsInteractor) {
        observeInteractor(itemsListInteractor)
        itemsListInteractor.threadChannel.let {
            it.observe { threadState ->
                log.d("Thread state changed: $threadState")
                // An emptied thread hides its details, otherwise the updated thread is shown
                if (threadState.threadItemsCount == 0) {
                    listView.hideThreadDetails()
                } else {
                    // A nonempty state without a thread model leaves the view unchanged.
                    threadState.threadModel?.let { threadModel ->
                        listView.showThread(threadModel)
                    }
                }
            }
        }
    }

    /**
     * After the base refresh, the interactor is told the threads changed so the thread state is
     * reloaded.
     */
    override fun onPullToRefresh() {
        super.onPullToRefresh()
        interactor.onThreadsChanged()
    }

    override fun createEmptyStateDelegate(creator: EmptyStateDelegateCreator): EmptyStateDelegate {
        // No extra arguments are given to the empty state delegate for a thread, only the factory.
        return creator.createEmptyStateDelegate(emptyStateFactory, null, null)
    }

    override fun createItemsListParams(): ItemsListParams<*> {
        // The params depend only on the thread id and the animation setting, so every reload asks
        // for the same thread.
        return ThreadItemsParams(threadModel.mailThreadId, isAnimatedEmptyStates())
    }

    override fun onResume() {
        super.onResume()
        // Every resume asks the interactor again, so changes made while the screen was hidden show
        // up.
        interactor.onThreadsChanged()
    }
}
