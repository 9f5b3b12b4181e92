/*
 * Adapts the mail list for a RecyclerView, holding the shown items, per-item selection state and a
 * table of item view types keyed by integer type ids. Items arrive through setMailItems, which
 * drops entries without an id and removes selections whose ids are gone. Selection calls update
 * StateList, which keeps a running count, then notify the optional selection listener and rebind
 * rows. Row layout follows a configuration mode (0 plain, 1 avatar, 2 snippet, 3 both) read from
 * settings when an observer registers and again when those preferences change; getItemViewType
 * turns the mode into a type id and lazily creates the matching ItemViewType. Swapping the
 * ViewTypeFactoryCreator moves ids to a fresh range and keeps the old table so earlier holders can
 * still be recycled.
 */
package ru.pelraro.ui.fragments.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import java.io.Serializable
import java.util.TreeMap
import ru.pelraro.analytics.LogEvaluator
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemCountVisitor
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.ItemsSelection
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

/**
 * Subclasses supply the holder views type T, the four mode-specific view types, the header matcher
 * and the isHeader check. The selection listener may be null, in which case every selection
 * notification is skipped.
 */
@SuppressLint("FieldGetter")
abstract class BaseMailMessagesAdapter<T : MailItemViewHolderViews>(
        context: Context,
        protected val accessCallBackHolder: AccessCallBackHolder,
        protected val selectionListener: OnMailItemSelectedListener?,
        protected val presenterFactory: PresenterFactory,
        protected val paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        protected val goToActionInMailsListHandler: GoToActionInMailsListHandler?,
        protected val goToActionAnalyticTracker: GoToActionAnalyticTracker?
) : QuickActionsAdapter<ItemViewHolder>(context), AdapterEventsService.OnEditModeStateChangedListener, ItemsSelection,
        MailListStateProvider {
    /**
     * Picks out the item tied to the active header; indexOfMatch uses it to decide whether a
     * selection change needs a full rebind.
     */
    interface Matcher<T> {
        fun matches(item: T): Boolean
    }

    /**
     * Default matcher used when no header is active; with it indexOfMatch always returns -1.
     */
    protected class NothingMatcher<T> : Matcher<T> {
        override fun matches(item: T): Boolean {
            return false
        }
    }

    /**
     * evaluate only records whether the list was empty and contributes no text, so abort() reports
     * true exactly after an empty list was evaluated.
     */
    class SetMailsEvaluator : LogEvaluator<List<*>> {
        private var mAborted = false
        override fun evaluate(objects: List<*>): String {
            mAborted = objects.isEmpty()
            return ""
        }

        override fun abort(): Boolean {
            return mAborted
        }
    }

    /**
     * Per-item selection flag stored inside StateList; the fixed serialVersionUID keeps saved
     * state readable while the fields stay compatible.
     */
    class MailViewState : Serializable {
        var selected = false

        companion object {
            private const val serialVersionUID = -5445174656769432568L
        }
    }

    /**
     * Selection state keyed by item id string, serialized as a whole by getSerializableState and
     * handed back through restoreState.
     */
    class StateList : Serializable {
        /**
         * Kept equal to the number of entries whose flag is true; only select, remove and clear
         * change it, each adjusting it incrementally.
         */
        var selectedCount = 0
            private set
        private val stateMap = TreeMap<String, MailViewState>()

        fun clear() {
            stateMap.clear()
            selectedCount = 0
        }

        /**
         * Ids come out in ascending string order from the TreeMap; with false it returns ids that
         * were deselected but still have an entry.
         */
        fun collect(selected: Boolean): List<String> {
            return stateMap.entries.filter { it.value.selected == selected }.map { it.key }
        }

        fun get(id: String): MailViewState? {
            return stateMap[id]
        }

        fun isSelected(id: String): Boolean {
            return stateMap[id]?.selected ?: false
        }

        /**
         * Removing an unselected entry leaves the count unchanged; a selected one lowers it by
         * one, and an unknown key returns null with no change.
         */
        fun remove(key: String): MailViewState? {
            val state = stateMap.remove(key)
            if (state != null) {
                selectedCount += if (state.selected) -1 else 0
            }
            return state
        }

        /**
         * The count moves only on a real flip: selecting "a" twice gives 0 then 1 then 1, and
         * deselecting it gives 0 while its entry stays in the map.
         */
        fun select(id: String, selected: Boolean) {
            val state = stateMap[id] ?: MailViewState()
            if (state.selected != selected) {
                selectedCount += if (selected) 1 else -1
            }
            state.selected = selected
            stateMap[id] = state
        }

        companion object {
            private const val serialVersionUID = 4266066081849642002L
        }
    }

    /**
     * Used by createExtraView; the type must already be registered, which getItemViewType ensures
     * for the id it returns, otherwise this throws.
     */
    private fun inflateViewForType(adapterItemType: Int): View {
        val viewType = getViewType(adapterItemType) ?: throw IllegalStateException("Item view type not found for $adapterItemType")
        return viewType.createView(layoutInflater)
    }

    /**
     * Order matters: the subclass builds the holder views first, the view type wraps them into the
     * holder, and listeners are attached once the holder exists.
     */
    private fun buildViewHolder(convertView: ViewGroup, itemType: Int): ItemViewHolder {
        val viewType = getViewType(itemType) ?: throw IllegalStateException("Item view type not found for $itemType")
        val itemViewHolderViews = createHolder(convertView, itemType)
        @Suppress("UNCHECKED_CAST")
        val holder = viewType.createHolder(convertView, itemViewHolderViews) as ItemViewHolder
        viewType.attachListeners(holder, convertView)
        return holder
    }

    /**
     * After the item list changes, drops selected ids whose items are gone, so selectedCount
     * counts only visible items.
     */
    private fun removeStaleSelections() {
        val existingIds = HashSet<String>()
        for (item in mailItems) {
            existingIds.add(item.id.toString())
        }

        // Counts before and after let the listener be called only when something was actually
        // removed, e.g. 3 selected with one gone gives a single 3 to 2 call.
        val selectedBefore = stateList.selectedCount

        val selectedIds = stateList.collect(true)
        for (id in selectedIds) {
            if (!existingIds.contains(id)) {
                stateList.remove(id)
            }
        }

        val selectedAfter = stateList.selectedCount
        if (selectedBefore != selectedAfter) {
            selectionListener?.onSelectionChanged(selectedBefore,
                    selectedAfter,
                    OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN,
                    true)
        }

    }

    /**
     * Mode bit 1 means avatars and bit 2 snippets, so mode 3 turns on both properties.
     */
    private val isAvatarMode: Boolean
        @Keep
        get() = viewConfigurationMode == 1 || viewConfigurationMode == 3
    private val isSnippetMode: Boolean
        @Keep
        get() = viewConfigurationMode == 2 || viewConfigurationMode == 3

    /**
     * Creates the view type for an id only on first use, from the mode current at that time; ids
     * already in the table are kept as they are.
     */
    private fun ensureViewType(position: Int, adapterItemType: Int) {
        if (getViewType(adapterItemType) != null) {
            return
        }
        val viewType: ItemViewType<ItemViewHolder, T, MailListItem<*>> = when (viewConfigurationMode) {
            0 -> createDefaultType(position)
            1 -> createAvatarType(position)
            2 -> createSnippetType(position)
            3 -> createAvatarSnippetType(position)
            else -> throw IllegalArgumentException("wrong view type $viewConfigurationMode")
        }
        viewTypes.put(adapterItemType, viewType)
    }

    /**
     * Returns true, after reporting, for items with a null id so filterItems can drop them.
     */
    private fun handleNullId(item: MailListItem<*>): Boolean = when (item.id) {
        null -> {
            reportNullId(item)
            true
        }
        else -> false
    }

    /**
     * The item's id is null on this path, so the report carries the generated id and item class to
     * identify it.
     */
    private fun reportNullId(item: MailListItem<*>) {
        val asserter = AsserterFactory.create(Locator.locate(context,
                AsserterConfigFactory::class.java).createByName("LoadEntitiesNullId"))
        asserter.report("Null id for mail item entity",
                IllegalStateException("Null id for mail item entity"),
                Descriptions.composite(listOf(
                        Descriptions.constant("Item id: ${item.id}"),
                        Descriptions.constant("Item generated id: ${item.generatedId}"),
                        Descriptions.constant("Item type: ${item.javaClass}"))))
    }

    /**
     * Selection changes are made with notification off per item, followed by one rebind and a
     * single listener call carrying the total before and after.
     */
    private fun selectAll(select: Boolean) {
        val selectedBefore = stateList.selectedCount
        selectItems(select)
        notifyDataSetChanged()

        selectionListener?.onSelectionChanged(selectedBefore, stateList.selectedCount,
                OnMailItemSelectedListener.SelectionChangedReason.SELECT_UNSELECT_ALL, true)
    }

    // Drops items without an id, reporting each of them
    private fun filterItems(items: List<MailListItem<*>>): List<MailListItem<*>> {
        // A mutable list is pruned in place and kept as the same instance; any other list is
        // copied without the dropped items.
        return if (items is MutableList) {
            @Suppress("UNCHECKED_CAST")
            (items as MutableList<MailListItem<*>>).removeAll { handleNullId(it) }
            items
        } else {
            items.filterNot { handleNullId(it) }
        }
    }

    private fun setSelectAllMode(selectAllMode: Boolean) {
        this.selectAllMode = selectAllMode
    }

    /**
     * Reads the matcher once and returns the first matching index, or -1 when nothing matches.
     */
    private fun indexOfMatch(): Int {
        val matcherCopy = matcherCopy
        for (i in mailItems.indices) {
            val item: MailListItem<*> = mailItems[i]
            if (matcherCopy.matches(item)) {
                return i
            }
        }
        return -1
    }

    /**
     * Hook for subclasses; selectItems skips items for which this returns false.
     */
    protected open fun isSelectable(item: MailListItem<*>): Boolean {
        return true
    }

    /**
     * The id is the current base plus the mode, e.g. base 4 after one factory swap with snippets
     * on gives 6.
     */
    protected open fun getBaseViewType(position: Int): Int {
        return viewTypeBase + viewConfigurationMode
    }

    /**
     * Uses the selectAllMode flag: when it is set everything is cleared, otherwise all items are
     * selected without changing selectionActive.
     */
    fun toggleSelection() {
        if (isEditMode()) {
            clearSelection()
        } else {
            selectAllItems()
        }
    }

    /**
     * Smallest recorded position of a selected item, or -1 when positions are not being saved or
     * none are recorded.
     */
    val minSelectedPosition: Int
        get() = if (hasSavedPositions) positionsById.values.minOrNull() ?: -1 else -1

    /**
     * Clears only when both selectAllMode and selectionActive are set; otherwise selects all and
     * activates selection mode.
     */
    fun toggleSelectionMode() {
        if (isEditMode() && isSelectAllMode) {
            clearSelection()
        } else {
            selectAllItems()
            setSelectionActive(true)
        }
    }

    /**
     * Clearing drops every entry, resets selectAllMode and reports the drop before selection mode
     * is turned off.
     */
    fun clearSelection() {
        selectAll(false)
        setSelectionActive(false)
    }

    /**
     * Positions are keyed by item id string; entries accumulate whether or not
     * enableSelectionPositions was called, but minSelectedPosition only reads them when it was.
     */
    protected fun updateSelectionPosition(position: Int, selected: Boolean, mailListItem: MailListItem<*>) {
        if (selected) {
            positionsById[mailListItem.id.toString()] = position
        } else {
            positionsById.remove(mailListItem.id.toString())
        }
    }

    /**
     * An out-of-range position is reported with the position, item count and collected log instead
     * of propagating.
     */
    open fun getItem(position: Int): MailListItem<*> {
        try {
            return mailItems[position]
        } catch (e: IndexOutOfBoundsException) {
            val context = context.applicationContext
            val logCollector = Locator.from(context).locate(LogCollector::class.java)
            val asserter = AsserterFactory.create(
                    Locator.locate(context, AsserterConfigFactory::class.java)
                            .createByName("BaseMailMessagesAdapterIndexOutOfBounds")
            )
            asserter.report(
                    "IndexOutOfBoundsException while getting item id",
                    e,
                    Descriptions.composite(listOf(
                            Descriptions.constant("position: $position"),
                            Descriptions.constant("Item count: $itemCount"),
                            Descriptions.log(logCollector)
                    ))
            )
            // After reporting, the first item is returned so callers still receive an item.
            return mailItems[0]
        }
    }

    /**
     * Edit mode is read from the selectAllMode flag, which selectItems sets and selectItemInternal
     * clears when the selection empties.
     */
    override fun isEditMode(): Boolean {
        return selectAllMode
    }

    fun findItemById(clazz: Class<*>, id: String): Any? {
        val existedMailItems = findItemsByIds(clazz, listOf(id))
        return if (existedMailItems.isNotEmpty()) existedMailItems[0] else null
    }

    /**
     * Sums what the count visitor returns for each selected item, e.g. items counted as 3 and 1
     * give 4.
     */
    fun countItems(): Int {
        val countVisitor = MailListItemCountVisitor()
        return selectedItems.map { (it.acceptVisitor(countVisitor) as Number).toInt() }.sum()
    }

    /**
     * Matches on both class and id string; results follow the order of mailItems, not of ids.
     */
    fun findItemsByIds(clazz: Class<*>, ids: List<String?>): List<Any> {
        val foundItems: MutableList<Any> = ArrayList()
        for (identifier in mailItems) {
            if (clazz.isAssignableFrom(identifier.javaClass)) {
                if (ids.contains(identifier.id.toString())) {
                    foundItems.add(identifier)
                }
            }
        }
        return foundItems
    }

    /**
     * Built from mailItems, so selections without a matching visible item are not returned.
     */
    val selectedItems: List<MailListItem<*>>
        get() {
            val selectedItems = ArrayList<MailListItem<*>>()
            for (item in mailItems) {
                if (stateList.isSelected(item.id.toString())) {
                    selectedItems.add(item)
                }
            }
            return selectedItems
        }

    protected val matcherCopy: Matcher<MailListItem<*>>
        get() = matcher

    val selectedIds: List<String>
        get() = stateList.collect(true)

    /**
     * Returns the live StateList rather than a copy, so later selection changes show up in it.
     */
    fun getSerializableState(): Serializable {
        return stateList
    }

    fun isMailHeader(holder: QuickActionsAdapter.QaHolder): Boolean {
        return holder is MailHeaderViewHolder<*, *>
    }

    /**
     * Reports the selectionActive flag set by setSelectionActive, not selectAllMode.
     */
    val isSelectAllMode: Boolean
        get() = selectionActive

    /**
     * A full rebind happens only when a header match exists and the selection becomes empty or
     * stops being empty.
     */
    open fun onSelectionCountChanged(selectedCountFrom: Int, selectedCountTo: Int) {
        if (indexOfMatch() > -1 && (selectedCountFrom == 0 || selectedCountTo == 0)) {
            notifyDataSetChanged()
        }
    }

    /**
     * Index errors raised while binding are reported the same way getItem reports them, and the
     * row is then left unbound.
     */
    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        LOG.d("bindView $position")
        super.onBindViewHolder(viewHolder, position)
        try {
            val header = getItem(position)
            // pages holds the item type id that createViewHolder stored, so binding uses the type
            // the holder was built for.
            val type = getViewType(viewHolder.pages) ?: throw IllegalStateException("Item view type not found for ${viewHolder.pages}")
            val view = viewHolder.itemView
            bindItemView(view, viewHolder, header, position, type)
        } catch (e: IndexOutOfBoundsException) {
            val context = context.applicationContext
            val logCollector = Locator.from(context).locate(LogCollector::class.java)
            val asserter = AsserterFactory.create(
                    Locator.locate(context, AsserterConfigFactory::class.java)
                            .createByName("BaseMailMessagesAdapterIndexOutOfBounds")
            )
            asserter.report(
                    "IndexOutOfBoundsException while getting item id",
                    e,
                    Descriptions.composite(listOf(
                            Descriptions.constant("position: $position"),
                            Descriptions.constant("Item count: $itemCount"),
                            Descriptions.log(logCollector)
                    ))
            )
        }
    }

    /**
     * The new creator replaces the old one only when they differ; the subclass then registers new
     * types under the shifted base.
     */
    fun applyViewTypeFactoryCreator(viewTypeFactoryCreator: ViewTypeFactoryCreator) {
        if (this.viewTypeFactoryCreator == null || this.viewTypeFactoryCreator != viewTypeFactoryCreator) {
            this.viewTypeFactoryCreator = viewTypeFactoryCreator
            // shift past the four configuration modes so the new view types get fresh ids
            viewTypeBase += 4
            // The outgoing table is kept so holders built before the swap can still find their
            // type when recycled.
            previousViewTypes = viewTypes
            viewTypes = SparseArray()
            updateViewTypes(viewTypeFactoryCreator)
            notifyDataSetChanged()
        }
    }

    /**
     * Rows become selectable once the edit mode state has been set through onEditModeStateChanged
     * or restoreState.
     */
    open fun isSelectionEnabled(): Boolean {
        return editMode
    }

    // Unchecked avatars are highlighted while rows can be selected.
    override fun isHighlightEnabled(): Boolean {
        return isSelectionEnabled()
    }

    override fun isSelectionMode(): Boolean {
        return isEditMode()
    }

    override fun isMultiSelectable(): Boolean {
        return false
    }

    override fun isAvatarEnabled(): Boolean {
        return isAvatarMode
    }

    override fun getViewMode(): Int {
        return viewConfigurationMode
    }

    override fun isItemSelected(item: MailListItem<*>): Boolean {
        return stateList.isSelected(item.id.toString())
    }

    /**
     * Uses the stable id from getItemId as the item key.
     */
    override fun getItemKey(position: Int): Any? {
        return getItemId(position)
    }

    /**
     * The type id is stored on the holder so binding and recycling can look up its view type
     * later.
     */
    override fun createViewHolder(view: QuickActionView, itemType: Int): ItemViewHolder {
        val holder = buildViewHolder(view, itemType)
        holder.pages = itemType
        return holder
    }

    /**
     * The right swipe is offered only while every archive folder is a system one.
     */
    fun setAllArchiveSystem(allArchiveSystem: Boolean) {
        setRightSwipeEnabled(allArchiveSystem)
    }

    /**
     * Turns on reading of recorded positions by minSelectedPosition.
     */
    fun enableSelectionPositions() {
        hasSavedPositions = true
    }

    /**
     * Turns reading off and drops every recorded position.
     */
    fun resetSelectionPositions() {
        hasSavedPositions = false
        positionsById.clear()
    }

    fun enableSelection(isEnabled: Boolean) {
        setSelectionActive(isEnabled)
    }

    /**
     * selectAllMode is set even when the restore fails because there are no items.
     */
    fun restoreStateInSelectAllMode(state: StateList): Boolean {
        setSelectAllMode(true)
        return restoreState(state)
    }

    /**
     * With no items the saved state is ignored and false returned; otherwise the given StateList
     * becomes the live one, selection is enabled and the listener sees a change from 0 to the
     * restored count.
     */
    open fun restoreState(state: StateList): Boolean {
        if (mailItems.isEmpty()) {
            return false
        }
        stateList = state
        editMode = true
        selectionListener?.onSelectionChanged(0, state.selectedCount,
                OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN, true)
        return true
    }

    /**
     * Drops every selection entry without telling the listener, for an adapter whose items are
     * replaced wholesale.
     */
    fun resetState() {
        stateList.clear()
    }

    /**
     * Only the item list is emptied; selection entries stay until resetState or the next
     * setMailItems prunes them.
     */
    fun clear() {
        LOG.d("clear")
        mailItems = ArrayList()
        notifyDataSetChanged()
    }

    override fun getSelectedCount(): Int {
        return stateList.selectedCount
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    /**
     * Looks in the previous table first so holders created before a factory swap are recycled by
     * the type that built them.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        @Suppress("UNCHECKED_CAST")
        recycleViewType(holder, getRecycledViewType(holder.pages))
    }

    protected fun recycleViewType(viewHolder: ItemViewHolder, type: ItemViewType<ItemViewHolder, T, MailListItem<*>>?) {
        if (type == null) {
            return
        }

        type.onViewRecycled(viewHolder)
    }

    override fun getItemCount(): Int {
        return mailItems.size
    }

    /**
     * Stable ids come from generatedId narrowed to Int, so values beyond Int range wrap around.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return (item.generatedId as Number).toInt().toLong()
    }

    /**
     * Calling ensureViewType here guarantees the returned id has a registered type before a holder
     * is created for it.
     */
    override fun getItemViewType(position: Int): Int {
        val baseViewType = getBaseViewType(position)
        ensureViewType(position, baseViewType)
        return baseViewType
    }

    /**
     * Keeps list order and includes subclasses of the given class.
     */
    open fun <R> getItemsByType(clazz: Class<R>): List<R> {
        val matchedItems: MutableList<R> = ArrayList(mailItems.size)
        for (item in mailItems) {
            if (clazz.isAssignableFrom(item.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                matchedItems.add(item as R)
            }
        }
        return matchedItems
    }

    open fun getMailItems(): List<MailListItem<*>> {
        return mailItems
    }

    override fun createExtraView(viewGroup: ViewGroup, itemType: Int): View {
        return inflateViewForType(itemType)
    }

    /**
     * Replaced as a whole by setMailItems and clear, never edited element by element in this class
     * except through filterItems' in-place pruning.
     */
    private var mailItems: List<MailListItem<*>>
    private val layoutInflater: LayoutInflater

    /**
     * Current type table keyed by item type id; replaced by an empty table on each factory swap.
     */
    @SuppressLint("UseSparseArrays")
    private var viewTypes = SparseArray<ItemViewType<ItemViewHolder, T, MailListItem<*>>>()

    /**
     * Starts as the same table as viewTypes and keeps only the table from immediately before the
     * latest swap.
     */
    @SuppressLint("UseSparseArrays")
    private var previousViewTypes = viewTypes

    private var configurationMode: Int

    open val viewConfigurationMode: Int
        get() = configurationMode

    /**
     * Replaced by restoreState and otherwise changed through select, remove and clear.
     */
    protected var stateList: StateList
        private set
    /**
     * Never null: setHeaderMatcher falls back to NothingMatcher.
     */
    protected var matcher: Matcher<MailListItem<*>>
        private set
    /**
     * Held in a field because SharedPreferences keeps only weak references to registered
     * listeners.
     */
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener

    /**
     * Grows by 4 on each factory swap so ids for modes 0 to 3 never collide with earlier ones.
     */
    private var viewTypeBase: Int
    private var hasSavedPositions = false
    /**
     * Three separate flags: selectAllMode backs isEditMode, selectionActive backs isSelectAllMode,
     * and editMode backs isSelectionEnabled.
     */
    private var selectAllMode: Boolean
    private var selectionActive = false
    private var editMode = false

    /**
     * Insertion-ordered map from item id string to adapter position of selected items.
     */
    private val positionsById: MutableMap<String, Int>

    private val imageLoaderRepository: ImageLoaderRepository
    private var viewTypeFactoryCreator: ViewTypeFactoryCreator? = null
    lateinit var itemActionsFactory: MailsActionsFactory

    protected abstract fun isHeader(header: MailListItem<*>): Boolean
    /**
     * The result may be null and is passed on unchanged to the view type's createHolder.
     */
    protected abstract fun createHolder(parent: ViewGroup, viewType: Int): T?
    protected abstract fun createMatcher(headerInfo: HeaderInfo): Matcher<MailListItem<*>>?
    protected abstract fun createAvatarSnippetType(position: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>
    protected abstract fun createAvatarType(position: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>
    protected abstract fun createSnippetType(position: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>
    protected abstract fun createDefaultType(position: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>

    /**
     * Called after a factory swap so the subclass can register view types under the new base, e.g.
     * through registerViewType and createItemViewType.
     */
    protected abstract fun updateViewTypes(factoryCreator: ViewTypeFactoryCreator)

    /**
     * Filtering runs before pruning so selections of dropped null-id items are removed too;
     * passing false skips the rebind for callers that notify on their own.
     */
    @JvmOverloads
    fun setMailItems(items: List<MailListItem<*>>, needNotifyChanged: Boolean = true) {
        LOG.d("setMailMessages size = ${items.size}, current mailItems size = ${mailItems.size}")

        mailItems = filterItems(items)
        removeStaleSelections()

        if (needNotifyChanged) {
            notifyDataSetChanged()
        }
    }

    /**
     * Avatar adds 1 and snippets add 2, so both enabled give mode 3; the result is also reported
     * to analytics.
     */
    protected fun updateViewType() {
        configurationMode = 0
        configurationMode += if (BaseSettingsActivity.isAvatarEnabled(context)) 1 else 0
        configurationMode += if (BaseSettingsActivity.isSnippetsEnabled(context)) 2 else 0

        val analytics = MailAppDependencies.analytics(context)
        analytics.messageListState(
                isAvatarMode,
                isSnippetMode
        )
    }

    /**
     * xor detects an actual change, which triggers a rebind only when allowed; with accessibility
     * enabled every call rebinds.
     */
    override fun onEditModeStateChanged(editState: Boolean, updatingDataSetAllowed: Boolean) {
        val stateChanged = this.editMode.xor(editState)
        if (stateChanged && updatingDataSetAllowed) {
            notifyDataSetChanged()
        }
        editMode = editState

        val context = context
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            notifyDataSetChanged()
        }
    }

    /**
     * Returns ids in mailItems order, filtered to the given class and to the passed ids.
     */
    fun collectSelectedIds(type: Class<*>, selectedIds: List<String>): List<String> {
        val collector: MutableList<String> = ArrayList()
        for (item in mailItems) {
            if (type.isAssignableFrom(item.javaClass)) {
                if (selectedIds.contains(item.id.toString())) {
                    collector.add(item.id.toString())
                }
            }
        }
        return collector

    }

    /**
     * Pairs with registerAdapterDataObserver so preference updates stop once an observer leaves.
     */
    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    /**
     * A null header or a null result from createMatcher falls back to NothingMatcher; all rows are
     * rebound either way.
     */
    fun setHeaderMatcher(activeHeader: HeaderInfo?) {
        matcher = activeHeader?.let { createMatcher(it) } ?: NothingMatcher()
        notifyDataSetChanged()
    }

    /**
     * Selecting goes item by item through selectItem without notifying; deselecting clears the
     * whole state at once.
     */
    fun selectItems(select: Boolean) {
        setSelectAllMode(select)

        if (select) {
            for (item in mailItems) {
                if (isSelectable(item)) {
                    selectItem(item, select, false, OnMailItemSelectedListener.SelectionChangedReason.SELECT_UNSELECT_ALL)
                }
            }
        } else {
            stateList.clear()
        }
    }

    /**
     * Entries go into the current table, so they apply to ids under the current base.
     */
    protected fun registerViewType(adapterItemType: Int, viewType: ItemViewType<ItemViewHolder, T, MailListItem<*>>) {
        viewTypes.put(adapterItemType, viewType)
    }

    /**
     * Maps the current mode to the factory method, e.g. mode 3 uses createAvatarSnippetViewType.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun createItemViewType(viewTypeFactory: ViewTypeFactory): ItemViewType<ItemViewHolder, T, MailListItem<*>> {
        return when (viewConfigurationMode) {
            0 -> viewTypeFactory.createSimpleViewType()
            1 -> viewTypeFactory.createAvatarNotSnippetViewType()
            2 -> viewTypeFactory.createSnippetNotAvatarViewType()
            3 -> viewTypeFactory.createAvatarSnippetViewType()
            else -> throw IllegalArgumentException("wrong view type $viewConfigurationMode")
        } as ItemViewType<ItemViewHolder, T, MailListItem<*>>
    }

    fun selectAllItems() {
        selectAll(true)
    }

    fun getViewType(adapterItemType: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>? {
        return viewTypes[adapterItemType]
    }

    /**
     * Falls back to the current table and logs a warning when neither holds the id.
     */
    fun getRecycledViewType(adapterItemType: Int): ItemViewType<ItemViewHolder, T, MailListItem<*>>? {
        return previousViewTypes[adapterItemType] ?: viewTypes[adapterItemType].also {
            if (it == null) {
                LOG.w("Unable to retrieve view type for $adapterItemType")
            }
        }
    }

    /**
     * Each bound row gets its tutorial tag set to true before the item itself is bound.
     */
    protected fun bindItemView(
            convertView: View,
            viewHolder: ItemViewHolder,
            header: MailListItem<*>,
            position: Int,
            type: ItemViewType<ItemViewHolder, T, MailListItem<*>>
    ) {
        convertView.setTag(R.id.tutorial_tag_key, true)
        // isHeader is the access check: a row the user may not open is bound as access denied.
        if (isHeader(header)) {
            type.bindItem(convertView, viewHolder, header, position)
        } else {
            type.bindAccessDenied(convertView, viewHolder, header, position)
        }
    }

    /**
     * The listener hears about every call, even when the flag does not change.
     */
    fun setSelectionActive(selectionActive: Boolean) {
        this.selectionActive = selectionActive
        selectionListener?.onSelectionModeChanged(selectionActive)
    }

    /**
     * Always takes the path that rebinds the data set when notification is requested.
     */
    fun selectItem(header: MailListItem<*>, select: Boolean, notify: Boolean, reason: OnMailItemSelectedListener.SelectionChangedReason) {
        selectItemInternal(header, select, notify, true, reason)
    }

    /**
     * Items not in mailItems are ignored, compared with equals, so no state or listener call is
     * produced for them.
     */
    fun selectItemInternal(header: MailListItem<*>, selectedNow: Boolean, notify: Boolean, updateDataSet: Boolean, reason: OnMailItemSelectedListener.SelectionChangedReason) {
        if (mailItems.contains(header)) {
            val selectedBefore = stateList.selectedCount
            stateList.select(header.id.toString(), selectedNow)
            val selectedAfter = stateList.selectedCount

            // When the last selection is removed in edit mode, selectAllMode is cleared, which
            // ends edit mode as isEditMode reports it.
            if (selectedBefore != 0 && selectedAfter == 0) {
                if (isEditMode()) {
                    setSelectAllMode(false)
                }
            }

            // updateDataSet decides both whether rows are rebound and the flag passed to the
            // listener; onSelectionCountChanged runs whether or not notify is set.
            if (notify) {
                if (updateDataSet) {
                    notifyDataSetChanged()
                    selectionListener?.onSelectionChanged(selectedBefore, selectedAfter, reason, true)
                } else {
                    selectionListener?.onSelectionChanged(selectedBefore, selectedAfter, reason, false)
                }
            }

            onSelectionCountChanged(selectedBefore, selectedAfter)
        }
    }

    /**
     * Registering an observer also starts listening to appearance preferences and recomputes the
     * mode before any binding.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceListener)
        updateViewType()
    }

    companion object {
        private val LOG: Log = Log.getLog("BaseMailMessagesAdapter")
    }

    /**
     * The mode stays 0 until an observer is registered and updateViewType runs.
     */
    init {
        selectAllMode = false
        hasSavedPositions = false
        positionsById = LinkedHashMap()
        stateList = StateList()
        matcher = NothingMatcher()
        mailItems = emptyList()
        configurationMode = 0
        layoutInflater = LayoutInflater.from(context)
        // Avatar or snippet changes recompute the mode, which yields a new type id and thus new
        // view types; a quick action settings change only rebinds.
        preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "prefs_key_appearance_avatar",
                "prefs_key_appearance_snippets" -> {
                    updateViewType()
                    notifyDataSetChanged()
                }
                "quick_action_settings" -> notifyDataSetChanged()
            }
        }
        viewTypeBase = 0
        imageLoaderRepository = Locator.from(context).locate(ImageLoaderRepository::class.java)
        // getItemId supplies the stable ids this enables, derived from each item's generatedId.
        setHasStableIds(true)
    }

}
