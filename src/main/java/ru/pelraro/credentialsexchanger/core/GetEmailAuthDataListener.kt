/*
 * Delivers the found email account, or signals that none exist.
 */
package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.EmailAccountModel

interface GetEmailAuthDataListener {
    fun onSuccess(account: EmailAccountModel)
    fun onNoAccounts()
}
