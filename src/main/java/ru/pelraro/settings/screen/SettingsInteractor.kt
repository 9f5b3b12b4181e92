/*
 * Base interactor whose channel carries the item lists a settings screen shows.
 */
package ru.pelraro.settings.screen

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

abstract class SettingsInteractor<T> : Interactor() {
    abstract val channel: DataChannel<List<T>>
}
