/*
 * Creates the transport for Huawei's push service: createTransport gives HmsPushTransport the
 * application context, both notifiers, a token manager and an HmsPushKitWrapper as its
 * availability checker. The checker it is given reports HMS as not available.
 */
package ru.pelraro.util.push.huawei

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.util.push.BasePushFactory
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier

/**
 * Factory of the HMS transport ([HmsPushTransport]); availability and token come from
 * [HmsPushKitWrapper].
 */
class HmsPushFactory : BasePushFactory() {

    override fun getStorageName(): String = "com.huawei.hms.push"

    /**
     * The wrapper serves as the checker, so its answer, not available, is what the transport sees.
     */
    override fun createAvailabilityChecker(context: Context): AvailabilityChecker = HmsPushKitWrapper(context)

    override fun createTransport(
        application: MailApplication,
        refreshedNotifier: PushTokenRefreshedNotifier,
        receivedNotifier: PushMessageReceivedNotifier
    ): PushMessagesTransport {
        val context = application.applicationContext
        // Each call builds a new token manager and a new checker for the transport.
        return HmsPushTransport(
            context, refreshedNotifier, receivedNotifier,
            createPushTokenManager(context), createAvailabilityChecker(context)
        )
    }
}
