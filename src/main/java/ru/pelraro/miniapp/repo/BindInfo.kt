/*
 * Holds one mail login together with its bound VK id and access token.
 */
package ru.pelraro.miniapp.repo

data class BindInfo(
    val mailLogin: String,
    val vkId: String,
    val vkAccessToken: String
)
