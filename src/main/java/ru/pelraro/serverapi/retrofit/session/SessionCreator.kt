/*
 * Contract for turning a login into a TornadoSession.
 */
package ru.pelraro.serverapi.retrofit.session

interface SessionCreator {
    fun create(login: String): TornadoSession
}
