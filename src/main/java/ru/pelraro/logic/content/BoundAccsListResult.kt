/*
 * Answers whether any wrapped social account id ends in the "@esia" or "@vk" suffix.
 */
package ru.pelraro.logic.content

import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

internal class BoundAccsListResult(private val socialAccounts: List<SocialAccount>) {
    /**
     * Recomputed on every read by scanning the list; an empty list gives false, and matching is
     * case-sensitive.
     */
    val hasEsiaAccount: Boolean get() = socialAccounts.any { it.accountId.endsWith(BIND_SUFFIX_ESIA) }
    val hasVkAccount: Boolean get() = socialAccounts.any { it.accountId.endsWith(BIND_SUFFIX_VK) }

    override fun toString(): String {
        return super.toString() + "{social_accounts=$socialAccounts}"
    }

    companion object {
        private const val BIND_SUFFIX_ESIA = "@esia"
        private const val BIND_SUFFIX_VK = "@vk"
    }
}
