/*
 * Synchronous network gateway that requests a server-generated password for a locale.
 */
package ru.pelraro.ui.auth.universal.registration.interfaces

import ru.pelraro.ui.auth.universal.registration.network.BaseRequest

interface MailApi {

    fun requestGeneratedPassword(locale: String): BaseRequest.ResponseResult

}
