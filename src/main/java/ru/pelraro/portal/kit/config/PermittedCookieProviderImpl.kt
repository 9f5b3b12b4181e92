package ru.pelraro.portal.kit.config

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.web.configurator.cookie.Cookie
import ru.pelraro.portal.app.adapter.web.configurator.cookie.PermittedCookieProvider

class PermittedCookieProviderImpl(
    private val configRepo: ConfigurationRepository,
) : PermittedCookieProvider {

    override val permittedCookies: List<Cookie>
        get() {
            // Read on every access, so the list follows the current configuration; each domain
            // becomes the cookie url.
            return configRepo.configuration.permittedCookies.map {
                Cookie(
                    url = it.domain,
                    name = it.cookieName
                )
            }
        }
}
