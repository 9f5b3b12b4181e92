/*
 * Implements the Google Play services platform of the verification library. Each setter stores the
 * host's value in FirebaseDefaults rather than in this object, so every instance shares it. The id
 * provider and the JWS service come from FirebaseDefaults' lazy holders. obtainAdvertisingId reads
 * the Play advertising id and keeps the last one in the settings store; smsRetrieverService turns
 * an SMS retriever broadcast into a SmsRetrieverResult; isServiceAvailable asks
 * GoogleApiAvailability. All logging goes through getLog, which reads FirebaseDefaults at every
 * call, so a later setLog still takes effect.
 */
package ru.pelraro.libverify.platform.firebase

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import ru.pelraro.libverify.platform.core.IInternalFactory
import ru.pelraro.libverify.platform.core.ILog
import ru.pelraro.libverify.platform.core.IPlatformUtils
import ru.pelraro.libverify.platform.core.ISmsRetrieverService
import ru.pelraro.libverify.platform.core.IdProviderService
import ru.pelraro.libverify.platform.core.JwsService
import ru.pelraro.libverify.platform.core.PlatformCoreService
import ru.pelraro.libverify.platform.core.ServiceType
import ru.pelraro.libverify.platform.core.SmsRetrieverPlatformManager
import ru.pelraro.libverify.platform.core.SmsRetrieverResult
import ru.pelraro.libverify.platform.firebase.defaults.FirebaseDefaults
import ru.pelraro.libverify.platform.firebase.utils.GooglePlayServicesUtils
import ru.pelraro.libverify.platform.gcm.IDv2ProviderService
import ru.pelraro.libverify.platform.storage.KeyValueStorage

/**
 * The Google (Play services / Firebase) platform of the verification library.
 */
class FirebaseCoreService : PlatformCoreService {

    override val utils: IPlatformUtils = GoogleUtils
    /**
     * Reading .value builds the provider when this object is constructed. getIDv2ProviderService
     * returns the same lazy value, so both give one object.
     */
    override val idProviderService: IdProviderService = FirebaseDefaults.providerLazy.value
    override val smsRetrieverPlatformManager: SmsRetrieverPlatformManager = GoogleSmsRetrieverManager
    override val jwsService: JwsService = FirebaseDefaults.jwsServiceLazy.value
    override val serviceType: ServiceType = ServiceType.Firebase

    /**
     * A null log makes getLog fall back to the default logger again.
     */
    override fun setLog(log: ILog?) {
        FirebaseDefaults.logger = log
    }

    override fun setSmsRetrieverService(smsRetrieverService: ISmsRetrieverService?) {
        FirebaseDefaults.smsRetriever = smsRetrieverService
    }

    override fun setInternalFactory(internalFactory: IInternalFactory?) {
        FirebaseDefaults.internalFactory = internalFactory
    }

    override fun getIDv2ProviderService(context: Context): IDv2ProviderService = FirebaseDefaults.providerLazy.value

    /**
     * A user opt-out gives null without reading or writing the stored id. An empty id falls back
     * to the last stored one. A fresh id is committed under KEY_ADVERTISING_ID and returned. Any
     * exception, including the one getAdvertisingIdInfo throws on the main thread, is logged and
     * gives null.
     */
    override fun obtainAdvertisingId(context: Context, settings: KeyValueStorage): String? {
        val log = getLog()
        return try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (info.isLimitAdTrackingEnabled) {
                log.d(TAG, "getAdvertisingId - usage blocked by a user")
                null
            } else if (info.id.isNullOrEmpty()) {
                settings.getValue(KEY_ADVERTISING_ID)
            } else {
                // This branch runs only for a non-empty id.
                settings.putValue(KEY_ADVERTISING_ID, info.id!!).commit()
                info.id
            }
        } catch (e: Exception) {
            log.e(TAG, "getAdvertisingId - failed", e)
            null
        }
    }

    @Suppress("DEPRECATION")
    override fun smsRetrieverService(extras: Bundle): SmsRetrieverResult? {
        // A bundle without a Status under EXTRA_STATUS gives null rather than a result; Bundle.get
        // is the deprecated call suppressed above.
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return null
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
            // A caller sees SUCCESS only together with SMS text. For example, SUCCESS with "code
            // 1234" gives (SUCCESS, "code 1234"), while SUCCESS with no text gives (ERROR, "").
            return if (message.isNullOrEmpty()) {
                SmsRetrieverResult(CommonStatusCodes.ERROR, "")
            } else {
                SmsRetrieverResult(status.statusCode, message)
            }
        }
        // Any other status code, such as a timeout, passes through with empty text.
        return SmsRetrieverResult(status.statusCode, "")
    }

    /**
     * Only a user-resolvable error code counts as unavailable, and only that error's message
     * reaches the callback. SUCCESS returns true, and so does an error the user cannot resolve.
     */
    override fun isServiceAvailable(context: Context, callback: ((String) -> Unit)?): Boolean {
        val api = GoogleApiAvailability.getInstance()
        val errorCode = api.isGooglePlayServicesAvailable(context)
        val errorMessage = api.getErrorString(errorCode)
        getLog().v(TAG, "play service check result: $errorMessage")
        if (api.isUserResolvableError(errorCode)) {
            callback?.invoke(errorMessage)
            return false
        }
        return true
    }

    /** The log that the host set, else the default (no output). */
    object CoreLogHolder {
        /**
         * This getter is evaluated at every access, so it follows the current
         * FirebaseDefaults.logger.
         */
        val logger: ILog
            get() = FirebaseDefaults.logger ?: FirebaseDefaults.defaultLogger.value
    }

    /**
     * Declares no members; one shared instance serves every FirebaseCoreService.
     */
    private object GoogleSmsRetrieverManager : SmsRetrieverPlatformManager

    private object GoogleUtils : IPlatformUtils {
        /**
         * Same check as hasGooglePlayServices below.
         */
        override fun checkGooglePlayServicesNewer(context: Context): Boolean =
            GooglePlayServicesUtils.isPlayServicesAvailable(context)

        override fun <T : BroadcastReceiver> disableReceiver(context: Context, clazz: Class<T>) {
            setReceiverState(context, clazz, PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
        }

        override fun <T : BroadcastReceiver> enableReceiver(context: Context, clazz: Class<T>) {
            setReceiverState(context, clazz, PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
        }

        override fun hasGooglePlayServices(context: Context): Boolean =
            GooglePlayServicesUtils.isPlayServicesAvailable(context)

        private fun setReceiverState(context: Context, clazz: Class<*>, state: Int) {
            try {
                // DONT_KILL_APP keeps the app process alive while the state changes. A failure,
                // such as a class that is not a component of this app, is logged, not thrown.
                context.packageManager.setComponentEnabledSetting(
                    ComponentName(context, clazz), state, PackageManager.DONT_KILL_APP
                )
            } catch (th: Throwable) {
                getLog().e(TAG, "failed to change receiver state: " + clazz.name, th)
            }
        }
    }

    companion object {
        private const val TAG = "FirebaseCoreService"
        private const val KEY_ADVERTISING_ID = "instance_advertising_id"

        /**
         * Lets Java callers write FirebaseCoreService.getLog().
         */
        @JvmStatic
        fun getLog(): ILog = CoreLogHolder.logger
    }
}
