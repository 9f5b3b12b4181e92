package ru.pelraro.util.push.gcm

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.util.push.BasePushFactory
import ru.pelraro.util.push.PushKitWrapper
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.PushType
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier
import ru.pelraro.util.push.token.PushTokenManager

/**
 * Factory of the FCM transport. Availability is Play Services' answer (GCMAvailabilityChecker);
 * no FCM messaging client is on the class path, so no token is fetched here: the messaging
 * service hands tokens and messages to the transport (onNewToken, onMessageReceived).
 */
class GcmPushFactory : BasePushFactory() {

    override fun getStorageName(): String = "com.google.android.gcm"

    override fun createAvailabilityChecker(context: Context): AvailabilityChecker = GCMAvailabilityChecker(context)

    override fun createTransport(
        application: MailApplication,
        refreshedNotifier: PushTokenRefreshedNotifier,
        receivedNotifier: PushMessageReceivedNotifier
    ): PushMessagesTransport {
        val context = application.applicationContext
        val checker = createAvailabilityChecker(context)
        val tokenManager = createPushTokenManager(context)
        return FcmTransport(context, refreshedNotifier, receivedNotifier, tokenManager, checker)
    }

    private class FcmTransport(
        context: Context,
        refreshedNotifier: PushTokenRefreshedNotifier,
        receivedNotifier: PushMessageReceivedNotifier,
        private val tokenManager: PushTokenManager,
        private val checker: AvailabilityChecker
    ) : PushMessagesTransport(context, refreshedNotifier, receivedNotifier, tokenManager, checker) {

        override fun getPushKitWrapper(): PushKitWrapper = object : PushKitWrapper {
            override fun checkForAvailability(): AvailabilityCheckResult = checker.checkForAvailability()

            /** The token the messaging service delivered last. */
            override fun getToken(): String? = tokenManager.token

            override fun deleteToken() = tokenManager.clearPushToken()
        }

        override fun getPushMessageType(): PushType = PushType.GCM
    }
}
