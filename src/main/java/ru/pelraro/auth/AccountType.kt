/*
 * Lists account kinds and turns a string into one by name.
 */
package ru.pelraro.auth

enum class AccountType {
    REGULAR,
    PDD,
    BIZ,
    SOCIAL,
    EXTERNAL,
    UNKNOWN;

    companion object {

        @JvmStatic
        @JvmOverloads
        fun from(type: String?, defaultValue: AccountType = UNKNOWN): AccountType = when {
            type.isNullOrBlank() -> defaultValue
            else -> values().find { it.name.equals(type, true) } ?: defaultValue
        }
    }
}
