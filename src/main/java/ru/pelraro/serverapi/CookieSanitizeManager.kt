/*
 * Declares operations to sanitize, clear and check cookies for a login, with optional callbacks.
 */
package ru.pelraro.serverapi

public interface CookieSanitizeManager {
    public fun sanitizeCookies(login: String?, page: String?, onSuccess: (() -> Unit)?, onFail: (() -> Unit)?)

    public fun clearCookies(login: String)

    public fun checkCookies(login: String, page: String?, callback: (() -> Unit)?)
}
