/*
 * Sends a payment-init request for a letter to the api/v1/payment/letter/init path using the
 * TORNADO_MPOP authorization type, and turns the server reply into a command status. The response
 * processor and the custom delegate work as a pair. A reply with status 102 goes straight to the
 * delegate's onError, which reads uid and retry_after from the body and returns WAIT_AND_RETRY;
 * every other reply goes through the base processing. After the request, onPostExecuteRequest
 * requires body.transaction_status to equal "success". Params.Main builds the request fields and
 * skips values that are null or blank.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.apache.http.NameValuePair
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ParamNameValuePair
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.ServerParamsFactory
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.serverapi.TornadoResponseProcessor
import ru.pelraro.serverapi.WithSampling
import ru.pelraro.util.log.Log

@UrlPath(pathSegments = ["api", "v1", "payment", "letter", "init"])
@WithSampling
class PaymentInitCommand(context: Context, params: PaymentInitCommand.Params, usePostParams: Boolean) : ServerCommandBase<PaymentInitCommand.Params, Unit>(context, params, usePostParams) {
    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun checkTransactionStatus(resp: NetworkCommand.Response) {
        // Fails on any value other than exactly "success", including a missing transaction_status.
        // If the text is not JSON or has no body object, the JSONException is logged and rethrown
        // wrapped in PostExecuteException.
        try {
            val JSONBody = JSONObject(resp.text).getJSONObject("body")
            val transactionStatus = JSONBody.optString("transaction_status")
            if (transactionStatus != "success") {
                throw NetworkCommand.PostExecuteException("Transaction status is not success! Actual: $transactionStatus")
            }
        } catch (e: JSONException) {
            log.e("Parsing json failed", e)
            throw NetworkCommand.PostExecuteException("json", e)
        }
    }

    override fun getAuthorizationApiType(): MailAuthorizationApiType {
        return MailAuthorizationApiType.TORNADO_MPOP
    }

    override fun getCustomDelegate(): NetworkCommandBaseDelegate {
        return object : TornadoDelegate() {
            override fun onError(resp: NetworkCommand.Response): CommandStatus<*> {
                val respStatus = getResponseStatus(resp.text)
                // If the 102 body lacks uid or retry_after, the parse error is only logged and the
                // reply falls through to the default TornadoDelegate handling. For example, body
                // {"uid":"a1","retry_after":30} yields WAIT_AND_RETRY("a1", 30).
                if (respStatus.toInt() == 102) {
                    try {
                        val JSONBody = JSONObject(resp.text).getJSONObject("body")
                        val uid = JSONBody.getString("uid")
                        val timeout = JSONBody.getLong("retry_after")
                        return MailCommandStatus.WAIT_AND_RETRY(uid, timeout)
                    } catch (e: JSONException) {
                        log.e("Failed to parse response", e)
                    }
                }
                return super.onError(resp)
            }
        }
    }

    //Статус 102 передаётся в onError делегата, чтобы вернуть WAIT_AND_RETRY
    override fun getResponseProcessor(
        resp: NetworkCommand.Response?,
        serverApi: ServerApi<out NetworkCommand<*, *>>?,
        customDelegate: NetworkCommandBaseDelegate?
    ): ResponseProcessor {
        return object : TornadoResponseProcessor(resp, customDelegate) {
            override fun process(): CommandStatus<*> {
                val respStatus = delegate.getResponseStatus(response.text)
                // A 102 is handed to delegate.onError instead of super.process(), so the delegate
                // from getCustomDelegate can build WAIT_AND_RETRY from it.
                return if (respStatus.toInt() == 102) {
                    delegate.onError(response)
                } else super.process()
            }
        }
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Unit {
        // A non-success transaction status surfaces here as a PostExecuteException, even though
        // the HTTP request itself succeeded.
        checkTransactionStatus(response)
        return Unit
    }

    override fun toString(): String {
        return params.toString()
    }

    /**
     * Only main is marked as a POST parameter, serialized as a complex object through its
     * createParams. The base params get the account info and null.
     */
    class Params (
        @field:Param(method = HttpMethod.POST, type = Param.Type.COMPLEX_OBJECT)
        private val main: Main?,
        accountInfo: AccountInfo
    ) : ServerCommandBaseParams(accountInfo, null) {
        data class MailProxyVars(
            val from: String,
            val subject: String,
            val dateInSeconds: String
        )

        data class Main (
            private val token: String?,
            private val merchant: String?,
            private val receiver: String?,
            private val amount: String?,
            private val uid: String?,
            val messageId: String?,
            val paymentId: String?,
            val mailProxyVars: MailProxyVars?
        ) : ServerParamsFactory {
            /**
             * Each optional string is added only when it is non-null and not blank. For example,
             * merchant "m" and amount "10", with all other fields null, give the pairs merchant=m
             * and amount=10. The token is wrapped in JSON with token_type "android" under
             * apay_tokens_info.
             */
            override fun createParams(): List<NameValuePair> {
                val params = ArrayList<NameValuePair>()

                if (token != null && !token.isBlank()) {
                    val tokenContainer = JSONObject()
                    tokenContainer.put("token", token)
                    tokenContainer.put("token_type", "android")
                    params.add(ParamNameValuePair("apay_tokens_info", tokenContainer.toString()))
                }

                if (merchant != null && !merchant.isBlank()) {
                    params.add(ParamNameValuePair("merchant", merchant))
                }

                if (receiver != null && !receiver.isBlank()) {
                    params.add(ParamNameValuePair("receiver", receiver))
                }

                if (amount != null && !amount.isBlank()) {
                    params.add(ParamNameValuePair("amount", amount))
                }

                if (uid != null && !uid.isBlank()) {
                    params.add(ParamNameValuePair("uid", uid))
                }

                if (paymentId != null && !paymentId.isBlank()) {
                    params.add(ParamNameValuePair("payment_id", paymentId))
                }

                if (mailProxyVars != null) {
                    val mailProxyVarsJSON = JSONObject()

                    if (!mailProxyVars.from.isBlank()) {
                        mailProxyVarsJSON.put("from", mailProxyVars.from)
                    }

                    if (!mailProxyVars.subject.isBlank()) {
                        mailProxyVarsJSON.put("subject", mailProxyVars.subject)
                    }

                    if (!mailProxyVars.dateInSeconds.isBlank()) {
                        mailProxyVarsJSON.put("date", mailProxyVars.dateInSeconds)
                    }

                    // Because this key is always added, mail_proxy_vars is never an empty object,
                    // even when from, subject and date are all blank.
                    mailProxyVarsJSON.put("payed_from_client", "android")

                    val container = JSONObject()
                    container.put("mail_proxy_vars", mailProxyVarsJSON)
                    // messageId is sent only as uidl inside merchant_param, so it is dropped when
                    // mailProxyVars is null.
                    if (messageId != null && !messageId.isBlank()) {
                        container.put("uidl", messageId)
                    }

                    params.add(ParamNameValuePair("merchant_param", container.toString()))
                }

                return params
            }
        }

        companion object {
            /**
             * Every field except uid is null or blank, so createParams emits just one pair. For
             * example, uid "u7" gives uid=u7.
             */
            fun create(uid: String, accountInfo: AccountInfo): Params {
                val main = Main(null, "", "", "", uid, "", "", null)
                return Params(main, accountInfo)
            }
        }
    }

    companion object {
        /**
         * Shared by checkTransactionStatus and the delegate's onError for logging JSON parse
         * failures.
         */
        private val log = Log.getLog(PaymentInitCommand::class.java.simpleName)
    }
}
