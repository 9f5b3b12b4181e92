/*
 * Forwards Huawei SMS-retrieved broadcasts to a retriever service: onReceive checks the intent
 * action, then enqueues the intent with the application context on the registry's configured
 * service.
 */
package ru.pelraro.libverify.platform.huawei.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ru.pelraro.libverify.platform.core.ILog
import ru.pelraro.libverify.platform.core.ISmsRetrieverService
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService
import ru.pelraro.libverify.platform.huawei.registry.HuaweiRegistry

class SmsRetrieverReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        if ("com.huawei.hms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
            val log: ILog = HuaweiCoreService.LogProvider.getLog()
            log.v("HuaweiSmsRetrieverReceiver", "sms retrieved action received")

            // A registered smsRetrieverService takes precedence, and the default is used only when
            // it is null.
            val smsRetriever: ISmsRetrieverService = HuaweiRegistry.smsRetrieverService ?: HuaweiRegistry.defaultSmsRetrieverService

            val appContext = context.applicationContext
            smsRetriever.enqueueWork(appContext, intent)
        }
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
