/*
 * Declares the operations for composing new mail: attachment handling, permission-gated actions,
 * draft saving, opening the camera and sending through a pluggable SendingMessageStrategy. Callers
 * get outcomes over DataChannel streams, one per kind of event, rather than as return values.
 * These carry aliases, collectors, send results, scale dialog data and cancelable handles.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.Collector
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.RequestCode

interface NewMailInteractor {
    fun clearAttachments()
    fun handleAddedAttachments(initialDefaultAttachmentsSize: Int, addedAttachments: List<*>, requestCode: RequestCode)

    fun getAliasesChannel(): DataChannel<List<Alias>>
    fun getCollectorsChannel(): DataChannel<List<Collector>>
    fun getSendMessageChannel(): DataChannel<Result<SendMessagePersistParamsImpl>>
    fun getTakePhotoChannel(): DataChannel<Unit>
    fun getWriteStoragePermissionChannel(): DataChannel<Unit>
    fun getCancelableChannel(): DataChannel<Cancelable>
    fun getAttachSizesChannel(): DataChannel<Unit>
    fun getScaleDialogChannel(): DataChannel<ScaleDialogData>
    fun getStartSendingChannel(): DataChannel<Unit>
    fun getSendDraftChannel(): DataChannel<Unit>

    fun runActionWithPermission(actionBuilder: ActionBuilder<*>, onSuccess: () -> Unit, onPermissionDenied: () -> Unit)
    fun saveDraft()
    /**
     * How params reach DataManager is left to the strategy; EditMessageSendingStrategy, for one,
     * updates previously stored params by id.
     */
    fun sendMessage(params: SendMessagePersistParamsImpl, sendingMessageStrategy: SendingMessageStrategy)

    fun openCamera()
}
