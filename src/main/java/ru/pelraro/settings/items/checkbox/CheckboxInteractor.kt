/*
 * Interactor interface: toggle flips the setting, and the two channels publish the checked state
 * and message resource ids.
 */
package ru.pelraro.settings.items.checkbox

import ru.pelraro.march.channel.DataChannel

interface CheckboxInteractor {
    fun toggle()
    val stateChannel: DataChannel<Boolean>
    val errorMessage: DataChannel<Int>
}
