/*
 * Contract exposing the current account's login and optional names through a channel, refreshed on
 * demand.
 */
package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel

interface CurrentAccountStateInteractor {
    fun getStateChannel(): DataChannel<AccountInfo>

    fun refreshAccount()

    data class AccountInfo(val login: String, val firstName: String?, val lastName: String?)

}
