package ru.pelraro.util.push.vkpns

import android.content.Context
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityChecker

/**
 * Stand-in availability check of the VK push service, whose client SDK no registry here serves: the service is on
 * this device when its stand-in (VkpnsPushKitWrapper) has a host.
 */
class VkpnsAvailabilityChecker(private val context: Context) : AvailabilityChecker {

    override fun checkForAvailability(): AvailabilityCheckResult = VkpnsPushKitWrapper(context).checkForAvailability()
}
