package ru.pelraro.deviceinfo

import android.accounts.Account
import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import ru.pelraro.utils.MD5

/**
 * deviceId is the installation id; androidId the platform's ANDROID_ID; udid an MD5 of the
 * ANDROID_ID and the device's Google account names, so it stays the same across reinstalls. The
 * Google accounts are read only when udid is first asked for.
 */
class DefaultDeviceIdProvider(
    private val context: Context,
    private val googleAccounts: () -> Array<Account>,
) : DeviceIdProvider {

    override val deviceId: String
        get() = Installation.id(context)

    @get:SuppressLint("HardwareIds")
    override val androidId: String
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override val udid: String by lazy {
        val names = googleAccounts().map { it.name }.sorted().joinToString(",")
        MD5.md5Hex(androidId + names)
    }
}
