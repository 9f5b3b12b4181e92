/*
 * Fetches the unpaid fines and bills counts for one account from the server and stores them
 * locally. ServerCommandBase sends the request and hands the response to onPostExecuteRequest,
 * which parses the JSON into a Result. onExecute then reads that Result from the OK status and
 * passes it to saveUnpaidBills, which writes it under the account's login.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.log.Log

@UrlPath(pathSegments = ["api", "v1", "user", "paymentdata"])
class RequestUnpaidBillsCommand(context: Context, params: ServerCommandEmailParams) :
    ServerCommandBase<ServerCommandEmailParams, RequestUnpaidBillsCommand.Result>(
        context,
        params,
        MigrateToPostUtils.isMigrateToPost12130Enabled(context)
    ) {

    /**
     * finesCount is null when the response has no "unpaid_fines" field, while billsCount is always
     * set because a missing "unpaid_bills" field fails the parse.
     */
    data class Result(val finesCount: Int?, val billsCount: Int)

    companion object {
        private val logger = Log.getLog("RequestUnpaidBillsCommand")
    }

    override fun getAuthorizationApiType(): MailAuthorizationApiType {
        return MailAuthorizationApiType.TORNADO_MPOP
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            val body = JSONObject(response.text).getJSONObject("body")
            val fines = if (body.has("unpaid_fines")) body.getInt("unpaid_fines") else null
            val bills = body.getInt("unpaid_bills")
            logger.i("Got result: fines=$fines, bills=$bills")
            return Result(fines, bills)
        } catch (e: JSONException) {
            logger.e("Failed to parse response!", e)
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
        val status = super.onExecute(executorSelector)
        // The data is read only on an OK status, and a cancelled command never writes to storage.
        if (NetworkCommand.statusOK(status) && !isCancelled) {
            // Destructuring follows the data class order, so the first value is finesCount and the
            // second is billsCount.
            val (fines, bills) = getOkData(status)
            saveUnpaidBills(fines, bills)
        }
        return status
    }

    private fun saveUnpaidBills(fines: Int?, bills: Int) {
        val login = params.login
        // With a null or blank login the write is skipped and only a warning is logged, so counts
        // are never stored without an account key.
        if (login.isNullOrBlank()) {
            logger.w("Account must not be empty!")
        } else {
            UnpaidBillsStorage(context).saveCounts(login, fines, bills)
        }
    }
}
