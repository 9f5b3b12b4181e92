// Stand-in for the maker's silent-auth SDK: helpers around SilentAuthInfo and the app signature.
package com.vk.silentauth

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import com.vk.dto.common.id.UserId
import java.security.MessageDigest

object SilentAuthInfoUtils {

    /** An account known only by its silent token; [ttlSeconds] from now (0: no end). */
    @JvmStatic
    @JvmOverloads
    fun createSilentAuthInfo(token: String, uuid: String, ttlSeconds: Long, serviceInfo: String? = null): SilentAuthInfo =
        SilentAuthInfo(
            user = UserId.DEFAULT,
            uuid = uuid,
            token = token,
            ttl = if (ttlSeconds > 0) System.currentTimeMillis() + ttlSeconds * 1000 else 0L,
            serviceInfo = serviceInfo,
        )

    fun createSilentAuthInfo(token: String, uuid: String, ttlSeconds: Int, serviceInfo: String? = null): SilentAuthInfo =
        createSilentAuthInfo(token, uuid, ttlSeconds.toLong(), serviceInfo)

    /** SHA-256 of the signing certificate of this app, or null when it cannot be read. */
    @JvmStatic
    fun calculateDigest(context: Context): ByteArray? = try {
        val pm = context.packageManager
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        signatures?.firstOrNull()?.let { MessageDigest.getInstance("SHA-256").digest(it.toByteArray()) }
    } catch (e: Exception) {
        null
    }

    /** SHA-256 of [signature] as Base64 without line breaks. */
    @JvmStatic
    fun calculateDigestBase64(signature: String): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()), Base64.NO_WRAP)
}
