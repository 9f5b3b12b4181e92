/*
 * Dialog shown when a locked launcher icon is tapped. It supplies the base dialog's title, message
 * and two button texts from string resources, and reports each step to analytics. The steps are
 * the dialog appearing, "details", which also opens the challenge description through the
 * interactor, and "got it", which only reports.
 */
package ru.pelraro.gamification.settings.view.dialog

import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.gamification.R
import ru.pelraro.gamification.settings.view.IconSettingsInteractor

/**
 * Explains that a locked icon opens after the challenge; "details" opens the challenge
 * description.
 */
@AndroidEntryPoint
internal class ClickOnDisabledIconDialog : Hilt_ClickOnDisabledIconDialog() {

    @Inject
    lateinit var analytics: GamificationAnalytics

    @Inject
    lateinit var interactor: IconSettingsInteractor

    /**
     * getString needs the fragment attached, so these texts can be read only while it is.
     */
    override val title: String
        get() = getString(R.string.disable_icon_title)

    override val message: CharSequence
        get() = getString(R.string.disable_icon_description)

    override val firstButtonText: String
        get() = getString(R.string.details)

    override val secondButtonText: String
        get() = getString(R.string.got_it)

    override fun onDialogStart() {
        analytics.onPopupDialogDisabledIconAppeared()
    }

    /**
     * Reports the click before asking the interactor to open the description.
     */
    override fun onFirstButtonClick() {
        analytics.onDisabledIconDialogClickOnDetailsBtn()
        interactor.openDescription()
    }

    override fun onSecondButtonClick() {
        analytics.onDisabledIconDialogClickOnGotItBtn()
    }

    companion object {
        /**
         * The tag under which the fragment manager holds the dialog.
         */
        private const val TAG = "ClickOnDisabledIconDialog"

        fun show(activity: FragmentActivity) {
            ClickOnDisabledIconDialog().show(activity.supportFragmentManager, TAG)
        }
    }
}
