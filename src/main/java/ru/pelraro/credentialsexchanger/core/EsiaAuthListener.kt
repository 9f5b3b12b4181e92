/*
 * Receives ESIA authorization success data or an error message string.
 */
package ru.pelraro.credentialsexchanger.core

interface EsiaAuthListener {
    fun onSuccess(data: EsiaAuthResult.Success)
    fun onError(error: String)
}
