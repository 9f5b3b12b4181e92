/*
 * The outcome of a VK token request: tokens, a VK id and an untyped accounts list on success, or
 * an error string.
 */
package ru.pelraro.credentialsexchanger.core

sealed class VkTokenResponse {
    class Success(
        val token: String,
        val vkToken: String,
        val vkId: String,
        val accounts: List<*>
    ) : VkTokenResponse()

    class Fail(
        val error: String
    ) : VkTokenResponse()
}
