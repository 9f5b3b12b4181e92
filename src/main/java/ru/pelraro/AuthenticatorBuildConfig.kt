/*
 * Holds one process-wide account type, so setAccountType must run before getAccountType, or the
 * lateinit read throws.
 */
package ru.pelraro

object AuthenticatorBuildConfig {
    private lateinit var accountType: String

    @JvmStatic
    fun setAccountType(accountType: String) {
        this.accountType = accountType
    }

    @JvmStatic
    fun getAccountType(): String {
        return accountType;
    }
}
