/*
 * Requests a payment paycheck for a letter, sending merchant, receiver and amount as parameters
 * marked GET, and turns the JSON reply into a fee and a total price. The command uses TORNADO_MPOP
 * authorization and returns a TornadoDelegate as its custom delegate. The reply's "body" object is
 * read for "fee" and "amount_total". Any JSON error is logged and rethrown as
 * PostExecuteException.
 */
package ru.pelraro.data.cmd.server

import android.content.Context

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Log

@UrlPath(pathSegments = ["api", "v1", "payment", "letter", "paycheck"])
class PaymentCheckCommand(
    context: Context,
    params: PaymentCheckCommand.Params,
    usePostParams: Boolean,
) : ServerCommandBase<PaymentCheckCommand.Params, PaymentCheckCommand.Result>(context, params, null, usePostParams) {
    /**
     * accountInfo carries no Param annotation, so it is passed to ServerCommandBaseParams instead
     * of being sent as a request field.
     */
    data class Params(
        @field:Param(name = "merchant", method = HttpMethod.GET)
        val merchant: String,
        @field:Param(name = "receiver", method = HttpMethod.GET)
        private val receiver: String,
        @field:Param(name = "amount", method = HttpMethod.GET)
        private val amount: String,
        private val accountInfo: AccountInfo
    ) : ServerCommandBaseParams(
        accountInfo, null)

    data class Result(
        val feeAmount: String,
        val totalPrice: String,
    )

    @Throws(JSONException::class)
    private fun parseResult(jsonObject: JSONObject): Result {
        /**
         * getJSONObject and getString throw JSONException when a key is missing, so a reply
         * without "amount_total" ends in PostExecuteException.
         */
        val body = jsonObject.getJSONObject("body")
        val fee = body.getString("fee")
        val amount = body.getString("amount_total")
        val result = Result(fee, amount)
        log.i("Result has been parsed: $result")
        return result
    }

    override fun getAuthorizationApiType() : MailAuthorizationApiType {
        return MailAuthorizationApiType.TORNADO_MPOP
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response) : Result {
        try {
            return parseResult(JSONObject(resp.text))
        } catch (e: JSONException) {
            log.e("Parsing json failed!", e)
            // Wrapping the parse error sends a malformed reply through the command's post-execute
            // failure path.
            throw NetworkCommand.PostExecuteException("json", e)
        }
    }

    override fun getCustomDelegate(): NetworkCommandBaseDelegate {
        return TornadoDelegate()
    }

    /**
     * Only params are printed, and the data class toString lists all four fields, accountInfo
     * included.
     */
    override fun toString(): String {
        return params.toString()
    }

    companion object {
        private val log = Log.getLog("PaymentCheckCommand")
    }
}
