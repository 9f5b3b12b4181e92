/*
 * Base for commands that run one HTTP call through a subclass-built executor on the single NETWORK
 * executor. onExecute creates the executor, runs it, records the status code for the logger event
 * name, copies logger parameters and reports duration analytics. onCancelled reaches the same
 * executor, so cancellation only has an effect once onExecute has created it.
 */
package ru.pelraro.network.request

import java.util.concurrent.atomic.AtomicInteger
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandWithExecutionInfo
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.StatusCodeToMessage
import ru.pelraro.network.processor.NetworkResult
import ru.pelraro.network.processor.RequestExecutor
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.service.NetworkService

abstract class NetworkRequest<P, R>(
    params: P?,
    protected val networkService: NetworkService,
    private val requestDurationAnalytics: RequestDurationAnalytics
) : CommandWithExecutionInfo<P, NetworkResult<ServerResult<R>>>(params) {

    /**
     * Starts at the sentinel -100 and is set from the first result only, because compareAndSet
     * keeps later results from overwriting it.
     */
    private val statusCode = AtomicInteger(STATUS_CODE_NOT_SPECIFIED)
    private var requestExecutor: RequestExecutor<*>? = null

    private val loggerEventNameInternal: String
        get() = StatusCodeToMessage.from(statusCode.get()).value

    override fun getLoggerEventName() = "Http_Request_$loggerEventNameInternal"

    protected abstract fun createExecutor(networkService: NetworkService): RequestExecutor<*>

    override fun onCancelled() {
        requestExecutor?.cancel()
    }

    /**
     * Final, so every subclass goes through the same status, logging and analytics steps and
     * customises only createExecutor.
     */
    final override fun onExecute(selector: ExecutorSelector?): NetworkResult<ServerResult<R>> {
        requestExecutor = createExecutor(networkService)
        val result = requestExecutor!!.execute() as NetworkResult<ServerResult<R>>
        statusCode.compareAndSet(STATUS_CODE_NOT_SPECIFIED, result.statusCode)
        paramsForLogger.putAll(result.paramsForLogger)
        requestDurationAnalytics.sendRequestDurationAnalyticsIfEnabled(
                result.durationMilliseconds,
                loggerParamName
        )
        return result
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("NETWORK")
    }

    companion object {
        private const val STATUS_CODE_NOT_SPECIFIED = -100
    }
}
