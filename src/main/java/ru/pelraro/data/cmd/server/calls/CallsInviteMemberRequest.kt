/*
 * Invites a user to a calls room by POSTing a JSON body with a user_id field to the room's member
 * invitation endpoint. The room id reaches the {room_id} URL segment through an annotated private
 * field. The email is not annotated and is written into the body by onPrepareRequestBody.
 * Responses go through CallsResponseInviteErrorProcessor, which wraps the base calls processor. A
 * completed call returns Unit.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.network.requestbody.JsonRequestBody
import ru.pelraro.network.requestbody.RequestBody
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "member", "invitation"])
class CallsInviteMemberRequest(
    context: Context,
    params: CallsInviteMemberRequest.Params,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsInviteMemberRequest.Params, Any>(context, params, authProvider) {

    companion object

    class Params(

            roomId: String,
            val emailToInvite: String,
            login: String, folderState: FolderState?
    ) : ServerCommandBaseParams(AccountInfo(login), folderState) {

        /**
         * The constructor's roomId is copied into this annotated field so that it fills {room_id}.
         */
        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId

        override fun needAppendActMode(): Boolean {
            return false
        }
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response?): Any {
        // response is asserted non-null before handleResponse receives it.
        handleResponse(response!!)
        return Unit
    }

    protected fun handleResponse(resp: NetworkCommand.Response) {

    }

    override fun onPrepareRequestBody(): RequestBody {
        val json = JSONObject()
        val email = params!!.emailToInvite
        // The address to invite is sent as the value of user_id.
        json.put("user_id", email)
        val body = json.toString()
        return JsonRequestBody(body)
    }

    override fun getResponseProcessor(resp: NetworkCommand.Response, serverApi: ServerApi<*>, customDelegate: NetworkCommand<CallsInviteMemberRequest.Params, Any>.NetworkCommandBaseDelegate): ResponseProcessor {
        // The base calls processor is built first, so the invite error processor can wrap it
        // together with the delegate and response.
        val defaultResponseProcessor =  super.getResponseProcessor(resp, serverApi, customDelegate)
        return CallsResponseInviteErrorProcessor(customDelegate, defaultResponseProcessor, resp)
    }

    override fun getPathTag(): String {
        return "api_v1_room_member_invitation"
    }
}
