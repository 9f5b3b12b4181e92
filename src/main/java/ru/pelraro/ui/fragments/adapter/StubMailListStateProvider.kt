package ru.pelraro.ui.fragments.adapter

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider

/**
 * Reports no search or edit mode and an empty selection, with every item enabled. Selection
 * changes are ignored, so nothing ever becomes selected.
 */
class StubMailListStateProvider : MailListStateProvider {
    override fun isInSearchMode(): Boolean = false

    override fun isItemEnabled(id: String): Boolean = true

    override fun setItemSelected(
        iItem: MailListItem?,
        isChecked: Boolean,
        fromUserInteraction: Boolean,
        reason: OnMailItemSelectedListener.SelectionChangedReason?,
    ) {

    }

    override fun hasSelectedItems(): Boolean = false

    override fun isItemSelected(iItem: MailListItem): Boolean = false

    override fun isInEditMode(): Boolean = false

    override fun getSelectedCount(): Int = 0

    override fun isMessageSelected(id: String): Boolean = false

    override fun isAllSelected(): Boolean = false

}
