/*
 * Sends one named action for a calls room and returns an empty result without reading the reply.
 * Through their @Param annotations, roomId fills the {room_id} URL segment and action goes into
 * the POST body.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "action"])
class CallsCommitCallStateRequest(
    context: Context,
    params: CallsCommitCallStateRequest.Params,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsCommitCallStateRequest.Params, EmptyResult>(context, params, authProvider) {

    class Params(
        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomId: String,
        @Param(method = HttpMethod.POST, name = "action")
        val action: String,
        login: String,
        folderState: FolderState?
    ) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        override fun needAppendActMode(): Boolean {
            return false
        }
    }

    /**
     * A fresh EmptyResult is returned whatever resp holds, including null.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response?): EmptyResult {
        return EmptyResult()
    }

    override fun getPathTag(): String {
        // The tag embeds the action, so action "end" gives api_v1_room_action_end and each action
        // is tagged separately.
        return "api_v1_room_action_${getParams().action}"
    }
}
