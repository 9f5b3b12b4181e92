/*
 * Fetches the pending action for a call room with a GET to the v1 action path and maps the first
 * recognised entry of the reply's commands array to an Answer, Add or Call action. The room id is
 * sent twice, as a query parameter and as the URL path segment. JSON errors are logged and
 * rethrown as PostExecuteException, and 403 no-access replies are caught by the wrapping processor
 * before default handling. Unknown is returned when nothing matches.
 */
package ru.pelraro.data.cmd.server.calls

import android.annotation.SuppressLint
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Log

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "action"])
internal class CallsRoomActionsRequest protected constructor() : CallsBaseGetRequest<CallsRoomActionsRequest.Params, CallsRepository.Action?>(null, null, null) {
    /**
     * roomId feeds both the GET-annotated constructor field and roomIdUrlPath, so the two always
     * carry the same value.
     */
    internal class Params(login: String,
                          folderState: FolderState?,
                          @field:Param(method = HttpMethod.GET, name = "room_id")
                          private val roomId: String) : ServerCommandBaseParams(AccountInfo(login), folderState) {

        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId

        override fun needAppendActMode(): Boolean {
            return false
        }
    }

    @SuppressLint("LogNotTimber")
    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.Action {
        val respText = resp.text
        try {
            val json = JSONObject(respText)
            // A reply without a commands array throws here and ends as a PostExecuteException.
            val actions = json.getJSONArray("commands")
            if (actions.length() > 0) {
                for (i in 0 until actions.length()) {
                    val action = actions.getJSONObject(i)
                    // command and id are required for every entry visited, even ones later
                    // skipped, so one malformed entry before a match fails the whole parse.
                    val command = action.getString("command")
                    val id = action.getString("id")
                    val params = action.optJSONObject("call_params")
                    // call_params is optional; when it is absent the three fields default to empty
                    // strings, and optString does the same for keys missing inside it.
                    val conversationParams = params?.optString("conversation_params") ?: ""
                    val callId = params?.optString("call_id") ?: ""
                    val callerId = params?.optString("caller_id") ?: ""
                    // Entries with an unrecognised command are skipped, so for
                    // [{command:"x",id:"1"},{command:<ACCEPT_CALL name>,id:"2"}] the result is
                    // Answer with opponentId "2".
                    when (command) {
                        ActionsTypes.ACCEPT_CALL.actionName -> {
                            return CallsRepository.Action.Answer(opponentId = id, conversationParams = conversationParams, conversationId = callId, callerId = callerId)
                        }
                        ActionsTypes.ADD_PARTICIPANT.actionName -> {
                            return CallsRepository.Action.Add(opponentId = id, conversationParams = conversationParams, conversationId = callId, callerId = callerId)
                        }
                        ActionsTypes.CALL.actionName -> {
                            return CallsRepository.Action.Call(opponentId = id, conversationParams = conversationParams, conversationId = callId, callerId = callerId)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            log.e(e.message, e)
            e.printStackTrace()
            throw NetworkCommand.PostExecuteException(e)
        }

        // Reached on an empty array or when no command is recognised.
        return CallsRepository.Action.Unknown
    }

    override fun getPathTag(): String {
        return "api_v1_room_id_action"
    }


    override fun getResponseProcessor(
            resp: NetworkCommand.Response,
            serverApi: ServerApi<*>,
            customDelegate: NetworkCommand<CallsRoomActionsRequest.Params, CallsRepository.Action?>.NetworkCommandBaseDelegate
    ): ResponseProcessor = CallsResponseNoRoomAccessProcessor(
        customDelegate,
        super.getResponseProcessor(resp, serverApi, customDelegate),
        resp
    )


    companion object {
        private val log = Log.getLog("CallsRoomActionsRequest")
    }
}
