/*
 * Checkbox interactor for creating events from email. It flips the stored state, then on the
 * executor records analytics and sends the new value to dataManager.updateThreadsOption. On
 * success the value is also saved for the active account; on failure the checkbox is set back and
 * an error message is posted.
 */
package ru.pelraro.ui.fragments.settings.application.create_event_from_email

import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.util.log.Log

internal class CreateEventFromEmailInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue)  {

    init {
        // Binds the executor to the interactor's scope at construction, before any toggle calls
        // execute.
        executor.launch(scope)
        LOG.i("init, state is ${isChecked()}")
    }

    override fun toggle() {
        super.toggle()
        // Read after super.toggle, so it is the new value: an unchecked box gives true.
        val state = isChecked()
        val applicationContext = dataManager.applicationContext
        LOG.i("Changing event auto generation state to $state")
        executor.execute { _, _ ->
            analytics.createEventFromEmailCheckboxStateChange(state)
            dataManager.updateThreadsOption(state,
                object : HelpersRepository.UpdateOperationListener {
                    override fun onSuccessUpdated() {
                        // With no active login, nothing is saved for an account, although the
                        // checkbox keeps the new state.
                        dataManager.activeLogin?.let {
                            CreateEventFromEmailAccountStorage(it, applicationContext)
                                .store(state)
                            LOG.i("State for $it has been changed to $state")
                        }
                    }

                    override fun onUpdateError() {
                        // Rolls the checkbox back to its value before the toggle, so it matches
                        // what the update left unchanged.
                        saveState(!state)
                        errorMessage.postValue(R.string.create_event_from_email_preference_sync_fail)
                        analytics.createEventFromEmailCheckboxError()
                        LOG.e("State change error, rollback to ${!state} state")
                    }
                })
        }
    }

    companion object {
        private val LOG = Log.getLog("CreateEventFromEmailInteractor")
    }
}
