/*
 * Classifies a successful response into a ServerResult. HTTP 500 becomes an error at once;
 * otherwise the JSON "status" field decides the outcome. A status of 403 with a "body" reason of
 * "user", "token" or "twostep_required" is passed to the delegate to build an auth result, and any
 * other 403 becomes an error carrying the status. Every other status is parsed by the delegate and
 * wrapped in AuthResult.OK. Parse failures fall back to defaults instead of throwing.
 */
package ru.pelraro.network.response

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.network.api.SessionProvider
import ru.pelraro.network.processor.AuthResult
import ru.pelraro.network.processor.NetworkResponse
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.util.log.Log

class TornadoResponseProcessor<R>(
    private val sessionProvider: SessionProvider<NoAuthInfo>,
    private val delegate: TornadoResponseProcessorDelegate<R>
) : ResponseProcessor<AuthResult<R, NoAuthInfo>> {

    private companion object {

        private val log = Log.getLog("TornadoResponseProcessor")

        private const val CODE_AUTHENTICATE = 403

        private const val AUTHENTICATE_REASON_KEY = "body"
        private const val STATUS_KEY = "status"

        private const val AUTHENTICATE_REASON_USER = "user"
        private const val AUTHENTICATE_REASON_TOKEN = "token"
        private const val AUTHENTICATE_REASON_TWO_STEP = "twostep_required"

        /**
         * Returned when "status" is missing or not an integer; since it is not 403, such a
         * response reaches delegate.handleResponse as a success.
         */
        private const val ERROR_SERVER_UNKNOWN = -1
    }


    private fun extractBody(responseString: String): String = try {
        JSONObject(responseString).getString(AUTHENTICATE_REASON_KEY)
    } catch (e: JSONException) {
        e.printStackTrace()
        ""
    }

    /**
     * The status is read as a string and converted, so "403" yields 403.
     */
    private fun parseStatus(responseString: String): Int = try {
        JSONObject(responseString).getString(STATUS_KEY).toInt()
    } catch (e: JSONException) {
        log.e("JSON exception while parsing response from the server", e)
        ERROR_SERVER_UNKNOWN
    } catch (e: NumberFormatException) {
        log.e("NumberFormatException while parsing response from the server", e)
        ERROR_SERVER_UNKNOWN
    }

    override fun process(response: NetworkResponse.Success): ServerResult<*> {
        // Only HTTP 500 short-circuits; other HTTP codes, such as 404, still go through status
        // parsing.
        when (response.statusCode) {
            500 -> {
                return ServerResult.Error<AuthResult<R, NoAuthInfo>>(response.statusCode)
            }
        }
        val status = parseStatus(response.stringResponse)
        return when (status) {
            CODE_AUTHENTICATE -> {
                val reason = extractBody(response.stringResponse)
                // Reasons are matched exactly; a missing body falls through to the error branch
                // with status 403.
                when (reason) {
                    AUTHENTICATE_REASON_USER,
                    AUTHENTICATE_REASON_TOKEN,
                    AUTHENTICATE_REASON_TWO_STEP -> {
                        ServerResult.OK(delegate.createAuthResult(reason, sessionProvider))
                    }
                    else -> ServerResult.Error<AuthResult<R, NoAuthInfo>>(status)
                }
            }
            else -> ServerResult.OK(AuthResult.OK<R, NoAuthInfo>(delegate.handleResponse(response)))
        }
    }
}
