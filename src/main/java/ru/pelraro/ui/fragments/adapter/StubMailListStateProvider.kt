/*
 * Supplies a MailListStateProvider for places that show mail items without any list state:
 * avatars, multi-select, highlighting and newsletters are all reported off, the view mode is 0,
 * and no item or id is ever current, selected or pending selection. Every method returns a
 * constant or does nothing, so calls may come in any order.
 */
package ru.pelraro.ui.fragments.adapter

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider

/**
 * Reports no selection or edit mode and an empty selection. Selection changes are ignored, so
 * nothing ever becomes selected.
 */
class StubMailListStateProvider : MailListStateProvider {
    override fun isAvatarEnabled(): Boolean = false

    override fun isMultiSelectable(): Boolean = false

    override fun getViewMode(): Int = 0

    override fun setItemSelected(
        item: MailListItem<*>?,
        selected: Boolean,
        animate: Boolean,
        byUser: OnMailItemSelectedListener.SelectionChangedReason?,
    ) {

    }

    override fun isItemSelected(item: MailListItem<*>?): Boolean = false

    override fun isHighlightEnabled(): Boolean = false

    override fun isSelectionMode(): Boolean = false

    override fun isEditMode(): Boolean = false

    override fun getSelectedCount(): Int = 0

    override fun isIdSelected(id: String?): Boolean = false

    override fun isPendingSelection(id: String?): Boolean = false

    override fun isCurrent(item: MailListItem<*>?): Boolean = false

    override fun isNewslettersVisible(): Boolean = false

}
