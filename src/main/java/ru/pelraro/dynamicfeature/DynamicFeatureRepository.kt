/*
 * Groups the scanner and GeckoView dynamic-feature providers, which are built from the application
 * context when the repository is constructed. from gets the instance through Locator instead of
 * creating a new one.
 */
package ru.pelraro.dynamicfeature

import android.content.Context

import ru.pelraro.dynamicfeature.geckoview.DynamicFeatureGeckoViewProvider
import ru.pelraro.dynamicfeature.scanner.DynamicFeatureScannerProvider
import ru.pelraro.utils.Locator

class DynamicFeatureRepository(applicationContext: Context) {

    companion object {
        fun from(context: Context): DynamicFeatureRepository {
            return Locator.from(context).locate(DynamicFeatureRepository::class.java)
        }
    }

    val scannerProvider = DynamicFeatureScannerProvider(applicationContext)
    val geckoViewProvider = DynamicFeatureGeckoViewProvider(applicationContext)

}
