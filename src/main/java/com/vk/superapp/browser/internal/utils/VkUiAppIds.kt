/*
 * Maps known mini-app ids to optional short paths, builds links on the current VK host, and
 * resolves a URL's path back to an entry.
 */
package com.vk.superapp.browser.internal.utils

import android.net.Uri
import com.vk.api.sdk.VKHost

enum class VkUiAppIds(val value: Int, val path: String?) {

    APP_ID_UNKNOWN(-1, null),
    APP_ID_VK_PAY_OLD(6217559, "vkpay"),
    /**
     * Shares the "vkpay" path with APP_ID_VK_PAY_OLD, so path lookup can never return this entry.
     */
    APP_ID_VK_PAY(7131443, "vkpay"),
    APP_ID_VK_PAY_LOCAL(7658749, null),
    APP_ID_ACCOUNT(7344294, "account"),
    APP_ID_BLOCKED(6772175, "blocked"),
    APP_ID_COVID_19(7362610, null),
    APP_ID_VK_COMBO(7354476, "vkcombo");

    val id: Long get() = value.toLong()

    /**
     * For example, APP_ID_ACCOUNT gives "app7344294".
     */
    fun appName(): String = "app$value"

    fun appLink(): String = "https://${VKHost.host}/${appName()}"

    fun appLinkPath(): String = "https://${VKHost.host}/$path"

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {

        /**
         * Get app id by short url
         *
         * @param url url as a static pay string
         */
        fun deprecatedGetAppIdByStaticUrl(url: String): VkUiAppIds {
            val path = Uri.parse(url).path
                ?: throw IllegalArgumentException("Empty url for vk ui")
            // The match is on prefix, in declaration order, and entries with a null path are
            // skipped. So "/vkpay/x" resolves to APP_ID_VK_PAY_OLD, and "/accounts" matches
            // "account".
            return values().find { item -> item.path?.let { path.startsWith("/$it") } == true }
                ?: APP_ID_UNKNOWN
        }

        @Deprecated(
            message = "Use VKID instead",
            level = DeprecationLevel.WARNING
        )
        fun getVkPayId() = APP_ID_VK_PAY_OLD

        /** Check that application is virtual app for VK Pay */
        fun isVkPayApp(appId: Long) =
            appId == APP_ID_VK_PAY_OLD.value.toLong() || appId == APP_ID_VK_PAY.value.toLong()
    }
}
