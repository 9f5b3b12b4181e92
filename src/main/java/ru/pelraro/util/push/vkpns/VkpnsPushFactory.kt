/*
 * Supplies the VKPNS variant of BasePushFactory: it gives "com.vk.push" as its storage name and
 * builds the transport and availability checker. createTransport gets a token manager and an
 * availability checker from the factory's own creation methods. It then passes both, together with
 * the two notifiers and the application context, into VkpnsPushTransport.
 */
package ru.pelraro.util.push.vkpns

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.util.push.BasePushFactory
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier

class VkpnsPushFactory : BasePushFactory() {

    private val storageName: String = "com.vk.push"

    override fun getStorageName(): String {
        return storageName
    }

    override fun createTransport(
        application: MailApplication,
        pushTokenRefreshedNotifier: PushTokenRefreshedNotifier,
        pushMessageReceivedNotifier: PushMessageReceivedNotifier,
    ): PushMessagesTransport {
        // Every collaborator below receives this application context, not the MailApplication
        // instance itself.
        val applicationContext = application.applicationContext
        val tokenManager = createPushTokenManager(applicationContext)
        // Dispatches to the override below, so the transport always gets a
        // VkpnsAvailabilityChecker.
        val availabilityChecker = createAvailabilityChecker(applicationContext)
        return VkpnsPushTransport(
            applicationContext,
            pushTokenRefreshedNotifier,
            pushMessageReceivedNotifier,
            tokenManager,
            availabilityChecker,
        )
    }

    override fun createAvailabilityChecker(context: Context): AvailabilityChecker {
        return VkpnsAvailabilityChecker(context)
    }
}
