/*
 * Points the SDK at the app's string resources for the default registration scheme and host, as
 * resource ids rather than text.
 */
package ru.pelraro.auth.authorizesdkinit

import ru.pelraro.Authenticator.R
import ru.pelraro.authorizesdk.data.request.resources.HostSchemeResProvider

object HostSchemeProviderImpl : HostSchemeResProvider {
    override val schemeResId: Int
        get() = R.string.registration_default_scheme
    override val hostResId: Int
        get() = R.string.registration_default_host
}
