/*
 * Supplies the caller-specific parts of TornadoResponseProcessor: parsing normal responses into R,
 * and building auth results, which by default are errors carrying noAuthInfo.
 */
package ru.pelraro.network.response

import ru.pelraro.network.NoAuthInfo
import ru.pelraro.network.api.SessionProvider
import ru.pelraro.network.processor.AuthResult
import ru.pelraro.network.processor.NetworkResponse

abstract class TornadoResponseProcessorDelegate<out R> {

    abstract fun handleResponse(response: NetworkResponse.Success): R

    open fun createAuthResult(body: String, sessionProvider: SessionProvider<NoAuthInfo>): AuthResult<R, NoAuthInfo> = AuthResult.Error(sessionProvider.noAuthInfo)
}
