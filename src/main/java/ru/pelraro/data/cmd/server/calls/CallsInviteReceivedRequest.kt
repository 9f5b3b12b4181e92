/*
 * Tells the calls service that a room invitation was received. It sends a PUT with the fixed JSON
 * body {"status":"received"} to the same member invitation path the invite request uses. The verb
 * comes from overriding getRequestMethod, which the base class reads when preparing the
 * connection. Unlike the invite request, it keeps the base calls response processor, and it
 * returns Unit once the response is non-null.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.network.requestbody.JsonRequestBody
import ru.pelraro.network.requestbody.RequestBody
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "member", "invitation"])
class CallsInviteReceivedRequest(
    context: Context,
    params: CallsInviteReceivedRequest.Params,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsInviteReceivedRequest.Params, Any>(context, params, authProvider) {

    companion object

    class Params(

            roomId: String,
            login: String, folderState: FolderState?
    ) : ServerCommandBaseParams(AccountInfo(login), folderState) {

        /**
         * The room id fills the {room_id} URL segment.
         */
        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId

        override fun needAppendActMode(): Boolean {
            return false
        }
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response?): Any {
        handleResponse(response!!)
        return Unit
    }

    protected fun handleResponse(resp: NetworkCommand.Response) {

    }

    override fun onPrepareRequestBody(): RequestBody {
        val json = JSONObject()
        // The body never changes; only the room id in the URL differs between calls.
        json.put("status", "received")
        val body = json.toString()
        return JsonRequestBody(body)
    }

    override fun getPathTag(): String {
        // The URL path matches the invite request, but this distinct tag keeps the two requests
        // apart.
        return "api_v1_room_member_invitation_received"
    }

    override fun getRequestMethod(): NetworkService.RequestMethod {
        return NetworkService.RequestMethod.PUT
    }
}
