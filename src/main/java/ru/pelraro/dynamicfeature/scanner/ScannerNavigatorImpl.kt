/*
 * Opens the scanner by delegating to the accessor that the provider exposes.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import ru.pelraro.dynamicfeature.installer.BaseNavigatorImpl

class ScannerNavigatorImpl(
    context: Context,
    splitInstallManager: SplitInstallManager,
    private val provider: DynamicFeatureScannerProvider
) : BaseNavigatorImpl(context, splitInstallManager), ScannerNavigator {

    override fun openScanner(activity: Activity, requestCode: Int, helpUrl: String?) {
        // When the provider has no accessor, the call is skipped and no screen opens.
        provider.accessor?.openScanner(activity, requestCode, helpUrl)
    }
}
