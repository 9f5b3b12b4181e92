package ru.pelraro.credentialsexchanger.core

/**
 * The empty case gets its own callback, onNoEmails, apart from onSuccess.
 */
interface GetEmailsBoundToVKIDListener {
    fun onSuccess(listOfEmails: List<AuthorizedEmail>, preflightToken: String, expiresPeriod: Int)
    fun onFail()
    fun onNoEmails()
}
