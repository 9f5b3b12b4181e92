/*
 * Declares the payment center's usage flag and its account-menu availability, and resolves the
 * registered implementation through the Locator for a given context.
 */
package ru.pelraro.logic.paymentcenter

import android.content.Context

import ru.pelraro.utils.Locator

interface PaymentCenterManager {
    fun markAsUsed()

    fun isAvailableInAccountMenu(): Boolean
    fun hasBeenUsed(): Boolean

    companion object {
        fun from(context: Context): PaymentCenterManager {
            return Locator.from(context).locate(PaymentCenterManager::class.java)
        }
    }
}
