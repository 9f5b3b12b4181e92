package ru.pelraro.credentialsexchanger.core

/**
 * Errors arrive as a plain String, not as Response.Fail.
 */
interface GetEmailBindsListener {
    fun onSuccess(listOfAccounts: List<AuthorizedEmail>)
    fun onFail(error: String)
}
