package ru.pelraro.logic.processors.auth

import ru.pelraro.mailbox.cmd.ProcessResult

interface AuthApiResultProcessor {
    /**
     * Takes a result of any R: Success carries its data, Retry asks to run the request again and
     * Failure carries the AuthError.
     */
    suspend fun process(apiResult: AuthApiResult<*>): ProcessResult<*>
}
