/*
 * Implements SSLCertificatesManager as a no-op: nothing is reported as missing, the list is empty,
 * and listener calls, activity results and install requests are ignored.
 */
package ru.pelraro.logic.tls

import android.app.Activity
import android.content.Context
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

class EmptySSLCertificatesManager : SSLCertificatesManager {
    override fun hasNotInstalledCertificates(context: Context) = false

    override fun getNotInstalledCertificates(context: Context) = emptyList<Nothing>()

    override fun addOnStatusListener(onStatusListener: SSLCertificatesManager.OnStatusListener) = Unit

    override fun removeOnStatusListener(onStatusListener: SSLCertificatesManager.OnStatusListener) = Unit

    override fun onActivityResult(context: Context, requestCode: Int, resultCode: Int) = Unit

    override fun requestInstallCertificates(activity: Activity) = Unit
}
