/*
 * Adds a channel of thread state and a thread change callback to the items list interactor.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.ThreadState
import ru.pelraro.march.channel.DataChannel

interface ThreadItemsInteractor : ItemsListInteractor {
    val threadChannel: DataChannel<ThreadState>

    fun onThreadsChanged()
}
