package ru.pelraro.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

/**
 * Tells whether any account other than the active one has unread messages, from the unread counts
 * that [DataManager] keeps per account.
 */
class UnreadMessagesStateInteractorImpl(
    private val dataManager: DataManager
) : Interactor(), UnreadMessagesStateInteractor {

    override val stateChannel: DataChannel<UnreadMessagesStateInteractor.UnreadMessagesState> =
        createValueChannel()

    override fun refresh() {
        execute {
            val activeLogin = dataManager.activeLogin
            val hasUnread = dataManager.accounts
                .filter { it.login != activeLogin }
                .any { dataManager.getAccountUnreadCount(it.login) > 0 }
            stateChannel.postValue(UnreadMessagesStateInteractor.UnreadMessagesState(hasUnread))
        }
    }
}
