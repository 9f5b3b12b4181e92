/*
 * Backs a checkbox with a boolean stored in SharedPreferences under prefKey and posts each known
 * value on stateChannel. onInit registers the change listener and posts the stored value, and
 * onDestroy unregisters it, so the two calls must pair. toggle reads the value, inverts it and
 * saves it, so a stored false becomes true.
 */
package ru.pelraro.settings.items.checkbox

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

open class CheckboxInteractorImpl(
    private val sharedPreferences: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: Boolean
) : Interactor(), CheckboxInteractor, SharedPreferences.OnSharedPreferenceChangeListener {

    override val stateChannel: DataChannel<Boolean> = createDataChannel()
    override val errorMessage: DataChannel<Int> = createEventChannel()


    override fun onInit() {
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        stateChannel.postValue(isChecked())
    }

    override fun onDestroy() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    protected fun saveState(state: Boolean) {
        sharedPreferences.edit()
            .putBoolean(prefKey, state)
            .apply()

        // The value is posted here directly, and the change listener may post the same value
        // again.
        stateChannel.postValue(state)
    }

    fun isChecked() = sharedPreferences.getBoolean(prefKey, defaultValue)

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (prefKey == key) {
            stateChannel.postValue(isChecked())
        }
    }

    override fun toggle() = saveState(!isChecked())
}
