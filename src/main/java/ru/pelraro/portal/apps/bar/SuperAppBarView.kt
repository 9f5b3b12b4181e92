/*
 * Drives a horizontal bar of super-app items. It owns a presenter that receives clicks and item
 * lists, and the presenter calls back through the View methods to show items or set the active
 * one. Selection can come from a tap, from navigation through onNavigate, or from restored state,
 * and each path runs through setSelectedItem, which clears the previous active item's flag before
 * flagging the new one. The recycler's adapter switches between the plain app adapter and a
 * concatenation with a stories adapter placed in front, so scroll positions are offset by the
 * stories count. The recycler is lateinit, so attach must run before any method that scrolls or
 * swaps adapters.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.android_utils.postDelayedUntilDetached
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.presenter.SuperAppBarPresenter
import ru.pelraro.portal.apps.bar.presenter.SuperAppBarPresenterImpl
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.utils.PortalTrackerImpl
import ru.pelraro.stories.ui.stack.StoriesActionListener
import ru.pelraro.stories.ui.stack.StoriesStackViewModel
import ru.pelraro.ui.backdrop.argbLerp
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.utils.resolveAttrColor

internal class SuperAppBarView(
    appContext: Context,
    navHost: PortalNavHost,
    appPrefetcher: AppPrefetcher,
    tracker: PortalTrackerImpl,
    itemSelectedListener: SuperAppBar.ItemSelectedListener,
    storiesActionListener: StoriesActionListener,
    backDropDelegate: BackDropDelegate
) : SuperAppBar, NavigationListener<TabAppAdapter>, SuperAppBarPresenter.View {

    private companion object

    private val presenter: SuperAppBarPresenter

    /**
     * Ids of items whose unread indicator has already been reported to the presenter; an id is
     * dropped once its indicator is gone, so a later indicator is reported again.
     */
    private val loadedItemIds = HashSet<String>()

    private val configuration: AppBarViewConfiguration

    private val superAppAdapter: SuperAppAdapter
    private val storiesAdapter: StoriesAdapter
    private val concatAdapter: ConcatAdapter
    private val layoutManager: CenterLayoutManager

    /**
     * The item whose selected flag this view last set. hide clears it, and setActiveItem writes it
     * without touching any flags.
     */
    private var activeItem: SuperAppItem? = null

    private var savedItemId: String? = null
    private var defaultItem: SuperAppItem? = null
    private lateinit var recycler: RecyclerView

    /**
     * Routes taps. The custom-title holder opens app choosing. An available item becomes active,
     * is reported with its index and is scrolled into view. An unavailable item only flashes as
     * selected and is reported, without changing the active item.
     */
    private val onItemClickListener = object : OnItemClickListener<SuperAppHolder<*>> {
        override fun onItemClick(value: SuperAppHolder<*>, view: View) {
            when (value) {
                is CustomTitleSuperAppHolder -> {
                    presenter.onChooseAppsClicked()
                }
                else -> {
                    when (value.superAppItem.isAvailable()) {
                        true -> {
                            selectItem(value.superAppItem)
                            smoothScrollToItem(value.superAppItem)
                        }
                        else -> {
                            highlightItemTemporarily(view, value)
                            notifyPresenterSelected(value.superAppItem)
                        }
                    }
                }
            }
        }
    }

    /**
     * The concat adapter puts stories ahead of the app items, which is why smoothScrollToItem adds
     * the stories count to positions.
     */
    init {
        presenter = SuperAppBarPresenterImpl(this, appPrefetcher, tracker, itemSelectedListener, navHost)
        configuration = AppBarViewConfiguration(appContext, false)
        superAppAdapter = SuperAppAdapter(appContext)
        storiesAdapter = StoriesAdapter(storiesActionListener, backDropDelegate)
        concatAdapter = ConcatAdapter(storiesAdapter, superAppAdapter)
        layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
        navHost.navController.addNavigationListener(this)
    }

    /**
     * Undoes a temporary highlight. Only an item that is still selected and still unavailable is
     * reset, so an item that became available and selected meanwhile keeps its state; an id no
     * longer in the list gives index -1 and is ignored.
     */
    private fun clearHighlightedItem(itemId: String) {
        var index = superAppAdapter.items.indexOfFirst { it.getItemId() == itemId }
        if (index >= 0) {
            val item = superAppAdapter.items[index]
            if (item.isSelected() && !item.isAvailable()) {
                item.setSelected(false)
                superAppAdapter.notifyItemChanged(index)
            }
        }
    }

    private fun indexOfItem(appId: String): Int =
            superAppAdapter.items.indexOfFirst { it.getItemId() == appId }

    /**
     * Marks the item active, then passes the presenter its index within the app list, which does
     * not count stories items.
     */
    private fun selectItem(item: SuperAppItem) {
        setSelectedItem(item)
        val index = indexOfItem(item.getItemId())
        presenter.onItemClicked(item, index)
    }

    /**
     * Reports a click without changing any selection state; used for unavailable items.
     */
    private fun notifyPresenterSelected(item: SuperAppItem) {
        presenter.onItemClicked(item, indexOfItem(item.getItemId()))
    }

    /**
     * Used on restore; reports through onItemSelected rather than onItemClicked, so the presenter
     * can tell a restored selection from a tap.
     */
    private fun selectAndNotify(item: SuperAppItem) {
        setSelectedItem(item)
        presenter.onItemSelected(item)
    }

    private fun setSelectedItem(item: SuperAppItem) {
        activeItem?.setSelected(false)
        activeItem = item
        item.setSelected(true)
        superAppAdapter.setActiveItem(item)
    }

    /**
     * Reports an item with an unread indicator to presenter.onAppClicked once per appearance of
     * the indicator. If showItems runs twice with the indicator set, it is reported once; if a
     * later list lacks the indicator, the id is removed; a third list showing it again reports it
     * again.
     */
    private fun trackItemLoaded(item: SuperAppItem) {
        if (item.hasUnreadIndicator()) {
            if (!loadedItemIds.contains(item.getItemId())) {
                presenter.onAppClicked(item.getItemId(), indexOfItem(item.getItemId()))
                loadedItemIds.add(item.getItemId())
            }
        } else {
            loadedItemIds.remove(item.getItemId())
        }
    }

    // Unavailable items are shown as selected for a moment, then reset.
    private fun highlightItemTemporarily(view: View, itemHolder: SuperAppHolder<*>) {
        val item = itemHolder.superAppItem
        item.setSelected(true)
        superAppAdapter.notifyItemChanged(indexOfItem(item.getItemId()))
        // The reset is posted on the tapped view after 1000 ms and looks the item up by id, so it
        // acts on whatever position the item holds by then.
        view.postDelayedUntilDetached({ clearHighlightedItem(item.getItemId()) }, 1000)
    }

    private fun smoothScrollToItem(item: SuperAppItem?) {
        val index = superAppAdapter.items.indexOfFirst { it.getItemId() == item?.getItemId() }
        if (index != RecyclerView.NO_POSITION) {
            // Adapter positions count stories first while the concat adapter is set. With 3
            // stories and the app at index 2, the scroll target is 5.
            val offset = if (recycler.adapter == concatAdapter) storiesAdapter.itemCount else 0
            recycler.smoothScrollToPosition(index + offset)
        }
    }

    /**
     * Empty stories drop the concat adapter entirely. A stack state refreshes the stories and
     * swaps adapters only when needed, since reassigning the same adapter would make RecyclerView
     * rebind every row.
     */
    override fun onStateChanged(state: StoriesStackViewModel.State) {
        if (state is StoriesStackViewModel.State.Empty) {
            recycler.adapter = superAppAdapter
        } else if (state is StoriesStackViewModel.State.StackState) {
            storiesAdapter.setStories(state)
            if (recycler.adapter != concatAdapter) {
                recycler.adapter = concatAdapter
            }
        }
    }

    /**
     * progress is the fraction passed to argbLerp between each normal colour and its inverse, so 0
     * gives the normal colours and 1 the inverse ones. The icon colour is not blended.
     */
    override fun setProgress(progress: Float) {
        val activeItemColor = argbLerp(configuration.activeItemColor, configuration.inverseActiveItemColor, progress)
        val deactivatedItemColor = argbLerp(configuration.deactivatedItemColor, configuration.inverseDeactivatedItemColor, progress)
        superAppAdapter.updateColors(activeItemColor, deactivatedItemColor, configuration.iconColor)
    }

    /**
     * Only the flag and the reference are cleared; the adapter is not notified, so bound rows keep
     * their look until they are next rebound.
     */
    override fun hide() {
        activeItem?.setSelected(false)
        activeItem = null
    }

    /**
     * Tracking runs after the adapter gets the new list, so indexOfItem inside trackItemLoaded
     * reports positions in that list.
     */
    override fun showItems(items: List<SuperAppItem>, activeItem: SuperAppItem) {
        superAppAdapter.setItems(items, activeItem)
        items.forEach { item ->
            trackItemLoaded(item)
        }
    }

    /**
     * Unlike setSelectedItem, this flips no flags and does not tell the adapter; a later
     * setSelectedItem will still deselect this item.
     */
    override fun setActiveItem(activeItem: SuperAppItem) {
        this.activeItem = activeItem
    }

    override fun setItems(items: List<SuperAppItem>, baseItem: SuperAppItem?, homeItem: SuperAppItem?) {
        presenter.updateItems(items, baseItem, homeItem)
    }

    /**
     * Takes effect on the next setProgress call. The configuration getters read the flag every
     * time, but colours are pushed to the adapter only there.
     */
    override fun setDarkTheme(isThemeOn: Boolean) {
        configuration.isThemeOn = isThemeOn
    }

    override fun onNavigate(destination: TabAppAdapter) {
        selectItemById(destination.getAppId())
    }

    /**
     * The bar starts with the plain app adapter until onStateChanged reports stories. Because
     * inflate is given a root, it attaches the layout and returns rootView, so findViewById
     * searches the whole root.
     */
    override fun attach(rootView: ViewGroup, activity: Activity, savedInstanceState: Bundle?) {
        superAppAdapter.setOnItemClickListener(onItemClickListener)
        recycler = activity
            .layoutInflater
            .inflate(R.layout.super_app_bar, rootView)
            .findViewById(R.id.recycler)
        recycler.apply {
            layoutManager = this@SuperAppBarView.layoutManager
            adapter = superAppAdapter
            setAccessibilityDelegateCompat(
                AccessibilityUtils.RecyclerAsTabViewDelegate(
                    this,
                    1
                )
            )
        }
    }

    /**
     * The stored id picks the matching item and falls back to defaultItem. If no items have been
     * shown yet and there is no default, nothing is selected.
     */
    override fun onRestoreInstanceState(state: Bundle) {
        savedItemId = state.getString("recycler_view_position_state")
        if (savedItemId != null) {
            val item = superAppAdapter.items
                .firstOrNull { it.getItemId() == savedItemId }
                ?: defaultItem
            if (item != null) {
                selectAndNotify(item)
                smoothScrollToItem(item)
            }
        }
    }

    /**
     * Stores null when nothing is active, and restore then does nothing.
     */
    override fun onSaveInstanceState(state: Bundle) {
        state.putString("recycler_view_position_state", activeItem?.getItemId())
    }

    /**
     * Unknown ids are ignored. Unlike a tap, this selects and scrolls without informing the
     * presenter.
     */
    fun selectItemById(appId: String) {
        val item = superAppAdapter.items.firstOrNull { it.getItemId() == appId } ?: return
        setSelectedItem(item)
        smoothScrollToItem(item)
    }

    /**
     * Colours are resolved once, at construction. Each getter picks one end of a colour pair based
     * on isThemeOn, and its inverse picks the other end. For example, with isThemeOn false,
     * activeItemColor is the theme colour and inverseActiveItemColor is the plain one.
     */
    data class AppBarViewConfiguration(
        private val context: Context,
        var isThemeOn: Boolean
    ) {

        private val activeColor: Int =
            ContextCompat.getColor(context, R.color.active_super_app_item)
        private val deactivatedColor: Int =
            ContextCompat.getColor(context, R.color.deactivated_super_app_item)


        private val activeThemeColor: Int =
            ContextCompat.getColor(context, R.color.active_super_app_item_theme)
        private val deactivatedThemeColor: Int =
            ContextCompat.getColor(context, R.color.deactivated_super_app_item_theme)

        private val unreadIconColor: Int =
            context.resolveAttrColor(ru.pelraro.design_system_attributes.R.attr.mailappColorHeaderIconUnread)
        private val themedIconColor: Int =
            context.resolveAttrColor(ru.pelraro.design_system_attributes.R.attr.mailappColorHeaderThemedIconAccent)

        val activeItemColor: Int
            get() = if (isThemeOn) {
                activeColor
            } else {
                activeThemeColor
            }

        val inverseActiveItemColor: Int
            get() = if (isThemeOn) {
                activeThemeColor
            } else {
                activeColor
            }

        val deactivatedItemColor: Int
            get() = if (isThemeOn) {
                deactivatedColor
            } else {
                deactivatedThemeColor
            }

        val inverseDeactivatedItemColor: Int
            get() = if (isThemeOn) {
                deactivatedThemeColor
            } else {
                deactivatedColor
            }

        /**
         * Chooses between two resolved attribute colours on the same flag.
         */
        val iconColor: Int
            get() = if (isThemeOn) {
                themedIconColor
            } else {
                unreadIconColor
            }

    }


}
