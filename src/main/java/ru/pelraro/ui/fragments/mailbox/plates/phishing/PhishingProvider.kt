/*
 * Stores, per active login and message id, a flag that the phishing plate was closed, in the
 * preferences returned by LoopSharedPreferences.forPhishingPlate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing

import android.content.Context

import androidx.core.content.edit

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.LoopSharedPreferences

object PhishingProvider {

    @JvmStatic
    fun markPlateWasClosed(context: Context?, messageId: String?) {
        // A null context or id makes marking a no-op and makes isPlateWasClosed report false.
        if (context == null || messageId == null) return
        val preferences = context.getPreferences()
        preferences.edit {
            putBoolean(context.getPlateClosedKey(messageId), true)
        }
    }

    @JvmStatic
    fun isPlateWasClosed(context: Context?, messageId: String?): Boolean {
        if (context == null || messageId == null) return false
        val preferences = context.getPreferences()
        return preferences.getBoolean(context.getPlateClosedKey(messageId), false)
    }

    private fun Context.getPlateClosedKey(messageId: String): String {
        // The same message id under another login maps to a different key.
        return "plate_was_closed_${CommonDataManager.from(this).activeLogin.orEmpty()}_$messageId"
    }

    private fun Context.getPreferences(): LoopSharedPreferences {
        return LoopSharedPreferences.forPhishingPlate(this)
    }
}
