package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

/**
 * Reports whether an email account has a VK or ESIA account bound to it.
 */
interface SocialBindInfoProvider {

    // null if no access token is stored for the account in accountManager
    suspend fun hasBind(emailLogin: String): Boolean?
}
