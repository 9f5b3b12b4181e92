package ru.pelraro.logic.content.impl

import java.util.Locale
import ru.pelraro.data.entities.MailboxProfile

/**
 * Describes for analytics which mail domains are in use: the domain of one account first, then
 * the other distinct domains of [accountNames], joined by ",". Evaluating a profile without a
 * login aborts, and its result is null.
 */
class UsedDomainsEvaluator(accountNames: Collection<String?>?) {

    private val usedDomains: List<String> =
        accountNames.orEmpty().filterNotNull().mapNotNull { domainOf(it) }.distinct().sorted()

    private var aborted = false

    fun evaluate(profile: MailboxProfile?): String? {
        val login = profile?.login
        if (login.isNullOrEmpty()) {
            aborted = true
            return null
        }
        aborted = false
        val own = classifyDomain(login)
        return (listOf(own) + usedDomains.filter { it != own }).joinToString(",")
    }

    fun abort(): Boolean = aborted

    /** The domain of [login] in lower case, or the whole login when it has no domain part. */
    fun classifyDomain(login: String): String = domainOf(login) ?: login.lowercase(Locale.ROOT)

    private companion object {
        fun domainOf(login: String): String? =
            login.substringAfterLast('@', "").takeIf { it.isNotEmpty() }?.lowercase(Locale.ROOT)
    }
}
