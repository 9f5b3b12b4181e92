/*
 * Contract for looking up silent-auth info, returning null when absent.
 */
package ru.pelraro.util.vk_account

import com.vk.silentauth.SilentAuthInfo

interface VkAccountProvider {
    fun getAuthInfo(): SilentAuthInfo?
}
