/*
 * Publishes a boolean status built from a shared preference and a fixed extra condition onto a
 * data channel. onInit registers this object as a preference listener and posts the first value.
 * Later changes to the watched key repost the value, and onDestroy unregisters the listener.
 */
package ru.pelraro.settings.items.statefultext

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class StatefulTextItemInteractorImpl(private val sharedPref: SharedPreferences,
                                     private val prefKey: String,
                                     private val additionalCondition: Boolean)
    : Interactor(), SharedPreferences.OnSharedPreferenceChangeListener, StatefulTextItemInteractor {

    override val channel: DataChannel<Boolean> = createDataChannel()

    private fun updateValue() {
        // A missing key reads as true. After the AND, additionalCondition false always yields
        // false: for example, stored true with condition false posts false.
        var value = sharedPref.getBoolean(prefKey, true)
        value = value && additionalCondition
        channel.postValue(value)
    }

    override fun onInit() {
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        updateValue()
    }

    override fun onDestroy() {
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes to any other key are ignored, so nothing is reposted.
        if (prefKey == key) {
            updateValue()
        }
    }
}
