/*
 * Sends a new message by having the DataManager save its params, passing the given callback
 * through.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.DataManager

internal class NewMessageSendingStrategy : SendingMessageStrategy {
    override fun send(params: SendMessagePersistParamsImpl, dataManager: DataManager, callback: DataManager.Callback<DataManager.SendMessageListener>) {
        dataManager.saveSendMessageParams(params, callback)
    }
}
