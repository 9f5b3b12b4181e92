package ru.pelraro.serverapi.retrofit.session

import ru.pelraro.network.retrofit.InterceptorException

/**
 * Exception, which signals that one of interceptors has met the broken session and cannot
 * recover from this state.
 *
 * @param reason the reason, which provides the exact path this case should be handled.
 */
class SessionException(val reason: SessionError) : InterceptorException()
