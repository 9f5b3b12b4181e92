package ru.pelraro.mediascope

/**
 * Mediascope API.
 */
interface MediascopeApi {

    /**
     * Send request with app status to Mediascope backend.
     *
     * @param host url to request to.
     */
    suspend fun sendRequest(host: String)
}
