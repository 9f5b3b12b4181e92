/*
 * Callback through which MoreOptionsDialog hands the tapped Action to its target fragment.
 */
package ru.pelraro.ui.addressbook.card

import ru.pelraro.ui.addressbook.model.Action

interface ActionClickListener {
    fun onActionSelected(action: Action)
}
