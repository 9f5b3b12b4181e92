/*
 * Contract for a UI section: `State` says whether the section is shown and whether migration is
 * offered, and `Action` is the command the UI should carry out; callers pair `create` with
 * `destroy`.
 */
package ru.pelraro.ui.xmail.interactor

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.data.entities.MailboxProfile

interface XmailSectionInteractor {
    fun create()
    fun destroy()
    val state: StateFlow<State>
    fun refreshInfo(profile: MailboxProfile?)
    fun requestAction()
    fun requestHelp()
    val action: StateFlow<Action>

    sealed class Action {
        object Migrate : Action()
        class OpenLogin(val accountName: String?) : Action()
        object ClickHelp : Action()
    }

    sealed class State {
        object Empty : State()
        data class Active(val canMigrate: Boolean) : State()
    }
}
