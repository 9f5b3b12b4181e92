/*
 * Gives push-token access: fetch the current token or delete it and report success.
 */
package ru.pelraro.rustoresdk

interface RuStorePushSdkWrapper {
    fun getToken(): String?
    fun deleteToken(): Boolean
}
