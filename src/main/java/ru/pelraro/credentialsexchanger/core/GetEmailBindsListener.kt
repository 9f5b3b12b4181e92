/*
 * Delivers the bound social accounts for an email, or an error text.
 */
package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

interface GetEmailBindsListener {
    fun onSuccess(listOfAccounts: List<SocialAccount>)
    fun onFail(error: String)
}
