/*
 * Sealed set of QR configurations exposing an integer mask, with App reusing Web's.
 */
package com.vk.qr

sealed class QrSet {

    abstract val mask: Int

    object App : QrSet() {
        override val mask: Int
            get() = Web.mask
    }

    object Web : QrSet() {
        override val mask: Int = 8191
    }
}
