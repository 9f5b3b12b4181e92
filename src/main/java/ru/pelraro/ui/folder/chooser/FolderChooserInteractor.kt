/*
 * Folder chooser's data contract: a folder list with its active login and a stream of selected
 * folder ids, both as flows, with attach and unsubscribe around their use.
 */
package ru.pelraro.ui.folder.chooser

import kotlinx.coroutines.flow.Flow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.InteractorAccessInvoker

interface FolderChooserInteractor {
    fun attach(accessor: InteractorAccessInvoker)
    fun getFolderSelection(): Flow<Long>
    fun selectFolder(folder: Long)
    val folders: Flow<FoldersState>
    fun unsubscribe()

    data class FoldersState(
        val activeLogin: String,
        val folders: List<MailBoxFolder>,
    )
}
