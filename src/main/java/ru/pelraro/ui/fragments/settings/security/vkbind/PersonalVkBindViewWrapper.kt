/*
 * Drives the personal VK bind card, which holds the VK fast-login button and an agreements view.
 * Unlike the default card, construction itself asks the delegate to start binding, before the
 * button is styled and the agreements are wired. The button only opens the fast-login sheet, under
 * the tag that onVkBindSuccess later looks up to dismiss it. Tapping the agreements hides the
 * keyboard and shows a consent sheet built from photoUrl. Button width follows orientation at
 * construction and on each configuration change.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.my.mail.R
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.auth.ui.fastloginbutton.VkFastLoginButton
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.ui.VkAuthAgreementsView

internal class PersonalVkBindViewWrapper(
    emailBinder: VkBindDelegate,
    private val fragment: Fragment,
    private val vkBindView: View,
    val photoUrl: String
) : VkBindViewWrapper {

    /**
     * Both views are found in bindViews, which init runs first; the later setup steps need them
     * initialised.
     */
    private lateinit var vkButton: VkFastLoginButton
    private lateinit var agreements: VkAuthAgreementsView

    override fun onVkBindSuccess() {
        vkBindView.visibility = View.GONE
        with(fragment) {
            // Returns early when no fast-login sheet with that tag is present, so only the card is
            // hidden.
            val dialogFragment = requireActivity().supportFragmentManager
                .findFragmentByTag("VKIDSignInTag") as? VkFastLoginBottomSheetFragment ?: return
            dialogFragment.dismissAllowingStateLoss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        updateLayoutForOrientation(newConfig)
    }

    init {
        bindViews()
        emailBinder.startVkBind()
        setupVkButton()
        setupAgreements()
    }

    private fun bindViews() {
        agreements = vkBindView.findViewById(R.id.vk_bind_agreements)
        vkButton = vkBindView.findViewById(R.id.vk_auth_button)
    }

    private fun setupAgreements() {
        // Passes the localized continue verb to the agreements view through bindButtonTitle.
        val continueVerb = fragment.requireContext().getString(R.string.vk_bind_email_continue_verb)
        agreements.bindButtonTitle(continueVerb)
        agreements.setListener(object : VkAuthAgreementsView.VkAuthAgreementsListener {
            override fun onAgreementsClicked() {
                // photoUrl is the avatar URL from the Personal state, which the delegate passes
                // in.
                val dialog = VkConsentScreenBottomSheetFragment.newInstance(photoUrl)
                BaseToolbarActivity.hideKeyboard(fragment.requireActivity())
                dialog.show(fragment.requireActivity().supportFragmentManager, "VkConsentScreenBottomSheetFragment")
            }
        })
    }

    private fun setupVkButton() {
        vkButton.setButtonStyle(VkFastLoginButton.ButtonStyle.BLUE)
        val configuration = fragment.requireContext().resources.configuration
        updateLayoutForOrientation(configuration)

        vkButton.setOnClickListener {
            VkFastLoginBottomSheetFragment.Builder()
                .setDismissOnComplete(false)
                .show(fragment.requireActivity().supportFragmentManager, "VKIDSignInTag")
        }
    }

    private fun updateLayoutForOrientation(configuration: Configuration) {
        // Landscape uses the content width; portrait and any other orientation use the parent's
        // width.
        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> setButtonWidth(ConstraintLayout.LayoutParams.WRAP_CONTENT)
            Configuration.ORIENTATION_PORTRAIT -> setButtonWidth(ConstraintLayout.LayoutParams.MATCH_PARENT)
            else -> setButtonWidth(ConstraintLayout.LayoutParams.MATCH_PARENT)
        }
    }

    private fun setButtonWidth(width: Int) {
        vkButton.layoutParams = LinearLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }
}
