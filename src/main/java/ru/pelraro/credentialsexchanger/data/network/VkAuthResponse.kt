/*
 * Outcome of a VK auth check: token and id when a link exists.
 */
package ru.pelraro.credentialsexchanger.data.network

sealed class VkAuthResponse : Response {
    class SuccessLinkExists(val vkToken: String, val vkId: String) : Response.Success()
    class SuccessLinkNotExists : Response.Success()
}
