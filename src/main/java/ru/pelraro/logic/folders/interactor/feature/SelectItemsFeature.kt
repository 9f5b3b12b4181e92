/*
 * Contract for clearing the list selection and the channel carrying selection events.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.SelectionEvent
import ru.pelraro.march.channel.DataChannel

interface SelectItemsFeature : ItemsListFeature {

    fun unselectAll()

    val selectionChannel: DataChannel<SelectionEvent>
}
