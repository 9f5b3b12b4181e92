/*
 * Builds the auth design resolver; it always returns the Leeloo implementation.
 */
package ru.pelraro.ui.auth.universal

internal class AuthDesignFactory {
    fun createResolver(): AuthDesignResolver {
        return LeelooAuthDesignResolver()
    }
}
