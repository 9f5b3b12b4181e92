/*
 * Binds the add-folder row: a tap on the row forwards the bound item's folder list to the holder's
 * listener, if one is set.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import android.view.View
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder

class AddNewFolderHolder(view: View) : BaseHolder<AddNewFolderItem>(view) {
    private fun notifyAddNewFolderClicked(item: AddNewFolderItem, view: View) {
        // If no listener is set, the tap does nothing; a listener of another type makes the cast
        // throw ClassCastException.
        val listener = getListener() as AddNewFolderClickListener?
        listener?.onAddNewFolderClick(item.folders)
    }

    override fun bind(item: AddNewFolderItem) {
        itemView.setOnClickListener { v -> notifyAddNewFolderClicked(item, v) }
    }
}
