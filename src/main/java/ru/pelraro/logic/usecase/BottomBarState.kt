/*
 * Chooses between the plain app bar and a mass-operation bar that carries message flags.
 */
package ru.pelraro.logic.usecase

sealed class BottomBarState {
    object AppBar : BottomBarState()
    data class MassOperationBar(
        val hasMessages: Boolean,
        val hasAnyMessagesOnServer: Boolean,
        val isShowUnreadAction: Boolean
    ) : BottomBarState()
}
