package ru.pelraro.serverapi

import ru.pelraro.util.log.Constraints
import ru.pelraro.util.log.FilteringStrategy
import ru.pelraro.util.log.Formats

/**
 * The legacy web session of an account, carried by the Mpop cookie.
 */
object LegacyMpopSession {

    private const val MPOP_COOKIE = "Mpop"

    /**
     * Log constraints that mask the session cookie wherever it shows up in logged urls, cookie
     * headers and JSON bodies.
     */
    @JvmStatic
    fun getConstraints(): Collection<FilteringStrategy.Constraint> = listOf(
        Constraints.newParamNamedConstraint(Formats.newUrlFormat(MPOP_COOKIE)),
        Constraints.newParamNamedConstraint(Formats.newJsonFormat(MPOP_COOKIE))
    )
}
