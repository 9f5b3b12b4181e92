/*
 * Receives a request outcome through separate success and failure handlers.
 */
package ru.pelraro.credentialsexchanger.data.network

interface ResponseCallback {
    fun onSuccess(response: Response.Success)
    fun onFail(error: Response.Fail)
}
