/*
 * Fetches a CSRF token for the calls API with a GET to api/v1/token. The token is read from the
 * callsapi_csrf cookie held by the network service rather than from the response body. The result
 * therefore depends on that service still carrying the response's cookies when
 * onPostExecuteRequest runs.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.authorizesdk.data.request.common.SingleRequest
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Formats

@UrlPath(pathSegments = ["api", "v1", "token"])
class CallsCsrfTokenRequest(context: Context, params: CallsCsrfTokenRequest.Params, authProvider: CallsAuthProvider) : CallsBaseGetRequest<CallsCsrfTokenRequest.Params, CallsRepository.RequestCsrfTokenResult>(context, params, authProvider) {

    private fun extractCsrfCookie(): String {
        // The cookie is looked up by its name through SingleRequest, with a URL format built from
        // the same name.
        return SingleRequest.extractCookie(networkService, "callsapi_csrf", Formats.newUrlFormat("callsapi_csrf"))
    }

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.RequestCsrfTokenResult {
        // resp is not read; the token comes only from the cookie.
        val token = extractCsrfCookie()
        return CallsRepository.RequestCsrfTokenResult(token)
    }

    class Params(
            login: String, folderState: FolderState?
    ) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        override fun needAppendActMode(): Boolean {
            return false
        }
    }
}
