/*
 * Confirmation dialog for changing the launcher icon. show stores the current and new icon ids in
 * the fragment arguments. "Continue" reads the new id back, reports "continue" and tells the
 * interactor to switch to that icon. "Cancel" only reports "cancel".
 */
package ru.pelraro.gamification.settings.view.dialog

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.gamification.R
import ru.pelraro.gamification.settings.view.IconSettingsInteractor

/**
 * Asks to confirm the change of the launcher icon; confirming switches to the new icon.
 */
@AndroidEntryPoint
internal class LaunchIconDialog : Hilt_LaunchIconDialog() {

    @Inject
    lateinit var analytics: GamificationAnalytics

    @Inject
    lateinit var interactor: IconSettingsInteractor

    override val title: String
        get() = getString(R.string.warning)

    override val message: CharSequence
        get() = getString(R.string.warning_description)

    override val firstButtonText: String
        get() = getString(R.string.continue_string)

    override val secondButtonText: String
        get() = getString(R.string.cancel)

    override fun onDialogStart() {
        analytics.onPopupDialogChangeIconAppeared()
    }

    override fun onFirstButtonClick() {
        // requireArguments throws if the dialog was built without show's bundle; getInt gives 0
        // when the key is absent.
        val newIconId = requireArguments().getInt(ARG_NEW_ICON_ID)
        // The same analytics event is sent for both buttons, told apart by its string argument.
        analytics.onPopupDialogChangeIconDisappeared("continue")
        interactor.changeIcon(newIconId)
    }

    override fun onSecondButtonClick() {
        analytics.onPopupDialogChangeIconDisappeared("cancel")
    }

    companion object {
        private const val TAG = "LaunchIconDialog"
        private const val ARG_CURRENT_ICON_ID = "current_icon_id"
        private const val ARG_NEW_ICON_ID = "new_icon_id"

        fun show(activity: FragmentActivity, currentIconId: Int, newIconId: Int) {
            LaunchIconDialog().apply {
                // Fragment arguments are restored when the fragment is recreated, so the ids
                // survive, for example, a rotation.
                arguments = bundleOf(ARG_CURRENT_ICON_ID to currentIconId, ARG_NEW_ICON_ID to newIconId)
            }.show(activity.supportFragmentManager, TAG)
        }
    }
}
