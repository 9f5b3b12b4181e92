/*
 * Builds executors that pair a NetworkOperation with a response processor. The operation is made
 * from the shared service, the request info, an optional traffic listener and an attempt limit.
 */
package ru.pelraro.network.processor

import ru.pelraro.network.NetworkTrafficListener
import ru.pelraro.network.response.ResponseProcessor
import ru.pelraro.network.service.NetworkService

class RequestExecutorBuilder(private val networkService: NetworkService, private var maxAttemptCount: Int = 3) {

    private var trafficListener: NetworkTrafficListener? = null

    fun createExecutor(requestInfo: RequestInfo, responseProcessor: ResponseProcessor<*>): RequestExecutor<*> {
        // The listener and attempt count are read when this method is called, so setters must run
        // first to affect the executor. The type argument is Any? because the processor's result
        // type is unknown here.
        return DefaultCompositeExecutor<Any?>(NetworkOperation(networkService, requestInfo, trafficListener, maxAttemptCount), responseProcessor)
    }

    fun setMaxAttemptCount(maxAttemptCount: Int): RequestExecutorBuilder = apply { this.maxAttemptCount = maxAttemptCount }

    fun setTrafficListener(trafficListener: NetworkTrafficListener): RequestExecutorBuilder = apply { this.trafficListener = trafficListener }


}
