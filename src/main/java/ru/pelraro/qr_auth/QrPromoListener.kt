/*
 * Single-method callback for a continue click.
 */
package ru.pelraro.qr_auth

interface QrPromoListener {
    fun onContinueClick()
}
