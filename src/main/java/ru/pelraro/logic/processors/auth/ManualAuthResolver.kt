/*
 * Suspend contract for resolving auth by hand: re-entering credentials for an account, or adding
 * one.
 */
package ru.pelraro.logic.processors.auth

import android.accounts.Account
import android.os.Bundle

interface ManualAuthResolver {

    suspend fun resolveCredentials(account: Account, authTokenType: String, options: Bundle): AuthResult

    suspend fun addAccount(): AuthResult
}
