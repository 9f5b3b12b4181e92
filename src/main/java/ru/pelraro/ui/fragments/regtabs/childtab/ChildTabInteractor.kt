/*
 * Defines the contract for the child registration tab: callers run checkCurrentState and then
 * observe state, which holds either no parent or a parent login, each with a flag for whether
 * other parent accounts exist.
 */
package ru.pelraro.ui.fragments.regtabs.childtab

import kotlinx.coroutines.flow.MutableStateFlow

interface ChildTabInteractor {

    val state: MutableStateFlow<ChildRegState>

    sealed class ChildRegState {
        data class NoParentState(
            val hasMorePotentialParents: Boolean
        ) : ChildRegState()

        data class ParentState(
            val parent: String,
            val hasMorePotentialParents: Boolean
        ) : ChildRegState()
    }

    suspend fun checkCurrentState()
}
