/*
 * Holds a uuid and a silent token, and either one may be null.
 */
package ru.pelraro.portal.app.adapter.auth

data class VkAuthInfo(
    val uuid: String?,
    val silentToken: String?
)
