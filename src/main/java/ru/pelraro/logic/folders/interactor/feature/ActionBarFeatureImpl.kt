/*
 * Keeps the action bar's folder id and selected-item count and republishes both as one
 * ActionBarState on a state channel after every change. reset clears both fields before it posts.
 * updateSelectedCount first asks the data manager to start a sync through the interactor accessor,
 * then stores the new count.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.InteractorAccessor

class ActionBarFeatureImpl(channelFactory: ChannelFactory,
                           private val dataManager: DataManager,
                           private val accessor: InteractorAccessor) : ActionBarFeature {

    private val channel = channelFactory.createStateChannel<ActionBarState>()
    private var selectedCount = 0
    private var folderId: Long? = null

    override val dataChannel: DataChannel<ActionBarState> = channel

    /**
     * Each post carries both fields, so a change to one still goes out with the latest value of
     * the other.
     */
    private fun postState() {
        dataChannel.postValue(ActionBarState(folderId, selectedCount))
    }

    override fun reset() {
        folderId = null
        selectedCount = 0
        postState()
    }

    override fun updateSelectedCount(selectedCount: Int) {
        accessor.runWithAccess {
            dataManager.startSync()
        }
        this.selectedCount = selectedCount
        postState()
    }

    override fun setFolderId(folderId: Long?) {
        this.folderId = folderId
        postState()
    }
}
