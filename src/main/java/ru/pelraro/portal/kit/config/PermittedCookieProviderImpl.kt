package ru.pelraro.portal.kit.config

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.web.configurator.cookie.Cookie
import ru.pelraro.portal.app.adapter.web.configurator.cookie.PermittedCookieProvider

class PermittedCookieProviderImpl(
    private val configRepo: ConfigurationRepository,
) : PermittedCookieProvider {

    override fun getPermittedCookies(): List<Cookie> {
            // Read on every access, so the list follows the current configuration; each domain
            // becomes the cookie domain.
            return configRepo.configuration.permittedCookies.map {
                Cookie(
                    domain = it.domain,
                    name = it.cookieName
                )
            }
    }
}
