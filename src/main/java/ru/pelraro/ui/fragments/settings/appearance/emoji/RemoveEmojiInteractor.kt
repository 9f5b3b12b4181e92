/*
 * Extends the preference-backed checkbox so that flipping the emoji setting also reports the new
 * state to analytics, logs out every account the data manager lists, and clears folder
 * last-modified marks through the request arbiter. The parent toggle runs first, so isChecked
 * already returns the new value when the analytics event is sent.
 */
package ru.pelraro.ui.fragments.settings.appearance.emoji

import android.content.SharedPreferences

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.NullifyFolderLastModifiedCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.utils.Locator

internal class RemoveEmojiInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager
) : CheckboxInteractorImpl(
    sharedPref,
    prefKey,
    defaultValue
) {

    override fun toggle() {
        super.toggle()
        analytics.onRemoveEmojiSettingsStateChanged(isChecked())

        val context = dataManager.applicationContext
        val accounts = dataManager.accounts
        val arbiter = Locator.locate(context, RequestArbiter::class.java)
        // Logout runs once per account before the folder command, so no account is left signed in
        // when folder content is loaded again.
        accounts.forEach { profile -> dataManager.logoutAccount(profile.login) }
        // Folders are marked as not modified so their content is loaded again
        NullifyFolderLastModifiedCommand(context).execute(arbiter)
    }
}
