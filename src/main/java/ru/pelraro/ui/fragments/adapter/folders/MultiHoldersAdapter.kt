/*
 * A concrete folders adapter whose items are HolderType values, each rendered by a BaseHolder. The
 * view type of each item is its holder type value. The constructor label serves as the folder
 * prefix for accessibility text.
 */
package ru.pelraro.ui.fragments.adapter.folders

import android.view.View

import ru.pelraro.logic.content.HolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder
import ru.pelraro.ui.fragments.adapter.folders.base.BaseMultiHoldersAdapter

open class MultiHoldersAdapter(accessibilityTextLabel: String) : BaseMultiHoldersAdapter<HolderType, BaseHolder<HolderType>>() {

    private val accessibilityLabel = accessibilityTextLabel

    /**
     * The view type is the item's holder type value, which HoldersFactory maps back with
     * EnumHolderType.getHolderEnum.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).holderType.value

    /**
     * Returns the label fixed at construction; it never changes afterwards.
     */
    override fun getFolderPrefix(): String = accessibilityLabel

    /**
     * Delegates to the shared helper with this adapter. It is open so subclasses can change or
     * extend the setup.
     */
    open fun setupAccessibility(view: View) {
        BaseMultiHoldersAdapter.updateAccessibilityView(view, this)
    }
}
