package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.RequestCode

interface NewMailInteractor {
    fun clearAttachments()
    fun handleAddedAttachments(initialDefaultAttachmentsSize: Int, addedAttachments: List<*>, requestCode: RequestCode)

    fun getAttachmentsChannel(): DataChannel<List<*>>
    fun getRecipientsChannel(): DataChannel<List<String>>
    fun getSubjectChannel(): DataChannel<String?>
    fun getBodyChannel(): DataChannel<String?>
    fun getSendingChannel(): DataChannel<Boolean>
    fun getErrorChannel(): DataChannel<Int>
    fun getProgressChannel(): DataChannel<Boolean>
    fun getAttachmentsSizeChannel(): DataChannel<Int>
    fun getPermissionChannel(): DataChannel<Boolean>
    fun getTitleChannel(): DataChannel<Int>

    /**
     * The outcome comes back only through the two callbacks, since the call returns nothing.
     */
    fun runActionWithPermission(actionBuilder: ActionBuilder, onSuccess: () -> Unit, onPermissionDenied: () -> Unit)
    fun saveDraft()
    /**
     * The strategy picks which DataManager call persists params; EditMessageSendingStrategy
     * updates the record stored under its persistParamsId.
     */
    fun sendMessage(params: SendMessagePersistParamsImpl, sendingMessageStrategy: SendingMessageStrategy)

    fun onCleared()
}
