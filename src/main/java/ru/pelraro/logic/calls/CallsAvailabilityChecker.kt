/*
 * Decides whether an email can be called.
 */
package ru.pelraro.logic.calls

import ru.pelraro.auth.util.DomainUtils

object CallsAvailabilityChecker {

    @JvmStatic
    fun isCallable(email: String,
                   currentAccounts: Collection<String>,
                   callableDomains: Collection<String>) =
            !currentAccounts.contains(email) && callableDomains.contains(
                    DomainUtils.getDomain(email))
}
