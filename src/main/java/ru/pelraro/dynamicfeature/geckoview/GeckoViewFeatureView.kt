/*
 * Gives the GeckoView download dialog its title and message resources and builds its presenter
 * from the factory, passing itself in; the presenter calls back closeActivity to finish the host
 * activity.
 */
package ru.pelraro.dynamicfeature.geckoview

import android.app.Activity
import android.content.Intent
import com.my.mail.R
import ru.pelraro.dynamicfeature.installer.DynamicFeatureView
import ru.pelraro.presenter.DynamicFeaturePresenterFactory

class GeckoViewFeatureView(
    activity: Activity,
    presenterFactory: DynamicFeaturePresenterFactory
) : DynamicFeatureView<GeckoViewFeatureAccessor>(activity) {
    override val messageId: Int
        get() = R.string.gecko_view_downloading_message

    override val titleId: Int
        get() = R.string.gecko_view_downloading_title

    /**
     * Created while this object is still being constructed, with this passed to the factory.
     */
    override val presenter: GeckoViewFeaturePresenter =
        presenterFactory.createGeckoViewFeaturePresenter(this)

    fun closeActivity() = activity.finish()

    /**
     * Sends an empty Intent; the presenter either starts an install or, if the module is present,
     * enables GeckoView and closes.
     */
    fun reopenMessage() = presenter.onReopenRequested(Intent())
}
