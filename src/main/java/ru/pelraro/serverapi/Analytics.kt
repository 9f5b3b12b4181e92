/*
 * Declares analytics events for auth command errors, bad sessions and token refreshes.
 */
package ru.pelraro.serverapi

public interface Analytics {
    public fun authCommandError(command: String?)

    public fun badSession(type: String?, api: String?, tokenType: String?)

    public fun refreshToken(api: String?, result: String?)
}
