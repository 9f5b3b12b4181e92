package ru.pelraro.util.push.huawei

import android.content.Context
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable
import ru.pelraro.util.push.PushKitWrapper

/**
 * Stand-in for the HMS Push Kit client, which no registry here serves: HMS is never available on
 * this device, so no token is fetched.
 */
class HmsPushKitWrapper(private val context: Context) : PushKitWrapper {

    override fun checkForAvailability(): AvailabilityCheckResult = AvailabilityCheckResultNotAvailable()

    override fun getToken(): String? = null

    override fun deleteToken() {}
}
