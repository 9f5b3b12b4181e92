/*
 * Builds an SSLCertificatesManagerImpl from the certificate list, install request code and
 * optional analytics.
 */
package ru.pelraro.webcomponent.ssl

object SSLCertificatesManagerFactory {

    fun create(certificateResIds: List<SSLCertificatesManager.Certificate>, requestCode: Int, analytics: SSLCertificateAnalytics?): SSLCertificatesManager =
        SSLCertificatesManagerImpl(certificateResIds, requestCode, analytics)
}
