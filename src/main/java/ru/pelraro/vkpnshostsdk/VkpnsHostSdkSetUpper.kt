/* Stand-in for the outside VK push (VKPNS) host SDK, which no registry here serves: only the members the app calls. */
package ru.pelraro.vkpnshostsdk

import android.content.Context

/** Starts the host SDK with the app's token source and analytics sink. */
interface VkpnsHostSdkSetUpper {
    fun setUp(
        isEnabled: Boolean,
        context: Context,
        authProvider: VkpnsAuthProvider,
        analytics: VkpnsAnalytics,
        skipWorkerConnectionCheck: Boolean,
        testModeEnabled: Boolean
    )
}
