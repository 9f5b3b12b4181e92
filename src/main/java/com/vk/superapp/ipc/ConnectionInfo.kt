package com.vk.superapp.ipc

import android.content.ServiceConnection
import java.util.concurrent.CountDownLatch

/**
 * One binding to a service of another app: [latch] opens once the service is connected (or the
 * binding failed); [provider] is its interface, null until then or after a disconnect.
 */
class ConnectionInfo<T>(val connection: ServiceConnection) {

    val latch = CountDownLatch(1)

    @Volatile
    private var current: T? = null

    val provider: T? get() = current

    fun setProvider(provider: T?) {
        current = provider
        latch.countDown()
    }
}
