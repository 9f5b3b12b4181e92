/*
 * Unsubscribe outcomes; both cases override toString, so logs print OK or the wrapped throwable.
 */
package com.vk.pushme.model.result

sealed class UnsubscribeResult {
    object OK : UnsubscribeResult() {
        override fun toString(): String = "OK"
    }
    class UnknownError(val t: Throwable) : UnsubscribeResult() {
        override fun toString(): String = "UnknownError(t=$t)"
    }
}
