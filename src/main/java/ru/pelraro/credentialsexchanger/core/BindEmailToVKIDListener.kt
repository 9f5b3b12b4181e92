/*
 * Callbacks for async email binding: a success result or a network failure.
 */
package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.network.Response

interface BindEmailToVKIDListener {
    fun onSuccess(data: BindEmailResult.Success)
    fun onFail(error: Response.Fail)
}
