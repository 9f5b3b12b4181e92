/*
 * Renders a settings row whose description shows an on or off label and navigates when clicked.
 * The description starts visible but fully transparent, so the row keeps its layout before any
 * status arrives. The presenter is created last in init, so any status it delivers finds the
 * description already prepared.
 */
package ru.pelraro.settings.items.statefultext

import android.view.LayoutInflater
import android.view.View
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.R
import ru.pelraro.settings.items.ItemsPresenterFactory
import ru.pelraro.settings.items.text.BaseTextItem

class StatefulTextItemTile(layoutInflater: LayoutInflater,
                           presenterFactory: ItemsPresenterFactory,
                           title: Int,
                           prefKey: String,
                           navigation: Navigation,
                           additionalCondition: Boolean)
    : BaseTextItem(layoutInflater, title), StatefulTextItemContract.View {

    private val presenter: StatefulTextItemContract.Presenter

    init {
        descriptionView.visibility = View.VISIBLE
        // Invisible through alpha rather than through visibility, so showStatus can fade the label
        // in without a layout change.
        descriptionView.alpha = 0f
        presenter = presenterFactory.createStatefulTextItemPresenter(this, navigation, prefKey, additionalCondition)
    }

    override fun showStatus(status: Boolean) {
        val text = if (status) {
            R.string.on
        } else {
            R.string.off
        }
        descriptionView.text = descriptionView.resources.getString(text)
        // A fade is started only while alpha is still 0, before the first fade has begun. It runs
        // over the platform's short animation duration, and later statuses only replace the text.
        if (descriptionView.alpha == 0f) {
            descriptionView
                    .animate()
                    .setDuration(descriptionView.resources
                            .getInteger(android.R.integer.config_shortAnimTime).toLong())
                    .alpha(1f)
        }
    }

    override fun onItemClick() = presenter.onClick()
}
