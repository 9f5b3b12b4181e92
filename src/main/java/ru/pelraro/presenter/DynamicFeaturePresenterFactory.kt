/*
 * Declares how the scanner and GeckoView dynamic-feature presenters are created, each from the
 * view passed in; the scanner one takes a general DynamicFeaturePresenter.View. PresenterFactory
 * inherits both methods.
 */
package ru.pelraro.presenter

import ru.pelraro.dynamicfeature.geckoview.GeckoViewFeaturePresenter
import ru.pelraro.dynamicfeature.geckoview.GeckoViewFeatureView
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.scanner.ScannerFeaturePresenter

interface DynamicFeaturePresenterFactory {

    fun createScannerFeaturePresenter(view: DynamicFeaturePresenter.View): ScannerFeaturePresenter

    fun createGeckoViewFeaturePresenter(view: GeckoViewFeatureView): GeckoViewFeaturePresenter

}
