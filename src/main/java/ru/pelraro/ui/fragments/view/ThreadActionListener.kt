/*
 * Callbacks for actions on a mail thread, plus its flagged and pinned state.
 */
package ru.pelraro.ui.fragments.view

interface ThreadActionListener {
    fun onDelete()
    fun onArchive()
    fun onReply()
    val isFlagged: Boolean
    val isPinned: Boolean
    fun onMove()
    fun onForward()
    fun onReplyAll()
}
