/*
 * Used as a VkProviderFilter. Each check asks the PackageManager captured at construction how a
 * VIEW intent for the package's base URI resolves.
 */
package com.vk.auth.external

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.vk.auth.oauth.vk.VkExternalAuthUriBuilder
import com.vk.silentauth.client.VkProviderFilter

/**
 * Пропускает провайдера, только если он сам обрабатывает базовый URI внешней авторизации
 */
internal class VkExternalAuthProviderFilter(context: Context) : VkProviderFilter {

    private val packageManager: PackageManager = context.packageManager

    override fun checkProvider(hostPackage: String): Boolean {
        val uri = VkExternalAuthUriBuilder.buildAppBaseUri(hostPackage)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val info = packageManager.resolveActivity(intent, 0)?.activityInfo
        // If no activity resolves, or the resolving activity belongs to another package, the
        // result is false.
        return info?.packageName == hostPackage
    }

}
