/*
 * Caches the message grouping setting from shared preferences, falling back to the configured
 * default, and raises state to true when a background recheck finds a new value; resetState lowers
 * it after the change is handled.
 */
package ru.pelraro.ui.fragments.mailbox.grouping

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.interactor.Interactor

class GroupingInteractorImpl(
    private val prefs: SharedPreferences,
    private val config: ConfigurationRepository,
    private val dispatcher: CoroutineDispatcher
) : Interactor(), GroupingInteractor {

    /**
     * Read once at construction; later reads happen only through checkPrefUpdated.
     */
    private var groupingEnabled = loadGroupingPref()

    override val state: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private fun loadGroupingPref() = prefs.getBoolean(
        "prefs_key_show_message_grouping",
        config.configuration.mailsListViewConfig.isGroupingSettingDefaultValue
    )

    override fun resetState() {
        state.update { false }
    }

    override fun isGroupingEnabled(): Boolean {
        return groupingEnabled
    }

    override fun checkPrefUpdated() {
        // Runs on the injected dispatcher in the scope inherited from Interactor; an unchanged
        // value leaves state untouched.
        scope.launch(dispatcher) {
            val groupingUpdated = loadGroupingPref()
            if (groupingEnabled != groupingUpdated) {
                groupingEnabled = groupingUpdated
                state.update { true }
            }
        }
    }

}
