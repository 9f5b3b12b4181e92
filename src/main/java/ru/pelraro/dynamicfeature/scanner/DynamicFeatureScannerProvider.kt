/*
 * Describes the payments scanner module to the shared dynamic feature base provider: the module
 * name comes from a string resource, the accessor implementation is named by class name, and a
 * scanner switch is read from configuration.
 */
package ru.pelraro.dynamicfeature.scanner

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeatureBaseProvider
import ru.pelraro.utils.Locator

class DynamicFeatureScannerProvider(applicationContext: Context) :
    DynamicFeatureBaseProvider<ScannerFeatureAccessor>(applicationContext) {

    override val moduleName: String
        get() = context.getString(R.string.payments_scanner_module_name)

    override val accessorClassName: String =
        "ru.pelraro.paymentsscanner.ScannerFeatureAccessorImpl"

    /**
     * Looks up the repository through the Locator on every call; nothing is cached here.
     */
    fun isScannerEnabled(): Boolean =
        Locator.from(context).locate(ConfigurationRepository::class.java).configuration.paymentCenterSettings.isScannerEnabled
}
