/*
 * Publishes selection commands as one-off events. unselectAll posts UNSELECT_ALL, and reset does
 * the same, so resetting the feature always clears the selection.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.SelectionEvent
import ru.pelraro.march.channel.DataChannel

class SelectItemsFeatureImpl(channelFactory: ChannelFactory) : SelectItemsFeature {

    override val selectionChannel: DataChannel<SelectionEvent> = channelFactory.createEventChannel()

    override fun unselectAll() {
        selectionChannel.postValue(SelectionEvent.UNSELECT_ALL)
    }

    override fun reset() {
        unselectAll()
    }
}
