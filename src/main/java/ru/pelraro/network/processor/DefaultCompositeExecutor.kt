/*
 * Runs a NetworkOperation and turns its NetworkResponse into a NetworkResult. A success carries
 * the status code and the body parsed by the ResponseProcessor, cast to ServerResult<R>. Any error
 * becomes NetworkResult.Error with code -2 and the original exception, and duration and logger
 * params pass through unchanged.
 */
package ru.pelraro.network.processor

import ru.pelraro.network.response.ResponseProcessor

internal class DefaultCompositeExecutor<R>(private val networkOperation: NetworkOperation, private val responseProcessor: ResponseProcessor<*>) : RequestExecutor<NetworkResult<ServerResult<R>>> {

    override fun execute(): NetworkResult<ServerResult<R>> = networkOperation.execute().let { networkResponse ->
        when (networkResponse) {
            is NetworkResponse.Success -> NetworkResult.Success(networkResponse.statusCode, responseProcessor.process(networkResponse) as ServerResult<R>, networkResponse.durationMilliseconds, networkResponse.paramsForLogger)
            is NetworkResponse.Error  -> NetworkResult.Error(-2, networkResponse.error, networkResponse.durationMilliseconds, networkResponse.paramsForLogger)
        }
    }
    /**
     * Forwards to NetworkOperation.cancel, which only halts reading of the response body.
     */
    override fun cancel() {
        networkOperation.cancel()
    }
}
