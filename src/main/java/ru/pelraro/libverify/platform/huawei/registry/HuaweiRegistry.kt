package ru.pelraro.libverify.platform.huawei.registry

import android.util.Log
import ru.pelraro.libverify.platform.core.IInternalFactory
import ru.pelraro.libverify.platform.core.ILog
import ru.pelraro.libverify.platform.core.ISmsRetrieverService
import ru.pelraro.libverify.platform.huawei.device.HuaweiJwsService
import ru.pelraro.libverify.platform.huawei.id.HuaweiIdProviderService
import ru.pelraro.libverify.platform.huawei.retriever.HuaweiSmsRetrieverManager
import ru.pelraro.libverify.platform.huawei.util.HuaweiPlatformUtils

/**
 * The Huawei platform's shared pieces: one instance of each helper, and what the host app sets
 * (log, SMS retriever service, push factory) with the defaults used until it does.
 */
object HuaweiRegistry {
    private val utils = lazy { HuaweiPlatformUtils() }
    private val idProviderService = lazy { HuaweiIdProviderService() }
    private val smsRetrieverManager = lazy { HuaweiSmsRetrieverManager() }
    private val jwsService = lazy { HuaweiJwsService() }

    @Volatile
    var log: ILog? = null

    @Volatile
    var smsRetrieverService: ISmsRetrieverService? = null

    @Volatile
    var internalFactory: IInternalFactory? = null

    /** Writes to the system log. */
    val defaultLog: ILog = object : ILog {
        override fun v(logTag: String, msg: String?) {
            Log.v(logTag, msg.orEmpty())
        }

        override fun d(logTag: String, msg: String?) {
            Log.d(logTag, msg.orEmpty())
        }

        override fun e(logTag: String, msg: String?) {
            Log.e(logTag, msg.orEmpty())
        }

        override fun e(logTag: String, msg: String?, tr: Throwable?) {
            Log.e(logTag, msg.orEmpty(), tr)
        }
    }

    /**
     * Used while the host has set no service (as FirebaseDefaults.noOpSmsRetriever): the broadcast
     * is only logged, since nothing is there to process it.
     */
    val defaultSmsRetrieverService: ISmsRetrieverService =
        ISmsRetrieverService { _, intent -> (log ?: defaultLog).d("HuaweiRegistry", "no sms retriever service set, dropped ${intent.action}") }

    fun utils(): Lazy<HuaweiPlatformUtils> = utils
    fun idProviderService(): Lazy<HuaweiIdProviderService> = idProviderService
    fun smsRetrieverManager(): Lazy<HuaweiSmsRetrieverManager> = smsRetrieverManager
    fun jwsService(): Lazy<HuaweiJwsService> = jwsService
}
