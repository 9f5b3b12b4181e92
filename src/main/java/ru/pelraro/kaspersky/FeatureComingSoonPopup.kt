/*
 * Dialog saying a feature is coming soon. Its title, message and single button text come from
 * string resources, and it shows a close button. Dialog start and dismissal are reported to
 * analytics after the base class has handled each one.
 */
package ru.pelraro.kaspersky

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FeatureComingSoonPopup : Hilt_FeatureComingSoonPopup() {

    @Inject
    lateinit var kasperskyAnalytics: KasperskyAnalytics

    /**
     * requireContext throws if the dialog is not attached, so read these only while it is
     * attached.
     */
    override val title: String get() = requireContext().applicationContext.getString(R.string.popup_feature_coming)
    override val message: CharSequence get() = requireContext().applicationContext.getString(R.string.popup_thank_we_will_notify)
    override val firstButtonText: String? get() = requireContext().applicationContext.getString(R.string.popup_clear)
    override fun showCloseButton(): Boolean = true

    override fun onDialogStart() {
        super.onDialogStart()
        kasperskyAnalytics.onPopupFeatureIsComingShown()
    }

    override fun onDialogDismissed() {
        super.onDialogDismissed()
        kasperskyAnalytics.onPopupFeatureIsComingDismissed()
    }

    companion object {

    }
}
