/*
 * Carries the folder id, which may be null, and the current selection count.
 */
package ru.pelraro.logic.usecase

data class ActionBarState(
    val folderId: Long?,
    val selectionCount: Int,
)
