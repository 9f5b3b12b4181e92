/*
 * Declares the action of opening a tapped list item.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.OpenItemAction

interface MailItemActionsInteractor {
    fun openItem(item: MailListItem<*>, position: Int, itemsListParams: ItemsListParams<*>, openItemAction: OpenItemAction)
}
