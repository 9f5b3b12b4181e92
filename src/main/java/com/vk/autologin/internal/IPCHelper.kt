package com.vk.autologin.internal

import android.content.Context
import com.vk.autologin.VkAutoLoginCallback
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import com.vk.superapp.api.core.SuperappApiCore

/**
 * Asks the apps on the device that offer silent auth for their signed-in users, one provider app
 * per call: each [loadUsers] hands on the users of the next provider not tried yet, and reports
 * NotFoundUsers once every provider was tried.
 */
internal class IPCHelper(
    context: Context,
    private val timeoutMs: Long,
) {
    private val provider = VkSilentAuthInfoProvider(context.applicationContext)

    private val triedProviders = HashSet<String?>()

    /** Runs on the calling (background) thread; the IPC waits up to [timeoutMs]. */
    fun loadUsers(onState: (AutoLoginState) -> Unit) {
        val users: List<SilentAuthInfo> = try {
            provider.setAppId(SuperappApiCore.apiAppId)
            provider.getSilentAuthInfos(timeoutMs)
        } catch (e: Exception) {
            onState(AutoLoginState.Throw(e))
            return
        }
        val byProvider = users.groupBy { it.applicationProviderPackage ?: it.packageName }
            .filterKeys { it !in triedProviders }
        val next = byProvider.entries.firstOrNull()
        if (next == null) {
            onState(VkAutoLoginCallback.Fail.NotFoundUsers.toState())
            return
        }
        triedProviders.add(next.key)
        onState(AutoLoginState.RequestAutoLoginCredentials(next.value, isLastProvider = byProvider.size == 1))
    }
}
