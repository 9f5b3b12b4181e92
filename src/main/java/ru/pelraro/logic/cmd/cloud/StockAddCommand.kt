/*
 * Moves an attachment's file into stock through MoveToStockFeature, on the executor named NETWORK.
 * The feature's string result becomes an OK status, and anything thrown becomes an ERROR status
 * carrying the exception message.
 */
package ru.pelraro.logic.cmd.cloud

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.portal.Features
import ru.pelraro.portal.features.MoveToStockFeature
import ru.pelraro.util.log.Log

class StockAddCommand(params: Params) : Command<StockAddCommand.Params, CommandStatus<String>>(params) {

    /**
     * Resolved once, when the command is constructed; if no feature is registered, the !! at
     * execution throws and the catch turns that into ERROR.
     */
    private val moveToStockFeature = Features.findFeature(MoveToStockFeature::class.java) as MoveToStockFeature?

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
        selector.getSingleCommandExecutor("NETWORK")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<String> = try {
        CommandStatus.OK(moveToStockFeature!!.moveToStock(params.attach.filePath, params.bundle))
    } catch (e: Throwable) {
        log.e("Error while moving CloudFile to Stock: ${params.bundle}", e)
        CommandStatus.ERROR(e.message)
    }

    class Params(val bundle: String, val attach: MailAttacheEntry)

    companion object {
        @JvmStatic
        fun create(bundle: String, attach: MailAttacheEntry) = Params(bundle, attach)

        private val log = Log.getLog("StockAddCommand")
    }
}
