/*
 * Looks up the device id for the held context on each call, which may return null.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.core.util.DeviceIdProvider

private class DeviceIdSupplier(private val context: Context) : () -> String? {

    override fun invoke(): String? = DeviceIdProvider.getDeviceId(context)

}
