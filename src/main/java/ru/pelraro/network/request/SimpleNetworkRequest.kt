/*
 * Minimal request built on NetworkRequest: it targets a fixed host over plain HTTP with no
 * parameters and passes null as its params. Its response processor logs the status code and body,
 * then always returns a successful result whose data is set to handled, whatever the response
 * contains. Logger event and parameter names are both the constant test.
 */
package ru.pelraro.network.request

import android.util.Log
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.processor.AuthResult
import ru.pelraro.network.processor.NetworkResponse
import ru.pelraro.network.processor.RequestExecutor
import ru.pelraro.network.processor.RequestExecutorBuilder
import ru.pelraro.network.processor.RequestInfoBuilder
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.processor.UriBuilder
import ru.pelraro.network.response.ResponseProcessor
import ru.pelraro.network.service.NetworkService

class SimpleNetworkRequest protected constructor(
    networkService: NetworkService,
    requestDurationAnalytics: RequestDurationAnalytics
) :
    NetworkRequest<SimpleNetworkRequest.Params, AuthResult<SimpleNetworkRequest.Result, NoAuthInfo>>(
        null,
        networkService,
        requestDurationAnalytics
    ) {

    // region NetworkRequest overrides

    override fun getLoggerEventName(): String = "test"

    /**
     * NetworkRequest.onExecute uses this as the name under which request duration is reported.
     */
    override fun getLoggerParamName(): String = "test"

    /**
     * Called once per execution by onExecute, and the URI it builds has no path or query.
     */
    override fun createExecutor(networkService: NetworkService): RequestExecutor<*> {
        val requestUri = UriBuilder()
            .withScheme("http")
            .withAuthority("api.example")
            .build()
        val requestInfo = RequestInfoBuilder
            .create(requestUri)
            .build()
        return RequestExecutorBuilder(networkService)
            .createExecutor(requestInfo, createResponseProcessor())
    }

    // endregion

    private fun createResponseProcessor() = object : ResponseProcessor<AuthResult<Result, NoAuthInfo>> {
        override fun process(response: NetworkResponse.Success): ServerResult<AuthResult<Result, NoAuthInfo>> {
            Log.d("test_log", "processResponse()")
            Log.d("test_log", "statusCode = ${response.statusCode}, data = ${response.data}")

            // Result is built fresh on each call, so data never carries the response body.
            return ServerResult.OK(AuthResult.OK(Result().apply { data = "handled" }))
        }
    }

    class Result {
        var data: String? = null
    }

    class Params {
        private val paramValue = "test_param"
    }
}
