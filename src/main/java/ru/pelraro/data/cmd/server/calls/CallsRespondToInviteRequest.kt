/*
 * Answers a room invitation by sending a DELETE to the v1 member invitation path, with the room id
 * in the URL and a JSON body carrying a reason and the invitee's user id. It extends the POST base
 * request, but getRequestMethod switches the verb and onPrepareRequestBody builds the body by
 * hand. The response body is not read.
 */
package ru.pelraro.data.cmd.server.calls

import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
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
internal class CallsRespondToInviteRequest protected constructor() : CallsBasePostRequest<CallsRespondToInviteRequest.Params, Unit>(null, null, null) {

    internal class Params(roomId: String, val reason: String, val inviteeEmail: String, login: String, folderState: FolderState?) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId

        override fun needAppendActMode(): Boolean {
            return false
        }
    }

    override fun getRequestMethod(): NetworkService.RequestMethod {
        return NetworkService.RequestMethod.DELETE
    }

    protected fun validateResponse(resp: NetworkCommand.Response) {
    }

    override fun getPathTag(): String {
        return "api_v1_room_member_invitation_canceled"
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
        validateResponse(response)
    }

    /**
     * For reason "declined" and invitee "u1" the body is {"reason":"declined","user_id":"u1"},
     * with the server field user_id filled from inviteeEmail.
     */
    override fun onPrepareRequestBody(): RequestBody {
        val json = JSONObject()
        json.put("reason", params.reason)
        json.put("user_id", params.inviteeEmail)
        return JsonRequestBody(json.toString())
    }

    companion object
}
