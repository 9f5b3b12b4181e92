package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel

interface UnreadMessagesStateInteractor {

    val stateChannel: DataChannel<UnreadMessagesState>

    /**
     * Reads the unread counts of the accounts again and posts the new state.
     */
    fun refresh()

    data class UnreadMessagesState(val hasUnreadMessagesInOtherAccounts: Boolean)
}
