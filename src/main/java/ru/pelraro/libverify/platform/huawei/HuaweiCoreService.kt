/*
 * Implements PlatformCoreService for Huawei Mobile Services. Its helpers are taken from
 * HuaweiRegistry, and the setters write into that shared registry object. This means a log, SMS
 * retriever service or internal factory set through one instance is also seen by every other
 * reader of the registry. Advertising id lookup, SMS retriever result parsing and the availability
 * check each call the HMS APIs directly, and they log through getLog.
 */
package ru.pelraro.libverify.platform.huawei

import android.content.Context
import android.os.Bundle
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.support.api.client.Status
import java.io.IOException
import ru.pelraro.libverify.platform.core.IInternalFactory
import ru.pelraro.libverify.platform.core.ILog
import ru.pelraro.libverify.platform.core.ISmsRetrieverService
import ru.pelraro.libverify.platform.core.PlatformCoreService
import ru.pelraro.libverify.platform.core.ServiceType
import ru.pelraro.libverify.platform.core.SmsRetrieverResult
import ru.pelraro.libverify.platform.gcm.IDv2ProviderService
import ru.pelraro.libverify.platform.huawei.device.HuaweiAdvertisingHelper
import ru.pelraro.libverify.platform.huawei.device.HuaweiJwsService
import ru.pelraro.libverify.platform.huawei.id.HuaweiDv2ProviderService
import ru.pelraro.libverify.platform.huawei.id.HuaweiIdProviderService
import ru.pelraro.libverify.platform.huawei.registry.HuaweiRegistry
import ru.pelraro.libverify.platform.huawei.retriever.HuaweiSmsRetrieverManager
import ru.pelraro.libverify.platform.huawei.util.HuaweiPlatformUtils
import ru.pelraro.libverify.platform.storage.KeyValueStorage

class HuaweiCoreService : PlatformCoreService {

    /**
     * These four fields read their registry entries once, when the instance is constructed.
     */
    override val utils: HuaweiPlatformUtils = HuaweiRegistry.utils().value
    override val idProviderService: HuaweiIdProviderService = HuaweiRegistry.idProviderService().value
    override val smsRetrieverPlatformManager: HuaweiSmsRetrieverManager = HuaweiRegistry.smsRetrieverManager().value
    override val jwsService: HuaweiJwsService = HuaweiRegistry.jwsService().value
    override val serviceType: ServiceType = ServiceType.Huawei

    /**
     * Setting null makes getLog fall back to HuaweiRegistry.defaultLog.
     */
    override fun setLog(log: ILog?) {
        HuaweiRegistry.log = log
    }

    override fun setSmsRetrieverService(smsRetrieverService: ISmsRetrieverService?) {
        HuaweiRegistry.smsRetrieverService = smsRetrieverService
    }

    override fun setInternalFactory(internalFactory: IInternalFactory?) {
        HuaweiRegistry.internalFactory = internalFactory
    }

    /**
     * Builds a new provider on each call, and the context is not used.
     */
    override fun getIDv2ProviderService(context: Context): IDv2ProviderService =
        HuaweiDv2ProviderService()

    /**
     * Returns null when the helper's disabled flag is set, when the user limits ad tracking, or
     * when any exception is caught. A non-empty id is stored under "instance_advertising_id" and
     * then returned. An empty id returns whatever was stored last, which is null if nothing was
     * stored.
     */
    override fun obtainAdvertisingId(context: Context, settings: KeyValueStorage): String? {
        if (HuaweiAdvertisingHelper.isDisabled.get()) {
            return null
        }
        val log = getLog()
        log.v("HuaweiAdvertisingHelper", "getAdvertisingId - query android id")
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (!adInfo.isLimitAdTrackingEnabled) {
                if (adInfo.id.isNullOrEmpty()) {
                    // Fall back to the last stored id
                    return settings.getValue("instance_advertising_id")
                }
                // The id is committed before it is returned, so a later empty response can fall
                // back to this value.
                settings.putValue("instance_advertising_id", adInfo.id).commit()
                return adInfo.id
            }
            log.d("HuaweiAdvertisingHelper", "getAdvertisingId - Huawei Mobile AdvertisingId usage blocked by a user")
            return null
        } catch (e: IOException) {
            log.e(
                "HuaweiAdvertisingHelper",
                "getAdvertisingId - Unrecoverable error connecting to Huawei services (e.g., the old version of the service doesn't support getting AdvertisingId)",
                e
            )
        } catch (e: Exception) {
            log.e("HuaweiAdvertisingHelper", "getAdvertisingId - unknown error", e)
        }
        return null
    }

    /**
     * Returns null when the extras carry no status. For example, statusCode 0 with message "123"
     * gives (0, "123"), statusCode 0 with an empty message gives (13, ""), and statusCode 15 gives
     * (15, "").
     */
    override fun smsRetrieverService(extras: Bundle): SmsRetrieverResult? {
        val status = extras.get("com.huawei.hms.auth.api.phone.EXTRA_STATUS") as Status?
        if (status != null) {
            val resultCode = status.statusCode
            val resultStatus: Int
            var messageBody = ""
            if (resultCode == 0) {
                val message = extras.getString("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE")
                if (!message.isNullOrEmpty()) {
                    // resultCode is 0 on this branch, so the status reported here is 0.
                    resultStatus = status.statusCode
                    messageBody = message
                } else {
                    // Success without a message body is reported as an error
                    resultStatus = 13
                }
            } else {
                resultStatus = status.statusCode
            }

            return SmsRetrieverResult(resultStatus, messageBody)
        }

        return null
    }

    /**
     * Only error codes 1, 3 and 9 make this return false, and only those codes call the callback
     * with the error string. Every other code returns true without calling the callback, so code 2
     * returns true.
     */
    override fun isServiceAvailable(context: Context, callback: ((String) -> Unit)?): Boolean {
        val log = getLog()
        val api = HuaweiApiAvailability.getInstance()
        val errorCode = api.isHuaweiMobileServicesAvailable(context)
        val errorMessage = api.getErrorString(errorCode)
        log.v("HuaweiHelper", "play service check result: $errorMessage")
        val isNeedInstall = errorCode == 1
                || errorCode == 3
                || errorCode == 9
        if (isNeedInstall) {
            callback?.invoke(errorMessage)
            return false
        }
        return true
    }

    companion object {
        /**
         * Uses the log set through setLog, or HuaweiRegistry.defaultLog when none is set.
         */
        fun getLog(): ILog = HuaweiRegistry.log ?: HuaweiRegistry.defaultLog
    }

    /** The same log for the Huawei helpers outside this class. */
    object LogProvider {
        /**
         * Delegates to the companion, so both the registry fallback and the default log apply here
         * too.
         */
        fun getLog(): ILog = HuaweiCoreService.getLog()
    }
}
