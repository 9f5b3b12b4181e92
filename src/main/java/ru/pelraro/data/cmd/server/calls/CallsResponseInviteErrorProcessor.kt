/*
 * Wraps another ResponseProcessor to pick out refused invites. A 403 text reply whose JSON type is
 * "forbidden" becomes an InviteForbiddenError carrying fields.reason. Every other reply, including
 * one that fails to parse, is passed to the wrapped processor.
 */
package ru.pelraro.data.cmd.server.calls

import android.annotation.SuppressLint
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.util.log.Log

internal class CallsResponseInviteErrorProcessor(
        customDelegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate,
        private val responseProcessor: ResponseProcessor,
        resp: NetworkCommand.Response) : CallsResponseProcessor(resp, customDelegate) {


    /**
     * reason is both the data class property and the ERROR payload, so two such errors are equal
     * when their reason strings match.
     */
    data class InviteForbiddenError(val reason: String) : CommandStatus.ERROR<String>(reason)

    @SuppressLint("LogNotTimber")
    override fun process(): CommandStatus<*> {
        if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN && delegate.isStringResponse) {
            try {
                val responseText = response.text
                val responseJson = JSONObject(responseText)
                val type = responseJson.optString("type")
                // A missing type yields an empty string and falls through; a forbidden reply
                // without a fields object throws, is logged and also falls through to the wrapped
                // processor.
                if (type == "forbidden") {
                    val fields = responseJson.getJSONObject("fields")
                    val reason = fields.optString("reason")
                    return InviteForbiddenError(reason)
                }
            } catch (e: JSONException) {
                log.e("Unable to parse invite response", e)
            }
        }
        return responseProcessor.process();
    }

    companion object {
        private val log = Log.getLog("CallsResponseInviteErrorProcessor")
    }

}
