/*
 * Classifies the device once, at construction, as "tablet" or "smartphone" and then keeps
 * returning that fixed string.
 */
package ru.pelraro.deviceinfo

import android.content.Context
import ru.pelraro.android_utils.SystemUtils

class DefaultDeviceTypeProvider(context: Context) : DeviceTypeProvider {
    private val deviceType: String = if (SystemUtils.isTablet(context)) "tablet" else "smartphone"

    override fun getType(): String = deviceType
}
