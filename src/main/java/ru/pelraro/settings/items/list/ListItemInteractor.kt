/*
 * Interactor interface: saveValue stores a choice, and stateChannel publishes the current string
 * value.
 */
package ru.pelraro.settings.items.list

import ru.pelraro.march.channel.DataChannel

interface ListItemInteractor {
    fun saveValue(value: String)
    val stateChannel: DataChannel<String>
    fun reset()
}
