/*
 * Contract for the relevant plate's state: a flow of visibility and new-flag values, setters for
 * both, and a smart-sort mailings check.
 */
package ru.pelraro.ui.fragments.mailbox.plates.relevant

import kotlinx.coroutines.flow.Flow

interface RelevantPlateInteractor {

    data class RelevantPlateViewState(
        val isVisible: Boolean = false,
        val isInitialIsNewSet: Boolean = false,
        val isNew: Boolean = false
    )

    fun isSmartSortMailings(): Boolean
    fun setNew(isNew: Boolean)
    fun isNew(): Boolean
    fun setVisible(visible: Boolean)
    fun isInitialIsNewSet(): Boolean

    val viewState: Flow<RelevantPlateViewState>
}
