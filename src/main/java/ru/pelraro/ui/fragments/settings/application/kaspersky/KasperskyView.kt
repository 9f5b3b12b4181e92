/*
 * A checkbox settings tile for the antivirus option. Beyond the base tile, it creates a presenter,
 * and that presenter calls back into it to show a coming-soon popup. create looks up the
 * fragment's activity and returns only the tile's root view.
 */
package ru.pelraro.ui.fragments.settings.application.kaspersky

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.kaspersky.FeatureComingSoonPopup
import ru.pelraro.settings.items.checkbox.CheckboxTile

class KasperskyView(
    private val activity: FragmentActivity,
    presenterFactory: AntivirusPresenterFactory,
    title: Int,
    description: Int?,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxTile(LayoutInflater.from(activity), presenterFactory, title, description, prefKey, defaultValue) {

    /**
     * Kept in a field so the tile holds a reference to the presenter whose init subscribes to the
     * channel.
     */
    private val presenter = presenterFactory.createPresenter(this, prefKey, defaultValue)

    fun showFeatureComingSoon() {
        // The popup is added to the activity's fragment manager under this fixed tag.
        FeatureComingSoonPopup().show(activity.supportFragmentManager, "TAG_FEATURE_COMING_SOON")
    }

    companion object {

        fun create(
            fragment: Fragment,
            prefKey: String,
            presenterFactory: AntivirusPresenterFactory,
            title: Int,
            description: Int? = null,
            defaultValue: Boolean = false
        ): View {
            // requireActivity throws if the fragment is not attached, so create must be called
            // only while it is.
            val activity = fragment.requireActivity()
            return KasperskyView(activity, presenterFactory, title, description, prefKey, defaultValue)
                .rootView
        }
    }
}
