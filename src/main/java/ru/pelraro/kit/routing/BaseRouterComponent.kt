/*
 * Subclasses supply an authority, and a Uri is handled only when its authority equals it exactly,
 * case included.
 */
package ru.pelraro.kit.routing

import android.net.Uri

abstract class BaseRouterComponent : RouterComponent {
    protected abstract val authority: String

    override fun canHandle(uri: Uri): Boolean =
        uri.authority == authority
}
