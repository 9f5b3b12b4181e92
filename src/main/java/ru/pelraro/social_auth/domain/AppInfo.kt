/*
 * Bundles an app's name, client ids, version and icon ids.
 */
package ru.pelraro.social_auth.domain

import com.vk.superapp.core.SuperappConfig

data class AppInfo(
    val appName: String,
    val clientId: String,
    val o2clientId: String,
    val appVersion: String,
    val icon48: Int,
    val icon56: Int,
    val appIcon: Int? = null,
) {
    /**
     * Passes only appName, clientId and appVersion; o2clientId and the icons are left out.
     */
    fun toSuperappConfig(): SuperappConfig.AppInfo {
        return SuperappConfig.AppInfo(appName, clientId, appVersion)
    }
}
