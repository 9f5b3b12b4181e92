/*
 * Delivers bound emails with a preflight token and expiry period, or reports failure or no emails.
 */
package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.EmailBoundVKID

interface GetEmailsBoundToVKIDListener {
    fun onSuccess(listOfEmails: MutableList<EmailBoundVKID>, preflightToken: String, expiresPeriod: Int)
    fun onFail()
    fun onNoEmails()
}
