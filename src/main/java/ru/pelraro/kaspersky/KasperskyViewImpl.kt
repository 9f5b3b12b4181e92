/*
 * Shows the coming-soon dialog through the activity's support fragment manager under a fixed tag.
 */
package ru.pelraro.kaspersky

import androidx.fragment.app.FragmentActivity

class KasperskyViewImpl(private val activity: FragmentActivity) : KasperskyViewModel.View {

    override fun showFeatureComingSoon() {
        val message = FeatureComingSoonPopup()
        message.show(activity.supportFragmentManager, "TAG_FEATURE_COMING_SOON")
    }
}
