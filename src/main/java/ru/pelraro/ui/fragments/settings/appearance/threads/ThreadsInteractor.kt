/*
 * Backs the threads checkbox with a stored preference and sends each change to the server
 * asynchronously. A toggle saves the new value, logs it and reports it to analytics. On the
 * coroutine executor it then asks the data manager to update the threads option globally for the
 * active login. On success it marks grouping as enabled in local storage and logs out that
 * account. On failure it saves the opposite value and posts an error string.
 */
package ru.pelraro.ui.fragments.settings.appearance.threads

import android.content.SharedPreferences

import com.my.mail.R

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage
import ru.pelraro.util.log.Log

internal class ThreadsInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor
) : CheckboxInteractorImpl(
    sharedPref,
    prefKey,
    defaultValue
) {
    companion object {
        private val log = Log.getLog("ThreadsInteractor")
    }

    init {
        // The executor is tied to this interactor's scope at construction, before any toggle can
        // submit work to it.
        executor.launch(scope)
    }

    override fun toggle() {
        super.toggle()
        val newState = isChecked()
        log.i("Changing threads state to $newState")
        analytics.threadsCheckboxState(newState)
        executor.execute { _, _ ->
            val account = dataManager.activeLogin
            val applicationContext = dataManager.applicationContext
            val storage = MailGroupingChangeLocalStorage(applicationContext)
            val response = object : HelpersRepository.UpdateOperationListener {
                override fun onSuccessUpdated() {
                    log.i("State has been changed")
                    if (account != null) {
                        storage.setEnabled(account, true)
                    }
                    dataManager.logoutAccount(account)
                }

                override fun onUpdateError() {
                    // Roll the checkbox back to its previous state
                    log.e("State change error, rollback to ${!newState} state")
                    // For example, if the user turned threads on, newState is true, so a failed
                    // update saves false back to the preference.
                    saveState(!newState)
                    errorMessage.postValue(R.string.thread_preference_sync_fail)
                }
            }
            dataManager.forceUpdateThreadsOptionGlobally(account, newState, response)
        }
    }
}
