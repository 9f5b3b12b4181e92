/*
 * Binds the messages of a thread to the base mail-list adapter, wires tap, long-press and avatar
 * handlers to the shared selection state, and builds the action lists shown on left and right
 * swipes. `updateViewTypes` must run before any holder or view type is created, because
 * `viewTypeFactory` is lateinit and is built there from the adapter's own listeners.
 * `setItemClickListener` must be called before a tap arrives outside selection mode. Each
 * selection toggle goes through the base class's `stateList`, reports the old and new counts to
 * `selectionListener`, and redraws the affected row.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.TrustedMailsAnalyticsHandler
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionOptionProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToLeftUseCase
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds

open class ThreadMessagesAdapter(context: Context, listener: OnMailItemSelectedListener, accessHolder: AccessCallBackHolder, delegate: SmartReplyActionDelegate<*>, threadModel: ThreadModel, fastReplyProxy: FastReplyResolver, presenterFactory: PresenterFactory, paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?, quickActionInfoProvider: QuickActionInfoProvider, goToActionInMailsListHandler: GoToActionInMailsListHandler, goToActionAnalyticTracker: GoToActionAnalyticTracker?) : BaseMailMessagesAdapter<ThreadMailItemViewHolderViews>(context, accessHolder, listener, presenterFactory, paymentPlatesPresenterFactory, goToActionInMailsListHandler, goToActionAnalyticTracker) {
    private val smartReplyDelegate: SmartReplyActionDelegate<*>
    private val threadModel: ThreadModel
    private val fastReplyResolver: FastReplyResolver
    private val quickActionInfoProvider: QuickActionInfoProvider
    private val dataManager: CommonDataManager
    private val actionBuilder: ActionBuilderImpl<*>
    private val mailsListAnalytics: MailsListAnalytics
    private val quickActionOptionProvider: QuickActionOptionProvider
    private val smartSortManager: SmartSortManagerImpl
    /**
     * Read only by the tap handler when selection is disabled; if no listener was set, that tap
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var itemClickListener: ItemClickListener<MailHeaderViewHolder<*, *>>
    /**
     * Assigned only in `updateViewTypes`; `createHolder` and the four `create*Type` methods throw
     * if they run before it.
     */
    private lateinit var viewTypeFactory: ViewTypeFactory
    private val accessHolder: AccessCallBackHolder

    override fun createMatcher(headerInfo: HeaderInfo): CommonMatcher {
        return CommonMatcher(headerInfo)
    }

    /**
     * The `viewType` argument is ignored and the factory alone decides the holder; the cast throws
     * `ClassCastException` if the factory returns a different holder type.
     */
    override fun createHolder(convertView: ViewGroup, viewType: Int): ThreadMailItemViewHolderViews {
        return viewTypeFactory.createViewHolder(convertView) as ThreadMailItemViewHolderViews
    }

    /**
     * Newsletters are shown only when smart sort has the MAILINGS meta thread enabled for the
     * current mailbox profile.
     */
    override fun isNewslettersVisible(): Boolean {
        return smartSortManager.isMetaThreadEnabled(MetaThreadType.MAILINGS, dataManager.mailboxContext.profile)
    }

    fun setItemClickListener(itemClickListener: ItemClickListener<MailHeaderViewHolder<*, *>>) {
        this.itemClickListener = itemClickListener
    }

    override fun setItemSelected(message: MailListItem<*>, selected: Boolean, notify: Boolean, reason: SelectionChangedReason) {
        selectItemInternal(message, selected, notify, false, reason)
    }

    /**
     * Whether an item counts as a header is decided by a visitor that consults `actionBuilder`,
     * not by the item's class alone.
     */
    override fun isHeader(header: MailListItem<*>): Boolean {
        return header.acceptVisitor(CheckHeaderAccessVisitor(actionBuilder))
    }

    override fun isIdSelected(id: String): Boolean {
        // True only when the id is stored as selected, unlike `isPendingSelection`, which asks
        // whether the id has any entry.
        return stateList.isSelected(id)
    }

    /**
     * The factory receives this adapter's private click, long-click and avatar listeners, so every
     * holder it creates routes input back into the selection logic below.
     */
    override fun updateViewTypes(creator: ViewTypeFactoryCreator) {
        viewTypeFactory = creator.createMailViewTypeFactory(context, this, accessHolder, mAvatarClickListener, mAvatarLongClickListener, holderClickListener, holderLongClickListener, smartReplyDelegate, threadModel, fastReplyResolver,
                presenterFactory)
    }

    override fun isCurrent(message: MailListItem<*>): Boolean {
        return matcherCopy.matches(message)
    }

    /**
     * A fresh actions adapter is built on every call from the item currently at `position`, so the
     * actions reflect that item's present state.
     */
    override fun createSwipeToLeftAdapter(position: Int, qar: QuickActionsAdapter.QuickActionsRecycler?): ActionsAdapter {
        return QuickActionsAdapter.ActionsAdapterImpl(initActionsForLeftSwipe(getItem(position)), qar)
    }

    override fun createSwipeToRightAdapter(position: Int, qar: QuickActionsAdapter.QuickActionsRecycler?): ActionsAdapter {
        return QuickActionsAdapter.ActionsAdapterImpl(initActionsForRightSwipe(getItem(position)), qar)
    }

    /**
     * True when `stateList` holds no entry at all for the id, whether selected or not.
     */
    override fun isPendingSelection(id: String): Boolean {
        return stateList.get(id) == null
    }

    /**
     * Only `MailItem` entries get swipe actions; any other list item yields an empty list. The
     * method is open, so subclasses can supply their own list.
     */
    protected open fun initActionsForLeftSwipe(message: MailListItem<*>): List<QuickActionsAdapter.ActionHolder> {
        return if (message is MailItem<*>) {
            QuickActionsSwipeToLeftUseCase(dataManager, quickActionInfoProvider, itemActionsFactory).buildActions(message)
        } else {
            emptyList()
        }
    }

    protected open fun initActionsForRightSwipe(message: MailListItem<*>): List<QuickActionsAdapter.ActionHolder> {
        return if (message is MailItem<*>) {
            // Unlike the left swipe, the right-swipe actions also depend on the stored
            // quick-action option, which is reloaded on every call.
            QuickActionsSwipeToRightUseCase(dataManager, quickActionInfoProvider, itemActionsFactory).buildActions(quickActionOptionProvider.loadOption(), message)
        } else {
            emptyList()
        }
    }

    /**
     * Returns true here; the method is open, so a subclass can override it.
     */
    open fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * The four type builders pick a view type by avatar and snippet combination. `position` is not
     * used. The unchecked cast assumes the factory's types fit this holder.
     */
    override fun createAvatarSnippetType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createAvatarSnippetViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    override fun createAvatarType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createAvatarNotSnippetViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    override fun createSnippetType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createSnippetNotAvatarViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    override fun createDefaultType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createSimpleViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    /**
     * In selection mode, `saveCheckState` first records whether anything was selected before the
     * toggle, then is recomputed if it was false. For example, with 0 selected, a tap stores
     * false, selects the item (count 1), and then sets it to true. With 1 selected, a tap on that
     * item stores true, deselects it (count 0), and keeps true.
     */
    private val holderClickListener: ItemClickListener<MailHeaderViewHolder<*, *>> = ItemClickListener { holder: MailHeaderViewHolder<*, *> ->
        if (isSelectionEnabled()) {
            holder.saveCheckState = stateList.selectedCount > 0
            selectHolder(holder, SelectionChangedReason.ITEM_CLICK)
            SoundService.getInstance(this.context).play(Sounds.selectSound())
            if (!holder.saveCheckState) {
                holder.saveCheckState = stateList.selectedCount > 0
            }
        } else {
            // Outside selection mode, a tap closes any open item and starts a new-message
            // performance trace before handing the holder to `itemClickListener` and analytics.
            closeOpenItem()
            PerformanceMonitor.getInstance(this.context).newMessageTrace().start()
            itemClickListener.onItemClick(holder)
            mailsListAnalytics.bindHeader(holder)
        }
    }
    /**
     * A long press toggles selection whether or not selection mode is on, and always leaves
     * `saveCheckState` true.
     */
    private val holderLongClickListener: ItemClickListener<MailHeaderViewHolder<*, *>> = ItemClickListener { holder: MailHeaderViewHolder<*, *> ->
        closeOpenItem()
        selectHolder(holder, SelectionChangedReason.LONG_ITEM_CLICK)
        SoundService.getInstance(this.context).play(Sounds.selectSound())
        holder.saveCheckState = true
    }

    /**
     * The counts are read before and after the toggle so the listener gets both. The id is turned
     * into a string because `stateList` is looked up by string ids.
     */
    private fun selectHolder(holder: MailHeaderViewHolder<*, *>, reason: SelectionChangedReason) {
        val wasCount = selectedCount

        val item = holder.item
        selectItem(item, !stateList.isSelected(holder.item.id.toString()), false, reason)
        val newCount = selectedCount
        selectionListener?.onSelectionChanged(wasCount, newCount, reason, true)
        // Redraws only the tapped row so its checked state matches `stateList`.
        notifyItemChanged(holder.adapterPosition)
    }

    /**
     * The clicked avatar view's tag must be the `MailListItem`; any other tag makes the cast
     * throw. Counts come from `stateList` directly rather than from `selectedCount`.
     */
    private fun selectItemFromView(v: View, reason: SelectionChangedReason) {
        val itemId = v.tag as MailListItem<*>
        val wasCount = stateList.selectedCount
        selectItem(itemId, !stateList.isSelected(itemId.id.toString()), false, reason)
        val newCount = stateList.selectedCount
        // Here the sound plays before the listener is notified, the reverse of the holder tap
        // path.
        SoundService.getInstance(context).play(Sounds.selectSound())
        selectionListener?.onSelectionChanged(wasCount, newCount, reason, true)
        // The view's tag holds the item view, whose tag holds the adapter position
        notifyItemChanged((v.getTag(R.id.mail_list) as View).getTag(R.id.mail_list) as Int)
    }

    private val mAvatarClickListener = View.OnClickListener { v -> selectItemFromView(v, SelectionChangedReason.AVATAR_CLICK) }
    /**
     * Returning true marks the long click as consumed, so Android does not also deliver a click
     * for the same gesture.
     */
    private val mAvatarLongClickListener = View.OnLongClickListener { v ->
        selectItemFromView(v, SelectionChangedReason.LONG_ITEM_CLICK)
        true
    }

    init {
        this.accessHolder = accessHolder
        smartReplyDelegate = delegate
        this.threadModel = threadModel
        fastReplyResolver = fastReplyProxy
        this.quickActionInfoProvider = quickActionInfoProvider
        // `dataManager` is created before `actionBuilder`, which takes it as an argument. It is
        // also used later for the profile lookup and for the swipe use cases.
        dataManager = CommonDataManager.from(context)
        actionBuilder = ActionBuilderImpl<ActionBuilderImpl<*>>(context, dataManager)
        mailsListAnalytics = MailsListAnalytics(context)
        quickActionOptionProvider = QuickActionOptionProvider(context)
        // The smart sort manager is built from a folder matcher, the current configuration and
        // local storage, all created from this context. `isNewslettersVisible` reads it.
        smartSortManager = SmartSortManagerImpl(context, FolderMatcherImpl(context), ConfigurationRepository.from(context).configuration, SmartSortLocalStorageImpl(context))
        // The trusted-mail analytics handler is added only when the configuration enables trusted
        // mail; otherwise `mailsListAnalytics` runs without it.
        if (ConfigurationRepository.from(context).configuration.trustedMailConfig.isEnabled) {
            mailsListAnalytics.addHandler(TrustedMailsAnalyticsHandler(context.applicationContext))
        }
    }
}
