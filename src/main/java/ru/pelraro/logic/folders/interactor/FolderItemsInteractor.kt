package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.mailbox.EditModeController

interface FolderItemsInteractor : ItemsListInteractor {

    /**
     * Values can be [CalculateCounterUseCase.Counters]
     */
    val countersChannel: DataChannel<CalculateCounterUseCase.Counters>

    /**
     * Values can be [MailboxContextInfo]
     */
    val contextInfoChannel: DataChannel<MailboxContextInfo>

    /**
     * Receives Unit each time context-driven params replace the current ones.
     */
    val paramsChangedChannel: DataChannel<Unit>

    /**
     * Delete all items in the current container using [editModeController]
     */
    fun deleteAllItems(editModeController: EditModeController)

    /**
     * Clear notifications for the current container
     */
    fun clearNotifications()

    /**
     * Resume following the changes of the current context (folder, account)
     */
    fun resumeContextObserving()

    /**
     * Suspend following the changes of the current context (folder, account)
     */
    fun suspendContextObserving()

    /**
     * Drops the current state and resets it before loading the given params.
     */
    fun replaceParams(params: ItemsListParams<*>)

    /**
     * Consulted when context changes rebuild params; cleared on moving to a non-meta folder.
     */
    var isMetathread: Boolean
}
