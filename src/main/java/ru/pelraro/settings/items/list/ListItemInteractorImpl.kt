/*
 * Stores a list setting as a string in SharedPreferences under prefKey and publishes it on
 * stateChannel.
 */
package ru.pelraro.settings.items.list

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

open class ListItemInteractorImpl(
    private val sharedPreferences: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: String
) : Interactor(), ListItemInteractor {
    override fun reset() {}

    override val stateChannel: DataChannel<String> = createDataChannel()

    override fun onInit() {
        val value = sharedPreferences.getString(prefKey, defaultValue)
        // A null or empty stored value posts nothing, so the view gets no initial description.
        if (!value.isNullOrEmpty()) {
            stateChannel.postValue(value)
        }
    }

    override fun saveValue(value: String) {
        sharedPreferences.edit()
            .putString(prefKey, value)
            .apply()
        stateChannel.postValue(value)
    }

}
