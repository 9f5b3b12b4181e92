/*
 * Contract for tracking bundled certificates that the device lacks. Callers query the missing
 * ones, request their installation from an Activity, and forward that Activity's result back
 * through onActivityResult. Registered listeners then receive the new status.
 */
package ru.pelraro.webcomponent.ssl

import android.app.Activity
import android.content.Context

interface SSLCertificatesManager {

    /**
     * Equality and hash use both resId and name, so two instances with the same pair match in sets
     * and lists.
     */
    class Certificate(
        val resId: Int,
        val name: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Certificate) return false

            if (resId != other.resId) return false
            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resId.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "Certificate(resId=$resId, name=$name)"
        }
    }

    interface OnStatusListener {

        fun onStatusChanged(hasNotInstalledCertificates: Boolean)
    }

    fun hasNotInstalledCertificates(context: Context): Boolean

    fun getNotInstalledCertificates(context: Context): List<Certificate>

    fun addOnStatusListener(onStatusListener: OnStatusListener)

    fun removeOnStatusListener(onStatusListener: OnStatusListener)

    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int)

    fun requestInstallCertificates(activity: Activity)
}
