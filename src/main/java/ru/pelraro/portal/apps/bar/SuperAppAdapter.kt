/*
 * Feeds a RecyclerView with super-app items, choosing one of three layouts and holders by item
 * subtype and styling them with shared colors and two fonts. setItems and setActiveItem both go
 * through dispatchDiff, which compares the current list and active item with the new ones. It then
 * either dispatches a fine-grained diff or redraws everything. The active item lives in the base
 * adapter's setValue/getValue, and one mutable Configuration is passed to every holder, so
 * updateColors recolors rows on the next full rebind.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.model.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.ui.utils.themeColor

open class SuperAppAdapter(
        appContext: Context
) : AbstractAdapter<SuperAppHolder<*>, SuperAppItem>() {

    private val activeItemColor = ContextCompat.getColor(appContext, R.color.active_super_app_item)
    private val deactivatedItemColor = ContextCompat.getColor(appContext, R.color.deactivated_super_app_item)

    private val unreadIconIndicatorColor =
            appContext.themeColor(ru.pelraro.design_system_attributes.R.attr.mailappColorHeaderIconUnread)

    /**
     * Built once and handed by reference to each holder, so changes made by updateColors reach
     * holders that already exist.
     */
    private val configuration = Configuration(
            activeItemColor,
            deactivatedItemColor,
            unreadIconIndicatorColor
    )

    private val mediumTypeface = ResourcesCompat
            .getFont(appContext, R.font.mail_sans_roman_medium)
    private val regularTypeface = ResourcesCompat
            .getFont(appContext, R.font.mail_sans_roman_regular)

    /**
     * Sets the active item, then replaces the contents of items in place; the list object itself
     * is kept.
     */
    private fun applyItems(newActiveItem: SuperAppItem, newItems: List<SuperAppItem>) {
        setValue(newActiveItem)
        items.clear()
        items.addAll(newItems)
    }

    /**
     * Any unknown view type falls back to the plain title layout, matching the holder fallback in
     * onCreateViewHolder.
     */
    private fun getLayoutResId(type: Int) = when (type) {
        TITLE_SUPER_APP_ITEM -> R.layout.super_app_item
        CUSTOMIZE_TITLE_SUPER_APP_ITEM -> R.layout.super_app_customize_tab_item
        IMAGE_SUPER_APP_ITEM -> R.layout.super_app_image_tab_item
        else -> R.layout.super_app_item
    }

    /**
     * There is no else branch, so these three subtypes must cover every SuperAppItem the list can
     * hold.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is CustomTitleSuperAppItem -> CUSTOMIZE_TITLE_SUPER_APP_ITEM
        is TitleSuperAppItem -> TITLE_SUPER_APP_ITEM
        is ImageSuperAppItem -> IMAGE_SUPER_APP_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): SuperAppHolder<*> = LayoutInflater
            .from(parent.context)
            .inflate(getLayoutResId(viewType), parent, false)
            .run {
                // Only types 1 and 2 get dedicated holders; every other value, including
                // TITLE_SUPER_APP_ITEM, builds a TitleSuperAppHolder.
                when (viewType) {
                    CUSTOMIZE_TITLE_SUPER_APP_ITEM -> CustomTitleSuperAppHolder(
                            this, configuration, mediumTypeface, regularTypeface
                    )
                    IMAGE_SUPER_APP_ITEM -> ImageSuperAppHolder(
                            this, configuration
                    )
                    else -> TitleSuperAppHolder(this, configuration, mediumTypeface, regularTypeface)
                }
            }

    override fun onBindViewHolder(holder: SuperAppHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The casts below hold only because getItemViewType picked the holder class for this same
        // position; a mismatch throws ClassCastException.
        val item = getItem(position)
        when (holder) {
            is CustomTitleSuperAppHolder -> holder.bind(item as CustomTitleSuperAppItem, position)
            is TitleSuperAppHolder -> holder.bindTitleItem(item as TitleSuperAppItem, position)
            is ImageSuperAppHolder -> holder.bindItem(item as ImageSuperAppItem, position)
        }
    }

    private fun dispatchDiff(newItems: List<SuperAppItem>,
                             newActiveItem: SuperAppItem) {
        // The callback keeps a reference to the live items list, not a copy, so the old state must
        // be read before applyItems mutates it.
        with(SuperAppItemDiffCallback(items,
                getValue() as SuperAppItem?,
                newItems,
                newActiveItem)) {
            // With equal sizes, the diff is calculated first and dispatched after the swap,
            // without move detection. For example, moving the highlight in a 5-item list marks
            // only the old and new active rows as changed. With different sizes, the list is
            // swapped and every row is redrawn.
            if (hasSameSize()) {
                val result = DiffUtil.calculateDiff(this, false)
                applyItems(newActiveItem, newItems)
                result.dispatchUpdatesTo(this@SuperAppAdapter)
            } else {
                applyItems(newActiveItem, newItems)
                notifyDataSetChanged()
            }
        }
    }

    open fun setActiveItem(newActiveItem: SuperAppItem) {
        // The copy is needed because applyItems clears items before adding newItems, which would
        // otherwise empty both lists; the size never changes, so the diff path is always taken.
        val newItems = items.toList()
        dispatchDiff(newItems, newActiveItem)
    }

    /**
     * The parameters shadow the fields of the same name, so only configuration changes; the
     * constructor-time fields keep their initial colors.
     */
    fun updateColors(activeColor: Int,
                     deactivatedItemColor: Int,
                     unreadIconIndicatorColor: Int) {
        configuration.activeItemColor = activeColor
        configuration.deactivatedItemColor = deactivatedItemColor
        configuration.unreadIconIndicatorColor = unreadIconIndicatorColor
        notifyDataSetChanged()
    }

    open fun setItems(newItems: List<SuperAppItem>,
                      newActiveItem: SuperAppItem) =
            dispatchDiff(newItems, newActiveItem)

    companion object {
        // View types returned by getItemViewType
        private const val TITLE_SUPER_APP_ITEM = 0
        private const val CUSTOMIZE_TITLE_SUPER_APP_ITEM = 1
        private const val IMAGE_SUPER_APP_ITEM = 2
    }

    open class SuperAppItemDiffCallback(private val oldItems: List<SuperAppItem>,
                                        private val oldActiveItem: SuperAppItem?,
                                        private val newItems: List<SuperAppItem>,
                                        private val newActiveItem: SuperAppItem?) : DiffUtil.Callback() {

        fun hasSameSize() = oldListSize == newListSize

        /**
         * Rows count as the same item when getItemId matches, regardless of position or active
         * state.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldItems[oldItemPosition].getItemId() == newItems[newItemPosition].getItemId()

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            val isOldItemActive = oldItem == oldActiveItem
            val isNewItemActive = newItem == newActiveItem

            // A row is unchanged only if the item is equal and its active status is unchanged. If
            // A was active and B becomes active, both A and B report changed contents.
            return oldItem == newItem && isOldItemActive == isNewItemActive
        }

        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size
    }

    /**
     * Fields are var so updateColors can mutate the shared instance instead of replacing it.
     */
    data class Configuration(@ColorInt var activeItemColor: Int,
                             @ColorInt var deactivatedItemColor: Int,
                             @ColorInt var unreadIconIndicatorColor: Int)
}
