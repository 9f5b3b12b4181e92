/*
 * Drives the default VK bind card: tapping its button asks the delegate to start binding, then
 * shows the VK fast-login sheet under a fixed tag. On completion the card is hidden and the sheet
 * found by that tag is dismissed. Button width follows orientation, set at construction and on
 * each configuration change.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.my.mail.R
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment

internal class DefaultVkBindViewWrapper(
    private val emailBinder: VkBindDelegate,
    private val fragment: Fragment,
    private val vkBindView: View
) : VkBindViewWrapper {

    /**
     * Set in bindViews from init; every other method relies on that having run first.
     */
    private lateinit var openVkButton: ConstraintLayout

    override fun onVkBindSuccess() {
        vkBindView.visibility = View.GONE
        with(fragment) {
            // The sheet may be absent or already removed; the safe cast then returns early,
            // leaving only the card hidden.
            val dialogFragment = requireActivity().supportFragmentManager
                .findFragmentByTag("VKIDSignInTag") as? VkFastLoginBottomSheetFragment ?: return
            // Allowing state loss lets the dismissal run even after the activity has saved its
            // state.
            dialogFragment.dismissAllowingStateLoss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        updateLayoutForOrientation(newConfig)
    }

    /**
     * Views are bound before the button is set up, because setupOpenButton reads openVkButton.
     */
    init {
        bindViews()
        setupOpenButton()
    }

    private fun bindViews() {
        openVkButton = vkBindView.findViewById(R.id.open_vkc_button)
    }

    private fun setupOpenButton() {
        val configuration = fragment.requireContext().resources.configuration
        updateLayoutForOrientation(configuration)

        openVkButton.setOnClickListener {
            emailBinder.startVkBind()
            VkFastLoginBottomSheetFragment.Builder()
                .setDismissOnComplete(false)
                .show(fragment.requireActivity().supportFragmentManager, "VKIDSignInTag")
        }
    }

    private fun updateLayoutForOrientation(configuration: Configuration) {
        // Landscape gives the button its content width; portrait and any other orientation stretch
        // it to the parent's width.
        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> setButtonWidth(ConstraintLayout.LayoutParams.WRAP_CONTENT)
            Configuration.ORIENTATION_PORTRAIT -> setButtonWidth(ConstraintLayout.LayoutParams.MATCH_PARENT)
            else -> setButtonWidth(ConstraintLayout.LayoutParams.MATCH_PARENT)
        }
    }

    private fun setButtonWidth(width: Int) {
        openVkButton.layoutParams = LinearLayout.LayoutParams(
            width,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }
}
