/*
 * Asks the silent-auth provider for every account it knows and returns the first one whose
 * provider package equals the fixed package name. It returns null on failure or when nothing
 * matches.
 */
package ru.pelraro.util.vk_account

import android.content.Context
import com.vk.auth.main.VkClientAuthLib
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import ru.pelraro.util.log.Log

class VkAccountProviderImpl(@ApplicationContext private val context: Context) : VkAccountProvider {
    private val vkPackageName = "com.vkontakte.android"

    override fun getAuthInfo(): SilentAuthInfo? {
        // Any exception is logged at debug level and becomes a null list, so callers never see it
        // thrown.
        val result = runCatching {
            VkSilentAuthInfoProvider(context).also {
                it.setAppId(VkClientAuthLib.getAppId())
            }.getSilentAuthInfos()
        }.onFailure {
            log.d("SAP is not initialized $it")
        }.getOrNull()
        return result?.firstOrNull {
            it.applicationProviderPackage == vkPackageName
        }
    }

    companion object {
        private val log = Log.getLog("VkAccountProviderImpl")
    }
}
