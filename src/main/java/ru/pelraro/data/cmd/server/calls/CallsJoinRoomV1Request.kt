/*
 * Joins a call room through the older v1 member endpoint, using the same Params as the v3 request
 * but expecting no body back, so success carries only Unit. Responses still pass through the
 * no-room-access check before the inherited processor handles them.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "member"])
internal class CallsJoinRoomV1Request(context: Context, params: CallsJoinRoomRequest.Params, authProvider: CallsAuthProvider) : CallsBasePostRequest<CallsJoinRoomRequest.Params, Unit>(context, params, authProvider) {

    protected fun validateResponse(resp: NetworkCommand.Response) {
    }

    override fun getPathTag(): String {
        return "api_v1_room_id_member"
    }

    override fun getResponseProcessor(
        resp: NetworkCommand.Response,
        serverApi: ServerApi<*>,
        customDelegate: NetworkCommand<CallsJoinRoomRequest.Params, Unit>.NetworkCommandBaseDelegate
    ): ResponseProcessor = CallsResponseNoRoomAccessProcessor(
        customDelegate,
        super.getResponseProcessor(resp, serverApi, customDelegate),
        resp
    )


    /**
     * validateResponse has an empty body, so any response that reaches this point completes with
     * Unit.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
        validateResponse(response)
    }
}
