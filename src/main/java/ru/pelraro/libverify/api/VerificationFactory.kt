package ru.pelraro.libverify.api

import android.content.Context
import ru.pelraro.libverify.platform.core.ILog
import ru.pelraro.libverify.platform.core.PlatformCoreService
import ru.pelraro.libverify.platform.firebase.FirebaseCoreService
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService

/**
 * Entry point of the verification library: picks the mobile services platform of the device and
 * holds the log settings handed to it.
 */
object VerificationFactory {

    @Volatile
    private var platformService: PlatformCoreService? = null

    @Volatile
    private var logReceiver: ILog? = null

    @Volatile
    var isDebugMode: Boolean = false
        private set

    @JvmStatic
    fun enableDebugMode() {
        isDebugMode = true
    }

    @JvmStatic
    fun setLogReceiver(receiver: ILog?) {
        logReceiver = receiver
        platformService?.setLog(receiver)
    }

    /**
     * Google services first, then Huawei; null when neither is available on the device.
     */
    @JvmStatic
    @Synchronized
    fun getPlatformService(context: Context): PlatformCoreService? {
        platformService?.let { return it }
        val service = listOf<() -> PlatformCoreService>({ FirebaseCoreService() }, { HuaweiCoreService() })
            .asSequence()
            .mapNotNull { create -> runCatching(create).getOrNull() }
            .firstOrNull { runCatching { it.isServiceAvailable(context, null) }.getOrDefault(false) }
        service?.setLog(logReceiver)
        platformService = service
        return service
    }
}
