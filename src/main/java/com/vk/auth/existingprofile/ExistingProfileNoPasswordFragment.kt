/*
 * Shows an existing account that can be continued without a password, as the other variant of
 * BaseExistingProfileFragment. initAdditionalViews finds the phone label and applies optional
 * title and subtitle customization, and fillFromProfileInfo fills avatar, name, masked phone and a
 * "continue as" button.
 */
package com.vk.auth.existingprofile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.ui.VkCustomExistingProfile
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.stat.sak.scheme.SchemeStatSak

internal class ExistingProfileNoPasswordFragment : BaseExistingProfileFragment() {
    override val eventScreen = SchemeStatSak.EventScreen.REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD
    override var askPassword = false
    override var contentLayoutId = R.layout.vk_auth_existing_profile_login_no_password_fragment

    private lateinit var phoneNumberView: TextView

    override fun fillFromProfileInfo() {
        val avatarParams = VkAuthViewUtils.createAvatarImageParams(requireContext())
        avatarController.load(data.authProfileInfo.photo200, avatarParams)
        nameView.text = data.authProfileInfo.fullName
        // The masked phone from the profile is passed through replacePhoneAsterisks before
        // display.
        phoneNumberView.text = VkPhoneFormatUtils.replacePhoneAsterisks(data.authProfileInfo.maskedPhone)
        loginButton.text = getString(R.string.vk_auth_account_continue_as, data.authProfileInfo.fullName)
    }

    override fun initAdditionalViews(view: View, savedInstanceState: Bundle?) {
        phoneNumberView = view.findViewById(R.id.phone_number)
        (AuthLibBridge.uiManager as? VkCustomExistingProfile)?.let {
            it.customizeTitle(view.findViewById(R.id.title), VkCustomExistingProfile.Mode.NoPassword)
            it.customizeSubtitle(view.findViewById(R.id.subtitle), VkCustomExistingProfile.Mode.NoPassword)
        }
    }

    /**
     * Nothing is registered in initAdditionalViews, so there is nothing to release here.
     */
    override fun detachAdditionalViews() = Unit
}
