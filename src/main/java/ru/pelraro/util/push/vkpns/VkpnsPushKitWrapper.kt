package ru.pelraro.util.push.vkpns

import android.content.Context
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable
import ru.pelraro.util.push.PushKitWrapper

/**
 * Stand-in for the VK push service client, which no registry here serves: the service is never
 * available on this device, so no token is fetched.
 */
class VkpnsPushKitWrapper(private val context: Context) : PushKitWrapper {

    override fun checkForAvailability(): AvailabilityCheckResult = AvailabilityCheckResultNotAvailable()

    override fun getToken(): String? = null

    override fun deleteToken() {}
}
