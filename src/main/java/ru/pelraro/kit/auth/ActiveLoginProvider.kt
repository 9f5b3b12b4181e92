/*
 * Declares a single lookup of the active login, which may be null.
 */
package ru.pelraro.kit.auth

interface ActiveLoginProvider {
    fun getActiveLogin(): String?
}
