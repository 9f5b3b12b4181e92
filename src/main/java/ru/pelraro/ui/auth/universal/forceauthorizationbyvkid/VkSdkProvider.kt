/*
 * Hides the VK SDK behind two calls, a client id lookup and a suspending silent-token fetch, each
 * giving a Success or Error result.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

interface VkSdkProvider {

    fun getClientId(): ClientIdResult
    suspend fun fetchTokens(): VkTokensResult

    sealed class VkTokensResult {
        class Success(val uuid: String, val silentToken: String) : VkTokensResult()
        class Error : VkTokensResult()
    }

    sealed class ClientIdResult {
        class Success(val clientId: String) : ClientIdResult()
        class Error() : ClientIdResult()

    }
}
