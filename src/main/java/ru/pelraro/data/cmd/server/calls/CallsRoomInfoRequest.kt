/*
 * Fetches one calls room by its id and turns the JSON reply into the room's details plus a list of
 * its members. The URL template comes from the class annotation, and Params fills the room id into
 * both the path and the query, along with the account login and folder state. Once the response
 * arrives, onPostExecuteRequest parses the "room" object and then the "members" array, one entry
 * per element. Any JSON error is printed and rethrown as PostExecuteException, so callers get no
 * partial result.
 */
package ru.pelraro.data.cmd.server.calls

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}"])
class CallsRoomInfoRequest protected constructor() : CallsBaseGetRequest<CallsRoomInfoRequest.Params, CallsRepository.RoomInfoResult>(null, null, null) {

    override fun getPathTag(): String {
        return "api_v1_room_id"
    }

    /**
     * Every room field is required: getString throws JSONException on a missing key, and
     * onPostExecuteRequest wraps that as PostExecuteException.
     */
    private fun parseRoomInfo(room: JSONObject): CallsRepository.RoomInfo {
        val roomId = room.getString("room_id")
        val callId = room.getString("call_id")
        val ownerId = room.getString("owner_id")
        val chatId = room.getString("chat_id")
        val status = room.getString("status")
        val creatingDate = room.getString("created")
        return CallsRepository.RoomInfo(roomId, callId, ownerId, chatId, status, creatingDate)
    }

    /**
     * The user, nickname and id fields are required, but "invite" is optional.
     */
    private fun parseRoomMember(member: JSONObject): CallsRepository.RoomMemberInfo {
        val userId = member.getString("user_id")
        val nickname = member.getString("nickname")
        val okId = member.getString("ok_id")
        // A member without an "invite" object gets empty strings for both invitation status and
        // inviter.
        val invite = member.optJSONObject("invite")
        val invitationStatus = invite?.optString("status") ?: ""
        val inviterId = invite?.optString("sender") ?: ""
        return CallsRepository.RoomMemberInfo(userId, nickname, okId, invitationStatus, inviterId)
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.RoomInfoResult {
        val json = resp.text
        try {
            val root = JSONObject(json)
            val room = root.getJSONObject("room")
            val roomInfo = parseRoomInfo(room)
            val membersList = root.getJSONArray("members")
            val members = ArrayList<CallsRepository.RoomMemberInfo>()
            val membersAmount = membersList.length()
            if (membersAmount > 0) {
                // Members are added in array order, so the result keeps the server's ordering.
                for (i in 0 until membersAmount) {
                    val memberInfo = membersList.getJSONObject(i)
                    val roomMember = parseRoomMember(memberInfo)
                    members.add(roomMember)
                }
            }
            return CallsRepository.RoomInfoResult(roomInfo, members)
        } catch (e: JSONException) {
            e.printStackTrace()
            throw NetworkCommand.PostExecuteException(e)

        }
    }

    /**
     * The same room id travels twice: roomId fills the {room_id} path segment and roomIdGet is
     * sent as a GET parameter also named room_id.
     */
    class Params(@Param(method = HttpMethod.URL, name = "room_id")
                 val roomId: String,

                 @Param(method = HttpMethod.GET, name = "room_id")
                 val roomIdGet: String,
                 login: String,
                 folderState: FolderState?)
        : ServerCommandBaseParams(AccountInfo(login), folderState) {

        /**
         * Answers false, so these params ask for no act mode.
         */
        override fun needAppendActMode(): Boolean {
            return false
        }
    }
}
