/*
 * Finds which configured certificates, parsed from raw resources, have no matching entry in the
 * device's system CA store, and asks the user to install those through KeyChain. Every query runs
 * loadNotInstalledCertificates, which parses any certificate not yet parsed and reloads the key
 * store before filtering. Install dialogs are started for result with the configured request code.
 * The host forwards the outcome to onActivityResult, which records analytics and pushes a
 * recomputed status to listeners.
 */
package ru.pelraro.webcomponent.ssl

import ru.pelraro.webcomponent.ssl.SSLCertificatesManager.Certificate
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager.OnStatusListener

import android.app.Activity
import android.content.Context
import android.security.KeyChain
import java.security.KeyStore
import javax.security.cert.X509Certificate
import ru.pelraro.util.log.Log

class SSLCertificatesManagerImpl(
    certificates: List<SSLCertificatesManager.Certificate>,
    private val requestCode: Int,
    private val analytics: SSLCertificateAnalytics?
) : SSLCertificatesManager {

    companion object {
        private val log = Log.getLog("SSLCertificatesManagerImpl")
    }

    /**
     * Wraps a configured certificate with its parsed X509 form, which starts null, is filled in by
     * loadCertificate and is then kept.
     */
    private class NamedCertificateX509(
        val resId: Int,
        val name: String,
        var x509: X509Certificate? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NamedCertificateX509) return false

            if (resId != other.resId) return false
            if (name != other.name) return false
            if (x509 != other.x509) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resId.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + (x509?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "NamedCertificateX509(resId=$resId, name=$name, x509=$x509)"
        }
    }

    /**
     * Wrappers are created once here, so a certificate parsed on one call is reused on later
     * calls. A resource that failed to parse stays null and is retried next time.
     */
    private val certificates = certificates.map { NamedCertificateX509(it.resId, it.name) }
    /**
     * A set, so adding the same listener twice keeps one entry and it is notified once.
     */
    private val onStatusListeners = HashSet<OnStatusListener>()

    /**
     * Returns the wrappers whose parsed certificate has no match among the system CA entries. If
     * the Android CA store cannot be loaded, the result is empty, so callers see every certificate
     * as installed.
     */
    private fun filterNotInSystemStore(certificates: List<NamedCertificateX509>): List<NamedCertificateX509> {
        val keyStore : KeyStore
        try {
            keyStore = KeyStore.getInstance("AndroidCAStore")
            keyStore.load(null, null)
        } catch (e : Exception) {
            log.e("Key store loading exception", e)
            return emptyList()
        }

        val certificatesWithNotInstalledCerts = mutableListOf<NamedCertificateX509>()

        // Only aliases with the system: prefix are compared, so a certificate present under any
        // other alias still counts as not installed.
        val systemCertificates = keyStore.aliases()
            .asSequence()
            .filter { it.startsWith("system:") }
            .map { keyStore.getCertificate(it) as java.security.cert.X509Certificate }
            .toList()

        certificates.forEach {
            // Wrappers whose resource could not be parsed are skipped, so they are never reported
            // as missing.
            val X509 = it.x509 ?: return@forEach
            if (!containsCertificate(X509, systemCertificates)) {
                certificatesWithNotInstalledCerts.add(it)
            }
        }

        return certificatesWithNotInstalledCerts
    }

    private fun loadNotInstalledCertificates(context: Context): List<NamedCertificateX509> {
        return filterNotInSystemStore(certificates.map { loadCertificate(context, it) })
    }

    /**
     * Parsing errors are logged and swallowed, and the wrapper is returned with x509 still null.
     */
    private fun loadCertificate(context: Context, cert: NamedCertificateX509): NamedCertificateX509 {
        if (cert.x509 != null) {
            return cert
        }

        try {
            val inputStream = context.resources.openRawResource(cert.resId)

            val bytes = inputStream.readBytes()
            inputStream.close()

            cert.x509 = X509Certificate.getInstance(bytes)
        } catch (e: Exception) {
            log.e("Error when tried to load certificate", e)
        }

        return cert
    }

    /**
     * Two certificates match when both issuer DN and serial number are equal. For example, the
     * same issuer with serial 5 versus serial 6 is a mismatch. The certificate bytes themselves
     * are not compared.
     */
    private fun containsCertificate(providedCertificate: X509Certificate, systemCertificates: List<java.security.cert.X509Certificate>): Boolean {
        return systemCertificates.any {
            providedCertificate.issuerDN == it.issuerDN && providedCertificate.serialNumber == it.serialNumber
        }
    }

    override fun hasNotInstalledCertificates(context: Context): Boolean {
        return loadNotInstalledCertificates(context).isNotEmpty()
    }

    override fun getNotInstalledCertificates(context: Context): List<Certificate> {
        return loadNotInstalledCertificates(context)
            .map { Certificate(it.resId,it.name) }
    }

    override fun addOnStatusListener(onStatusListener: OnStatusListener) {
        onStatusListeners.add(onStatusListener)
    }

    override fun removeOnStatusListener(onStatusListener: OnStatusListener) {
        onStatusListeners.remove(onStatusListener)
    }

    /**
     * Any result code other than RESULT_OK is recorded as cancel. The store is re-read only when a
     * listener is registered, and one computed value goes to every listener.
     */
    override fun onActivityResult(context: Context, requestCode: Int, resultCode: Int) {
        analytics?.onInstallCertificateAction(if (resultCode == Activity.RESULT_OK) {"install"} else {"cancel"})

        if (onStatusListeners.isEmpty()) {
            return
        }

        val hasNotInstalledCertificates = hasNotInstalledCertificates(context)
        onStatusListeners.forEach { it.onStatusChanged(hasNotInstalledCertificates) }
    }

    /**
     * Starts one install intent per missing certificate, all with the same request code, and
     * records a dialog-shown event for each.
     */
    override fun requestInstallCertificates(activity: Activity) {
        val certificatesToInstall = loadNotInstalledCertificates(activity)

        log.i("Request install certificates. Certificate names: ${certificatesToInstall.joinToString(", ") { it.name }}")

        for (cert in certificatesToInstall) {
            val installIntent = KeyChain.createInstallIntent()
            installIntent.putExtra(KeyChain.EXTRA_CERTIFICATE, cert.x509?.encoded)
            installIntent.putExtra(KeyChain.EXTRA_NAME, cert.name)

            activity.startActivityForResult(installIntent, requestCode)
            analytics?.onInstallCertificateDialogShown()
        }

    }
}
