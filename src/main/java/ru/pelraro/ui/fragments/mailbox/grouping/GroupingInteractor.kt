/*
 * Contract for reading the grouping setting and signaling when it changes.
 */
package ru.pelraro.ui.fragments.mailbox.grouping

import kotlinx.coroutines.flow.StateFlow

interface GroupingInteractor {

    val state: StateFlow<Boolean>

    fun resetState()

    fun isGroupingEnabled(): Boolean

    fun checkPrefUpdated()
}
