/*
 * Sends an edited message by having DataManager update the stored send parameters identified by
 * persistParamsId with the new params, reporting through the supplied callback.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.DataManager

class EditMessageSendingStrategy(private val persistParamsId: Long) : SendingMessageStrategy {
    override fun send(params: SendMessagePersistParamsImpl, dataManager: DataManager, callback: DataManager.Callback<DataManager.SendMessageListener>) {
        dataManager.updateSendMessageParams(persistParamsId, params, callback)
    }
}
