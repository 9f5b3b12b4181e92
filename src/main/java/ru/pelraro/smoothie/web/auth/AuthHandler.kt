/*
 * Declares a single refreshAuth operation with no result, so each implementation reports outcomes
 * through its own channel.
 */
package ru.pelraro.smoothie.web.auth

interface AuthHandler {

    fun refreshAuth()

}
