/*
 * Drives a RecyclerView mail list that mixes single messages, thread representations, meta threads
 * and pinned mails virtual threads, choosing a view type factory by each item's runtime class.
 * updateViewTypes builds one FactoryEntry per item class; the view type number packs that entry's
 * index with viewConfigurationMode, and createHolder unpacks it to find the factory that inflates
 * the holder. Clicks, long clicks and avatar taps either toggle selection in the shared stateList
 * or, outside selection mode, reach the OnMailListItemSelectionListener. Swipe adapters ask use
 * cases for message actions and build delete and mark-as-read actions for meta threads.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemUniqueIdVisitor
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.PinnedMailsThreadActionListener
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionOptionProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToLeftUseCase
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds
import ru.pelraro.utils.Locator

/**
 * Item view type bound to ItemViewHolder and MailItemViewHolderViews for any MailListItem; factory
 * results are cast to it without a generic check.
 */
typealias CommonViewType = ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>

/**
 * Adapter for messages, threads and meta threads that also acts as the StateManager handed to the
 * meta thread and pinned mails factories; the error delegate is wrapped in an AccessCallBackHolder
 * whose second argument is null.
 */
open class CommonMailListAdapter
/**
 * JvmOverloads gives Java callers overloads without the trailing defaulted analytics and factory
 * creator arguments.
 */
@JvmOverloads
constructor(
    context: Context,
    errorDelegate: AccessibilityErrorDelegate?,
    listener: OnMailItemSelectedListener?,
    private val metaThreadActionListener: MetaThreadActionListener,
    private val pinnedMailsThreadActionListener: PinnedMailsThreadActionListener,
    presenterFactory: PresenterFactory,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    goToActionInMailsListHandler: GoToActionInMailsListHandler?,
    goToActionAnalyticTracker: GoToActionAnalyticTracker?,
    mailsListAnalytics: MailsListAnalytics? = null,
    defaultViewTypeFactoryCreator: ViewTypeFactoryCreator = CommonViewTypeFactoryCreator()
) : BaseMailMessagesAdapter<MailItemViewHolderViews>(
    context,
    AccessCallBackHolder(errorDelegate, null),
    listener,
    presenterFactory,
    paymentPlatesPresenterFactory,
    goToActionInMailsListHandler,
    goToActionAnalyticTracker
), StateManager {

    companion object {
        private val log = Log.getLog("CommonMailListAdapter")
    }

    // Receives plain clicks outside selection mode; it is separate from the base class
    // selectionListener, which receives selection count changes.
    private var itemSelectionListener: OnMailListItemSelectionListener? = null
    private val viewTypeFactoryCreator = defaultViewTypeFactoryCreator
    private val dataManager = CommonDataManager.from(context)
    private val actionBuilder = ActionBuilderImpl<ActionBuilderImpl<*>>(context, dataManager)
    // Maps the exact runtime class of an item to its factory; cleared and refilled on each
    // updateViewTypes call.
    private val factoryEntriesByClass = HashMap<Class<*>, FactoryEntry>()
    // Maps a FactoryEntry index back to its entry so createHolder can decode a view type; entries
    // are added but never removed here.
    private val factoryEntriesById = SparseArray<FactoryEntry>()
    private val uniqueIdVisitor: MailListItemVisitor<Long> = MailListItemUniqueIdVisitor()
    private val quickActionInfoProvider: QuickActionInfoProvider = QuickActionInfoFactory().createLeelooProvider()
    private val quickActionOptionProvider = QuickActionOptionProvider(context)
    private val smartSortManager = SmartSortManagerImpl(
        context,
        FolderMatcherImpl(context),
        ConfigurationRepository.from(context).configuration,
        SmartSortLocalStorageImpl(context)
    )

    // In selection mode a click toggles the item; saveCheckState ends up true when any item was
    // selected before or after the toggle. Example: with nothing selected, the first check gives
    // false, the toggle selects one item, and the recheck makes it true.
    private val itemClickListener = ItemClickListener<MailHeaderViewHolder<*, *>> { holder ->
        if (isSelectionEnabled()) {
            val selectedCount = stateList.selectedCount
            holder.saveCheckState = selectedCount > 0
            toggleSelection(holder, SelectionChangedReason.ITEM_CLICK)
            SoundService.getInstance(context).play(Sounds.selectSound())
            if (!holder.saveCheckState) {
                holder.saveCheckState = stateList.selectedCount > 0
            }
        } else {
            // Outside selection mode, closeOpenItem runs and a message performance trace is
            // started before the click is dispatched and reported to analytics.
            closeOpenItem()
            PerformanceMonitor.getInstance(context).newMessageTrace().start()
            dispatchItemClick(holder)
            mailsListAnalytics?.bindHeader(holder)
        }
    }

    // A long click always toggles selection, even outside selection mode, and always leaves
    // saveCheckState true.
    private val itemLongClickListener = ItemClickListener<MailHeaderViewHolder<*, *>> { holder ->
        closeOpenItem()
        toggleSelection(holder, SelectionChangedReason.LONG_ITEM_CLICK)
        SoundService.getInstance(context).play(Sounds.selectSound())
        holder.saveCheckState = true
    }
    private val avatarClickListener = View.OnClickListener { v -> toggleSelectionFromView(v, SelectionChangedReason.AVATAR_CLICK) }
    // Returning true marks the long click as consumed, so Android does not also deliver a plain
    // click for it.
    private val avatarLongClickListener = View.OnLongClickListener { v ->
        toggleSelectionFromView(
            v,
            SelectionChangedReason.LONG_ITEM_CLICK
        )
        true
    }

    // Gives zero, one or two actions: delete is left out for outbox folders and shown disabled
    // without the REMOVE grant, and mark-as-read is added only while the meta thread is unread.
    private fun buildActionsForThread(metaThread: MetaThread): List<QuickActionsAdapter.ActionHolder> {
        val actions = mutableListOf<QuickActionsAdapter.ActionHolder>()
        if (!isContextualFolder(metaThread.folderId)) {
            actions.add(createRemoveAction(metaThread, hasGrant(metaThread.folderId, GrantsEnum.REMOVE)))
        }
        if (metaThread.isUnread) {
            actions.add(createMarkAsReadAction(metaThread))
        }
        return actions
    }

    private fun createMarkAsReadAction(metaThread: MetaThread): QuickActionsAdapter.ActionHolder {
        return QuickActionsAdapter.ActionHolder(quickActionInfoProvider.readAction(), View.OnClickListener { metaThreadActionListener.onMetaThreadMark(metaThread) })
    }

    private fun createRemoveAction(metaThread: MetaThread, isActionEnabled: Boolean): QuickActionsAdapter.ActionHolder {
        return QuickActionsAdapter.ActionHolder(quickActionInfoProvider.deleteAction(), isActionEnabled, View.OnClickListener { metaThreadActionListener.onMetaThreadDelete(metaThread) })
    }

    // Pinned mails factory receives the pinned mails listener and this adapter as its state
    // manager.
    private fun createPinnedFactoryEntry(creator: ViewTypeFactoryCreator): FactoryEntry {
        val context = context
        return FactoryEntry.create(creator.createPinnedMailsViewTypeFactory(context, pinnedMailsThreadActionListener, this))
    }

    // Used when the holder is detached: the position is stored in the tags of the checkable view's parent
    private fun refreshHolderSelection(viewHolder: MailHeaderViewHolder<*, *>, selected: Boolean) {
        // Reads the checkbox's tag under R.id.mail_list as a View, then that view's tag under the
        // same id as an Int position; if any step is missing or has another type, the result is
        // null and nothing is notified.
        val position = (viewHolder.views.checkbox as? View?)?.let {
            it.getTag(R.id.mail_list)
        }?.let {
            it as? View?
        }?.let {
            it.getTag(R.id.mail_list)
        }?.let { it as? Int? }
        if (position != null) {
            notifyItemSelectionChanged(position, selected, viewHolder)
        }
    }

    // Lookup uses the item's exact class, so a subclass of a registered entity raises the
    // RuntimeException from getFactoryEntryForClass.
    private fun getFactoryEntry(position: Int): FactoryEntry {
        val itemClazz = getItem(position).javaClass
        return getFactoryEntryForClass(itemClazz)
    }

    private fun getViewTypeFactory(position: Int): ViewTypeFactory {
        return getFactoryEntry(position).viewTypeFactory
    }

    // Configures the shared actionBuilder for the item's folder and runs its checks; only
    // AccessibilityException becomes false, and any other exception propagates to the caller.
    private fun isAccessible(header: MailItem<*>): Boolean {
        return try {
            actionBuilder.withPendingAccessCheck(header.folderId)
            actionBuilder.withoutAuthorizedAccessCheck()
            actionBuilder.performChecks()
            true
        } catch (e: AccessibilityException) {
            false
        }
    }

    // The contextual folder is the outbox, as for the mail view menu.
    private fun isContextualFolder(folderId: Long): Boolean {
        return ContextualMailBoxFolder.isOutbox(folderId)
    }

    private fun hasGrant(folderId: Long, grant: GrantsEnum): Boolean {
        return FolderGrantsManager.isGrantAllowed(folderId, grant)
    }

    // Rebinds the row, then records the selection change for the item at that position.
    private fun notifyItemSelectionChanged(position: Int, selected: Boolean, viewHolder: MailHeaderViewHolder<*, *>) {
        notifyItemChanged(position)
        val listItem = viewHolder.item
        updateSelectionPosition(position, selected, listItem)
    }

    // Does nothing without a listener; items of any other class, such as pinned mails virtual
    // threads, are ignored here.
    private fun dispatchItemClick(holder: MailHeaderViewHolder<*, *>) {
        val listener = itemSelectionListener ?: return
        val item = holder.item
        if (item is MailMessage) {
            listener.onMessageSelected(item, holder.relativePosition)
        } else if (item is MailThreadRepresentation) {
            listener.onThreadRepresentationSelected(item, holder.relativePosition)
        } else if (item is MetaThread) {
            listener.onMetaThreadSelected(item, holder.relativePosition)
        }
    }

    // The view's tag must hold a MailListItem and its R.id.mail_list tag chain must end in an Int
    // position; unlike refreshHolderSelection, these hard casts throw if either is absent.
    private fun toggleSelectionFromView(v: View, reason: SelectionChangedReason) {
        val mailListItem = v.tag as MailListItem<*>
        val oldSelectedCount = stateList.selectedCount
        // Selection is keyed by the item's id as a string, so the new state is the inverse of what
        // stateList holds for that id.
        val isSelectedNow = !stateList.isSelected(mailListItem.id.toString())
        selectItem(mailListItem, isSelectedNow, false, reason)
        val newSelectedCount = stateList.selectedCount
        SoundService.getInstance(context).play(Sounds.selectSound())
        // Counts are read before and after selectItem so the listener learns whether selection
        // mode starts or ends, for example 0 to 1 or 1 to 0.
        selectionListener?.onSelectionChanged(oldSelectedCount, newSelectedCount, reason, true)
        val position = ((v.getTag(R.id.mail_list) as View).getTag(R.id.mail_list) as Int)
        notifyItemChanged(position)
        updateSelectionPosition(position, isSelectedNow, mailListItem)
    }

    // Same toggle as toggleSelectionFromView, but it takes the item from the holder and reads
    // counts through selectedCount rather than stateList directly.
    private fun toggleSelection(holder: MailHeaderViewHolder<*, *>, reason: SelectionChangedReason) {
        val oldSelectedCount = selectedCount
        val isSelectedNow = !stateList.isSelected(holder.item.id.toString())
        selectItem(holder.item, isSelectedNow, false, reason)
        val newSelectedCount = selectedCount
        selectionListener?.onSelectionChanged(oldSelectedCount, newSelectedCount, reason, true)
        val position = holder.adapterPosition
        // A holder not currently attached to an adapter position reports NO_POSITION, so the
        // position is recovered from the view tags instead.
        if (position == RecyclerView.NO_POSITION) {
            refreshHolderSelection(holder, isSelectedNow)
        } else {
            notifyItemSelectionChanged(position, isSelectedNow, holder)
        }
    }

    // Only MailItem instances can be selected; meta threads and pinned mails threads cannot unless
    // they are also MailItems.
    override fun isSelectable(item: MailListItem<*>): Boolean {
        return item is MailItem<*>
    }

    override fun isCurrent(message: MailListItem<*>): Boolean {
        return matcher.matches(message)
    }

    override fun getBaseViewType(position: Int): Int {
        val itemClazz = getItem(position).javaClass
        return getViewTypeForClass(itemClazz)
    }

    // Newsletters are visible when smart sort enables the mailings meta thread for the current
    // mailbox profile.
    override fun isNewslettersVisible(): Boolean {
        return smartSortManager.isMetaThreadEnabled(MetaThreadType.MAILINGS, dataManager.mailboxContext.profile)
    }

    override fun setItemSelected(message: MailListItem<*>, selected: Boolean, notify: Boolean, reason: SelectionChangedReason) {
        selectItemInternal(message, selected, notify, false, reason)
    }

    // Only MailMessage items go through the access check; every other item type counts as a
    // header.
    override fun isHeader(header: MailListItem<*>): Boolean {
        return if (header is MailMessage) {
            isAccessible(header)
        } else {
            true
        }
    }

    // Open so subclasses can supply a different swipe-to-right use case;
    // initActionsForMessageForSwipeToRight calls it on every swipe.
    open fun createSwipeToRightUseCase(dataManager: CommonDataManager,
                                       qaInfoProvider: QuickActionInfoProvider,
                                       actionsFactory: MailsActionsFactory
    ) = QuickActionsSwipeToRightUseCase(dataManager, qaInfoProvider, actionsFactory)


    override fun isIdSelected(id: String): Boolean {
        return stateList.isSelected(id)
    }

    // Builds factories lazily with the default creator if they were never set, logging a warning
    // with an exception so the calling stack is recorded.
    fun getViewTypeForClass(itemClazz: Class<*>): Int {
        if (factoryEntriesByClass.isEmpty()) {
            log.w("View type factories are not initialized", IllegalStateException())
            updateViewTypes(viewTypeFactoryCreator)
        }
        val entry = factoryEntriesByClass[itemClazz] ?: throw RuntimeException("Cannot find view type factory for class $itemClazz")
        // The view type packs the factory index together with the view configuration mode
        return entry.baseEntityIndex * 4 + viewConfigurationMode
    }

    fun getFactoryEntryForClass(clazz: Class<*>): FactoryEntry {
        return factoryEntriesByClass[clazz] ?: throw RuntimeException("Cannot find view type factory for class $clazz")
    }

    // Open so subclasses can hand the factories another state provider; by default the adapter
    // itself.
    open val stateProvider: MailListStateProvider
        get() = this

    // Every call creates four new FactoryEntry objects with fresh indexes, so view type numbers
    // from before the call no longer match factoriesEntriesByClass.
    override fun updateViewTypes(creator: ViewTypeFactoryCreator) {
        factoryEntriesByClass.clear()
        val context = context
        val rooted = FactoryEntry.create(creator.createAccessViewTypeFactory(context, accessCallBackHolder, presenterFactory, paymentPlatesPresenterFactory, stateProvider, avatarClickListener, avatarLongClickListener, itemClickListener, itemLongClickListener, goToActionInMailsListHandler, goToActionAnalyticTracker))
        val thread = FactoryEntry.create(creator.createPlatesViewTypeFactory(context, presenterFactory, paymentPlatesPresenterFactory, stateProvider, avatarClickListener, avatarLongClickListener, itemClickListener, itemLongClickListener, goToActionInMailsListHandler, goToActionAnalyticTracker))
        val metaThread = FactoryEntry.create(creator.createMetaThreadViewTypeFactory(context, this, metaThreadActionListener, this))
        val pinnedMails = createPinnedFactoryEntry(creator)
        factoryEntriesByClass[MailMessage::class.java] = rooted
        factoryEntriesByClass[MailThreadRepresentation::class.java] = thread
        factoryEntriesByClass[MetaThread::class.java] = metaThread
        factoryEntriesByClass[PinnedMailsVirtualThread::class.java] = pinnedMails
        factoryEntriesById.put(rooted.baseEntityIndex, rooted)
        factoryEntriesById.put(thread.baseEntityIndex, thread)
        factoryEntriesById.put(metaThread.baseEntityIndex, metaThread)
        factoryEntriesById.put(pinnedMails.baseEntityIndex, pinnedMails)
    }

    // MailItem is checked first, so a MetaThread gets thread actions only if it is not also a
    // MailItem; any other item gets an empty action list.
    override fun createSwipeToLeftAdapter(position: Int, recycler: QuickActionsAdapter.QuickActionsRecycler): ActionsAdapter {
        val header = getItem(position)
        return if (header is MailItem<*>) {
            QuickActionsAdapter.ActionsAdapterImpl(initActionsForMessageForSwipeToLeft(header), recycler)
        } else if (header is MetaThread) {
            QuickActionsAdapter.ActionsAdapterImpl(buildActionsForThread(header), recycler)
        } else {
            QuickActionsAdapter.ActionsAdapterImpl(emptyList(), recycler)
        }
    }

    // Open so subclasses can replace the swipe-to-left actions; a new use case is built for each
    // swipe.
    open fun initActionsForMessageForSwipeToLeft(message: MailItem<*>): List<QuickActionsAdapter.ActionHolder> =
        QuickActionsSwipeToLeftUseCase(
            dataManager,
            quickActionInfoProvider,
            itemActionsFactory
        ).buildActions(message)


    // Only MailItem rows get swipe-to-right actions; other rows get an empty list.
    override fun createSwipeToRightAdapter(position: Int, recycler: QuickActionsAdapter.QuickActionsRecycler): ActionsAdapter {
        val header = getItem(position)
        return if (header is MailItem<*>) {
            QuickActionsAdapter.ActionsAdapterImpl(initActionsForMessageForSwipeToRight(header), recycler)
        } else {
            QuickActionsAdapter.ActionsAdapterImpl(emptyList(), recycler)
        }
    }

    // Loads the user's quick action option on each call, so a change in settings applies to the
    // next swipe.
    open fun initActionsForMessageForSwipeToRight(message: MailItem<*>): List<QuickActionsAdapter.ActionHolder> =
        createSwipeToRightUseCase(dataManager, quickActionInfoProvider, itemActionsFactory)
            .buildActions(quickActionOptionProvider.loadOption(), message)

    fun setSelectionListener(listener: OnMailListItemSelectionListener?) {
        itemSelectionListener = listener
    }

    // Unlike plain setItemSelected calls, meta thread selection always notifies.
    override fun setThreadSelected(item: MetaThread, selected: Boolean, reason: SelectionChangedReason) {
        setItemSelected(item, selected, true, reason)
    }

    override fun isMultiSelectable(): Boolean {
        return true
    }

    // Ids come from the unique id visitor, so each item type supplies its own stable id.
    override fun getItemId(position: Int): Long {
        return try {
            getItem(position).acceptVisitor(uniqueIdVisitor)
        } catch (e: IndexOutOfBoundsException) {
            val appContext = context.applicationContext
            val logCollector = Locator.from(appContext).locate(LogCollector::class.java)
            val configFactory = Locator.locate(appContext, AsserterConfigFactory::class.java)
            val asserter = AsserterFactory.create(
                    configFactory.createByName("CommonMailListAdapterIndexOutOfBounds"))
            asserter.report("IndexOutOfBoundsException while getting item id", e, Descriptions.composite(listOf(
                    Descriptions.constant("position: $position"),
                    Descriptions.constant("Item count: $itemCount"),
                    Descriptions.log(logCollector))))
            getItem(0).acceptVisitor(uniqueIdVisitor)
        }
    }

    override fun isPendingSelection(id: String): Boolean {
        // An id is pending when stateList holds no entry for it.
        return stateList.get(id) == null
    }

    // Each create method picks the factory for the item's class at that position and casts its
    // result to CommonViewType without a generic check.
    override fun createAvatarSnippetType(position: Int): CommonViewType {
        return getViewTypeFactory(position).createAvatarSnippetViewType() as CommonViewType
    }

    override fun createAvatarType(position: Int): CommonViewType {
        return getViewTypeFactory(position).createAvatarNotSnippetViewType() as CommonViewType
    }

    override fun createSnippetType(position: Int): CommonViewType {
        return getViewTypeFactory(position).createSnippetNotAvatarViewType() as CommonViewType
    }

    override fun createMatcher(headerInfo: HeaderInfo): BaseMailMessagesAdapter.Matcher<MailListItem<*>> {
        return CommonMatcher(headerInfo)
    }

    override fun createDefaultType(position: Int): CommonViewType {
        return getViewTypeFactory(position).createSimpleViewType() as CommonViewType
    }

    // Inverts the packing in getViewTypeForClass, so the current viewConfigurationMode must match
    // the one used when the type was built; an unknown index yields null from the SparseArray and
    // then throws.
    override fun createHolder(convertView: ViewGroup, viewType: Int): MailItemViewHolderViews? {
        val index = (viewType - viewConfigurationMode) / 4
        return factoryEntriesById[index].viewTypeFactory.createViewHolder(convertView)
    }

    // Pairs a view type factory with an index used both as the key in factoryEntriesById and as
    // part of the view type number.
    class FactoryEntry private constructor(val baseEntityIndex: Int, val viewTypeFactory: ViewTypeFactory) {

        companion object {
            /**
             * Shared by all adapters and all updateViewTypes calls, so indexes keep rising and no
             * two entries share one.
             */
            private var nextId = 0
            fun create(factory: ViewTypeFactory): FactoryEntry {
                return FactoryEntry(nextId++, factory)
            }
        }
    }

    // Called on plain clicks outside selection mode with the holder's relative position, one
    // method per clickable item type.
    interface OnMailListItemSelectionListener {
        fun onThreadRepresentationSelected(representation: MailThreadRepresentation, position: Int)
        fun onMessageSelected(mailMessage: MailMessage, position: Int)
        fun onMetaThreadSelected(metaThread: MetaThread, position: Int)
    }
}
