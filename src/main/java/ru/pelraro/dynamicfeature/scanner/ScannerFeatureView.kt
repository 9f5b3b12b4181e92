/*
 * Android-side view for the scanner install flow. It builds its presenter from the factory,
 * passing itself, and supplies the dialog's title and message resources to the base view. It
 * forwards scanner open requests together with its own activity.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import com.my.mail.R
import ru.pelraro.dynamicfeature.installer.DynamicFeatureView
import ru.pelraro.presenter.DynamicFeaturePresenterFactory

class ScannerFeatureView(activity: Activity, presenterFactory: DynamicFeaturePresenterFactory) :
    DynamicFeatureView<ScannerFeatureAccessor>(activity) {

    override val presenter: ScannerFeaturePresenter =
        createPresenter(presenterFactory)

    override val messageId = R.string.scanner_feature_getting_ready_message

    override val titleId = R.string.scanner_feature_getting_ready_title

    fun openScanner(requestCode: Int, helpUrl: String?) {
        presenter.openScanner(activity, requestCode, helpUrl)
    }

    private fun createPresenter(presenterFactory: DynamicFeaturePresenterFactory): ScannerFeaturePresenter =
        presenterFactory.createScannerFeaturePresenter(this)
}
