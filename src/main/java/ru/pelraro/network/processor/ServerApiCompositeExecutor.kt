/*
 * Runs a server API call only after the session provider accepts the current session. It then
 * wraps the processed response in a NetworkResult. An accepted session is saved before the
 * operation runs. A rejected session skips the network call and returns a success holding an
 * AuthResult.Error, so callers must check the nested AuthResult and not just the outer type.
 */
package ru.pelraro.network.processor

import ru.pelraro.network.api.ServerApi
import ru.pelraro.network.api.SessionProvider

class ServerApiCompositeExecutor<TResult, TAuthInfo> internal constructor(
        private val operation: NetworkOperation,
        private val serverApi: ServerApi<TResult, TAuthInfo>) : RequestExecutor<NetworkResult<ServerResult<AuthResult<TResult, TAuthInfo>>>> {

    /**
     * Requires serverApi.sessionProvider to be non-null. The sessionInfo is read once, and that
     * same value is both validated and saved.
     */
    private fun validateSession(): SessionProvider.ValidationResult<TAuthInfo> {
        val sessionProvider = serverApi.sessionProvider!!
        val sessionInfo = sessionProvider.sessionInfo
        val validationResult = sessionProvider.validateSession(sessionInfo)
        if (validationResult is SessionProvider.ValidationResult.OK) {
            sessionProvider.saveSession(sessionInfo)
        }
        return validationResult
    }

    /**
     * Operation failures map to status -2. Session failures map to -100 with zero duration and
     * empty log params. The processor's output is cast to the nested type without a check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun execute(): NetworkResult<ServerResult<AuthResult<TResult, TAuthInfo>>> =
            when (val validationResult = validateSession()) {
                is SessionProvider.ValidationResult.OK ->
                    when (val opResult = operation.execute()) {
                        is NetworkResponse.Success ->
                            NetworkResult.Success(
                                    opResult.statusCode,
                                    serverApi.responseProcessor!!.process(opResult) as ServerResult<AuthResult<TResult, TAuthInfo>>,
                                    opResult.durationMilliseconds, opResult.paramsForLogger)
                        is NetworkResponse.Error ->
                            NetworkResult.Error(-2, opResult.error, opResult.durationMilliseconds, opResult.paramsForLogger)
                    }
                is SessionProvider.ValidationResult.Fail ->
                    NetworkResult.Success(-100, ServerResult.OK(AuthResult.Error<TResult, TAuthInfo>(validationResult.noAuthInfo as TAuthInfo)), 0, mutableMapOf())
            }

    override fun cancel() {
        operation.cancel()
    }
}
