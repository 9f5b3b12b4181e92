/*
 * Receives a bind token on success, or a network Fail response.
 */
package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.network.Response

interface BindNewMailListener {
    fun onSuccess(bindToken: String)
    fun onFail(error: Response.Fail)
}
