package ru.pelraro.logic.processors.auth

interface AuthApiResultProcessor {
    /**
     * Takes a result of any R, so the return is untyped and nullable.
     */
    suspend fun process(apiResult: AuthApiResult<*>): Any?
}
