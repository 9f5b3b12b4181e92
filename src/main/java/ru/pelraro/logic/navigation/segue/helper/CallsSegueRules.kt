/*
 * Supplies the calls-specific segue behaviour. It points the intent at the given URL, tags it as
 * opened from email, and reads the calls on/off switch from the configuration.
 */
package ru.pelraro.logic.navigation.segue.helper

import android.content.Context
import android.content.Intent
import android.net.Uri

import ru.pelraro.calls.CallsUi
import ru.pelraro.config.ConfigurationRepository

class CallsSegueRules(private val context: Context) : SegueRules {

    override fun applyToIntent(intent: Intent, url: String) {
        intent.data = Uri.parse(url)
        // The extra holds the enum constant's name as a string, so whoever reads it must convert
        // it back by name.
        intent.putExtra(
            "extra_way_to_open_calls",
            CallsUi.WayToOpenCalls.FROM_EMAIL.name
        )
    }

    override fun isCallsEnabled(): Boolean {
        return ConfigurationRepository.from(context).configuration.callsConfig.isEnabled
    }
}
