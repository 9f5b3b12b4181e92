/*
 * Turns the list of permitted cookie DTOs into cookie entries, dropping any DTO whose domain or
 * cookie name is null or empty and keeping the rest in order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOPermittedCookiesMapper : DTOMapper<List<DTOConfiguration.Config.PermittedCookies>, List<Configuration.PermittedCookie>> {

    override fun mapEntity(from: List<DTOConfiguration.Config.PermittedCookies>): List<Configuration.PermittedCookie> {
        val result = mutableListOf<Configuration.PermittedCookie>()
        from.forEach { permittedCookies ->
            permittedCookies.let { permitted ->
                val domain = permitted.domain
                // Both checks must pass before an entry is built, and the null-or-empty test lets
                // the compiler treat domain and cookieName as non-null; an empty input list gives
                // an empty result.
                if (domain.isNullOrEmpty().not()) {
                    val cookieName = permitted.cookieName
                    if (cookieName.isNullOrEmpty().not()) {
                        result.add(
                            element = Configuration.PermittedCookie(
                                domain = domain,
                                cookieName = cookieName
                            )
                        )
                    }
                }
            }
        }
        return result
    }
}
