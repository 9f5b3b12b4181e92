/*
 * Runs a request in an arbiter-holding Context and turns its auth result into an ApiResult.
 */
package ru.pelraro.logic.profile

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.processors.auth.AuthApiResult

interface AuthOperationExecutor {
    suspend fun <T> execute(
        request: suspend Context.() -> ConnectionResult<AuthApiResult<T>>
    ): ApiResult<T>
    data class Context(
        val requestArbiter: RequestArbiter
    )
}
