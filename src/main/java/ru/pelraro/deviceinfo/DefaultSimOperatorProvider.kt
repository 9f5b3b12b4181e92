/*
 * Returns the SIM operator code, or "unknown" when the device has no telephony.
 */
package ru.pelraro.deviceinfo

import android.content.Context
import android.telephony.TelephonyManager
import ru.pelraro.android_utils.SystemUtils

class DefaultSimOperatorProvider(context: Context) : SimOperatorProvider {
    private val hasSim: Boolean = SystemUtils.hasTelephony(context)
    /**
     * Created lazily on the first read, so devices without telephony never look up the service.
     */
    private val telephonyManager: TelephonyManager by lazy { context.getSystemService(TelephonyManager::class.java)!! }

    override val simOperator: String
        get() = if (hasSim) telephonyManager.simOperator else "unknown"
}
