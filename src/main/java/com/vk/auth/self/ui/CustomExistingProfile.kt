/*
 * Replaces the text of the existing-profile title and subtitle views with a string resource chosen
 * by whether a password is needed. Each mode maps to one fixed string, and any text already in the
 * view is overwritten.
 */
package com.vk.auth.self.ui

import android.widget.TextView
import com.vk.auth.self.R
import com.vk.auth.ui.VkCustomExistingProfile

internal class CustomExistingProfile : VkCustomExistingProfile {

    override fun customizeSubtitle(textView: TextView, mode: VkCustomExistingProfile.Mode) {
        val stringId = when (mode) {
            VkCustomExistingProfile.Mode.NeedPassword -> R.string.vk_custom_existing_profile_need_password_subtitle
            VkCustomExistingProfile.Mode.NoPassword -> R.string.vk_custom_existing_profile_subtitle
        }
        textView.text = textView.context.getString(stringId)
    }

    override fun customizeTitle(textView: TextView, mode: VkCustomExistingProfile.Mode) {
        val stringId = when (mode) {
            VkCustomExistingProfile.Mode.NeedPassword -> R.string.vk_custom_existing_profile_title_password
            // The NoPassword title reuses the same string that ToolbarCustomizer puts in the
            // toolbar subtitle.
            VkCustomExistingProfile.Mode.NoPassword -> R.string.vk_custom_toolbar_subtitle
        }
        textView.text = textView.context.getString(stringId)
    }
}
