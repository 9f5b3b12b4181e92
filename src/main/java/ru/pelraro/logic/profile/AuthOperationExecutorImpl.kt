/*
 * Runs each request lambda against one shared Context built from the arbiter, then sorts its
 * outcome. A Timeout becomes a disconnected error. A delivered result goes through
 * AuthApiResultProcessor: a Success value is passed on, a Retry reruns the request, and a Failure
 * is mapped from AuthError to ApiResult.Error.
 */
package ru.pelraro.logic.profile

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.processors.auth.AuthApiResult
import ru.pelraro.logic.processors.auth.AuthApiResultProcessor
import ru.pelraro.logic.processors.auth.AuthError
import ru.pelraro.mailbox.cmd.ProcessResult

class AuthOperationExecutorImpl(
    private val authProcessor: AuthApiResultProcessor,
    requestArbiter: RequestArbiter,
) : AuthOperationExecutor {
    private val context = AuthOperationExecutor.Context(
        requestArbiter = requestArbiter
    )

    override suspend fun <T> execute(
        request: suspend AuthOperationExecutor.Context.() -> ConnectionResult<AuthApiResult<T>>
    ): ApiResult<T> {
        val result: ApiResult<T> = when (val result = request.invoke(context)) {
            is ConnectionResult.Success -> {
                val data = result.data
                when (val authResult = authProcessor.process(data)) {
                    is ProcessResult.Success<*> -> {
                        // The processor's value is untyped and is cast to the T that the request
                        // declared.
                        @Suppress("UNCHECKED_CAST")
                        ApiResult.Success(data = authResult.value() as T)
                    }
                    is ProcessResult.Retry<*> -> {
                        // Recursion invokes the lambda again, so the whole network call is
                        // repeated, not only the processing of its result.
                        execute(request)
                    }
                    is ProcessResult.Failure<*> -> {
                        val error = authResult.value() as AuthError
                        // ERROR means the server did answer, so connected is true, while
                        // CONNECTION_ERROR is reported the same way as a timeout.
                        when (error) {
                            AuthError.ERROR -> {
                                ApiResult.Error(connected = true)
                            }
                            AuthError.CONNECTION_ERROR -> {
                                ApiResult.Error(connected = false)
                            }
                        }
                    }
                }
            }
            is ConnectionResult.Timeout -> {
                ApiResult.Error(connected = false)
            }
        }
        return result
    }
}
