/*
 * Reuses the common mail list adapter to render external search results one at a time. Each bind
 * maps a search letter to a MailMessage, replaces the adapter's items with just that message and
 * binds it to the given holder at position 0. A map from message id to search result and position
 * lets a later click be reported to the search listener before the message opens in a new task.
 * Thread and meta-thread selections are ignored, and meta and pinned-thread actions use stubs. The
 * folders watcher feeds archive-system changes back into the adapter.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.portal.kit.search.offline.mapping.mapLetterToMessage
import ru.pelraro.portal.kit.search.view_holder.SearchResultViewHolderController
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.metathreads.StubMetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.StubPinnedMailsThreadActionListener
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.quickactions.QaSwipeToRightUseCaseExternalSearch
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.ui.quickactions.folders.FoldersWatcher
import ru.pelraro.ui.quickactions.folders.OnArchiveFoldersListener
import ru.pelraro.util.log.Log

class ExternalSearchMailMessagesAdapter(
    context: FragmentActivity,
    mailItemListener: OnMailItemSelectedListener?,
    presenterFactory: PresenterFactory,
    fragmentManager: FragmentManager,
    private val searchResultClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener,
    foldersWatcher: FoldersWatcher?,
    errorDelegate: AccessibilityErrorDelegate
) : CommonMailListAdapter(
    context = context,
    errorDelegate = errorDelegate,
    listener = mailItemListener,
    metaThreadActionListener = StubMetaThreadActionListener(),
    pinnedMailsThreadActionListener = StubPinnedMailsThreadActionListener(),
    presenterFactory = presenterFactory,
    paymentPlatesPresenterFactory = null,
    goToActionInMailsListHandler = null,
    goToActionAnalyticTracker = null
), SearchResultViewHolderController, OnArchiveFoldersListener {

    companion object {
        private val log = Log.getLog("ExternalSearchMailMessagesAdapter")
    }

    private val appContext: Context = context.applicationContext
    /**
     * Read once at construction. The !! throws if there is no active login, so an account must
     * already be active when this adapter is created; every mapped letter uses this login.
     */
    private val activeLogin: String = CommonDataManager.from(appContext).activeLogin!!

    // Message id -> search result and its position in the search results
    private val messageResults = mutableMapOf<String, Pair<SearchResultUi.MailLetter, Int>>()

    init {
        // Sets up the view types before the listeners, the actions factory and the search view
        // type factories below are installed.
        updateViewType()
        setOnQaOpenListener(QuickActionsAdapter.OnQaOpenListener<QuickActionsAdapter.QaHolder> { opened, _ ->
            if (opened) {
                // Analytics are sent only when the quick actions open.
                MailAppDependencies.analytics(appContext).onQuickActionShow()
            }
        })
        itemActionsFactory = SearchResultMailActionsFactory(fragmentManager, context)
        setSelectionListener(createSelectionListener())
        // When a watcher is given, this adapter becomes its archive listener and the refresh may
        // call onAllArchiveSystemChanged. With a null watcher, the archive system setting is never
        // updated here.
        foldersWatcher?.apply {
            setArchiveListener(this@ExternalSearchMailMessagesAdapter)
            refresh()
        }
        applyViewTypeFactoryCreator(SearchViewTypeFactoryCreator())
    }

    private fun createSelectionListener(): OnMailListItemSelectionListener {
        return object : OnMailListItemSelectionListener {
            /**
             * The position is unused. FLAG_ACTIVITY_NEW_TASK lets the viewer start from a context
             * that is not an activity.
             */
            private fun openMessage(mailMessage: MailMessage, position: Int) {
                val activityIntent = HeaderInfoBuilder.createFromMessage(mailMessage)
                    .getViewActivityIntent(context)
                    .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                context.startActivity(activityIntent)
            }

            /**
             * Selecting a thread representation or a meta thread does nothing in search results.
             */
            override fun onThreadRepresentationSelected(representation: MailThreadRepresentation, position: Int) {
            }

            override fun onMessageSelected(mailMessage: MailMessage, position: Int) {
                log.i("Message ${mailMessage.id} clicked")
                // A click is reported with the stored search position only when the id is in
                // messageResults. The message opens either way, after the report.
                messageResults[mailMessage.id]?.also { (letter, searchPosition) ->
                    searchResultClickListener.onMailClicked(letter, searchPosition)
                }
                openMessage(mailMessage, position)
            }

            override fun onMetaThreadSelected(metaThread: MetaThread, position: Int) {
            }
        }
    }

    override fun bind(searchResult: SearchResultUi.MailLetter, searchResultPosition: Int, viewHolder: MailHeaderViewHolder<*, MailMessage>) {
        log.d("Bind search result ${searchResult.id} with position $searchResultPosition")
        // Drops the entry for the message this holder showed before. Otherwise a recycled holder
        // would leave a stale id that could still report clicks with an old position.
        viewHolder.item?.also { mailMessage ->
            messageResults.remove(mailMessage.id)
        }
        val mailMessage = mapLetterToMessage(searchResult.letterData, activeLogin)
        messageResults[mailMessage.id] = searchResult to searchResultPosition
        // The adapter holds exactly one item at a time: reset, clear, set, then bind at index 0.
        // For example, binding result 3 and then result 7 leaves only result 7's message in the
        // item list, while result 3's holder keeps the views written by the earlier bind.
        resetState()
        clear()
        setMailItems(listOf(mailMessage), false)
        onBindViewHolder(viewHolder, 0)
    }

    override fun createSwipeToRightUseCase(
        dataManager: CommonDataManager,
        qaInfoProvider: QuickActionInfoProvider,
        actionsFactory: MailsActionsFactory
    ): QuickActionsSwipeToRightUseCase {
        return QaSwipeToRightUseCaseExternalSearch(dataManager, qaInfoProvider, actionsFactory)
    }

    /**
     * A new StubMailListStateProvider is created on every read.
     */
    override val stateProvider: MailListStateProvider
        get() = StubMailListStateProvider()

    override fun updateViewTypes(creator: ViewTypeFactoryCreator) {
        super.updateViewTypes(creator)
        // On top of the base registration, the MailMessage view type is registered again with the
        // factory taken from MailMessage's factory entry.
        registerViewType(
            getViewTypeForClass(MailMessage::class.java),
            createItemViewType(getFactoryEntryForClass(MailMessage::class.java).viewTypeFactory)
        )
    }

    override fun onAllArchiveSystemChanged(isAllArchiveSystem: Boolean) {
        // Forwards the watcher's archive-system flag straight into the adapter's setting.
        setAllArchiveSystem(isAllArchiveSystem)
    }

    override fun createViewHolder(viewGroup: ViewGroup): MailHeaderViewHolder<*, MailMessage> {
        // Creates a holder of the MailMessage view type. The unchecked cast relies on that view
        // type always producing a MailHeaderViewHolder for MailMessage.
        return onCreateViewHolder(viewGroup, getViewTypeForClass(MailMessage::class.java)).let {
            it as MailHeaderViewHolder<*, MailMessage>
        }
    }
}
