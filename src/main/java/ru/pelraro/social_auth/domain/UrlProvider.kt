/*
 * Wraps the credentials exchanger URL provider and exposes it only inside this module.
 */
package ru.pelraro.social_auth.domain

import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider as CredentialsUrlProvider

class UrlProvider(private val provider: CredentialsUrlProvider) {
    internal val urlProvider: CredentialsUrlProvider
        get() = provider
}
