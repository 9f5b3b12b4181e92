/*
 * Supplies a fixed list of settings items, posting it once when the interactor initializes.
 */
package ru.pelraro.settings.screen

import ru.pelraro.march.channel.DataChannel

class PredefinedSettingsInteractor<T>(private val items: List<T>) : SettingsInteractor<T>() {
    override val channel: DataChannel<List<T>> = createDataChannel()

    override fun onInit() {
        channel.postValue(items)
    }
}
