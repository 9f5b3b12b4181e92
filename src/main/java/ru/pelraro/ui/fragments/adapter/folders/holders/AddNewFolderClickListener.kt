/*
 * Callback for the host of the add-folder row; it receives that row's folder list, which may be
 * null.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder

interface AddNewFolderClickListener : BaseHolder.HolderListener {
    fun onAddNewFolderClick(existFolders: List<*>?)
}
