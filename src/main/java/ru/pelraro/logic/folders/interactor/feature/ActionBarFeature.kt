/*
 * Contract for the action-bar feature, which publishes the selected-item count and folder id as
 * ActionBarState values.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.march.channel.DataChannel

interface ActionBarFeature : ItemsListFeature {
    fun updateSelectedCount(selectedCount: Int)
    fun setFolderId(folderId: Long?)
    val dataChannel: DataChannel<ActionBarState>
}
