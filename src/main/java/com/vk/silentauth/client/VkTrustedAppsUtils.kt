package com.vk.silentauth.client

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import com.vk.silentauth.SilentAuthInfoUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Which apps are trusted to offer silent-auth accounts: those signed with the same certificate as
 * this app, and those whose certificate digest was added to [trustedDigests]. No other app passes.
 */
object VkTrustedAppsUtils {

    /** Base64 SHA digests (as [SilentAuthInfoUtils.calculateDigestBase64] gives them) of trusted signers. */
    val trustedDigests: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val checked = ConcurrentHashMap<String, Boolean>()

    /**
     * The services among [infoItems] whose apps are trusted. A package is checked once; [force]
     * checks again.
     */
    fun mapResolveInfoItems(context: Context, infoItems: List<ResolveInfo>, force: Boolean): List<VkExternalAuthProviderInfo> {
        if (force) checked.clear()
        val own = digestsOf(context, context.packageName)
        return infoItems.mapNotNull { info ->
            val service = info.serviceInfo ?: return@mapNotNull null
            val trusted = checked.getOrPut(service.packageName) {
                val digests = digestsOf(context, service.packageName)
                digests.isNotEmpty() && (digests.any { it in own } || digests.any { it in trustedDigests })
            }
            if (trusted) {
                VkExternalAuthProviderInfo(android.content.ComponentName(service.packageName, service.name), info.priority)
            } else {
                null
            }
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("PackageManagerGetSignatures")
    private fun digestsOf(context: Context, packageName: String): Set<String> = try {
        val pm = context.packageManager
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
        } else {
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        }
        signatures.orEmpty().map { SilentAuthInfoUtils.calculateDigestBase64(it.toCharsString()) }.toSet()
    } catch (e: PackageManager.NameNotFoundException) {
        emptySet()
    }
}
