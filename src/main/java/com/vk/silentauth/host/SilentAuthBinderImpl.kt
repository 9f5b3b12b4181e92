package com.vk.silentauth.host

import android.app.Application
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import com.vk.api.sdk.VK
import com.vk.silentauth.ISilentAuthInfoProvider
import com.vk.silentauth.SilentAuthExchangeData
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.silentauth.client.VkTrustedAppsUtils

/**
 * The binder [SilentAuthService] hands to apps that ask for this app's silent-auth accounts.
 * A caller is answered only when the package it names belongs to the calling uid, the signature
 * digest it sends is that package's own, and it is signed like this app or with a digest in
 * [VkTrustedAppsUtils.trustedDigests]. This app keeps no silent tokens of its own (only the server
 * issues them), so it offers the signed-in user only when the VK SDK holds a valid token for one;
 * the exchange token of another app is accepted into nothing and dropped.
 */
internal class SilentAuthBinderImpl(
    private val application: Application,
    private val packageManager: PackageManager,
) : ISilentAuthInfoProvider.Stub() {

    override fun getSilentAuthInfos(
        appId: Int,
        packageName: String?,
        digestHash: String?,
        uuid: String?,
        apiVersion: String?,
        deviceId: String?,
        externalDeviceId: String?,
    ): List<SilentAuthInfo> {
        if (packageName == null || digestHash == null || uuid == null) return emptyList()
        if (!isCallerVerified(packageName, digestHash) ||
            (packageManager.checkSignatures(application.packageName, packageName) != PackageManager.SIGNATURE_MATCH &&
                digestHash !in VkTrustedAppsUtils.trustedDigests)
        ) return emptyList()
        val token = VK.getAccessToken()?.takeIf { it.isValid } ?: return emptyList()
        return listOf(
            SilentAuthInfo(
                user = token.userId,
                uuid = uuid,
                token = token.accessToken,
                ttl = if (token.expiresInSec > 0) token.createdMs + token.expiresInSec * 1000L else 0L,
                applicationProviderPackage = application.packageName,
            )
        )
    }

    override fun updateTokenByExtendedHash(data: Bundle?) {
        data ?: return
        // Parsed only to reject malformed data; this app keeps no token another app could extend.
        SilentAuthExchangeData.fromBundle(data)
    }

    private fun isCallerVerified(packageName: String, digestHash: String): Boolean {
        val callerPackages = packageManager.getPackagesForUid(Binder.getCallingUid()) ?: return false
        if (packageName !in callerPackages) return false
        val signature = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners?.firstOrNull()
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return false
        return SilentAuthInfoUtils.calculateDigestBase64(signature.toCharsString()) == digestHash
    }
}
