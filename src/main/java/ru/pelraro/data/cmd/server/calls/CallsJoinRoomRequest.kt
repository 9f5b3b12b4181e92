/*
 * Asks the server to add the user to a call room with a POST to the v3 member path, putting the
 * room id into the URL and sending the nickname as a POST field, then turns the JSON reply into a
 * RequestMemberResult. Params holds the values the network layer reads through their @Param
 * annotations. onPostExecuteRequest parses the body once the request has run. getResponseProcessor
 * puts a no-room-access check in front of the inherited handling.
 */
package ru.pelraro.data.cmd.server.calls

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

@UrlPath(pathSegments = ["api", "v3", "room", "{room_id}", "member"])
internal class CallsJoinRoomRequest protected constructor() : CallsBasePostRequest<CallsJoinRoomRequest.Params, CallsRepository.RequestMemberResult>(null, null, null) {
    internal class Params(roomId: String, login: String, nickname: String, folderState: FolderState?) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId

        @Param(method = HttpMethod.POST, name = "nickname")
        private val nickName: String = nickname

        override fun needAppendActMode(): Boolean {
            return false
        }
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.RequestMemberResult {
        val respText = resp.text
        try {
            val json = JSONObject(respText)
            // token is read with getString, so a reply without it throws and ends as a
            // PostExecuteException; join_link and ok_id use optString and become empty strings
            // when absent.
            return CallsRepository.RequestMemberResult(
                token = json.getString("token"),
                joinLink = json.optString("join_link"),
                okId = json.optString("ok_id")
            )
        } catch (e: JSONException) {
            e.printStackTrace()
            throw NetworkCommand.PostExecuteException(e)
        }

    }


    override fun getPathTag(): String {
        return "api_v3_room_id_member"
    }

    /**
     * A 403 reply naming no_access_to_room becomes NO_ACCESS_TO_ROOM; every other response goes to
     * the processor the base class would have used.
     */
    override fun getResponseProcessor(
        resp: NetworkCommand.Response,
        serverApi: ServerApi<*>,
        customDelegate: NetworkCommand<CallsJoinRoomRequest.Params, CallsRepository.RequestMemberResult>.NetworkCommandBaseDelegate
    ): ResponseProcessor = CallsResponseNoRoomAccessProcessor(
        customDelegate,
        super.getResponseProcessor(resp, serverApi, customDelegate),
        resp
    )


}
