/*
 * Sends a test push carrying the given string key-value payload.
 */
package ru.pelraro.rustoresdk

interface RuStoreSdkTestManager {
    fun sendPush(payload: Map<String, String>)
}
