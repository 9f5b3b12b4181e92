/*
 * Creates a calls room by POSTing to api/v1/room and parses the JSON reply into a
 * CreateRoomResult. The params carry only the account login and folder state, and no request body
 * is built here.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room"])
class CallsCreateRoomRequest(
    context: Context,
    params: CallsCreateRoomRequest.Params,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsCreateRoomRequest.Params, CallsRepository.CreateRoomResult>(context, params, authProvider) {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response?): CallsRepository.CreateRoomResult {
        // resp is asserted non-null, so a null response throws NullPointerException before any
        // parsing.
        val text = resp!!.text

        return try {
            val json = JSONObject(text)
            val roomId = json.getString("id")
            // Both id and url are required. getString throws JSONException if either is missing,
            // and so does text that is not a JSON object.
            val roomUrl = json.getString("url")
            // The result takes the room URL first and the room id second.
            CallsRepository.CreateRoomResult(roomUrl, roomId)
        } catch (ex: JSONException) {
            ex.printStackTrace()
            // Parse failures are rethrown as PostExecuteException after the stack trace is
            // printed.
            throw NetworkCommand.PostExecuteException(ex)
        }
    }

    class Params(
            login: String, folderState: FolderState?
    ) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        override fun needAppendActMode(): Boolean {
            return false
        }
    }
}
