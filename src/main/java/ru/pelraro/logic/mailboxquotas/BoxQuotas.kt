/*
 * Groups four integer mailbox limits that SharedPrefMailQuotasStorage saves in one edit.
 */
package ru.pelraro.logic.mailboxquotas

data class BoxQuotas(
    val boxGeneral: Int,
    val boxSend: Int,
    val boxAttach: Int,
    val boxLinkAttach: Int
)
