/*
 * Session provider without real authentication: it keeps the last saved session in memory,
 * starting from a placeholder built from blank values, and accepts every session it is asked to
 * validate.
 */
package ru.pelraro.network.processor

import ru.pelraro.network.NoAuthInfo
import ru.pelraro.network.api.SessionInfo
import ru.pelraro.network.api.SessionProvider

class EmptySessionProvider : SessionProvider<NoAuthInfo> {

    private var currentSessionInfo: SessionInfo = SessionInfo("", null, emptyList(), emptyList())
    override fun saveSession(sessionInfo: SessionInfo) {
        this.currentSessionInfo = sessionInfo
    }

    override fun validateSession(sessionInfo: SessionInfo): SessionProvider.ValidationResult<NoAuthInfo> {
        return SessionProvider.ValidationResult.OK(sessionInfo)
    }

    override val noAuthInfo: NoAuthInfo
        get() = throw NotImplementedError()
    override val sessionInfo: SessionInfo
        get() = currentSessionInfo

}
