/*
 * Contract the scanner module implements to open its screen from an activity.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.DynamicFeatureAccessor

interface ScannerFeatureAccessor : DynamicFeatureAccessor {
    fun openScanner(activity: Activity, requestCode: Int, helpUrl: String?)
}
