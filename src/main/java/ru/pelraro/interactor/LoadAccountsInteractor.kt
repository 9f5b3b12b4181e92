/*
 * Declares account loading: a loading-event channel, a profile and accounts state channel, and a
 * refresh trigger.
 */
package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel

interface LoadAccountsInteractor {

    data class AccountsState(val currentProfile: String, val accounts: List<*>)

    sealed class LoadingEvent {
        object Cancelled : LoadingEvent()
    }

    fun accountsChannel(): DataChannel<LoadingEvent>

    fun profileChannel(): DataChannel<AccountsState>

    fun refreshAccounts()
}
