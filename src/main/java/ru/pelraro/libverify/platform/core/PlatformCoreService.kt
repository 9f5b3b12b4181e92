package ru.pelraro.libverify.platform.core

import android.content.Context
import android.os.Bundle
import ru.pelraro.libverify.platform.gcm.IDv2ProviderService
import ru.pelraro.libverify.platform.storage.KeyValueStorage

/**
 * One mobile services platform (Google/Firebase or Huawei) as the verification library uses it:
 * its helpers, the advertising id, the SMS retriever result and the availability check.
 */
interface PlatformCoreService {
    val utils: IPlatformUtils
    val idProviderService: IdProviderService
    val smsRetrieverPlatformManager: SmsRetrieverPlatformManager
    val jwsService: JwsService
    val serviceType: ServiceType

    fun setLog(log: ILog?)
    fun setSmsRetrieverService(smsRetrieverService: ISmsRetrieverService?)
    fun setInternalFactory(internalFactory: IInternalFactory?)
    fun getIDv2ProviderService(context: Context): IDv2ProviderService
    fun obtainAdvertisingId(context: Context, settings: KeyValueStorage): String?
    fun smsRetrieverService(extras: Bundle): SmsRetrieverResult?
    fun isServiceAvailable(context: Context, callback: ((String) -> Unit)?): Boolean
}
