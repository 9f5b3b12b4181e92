/*
 * Contract for a confirmation step: onInitialization requests sender names and counts, which
 * arrive on their channels, and confirm's completion arrives on completedChannel.
 */
package ru.pelraro.ui.presentation

import ru.pelraro.kit.result.tools.Result
import ru.pelraro.march.channel.DataChannel

interface OperationConfirmInteractor {

    fun onInitialization()

    val senderNamesChannel: DataChannel<Result<Array<out String>, Unit>>
    val messagesCountChannel: DataChannel<Result<MessageCountInfo, Unit>>
    val completedChannel: DataChannel<Result<Unit, Nothing>>

    fun confirm(needRemoveMessages: Boolean)
}
