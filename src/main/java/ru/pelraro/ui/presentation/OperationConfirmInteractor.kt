package ru.pelraro.ui.presentation

import ru.pelraro.march.channel.DataChannel

interface OperationConfirmInteractor {

    fun onInitialization()

    /**
     * Each channel carries Result values posted when an asynchronous load or the operation
     * finishes.
     */
    val senderNamesChannel: DataChannel
    val messagesCountChannel: DataChannel
    val completedChannel: DataChannel

    fun confirm(needRemoveMessages: Boolean)
}
