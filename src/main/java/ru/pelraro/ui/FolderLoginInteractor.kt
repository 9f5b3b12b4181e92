/*
 * Defines a folder password login that reports its outcome as one of four State objects on a data
 * channel.
 */
package ru.pelraro.ui

import ru.pelraro.march.channel.DataChannel

interface FolderLoginInteractor {

    sealed class State {

        object Cancelled : State()

        object Error : State()

        object AccessDenied : State()

        object AccessSuccess : State()
    }

    fun loginFolder(folderId: Long, folderPass: String)

    fun getStateChannel(): DataChannel<State>
}
