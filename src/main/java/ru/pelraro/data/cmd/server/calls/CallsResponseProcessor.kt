package ru.pelraro.data.cmd.server.calls

import java.net.HttpURLConnection
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor

/**
 * Reads a calls API answer by its HTTP status: any 2xx is a success, 401 and 403 are authorization
 * failures, everything else is an error of the command.
 */
internal open class CallsResponseProcessor(
    resp: NetworkCommand.Response,
    customDelegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate
) : ResponseProcessor(resp, customDelegate) {

    override fun process(): CommandStatus<*> {
        val statusCode = response.statusCode
        return when {
            statusCode in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE -> {
                delegate.processSignsAndTokens(response)
                delegate.onResponseOk(response)
            }
            statusCode == HttpURLConnection.HTTP_NOT_MODIFIED -> delegate.onNotModified()
            statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN ->
                delegate.onUnauthorized(if (delegate.isStringResponse) response.text else "")
            else -> delegate.onError(response)
        }
    }
}
