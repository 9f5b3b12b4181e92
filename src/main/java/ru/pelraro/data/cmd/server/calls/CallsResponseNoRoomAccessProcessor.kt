/*
 * Wraps another ResponseProcessor so that a 403 text reply with type "forbidden" and fields.reason
 * "no_access_to_room" becomes a NO_ACCESS_TO_ROOM status holding the reply's explain text. The
 * join and room-action requests install it around their inherited processor. Any reply that does
 * not match, or whose JSON cannot be parsed, is handed to that inner processor unchanged.
 */
package ru.pelraro.data.cmd.server.calls

import android.annotation.SuppressLint
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.util.log.Log

internal class CallsResponseNoRoomAccessProcessor(
    customDelegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate,
    private val responseProcessor: ResponseProcessor,
    resp: NetworkCommand.Response
) : CallsResponseProcessor(resp, customDelegate) {

    class NO_ACCESS_TO_ROOM(data:CallsRepository.Error.NoAccessToRoom): CommandStatus.ERROR<CallsRepository.Error.NoAccessToRoom>(data)

    @SuppressLint("LogNotTimber")
    override fun process(): CommandStatus<*> {
        if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN && delegate.isStringResponse) {
            try {
                val responseText = response.text
                val responseJson = JSONObject(responseText)
                // The return inside let leaves process, so the inner processor is skipped only
                // when parsing gives a non-null error.
                parseNoAccessToRoom(responseJson)?.let { return NO_ACCESS_TO_ROOM(it) }
            } catch (e: JSONException) {
                log.e(e.message, e)
                e.printStackTrace()
            }
        }
        return responseProcessor.process()
    }

    companion object {
        private val log = Log.getLog("CallsResponseNoRoomAccessProcessor")
    }

    @Throws(JSONException::class)
    private fun parseNoAccessToRoom(response: JSONObject): CallsRepository.Error.NoAccessToRoom? {
        val type = response.getString("type")
        if (type == "forbidden") {
            val explain = response.optString("explain")
            response.getJSONObject("fields").let {
                val reason = it.getString("reason")
                if (reason == "no_access_to_room") {
                    return CallsRepository.Error.NoAccessToRoom(explain)
                }
            }
        }
        return null
    }

}
