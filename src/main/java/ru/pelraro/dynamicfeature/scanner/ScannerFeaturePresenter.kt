/*
 * Presenter contract that adds a scanner-open request to the generic dynamic feature presenter.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter

interface ScannerFeaturePresenter : DynamicFeaturePresenter<ScannerFeatureAccessor> {
    fun openScanner(activity: Activity, requestCode: Int, helpUrl: String?)
}
