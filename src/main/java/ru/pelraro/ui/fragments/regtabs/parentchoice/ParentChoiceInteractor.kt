/*
 * Contract for finding parent-account candidates, published as a State in state, and for making
 * one of them the active account.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import kotlinx.coroutines.flow.MutableStateFlow

interface ParentChoiceInteractor {
    val state: MutableStateFlow<State>

    suspend fun checkAccounts()
    fun setActiveAccount(email: String)

    sealed class State {
        object EmptyState : State()
        class ShowAccounts(val emails: List<String>) : State()
    }
}
