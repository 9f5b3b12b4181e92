/*
 * Process-wide registry that pairs each request code with its callbacks until the result takes
 * them.
 */
package ru.pelraro.permissions

import java.util.concurrent.atomic.AtomicInteger

object PermissionsMap {

    /**
     * Codes start at 100 and rise by one per registration. clear does not reset the counter, so
     * codes are not reused within the process.
     */
    private val requestCodeCounter: AtomicInteger  = AtomicInteger(100)
    private val callbacksByRequestCode = linkedMapOf<Int,
            PermissionCallbacks>()

    fun clear() {
        callbacksByRequestCode.clear()
    }

    fun takeCallbacks(requestCode: Int): PermissionCallbacks? {
        return callbacksByRequestCode[requestCode].also {
            callbacksByRequestCode.remove(requestCode)
        }
    }

    fun registerCallbacks(callbacks: PermissionCallbacks): Int {
        val requestCode = requestCodeCounter.getAndIncrement()
        callbacksByRequestCode[requestCode] = callbacks
        return requestCode
    }
}
