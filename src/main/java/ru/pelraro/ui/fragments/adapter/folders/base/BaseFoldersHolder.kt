/*
 * Binds a folder entry into a row. Binding sets the view tag, reads the max nesting level from the
 * holder params, logs the folder, then sets icon padding, icon, title and click handling. The max
 * nesting level starts at 1 and changes only when params carry a non-null value. The value
 * persists across binds, so a reused holder keeps the last level it was given.
 */
package ru.pelraro.ui.fragments.adapter.folders.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.my.mail.R

import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.ui.fragments.adapter.folders.getFolderIcon
import ru.pelraro.ui.fragments.adapter.folders.getNestingPadding
import ru.pelraro.ui.fragments.adapter.folders.setFolderTag
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogBuilder

abstract class BaseFoldersHolder<T : MailBoxFolderEntry>(itemView: View) : BaseHolder<T>(itemView) {
    private var icon: ImageView = itemView.findViewById(R.id.left_icon)
    private var title: TextView = itemView.findViewById(com.vk.qr.R.id.text)
    private var maxNestingLevel: Int = 1

    override fun bind(item: T) {
        with(itemView) {
            setFolderTag(item, this)
        }
        // Params are cast to FolderParams, so any other params type throws ClassCastException.
        // Null params or a null level leave the previous value in place.
        getParams()?.let { p -> (p as FolderParams).maxNestingFoldersLevel?.let { maxNestingLevel = it } }
        foldersLog.v(LogBuilder("Folder set")
                .addString("name", item.name)
                .addBool("isSubfolder", item.hasParent())
                .build())
        with(item) {
            val leftPaddingSize = getNestingPadding(itemView.resources, maxNestingLevel, nestingLevel)
            icon.setPadding(leftPaddingSize, 0, 0, 0)
            icon.setImageResource(getFolderIcon(this))
            title.text = getName(context)
            // The listener is looked up at click time, so one set after bind still receives
            // clicks. A null listener makes the click do nothing.
            itemView.setOnClickListener { onItemClick(item, it) }
        }
    }

    private fun onItemClick(item: T, view: View) {
        (getListener() as OnFolderClickListener?)?.onFolderClick(item)
    }

    interface OnFolderClickListener : BaseHolder.HolderListener {
        fun onFolderClick(folder: MailBoxFolderEntry)
    }

    /**
     * A null maxNestingFoldersLevel means the holder keeps its current maximum.
     */
    abstract class FolderParams(open val maxNestingFoldersLevel: Int?) : BaseHolder.HolderParams

    companion object {
        private val foldersLog = Log.getLog("BaseFoldersHolder")
    }
}
