/*
 * Loads the default shared preferences during background setup and discards the result, leaving
 * later reads to find them already loaded.
 */
package ru.pelraro.setup

import android.preference.PreferenceManager
import ru.pelraro.MailApplication

class SetupDefaultSharedPreferences : SetUpAsync() {
    override fun setUpInBackground(app: MailApplication) {
        PreferenceManager.getDefaultSharedPreferences(app)
    }
}
