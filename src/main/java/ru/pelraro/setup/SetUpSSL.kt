/*
 * Registers a placeholder SSL certificate manager at startup. Once the actual configuration is
 * available, it may replace that placeholder with a real manager for two bundled root
 * certificates. The replacement happens only when certificate installation is enabled and the
 * device runs below API 30.
 */
package ru.pelraro.setup

import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.SSLAnalyticsImpl
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.tls.EmptySSLCertificatesManager
import ru.pelraro.ui.RequestCode
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager
import ru.pelraro.webcomponent.ssl.SSLCertificatesManagerFactory

class SetUpSSL : SetUp {
    override fun setUp(app: MailApplication) {
        val certificates = listOf(
            SSLCertificatesManager.Certificate(R.raw.vkroot, "Example Root"),
            SSLCertificatesManager.Certificate(R.raw.rootca_ssl_rsa2022, "Root RSA")
        )
        // The EmptySSLCertificatesManager is registered first, so anything that locates the
        // manager before the configuration listener runs gets this placeholder.
        Locator.from(app).register(SSLCertificatesManager::class.java, EmptySSLCertificatesManager())
        InitConfigurationRepoManager.from(app).addActualConfigurationListener {
            installCertificates(app, certificates)
        }
    }

    private fun installCertificates(app: MailApplication, certificates: List<SSLCertificatesManager.Certificate>) {
        // Returns when the configuration flag is off or the device is on API 30 or newer; in both
        // cases the placeholder registered in setUp remains.
        if (!ConfigurationRepository.from(app).configuration.isSSLCertificatesInstallationEnabled ||
            SdkUtils.isAtLeastApi30()) return
        // The manager receives the certificate list, the INSTALL_SSL_CERTIFICATES request code id,
        // and SSL analytics built on the app's analytics.
        val sslCertificatesManager = SSLCertificatesManagerFactory
            .create(certificates, RequestCode.INSTALL_SSL_CERTIFICATES.id(), SSLAnalyticsImpl(MailAppDependencies.analytics(app)))
        // This uses the same key as the placeholder registration in setUp.
        Locator.from(app).register(SSLCertificatesManager::class.java, sslCertificatesManager)
    }
}
