/*
 * Lets the presenter choose how a prepared message is sent; the interactor receives this strategy
 * together with the params.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.DataManager

interface SendingMessageStrategy {
    fun send(params: SendMessagePersistParamsImpl, dataManager: DataManager, callback: DataManager.Callback<DataManager.SendMessageListener>)
}
