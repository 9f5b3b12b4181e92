/*
 * Carries a folder id, its last update time and its last server message id.
 */
package ru.pelraro.data.cmd.database.folders

data class FolderInfo(val folderId: Long, val lastUpdateTime: Long, val serverLastMessageId: String)
