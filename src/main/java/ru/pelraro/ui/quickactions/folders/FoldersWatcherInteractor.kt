/*
 * Contract for watching whether archive folders are only system ones.
 */
package ru.pelraro.ui.quickactions.folders

import kotlinx.coroutines.flow.Flow
import ru.pelraro.logic.content.InteractorAccessInvoker

interface FoldersWatcherInteractor {
    fun attach(accessor: InteractorAccessInvoker)
    fun detach()

    fun getArchiveFlow(): Flow<Boolean>

}
