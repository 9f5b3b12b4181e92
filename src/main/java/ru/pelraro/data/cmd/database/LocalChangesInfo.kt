/*
 * Holds one entity's local-change bitmask, folder id, and its flagged, unread and pinned states.
 */
package ru.pelraro.data.cmd.database

data class LocalChangesInfo(
        val localChangesBitmask: Int,
        val folderId: Long,
        val isFlagged: Boolean,
        val isUnread: Boolean,
        val isPinned: Boolean
)
